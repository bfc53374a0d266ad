/*
 * Lists the recheck records held by the ReCheckRequestVO operation manager, showing waybill
 * number, weight, organization code and creation time, with the bar view hidden. Destroying the
 * fragment clears that list, so records added by ReCheckInput last only while this fragment lives.
 */
package cn.net.talnelin.infield.ui.online.reCheck;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;
import cn.net.talnelin.infield.ui.online.reCheck.vo.ReCheckRequestVO;

/**
 * 复核扫描记录
 */
public class ReCheckScanList extends CommonScanListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Message type 0160 is set here, unlike the 0750 ReCheckInput uploads with.
        setMty("0160");
 
        // 设置列表项显示数据
        EntityOperateManager opManager = BizFactory.createEntityOperateManager(ReCheckRequestVO.class);
        if (opManager != null) {
            setListDataByBizManger(opManager, "waybillNo", "maxWeight", "orgCode","createTime");

        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        LinearLayout llbar = (LinearLayout) rootView.findViewById(R.id.bar);
        llbar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The shared list is cleared before the base class tears down.
        BizFactory.createEntityOperateManager(ReCheckRequestVO.class).clearOpList();
        super.onDestroy();

    }

}
