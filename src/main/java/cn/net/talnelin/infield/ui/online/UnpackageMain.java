/*
 * Hosts the unpacking module: it sets the module title and the header's current and total
 * operation counts from the UnpackageVO entity manager, then adds four tabs in order (options,
 * input, scanned list, delete) and refreshes the pager adapter.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.UnpackageVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * 解集包
 *
 */
public class UnpackageMain extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.unpackage_module);
        setContainerOperateCount(
                BizFactory.createEntityOperateManager(UnpackageVO.class).getCurrentOpCount(),
                BizFactory.createEntityOperateManager(UnpackageVO.class).getTotalOpCount());
        createTabs();
    }

    private void createTabs() {
        addTab(new UnpackageOptions());
        addTab(new UnpackageInput());
        addTab(new UnpackageScanList());
        addTab(new UnpackageDelete());
        // Called after the last addTab so the pager picks up all four tabs at once.
        onPagerAdapterChanged();
    }
}
