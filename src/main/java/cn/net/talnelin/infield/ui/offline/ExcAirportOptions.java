/*
 * Options tab for the airport exception module; after the base setup it only sets the module name.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class ExcAirportOptions extends CommonOptionsFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		
		
		initModuleName(R.string.exception_airport_module);
		
	}
}
