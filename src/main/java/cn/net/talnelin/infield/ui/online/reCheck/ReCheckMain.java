/*
 * Hosts the recheck module as a tabbed activity. It sets the module title, seeds the current and
 * total counts from the shared ReCheckRequestVO operation manager, and adds the input tab, then
 * the scan list tab.
 */
package cn.net.talnelin.infield.ui.online.reCheck;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.online.reCheck.vo.ReCheckRequestVO;

/**
 * Description:<复核主控页面>
 */
public class ReCheckMain extends BaseFragmentActivity {
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.recheck_module);
        setContainerOperateCount(BizFactory.createEntityOperateManager(ReCheckRequestVO.class).getCurrentOpCount(),
            BizFactory.createEntityOperateManager(ReCheckRequestVO.class).getTotalOpCount());
        createTabs();
    }

    private void createTabs() {
        addTab(new ReCheckInput());
        addTab(new ReCheckScanList());
        // Notifies the pager only after both tabs are added.
        onPagerAdapterChanged();
    }

    @Override
    protected void setHeaderTitleVisible() {
        mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        
    }

}
