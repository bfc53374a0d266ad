/*
 * Host activity for terminal sorting. It sets the title, seeds the count from the stored
 * TerminalSortVO records, and adds only an options tab and an input tab, with no delete tab.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.TerminalSortVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class TerminalSortMain extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.terminal_sorting);
        // 获取操作记录数
        int count = BizFactory.createEntityOperateManager(TerminalSortVO.class).getTotalOpCount();
        setOperateCount(count);
        createTabs();
    }

    @Override
    protected void setHeaderTitleVisible() {
        // Shows the first two header items and hides the third and fourth.
        mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
    }

    private void createTabs() {
        addTab(new TerminalSortOptions());
        addTab(new TerminalSortInput());
        // Called after both addTab calls so the pager sees both tabs.
        onPagerAdapterChanged();
    }

}
