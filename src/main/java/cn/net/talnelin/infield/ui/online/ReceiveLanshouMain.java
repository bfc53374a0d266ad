/*
 * Receive entry point that keeps all of ReceiveMain's tabs and count but shows a different module
 * name.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;

/**
 * 揽收入口
 */
public class ReceiveLanshouMain extends ReceiveMain
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so this name replaces the one ReceiveMain set.
		setModuleName(R.string.lanshou_module);
	}
}
