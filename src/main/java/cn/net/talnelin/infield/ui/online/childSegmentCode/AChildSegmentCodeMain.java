/*
 * Hosts the child segment code module. It sets the module title, fills the header counter from the
 * stored ChildSegmentCodeVOA records, and adds three tabs in this order: input, scan list and
 * Bluetooth setting. Button clicks are forwarded to the input fragment through the current scan
 * listener.
 */
package cn.net.talnelin.infield.ui.online.childSegmentCode;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOA;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.online.BlueToothSettingActivity;

public class AChildSegmentCodeMain extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.a_three_duan_code_module);

        // The counter starts from the records already stored; the input tab updates it after each
        // print.
        int totalCount = BizFactory.createEntityOperateManager(ChildSegmentCodeVOA.class).getTotalOpCount();
        setOperateCount(totalCount);


        createTabs();
    }

    @Override
    protected void setHeaderTitleVisible() {
        // Shows header titles two to four and labels the fourth as the Bluetooth setting entry.
        mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mHeaderView.setTextTitle4(R.string.bluetooth_setting);
    }

    /**
     * 加入选项卡
     */
    private void createTabs() {
        addTab(new AChildSegmentCodeInput());

        addTab(new AChildSegmentCodeScanList());

        addTab(new BlueToothSettingActivity());

        // Called after every tab is added so the pager picks up all three.
        onPagerAdapterChanged();
    }

    /** Only the input tab's buttons (print, back) call this, through android:onClick. */
    @Override
    public void buttonOnClick(View v) {
        ((AChildSegmentCodeInput) mIScanListener).buttonOnClick(v);
    }
}
