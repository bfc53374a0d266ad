/*
 * Lists scanned unpacking records for the "0140" type, the same value UnpackageInput returns from
 * getMtyType, with rows taken from the UnpackageVO entity manager. After the list is cleared the
 * header counts are set to zero; after a deletion they are read again from the manager.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.UnpackageVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * 已扫描列表
 * 
 * 
 */
public class UnpackageScanList extends CommonScanListFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMty("0140");
        if (BizFactory.createEntityOperateManager(UnpackageVO.class) != null) {
            BizFactory.createEntityOperateManager(UnpackageVO.class);
            // Each row shows the waybill number, container number, next station code and creation
            // time fields of a record.
            setListDataByBizManger(BizFactory.createEntityOperateManager(UnpackageVO.class),
                "waybillNo", "containerNo", "nextOrgCode",
                "createTime");
        }
    }

    @Override
    protected void onSetRightTopTextAfterCleared() {
        mRefreshCountListener.setContainerOperateCount(0, 0);
    }

    @Override
    protected void onSetRightTopTextAfterDeleted() {
        mRefreshCountListener.setContainerOperateCount(
                BizFactory.createEntityOperateManager(UnpackageVO.class).getCurrentOpCount(),
                BizFactory.createEntityOperateManager(UnpackageVO.class).getTotalOpCount());
    }
}
