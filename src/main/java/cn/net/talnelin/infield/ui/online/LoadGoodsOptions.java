/*
 * Options tab for the loading module: sets the module name and sets up the in/out difference
 * checkbox on the shared options fragment.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
 * 类说明:装车选项
 */
public class LoadGoodsOptions extends CommonOptionsFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.load_goods_module);
		initInOutDifCheckBox();
	}
}
