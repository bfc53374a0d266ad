/*
 * Hosts the warehouse-stay module: it sets the module title, shows the stored LeaveVO count, and
 * builds three tabs in order: input, scan list and delete.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.LeaveVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * 类说明：留仓主界面
 */

public class LeaveMain extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.keep_warehouse_scan);
        setOperateCount(BizFactory.createEntityOperateManager(LeaveVO.class).getTotalOpCount());
        createTabs();
    }

    @Override
    protected void setHeaderTitleVisible() {
        // Passes GONE for the first header element and VISIBLE for the other three.
        mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
    }

    private void createTabs() {
        LeaveInput homeFragment = new LeaveInput();
        addTab(homeFragment);

        LeaveScanList CommonScanListFragment = new LeaveScanList();
        addTab(CommonScanListFragment);

        LeaveDelete storageOpRecordDeleteFragemnt = new LeaveDelete(); 
        addTab(storageOpRecordDeleteFragemnt);

        // Called once, after all three addTab calls.
        onPagerAdapterChanged();
    }
}
