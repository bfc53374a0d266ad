/*
 * Scan list for mty "0140". It shows waybill number, destination org code, creator name and create
 * time from the UncageVO entity manager, which is attached only when the factory returns one.
 * After a clear, the top counts are set to zero; after a delete, they are read again from the
 * manager.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.UncageVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class UncageScanList  extends CommonScanListFragment
{
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setMty("0140");

        if (BizFactory.createEntityOperateManager(UncageVO.class) != null)
        {
            setListDataByBizManger(BizFactory.createEntityOperateManager(UncageVO.class), "waybillNo", "desOrgCode", "createUserName", "createTime");
        }

    }

    @Override
    protected void onSetRightTopTextAfterCleared()
    {
        mRefreshCountListener.setContainerOperateCount(0, 0);
    }

    @Override
    protected void onSetRightTopTextAfterDeleted()
    {
        // A new manager is created for each count, and the current and total counts are re-read
        // after a delete.
        mRefreshCountListener.setContainerOperateCount(BizFactory.createEntityOperateManager(UncageVO.class).getCurrentOpCount(), BizFactory.createEntityOperateManager(UncageVO.class).getTotalOpCount());
    }
}
