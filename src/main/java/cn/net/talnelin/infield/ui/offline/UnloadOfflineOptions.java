/*
 * Options tab for offline unloading that, after base setup, sets the module name and initializes
 * the payment, weighing and arrival-car check boxes.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
 * 卸车离线选项页面
 */
public class UnloadOfflineOptions extends CommonOptionsFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.unload_goods_module);
		initPaymentCheckBox();
		initWeighCheckBox();
		initArrivalCarCheckBox();
	}
}
