/*
 * Hosts the return-express module as two tabs, input then scan list, with the operation counter
 * seeded from the total number of records held by the shared ReturnExpressVO manager and with the
 * header's first and last title items hidden.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReturnExpressVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class ReturnExpressMain extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.return_express_module);
        // The count is read from the manager that the input tab also updates.
        setOperateCount(BizFactory.createEntityOperateManager(ReturnExpressVO.class).getTotalOpCount());
        createTabs();
    }

    /* (non-Javadoc)
     * 修改标题显示模式 隐藏第一项和最后一项
     * @see cn.net.talnelin.infield.ui.common.BaseFragmentActivity#setHeaderTitleVisible()
     */
    @Override
    protected void setHeaderTitleVisible() {
        mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
    }

    /**
     * 添加Tab页面
     */
    private void createTabs() {
        // Tabs are added in display order, and onPagerAdapterChanged is called once after both are
        // added.
        addTab(new ReturnExpressInput());
        addTab(new ReturnExpressScanList());
        onPagerAdapterChanged();
    }

}
