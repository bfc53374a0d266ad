/*
 * Settings tab for offline unpacking: it sets the module title and shows the payment and weighing
 * checkboxes provided by the common options fragment.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/*************************************************************
 * 离线拆包 设置
 *************************************************************/
public class UnpackageOfflineOption extends CommonOptionsFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initModuleName(R.string.unpackage_scan);
        initPaymentCheckBox();
        initWeighCheckBox();
    }

}
