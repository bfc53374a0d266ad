/*
 * Sets up the shared options screen for the package module, naming it and adding the payment,
 * weighing and calculate-org check boxes after the base fragment's own setup.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
 * Function:包操作-补录/收件到达/反馈 选项类
 */
public class ReceivePackageOptions extends CommonOptionsFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.receive_package);
		initPaymentCheckBox();//支付控制
		initWeighCheckBox();//称重控制
		initCalculateOgrCheckBox();
	}

}
