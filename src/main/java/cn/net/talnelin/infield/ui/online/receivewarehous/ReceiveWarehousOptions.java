/*
 * Options tab for the module: sets the module name and sets up the weigh checkbox with two true
 * flags through initCheckBoxState after the base setup.
 */
package cn.net.talnelin.infield.ui.online.receivewarehous;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class ReceiveWarehousOptions extends CommonOptionsFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.receive_warehouse_module);

        initWeighCheckBox();
	}

    @Override
    protected void initWeighCheckBox() {
        super.initWeighCheckBox();
        initCheckBoxState(mWeighCheckBox, true, true);
    }
}
