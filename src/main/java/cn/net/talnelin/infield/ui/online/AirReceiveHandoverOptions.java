/*
 * Options tab for the air receive handover module: it reuses the common options fragment and only
 * sets the module name once the base setup has run.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/** 空铁交接卸货（到达）选项 */
public class AirReceiveHandoverOptions extends CommonOptionsFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initModuleName(R.string.air_receive_handover);
    }
}
