/*
 * Options tab for offline receive; after the base setup it sets the module name and sets up the
 * payment and weigh check boxes.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class ReceiveOfflineOption extends CommonOptionsFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化模块名称
		initModuleName(R.string.receive_module);
		initPaymentCheckBox();
		initWeighCheckBox();
	}

	
}
