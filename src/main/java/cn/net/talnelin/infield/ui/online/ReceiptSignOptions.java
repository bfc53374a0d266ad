/*
 * Options tab for receipt signing, which only sets this module's name on the shared options
 * fragment.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
 * 回单签收选项配置
 */
public class ReceiptSignOptions extends CommonOptionsFragment
{

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.sign_bill_back);
	}
}
