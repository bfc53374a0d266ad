/*
 * Activity for the center-sort module. It sets the module title, seeds the operate count from the
 * CenterSortVO manager's stored total, and adds three tabs (input, scan list and delete) in that
 * order before notifying the pager. Button clicks are forwarded to the input tab.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.CenterSortVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class CenterSortMain extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.center_sort_module);
        setOperateCount(BizFactory.createEntityOperateManager(CenterSortVO.class).getTotalOpCount());
        createTabs();
    }

    @Override
    protected void setHeaderTitleVisible() {
        // Hides the first header title element and shows the other three.
        mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
    }

    private void createTabs() {
        addTab(new CenterSortInput());
        addTab(new CenterSortScanList());
        addTab(new CenterSortDelete());
        onPagerAdapterChanged();
    }

    /** Only the input tab's buttons (clear count, back) call this, through android:onClick. */
    @Override
    public void buttonOnClick(View v) {
        ((CenterSortInput) mIScanListener).buttonOnClick(v);
    }
}
