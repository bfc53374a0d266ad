/*
 * Hosts the regular sign-off module as three tabs, in order: input, scan list and delete. The
 * counter is seeded with the total number of records held by the shared RegularSignVO manager, and
 * the most recently created instance is kept in a static field that getTab returns.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.RegularSignVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class RegularSignMain extends BaseFragmentActivity {

    /**
     * Set in onCreate and never cleared in the code shown, so getTab returns null until the first
     * onCreate has run.
     */
    private static RegularSignMain instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.regular_sign);
        // The starting count is read before the tabs exist, from the manager the tabs also use.
        setOperateCount(BizFactory.createEntityOperateManager(RegularSignVO.class).getTotalOpCount());
        createTabs();
        instance = this;
    }

    /* (non-Javadoc)
     * 修改标题显示模式 隐藏第一项
     * @see cn.net.talnelin.infield.ui.common.BaseFragmentActivity#setHeaderTitleVisible()
     */
    @Override
    protected void setHeaderTitleVisible() {
        // Of the four header title items, only the first is hidden.
        mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
    }

    /**
     * 添加Tab页面
     */
    private void createTabs() {
        // Tabs are added in display order, and onPagerAdapterChanged is called once after all of
        // them are in.
        addTab(new RegularSignInput());
        addTab(new RegularSignScanList());
        addTab(new RegularSignDelete());
        onPagerAdapterChanged();
    }

    /**
     * Returns the activity saved by the latest onCreate, which may be one that has since been
     * destroyed.
     */
    public static RegularSignMain getTab() {
        return instance;
    }

}
