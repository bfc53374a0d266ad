/*
 * Hosts the air send handover screens. On create it sets the module title and reads the total
 * operation count for AirHandoverSendVO to seed the counter. It then adds the options, input and
 * delete tabs in that order.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.AirHandoverSendVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** 空铁交接装货（出发）主界面 */
public class AirSendHandoverMain extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.air_send_handover);
        int operationCount = BizFactory.createEntityOperateManager(AirHandoverSendVO.class)
                .getTotalOpCount();
        setOperateCount(operationCount);
        createTabs();
    }

    @Override
    protected void setHeaderTitleVisible() {
        // Shows the first, second and fourth header title parts and hides the third.
        mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
    }

    private void createTabs() {
        // onPagerAdapterChanged runs once, after the options, input and delete tabs are added.
        addTab(new AirSendHandoverOptions());
        addTab(new AirSendHandoverInput());
        addTab(new AirSendHandoverDelete());
        onPagerAdapterChanged();
    }
}
