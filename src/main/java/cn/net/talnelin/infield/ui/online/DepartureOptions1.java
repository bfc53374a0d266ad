/*
 * Options tab for the departure module; its add-car check box is the setting that DepartureInput2
 * reads through DepartureOptions1.isAddCar.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class DepartureOptions1 extends CommonOptionsFragment
{

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.departure_module);
		initAddCarCheckBox();

	}
	

}
