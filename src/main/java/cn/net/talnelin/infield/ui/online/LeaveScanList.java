/*
 * Scan list tab for warehouse-stay records. It shows the waybill, creator name and creation time
 * of each stored LeaveVO and uses message type "0120", the same one LeaveInput uploads with.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.LeaveVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * 类说明：留仓扫描列表
 */

public class LeaveScanList extends CommonScanListFragment {

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMty("0120");

        EntityOperateManager opRecordManager = BizFactory.createEntityOperateManager(LeaveVO.class);

        // The list data is only bound when the factory returns a manager.
        if (opRecordManager != null) {
            setListDataByBizManger(opRecordManager, "waybillNo",
                    "createUserName", "createTime");
        }

    }
}
