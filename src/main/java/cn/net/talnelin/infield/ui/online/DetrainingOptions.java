/*
 * Options tab for the unloading module; its arrival-car check box is the setting DetrainingInput
 * reads through DetrainingOptions.isArrivalCar.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class DetrainingOptions extends CommonOptionsFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initModuleName(R.string.detraining_module);
		initArrivalCarCheckBox();
	}
}
