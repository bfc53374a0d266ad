/*
 * Options tab for receiving that turns on the payment, weighing, PDA-check and org-calculation
 * options of the shared options fragment.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class ReceiveOptions extends CommonOptionsFragment
{

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initPaymentCheckBox();
		initWeighCheckBox();
		initCheckPdaTakingCheckBox();
		initCalculateOgrCheckBox();
	}

}
