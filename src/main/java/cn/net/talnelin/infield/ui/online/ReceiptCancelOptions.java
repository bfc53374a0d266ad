/*
 * Options tab for receipt cancellation, which only labels the shared options fragment with this
 * module's name.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
 * 回单销毁选项配置
 */
public class ReceiptCancelOptions extends CommonOptionsFragment
{

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.receipt_destory);
	}
}
