/*
 * Sets up the advanced-options tab for online unloading. After the base setup, it calls the
 * inherited helpers for the module name and for the payment, weighing and arrival-car check boxes.
 */
package cn.net.talnelin.infield.ui.online.unLoad;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
 * 在线卸车-高级选项
 */

public class UnloadGoodsOptions extends CommonOptionsFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// 设置标题栏的模块名称
		initModuleName(R.string.unload_goods_module);

		// 是否缴费设置
		initPaymentCheckBox();
		// 是否称重设置
		initWeighCheckBox();


		//是否抵车
		initArrivalCarCheckBox();
	}

}
