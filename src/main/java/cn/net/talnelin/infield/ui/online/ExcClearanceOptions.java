/*
 * Options tab for the exception clearance module; it only sets the module name after the parent's
 * activity setup.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class ExcClearanceOptions extends CommonOptionsFragment{
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.exception_clearance_module);
	}
}
