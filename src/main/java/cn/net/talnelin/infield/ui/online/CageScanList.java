/*
 * Tab listing scanned CageVO records for the same mty "0140" as CageInput, showing waybill,
 * destination, user and time columns, and refreshing the header counts after a clear or delete.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.CageVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * 笼车操作已扫列表
 */
public class CageScanList extends CommonScanListFragment {
    private EntityOperateManager<CageVO> mManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMty("0140");
        mManager = BizFactory.createEntityOperateManager(CageVO.class);
        // Without a manager the list stays unbound.
        if (mManager != null) {
            setListDataByBizManger(mManager, "waybillNo", "desOrgCode", "createUserName", "createTime");
        }
    }

    @Override
    protected void onSetRightTopTextAfterCleared() {
        // After a clear, both counts are zero, so no query is needed.
        mRefreshCountListener.setContainerOperateCount(0, 0);
    }

    @Override
    protected void onSetRightTopTextAfterDeleted() {
        // After a delete, the counts are read back from the manager because some records may
        // remain.
        mRefreshCountListener.setContainerOperateCount(mManager.getCurrentOpCount(), mManager.getTotalOpCount());
    }
}
