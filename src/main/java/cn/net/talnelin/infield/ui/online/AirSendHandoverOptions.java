/*
 * Options tab for the air send handover module: the common options fragment with only the module
 * name set after the base setup.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/** 空铁交接装货（出发）选项 */
public class AirSendHandoverOptions extends CommonOptionsFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initModuleName(R.string.air_send_handover);
    }
}
