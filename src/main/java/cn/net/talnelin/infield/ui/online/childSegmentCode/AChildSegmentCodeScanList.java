/*
 * Scan list tab showing the stored child segment code records with their waybill number, match
 * code and create time. It hides the bar view and sets message type "0140" before it binds the
 * list to the manager's records.
 */
package cn.net.talnelin.infield.ui.online.childSegmentCode;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOA;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class AChildSegmentCodeScanList extends CommonScanListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bar view from the shared list layout is hidden on this tab.
        mContentView.findViewById(R.id.bar).setVisibility(View.GONE);
        setMty("0140");

        EntityOperateManager entityOperateManager = BizFactory.createEntityOperateManager(ChildSegmentCodeVOA.class);
        if (entityOperateManager != null) {
            // The list is filled only when the factory returns a manager. Its columns come from
            // these three record fields, in this order.
            setListDataByBizManger(entityOperateManager, "waybillNo", "matchCode", "createTime");
        }
    }
}
