/*
 * Hosts the module's three tabs in the order options, input and scan list. It seeds the header
 * counts from the manager's current and total operation counts and passes a receiver picked in
 * ReceiveManSelectFragment on to the input tab.
 */
package cn.net.talnelin.infield.ui.online.receivewarehous;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.opRecord.ReceiveWarehouseVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class ReceiveWarehousMain extends BaseFragmentActivity implements ReceiveManSelectFragment.ReceiveManOnSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.receive_warehouse_module);

        setContainerOperateCount(BizFactory.createEntityOperateManager(ReceiveWarehouseVO.class).getCurrentOpCount(),
                BizFactory.createEntityOperateManager(ReceiveWarehouseVO.class).getTotalOpCount());

        createTabs();
    }

    @Override
    protected void setHeaderTitleVisible() {
        mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
    }

    private void createTabs() {
        addTab(new ReceiveWarehousOptions());
        addTab(new ReceiveWarehousInput());
        addTab(new ReceiveWarehousScanList());

        // Called once, after all tabs are added, so the pager sees the full set.
        onPagerAdapterChanged();
    }

    @Override
    public void onSelected(EmpVO emp) {
        // Index 1 is the input tab only because of the add order in createTabs. If the tabs are
        // reordered, the instanceof check fails and the selection is dropped.
        Fragment fragment = mPagerAdapter.getItem(1);
        if (fragment instanceof ReceiveWarehousInput) {
            ((ReceiveWarehousInput) fragment).setReceiveMan(emp);
        }
    }
}
