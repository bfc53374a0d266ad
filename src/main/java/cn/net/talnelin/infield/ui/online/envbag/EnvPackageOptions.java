/*
 * Options tab for this module; it sets the module name and turns on the in/out difference checkbox
 * of the shared options screen.
 */
package cn.net.talnelin.infield.ui.online.envbag;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
 * 设置选项模块的界面，比如操作类型，是否包签模式等
 * @ClassName EnvPackageOptions
 *
 */
public class EnvPackageOptions extends CommonOptionsFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.env_bag);
		initInOutDifCheckBox();
	}
}
