/*
 * Hosts the air receive handover screens as tabs. On create it sets the module title and seeds the
 * operation counter from the total that the entity manager holds for AirHandoverReceiveVO. It then
 * adds the options, input and delete tabs in that order.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.AirHandoverReceiveVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** 空铁交接卸货（到达） 主界面 */
public class AirReceiveHandoverMain extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.air_receive_handover);
        int operationCount = BizFactory.createEntityOperateManager(AirHandoverReceiveVO.class)
                .getTotalOpCount();
        setOperateCount(operationCount);
        createTabs();
    }

    /**
     * The third of the four header title parts is hidden and the others are shown.
     */
    @Override
    protected void setHeaderTitleVisible() {
        mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
    }

    /**
     * The pager is told of the change only once, after all three tabs are added.
     */
    private void createTabs() {
        addTab(new AirReceiveHandoverOptions());
        addTab(new AirReceiveHandoverInput());
        addTab(new AirReceiveHandoverDelete());
        onPagerAdapterChanged();
    }


}
