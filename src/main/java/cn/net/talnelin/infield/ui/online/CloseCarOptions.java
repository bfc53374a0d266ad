/*
 * Options tab for close-car: sets the module name and the add-car checkbox whose state
 * CloseCarInput reads through isAddCar.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class CloseCarOptions extends CommonOptionsFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.closecar_module);
		initAddCarCheckBox();
	}

}
