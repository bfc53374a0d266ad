/*
 * Options tab that sets its module name and the payment and weighing check boxes, which the input
 * tab reads through UncageOptions.isNeedPayment and isNeedWeight.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class UncageOptions extends CommonOptionsFragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		initModuleName(R.string.unpackage_scan);	
		initPaymentCheckBox();
		initWeighCheckBox();
	}
}
