/*
 * Activity for clearance unloading: it sets the module title, shows the current and total
 * operation counts for ClearanceUnloadVO records, and hosts four tabs: options, input, scan list
 * and delete.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ClearanceUnloadVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * 通关卸货主界面
 *
 */
public class ClearanceUnloadMain extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.clearance_unload);
        setContainerOperateCount(BizFactory.createEntityOperateManager(ClearanceUnloadVO.class).getCurrentOpCount(),
                BizFactory.createEntityOperateManager(ClearanceUnloadVO.class).getTotalOpCount());
        createTabs();
    }

    /**
     * The tab order follows the addTab calls, and onPagerAdapterChanged runs once after all four
     * tabs are added.
     */
    private void createTabs() {
        mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        addTab(new ClearanceUnloadOptions());
        addTab(new ClearanceUnloadInput());
        addTab(new ClearanceUnloadScanList());
        addTab(new ClearanceUnloadDelete());
        onPagerAdapterChanged();
    }

}
