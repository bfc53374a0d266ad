/*
 * Sets up the package scan options page with its module name and the in/out difference checkbox.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
 * 集包操作界面
 */

public class PackageOptions extends CommonOptionsFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.package_scan);
		initInOutDifCheckBox();
	}
}
