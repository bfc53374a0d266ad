/*
 * Options tab for unpacking that sets its title and builds the payment and weighing checkboxes,
 * whose state UnpackageInput reads through isNeedPayment and isNeedWeight.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
 * 解集包选项
 * 
 */
public class UnpackageOptions extends CommonOptionsFragment {
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initModuleName(R.string.unpackage_scan);
        initPaymentCheckBox();
        initWeighCheckBox();
    }
}
