/*
 * Activity hosting the load-bind screen: a pager with the input tab and the scan-list tab. On
 * create it sets the module title and the current and total operation counts from the LoadBindVO
 * manager. HCNetUtils is initialised in onCreate and released in onDestroy.
 */
package cn.net.talnelin.infield.ui.online.loadbind;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.LoadBindVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

import com.ixnevik.yto.utils.HCNetUtils;

/**
 * 装车绑定
 */
public class LoadBindMain extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.module_loadbind_title);
        setContainerOperateCount(
                BizFactory.createEntityOperateManager(LoadBindVO.class)
                        .getCurrentOpCount(), BizFactory
                        .createEntityOperateManager(LoadBindVO.class)
                        .getTotalOpCount());
        createTabs();
        HCNetUtils.getInstance().init(this);
    }

    @Override
    protected void setHeaderTitleVisible() {
        // Only titles 2 and 3 are shown; these are the ones LoadBindInput.enableViewPager disables
        // during an upload.
        mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE,
                View.GONE);
        mHeaderView.setTextTitle3(R.string.bind_title_list);
    }

    /** 设置标签 */
    private void createTabs() {
        // The order of the addTab calls sets the tab order in the pager.
        addTab(new LoadBindInput());
        addTab(new LoadBindScanList());
        onPagerAdapterChanged();
    }

    @Override
    protected void onDestroy() {
        HCNetUtils.getInstance().release(this);
        super.onDestroy();
    }
}
