/*
 * Options tab for the cage module that turns on the in/out-range and weighing checkboxes;
 * CageInput reads these settings through static calls.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
 * 笼车模块选项
 */
public class CageOptions extends CommonOptionsFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initModuleName(R.string.package_scan);
        initInOutDifCheckBox();
        initWeighCheckBox();
    }
}
