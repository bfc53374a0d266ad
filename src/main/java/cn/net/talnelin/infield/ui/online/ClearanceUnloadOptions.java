/*
 * Options tab for clearance unloading; after the base setup it sets the module name and shows the
 * payment, weighing and arrival-car checkboxes that the input tab reads.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
 * 通关卸货选项
 *
 * @ClassName: ClearanceUnloadOptions
 */
public class ClearanceUnloadOptions extends CommonOptionsFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initModuleName(R.string.clearance_unload);
        initPaymentCheckBox();
        initWeighCheckBox();
        initArrivalCarCheckBox();
    }

}
