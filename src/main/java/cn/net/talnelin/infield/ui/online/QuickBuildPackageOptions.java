/*
 * Options tab of the quick-build package module: after the base setup, it sets the module title
 * and calls initPaymentCheckBox, initCheckPdaTakingCheckBox and initCalculateOgrCheckBox.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

public class QuickBuildPackageOptions extends CommonOptionsFragment{
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initModuleName(R.string.quick_bulid_package_module);
        initPaymentCheckBox();
        initCheckPdaTakingCheckBox();
        initCalculateOgrCheckBox();
    }
}
