/*
 * Hosts the offline unpack module as four tabs (options, scan input, scanned list and deletion)
 * and shows the module name with the count of stored unpack records.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.UnpackageOfflineVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/*************************************************************
 * 离线拆包 Main Activity;
 *************************************************************/
public class UnpackageOfflineMain extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.unpackage_module);
        // The count is read once, when the activity is created.
        setOperateCount(BizFactory.createEntityOperateManager(UnpackageOfflineVO.class).getTotalOpCount());
        createTabs();
    }

    /**
     * create the tabs and refresh the pager;
     */
    private void createTabs() {
        // The order of adds sets the page order; the adapter is notified once all four tabs are
        // added.
        addTab(new UnpackageOfflineOption());
        addTab(new UnpackageOfflineInput());
        addTab(new UnpackageOfflineScanList());
        addTab(new UnpackageOfflineDelete());

        mPagerAdapter.notifyDataSetChanged();
    }
}
