/*
 * Scan list tab for quick-build package records. It binds the list to the QuickBuildPackageVO
 * entity manager and shows the waybillNo, containerNo, nextOrgCode and createTime fields. It also
 * keeps the host's count display in step after clearing or deletion.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.QuickBuildPackageVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class QuickBuildPackageScanList extends CommonScanListFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMty("0290");
        // The list is filled only when the factory returns a manager; when it returns null, the
        // list setup is skipped.
        if (BizFactory.createEntityOperateManager(QuickBuildPackageVO.class) != null) {
            setListDataByBizManger(BizFactory.createEntityOperateManager(QuickBuildPackageVO.class),
                    "waybillNo", "containerNo", "nextOrgCode", "createTime");
        }
    }


    @Override
    protected void onSetRightTopTextAfterCleared() {
        // After clearing, both counts are set to zero directly, without asking the manager.
        mRefreshCountListener.setContainerOperateCount(0, 0);
    }

    @Override
    protected void onSetRightTopTextAfterDeleted() {
        // After a deletion, the current and total counts are read again from a manager, so the
        // display matches the records that remain.
        mRefreshCountListener.setContainerOperateCount(BizFactory.createEntityOperateManager(QuickBuildPackageVO.class).getCurrentOpCount(),
                BizFactory.createEntityOperateManager(QuickBuildPackageVO.class).getTotalOpCount());
    }
}
