/*
 * Lists the stored offline unpack records, showing the waybill, package number, next org and
 * creation time of each, read through the entity operate manager for UnpackageOfflineVO.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.UnpackageOfflineVO;
import cn.net.talnelin.infield.ui.common.OfflineScanListFragment;

/*************************************************************
 * 离线拆包 已扫面单列表
 *************************************************************/
public class UnpackageOfflineScanList extends OfflineScanListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EntityOperateManager entityOpManager = BizFactory
                .createEntityOperateManager(UnpackageOfflineVO.class);
        // Without a manager, no list data is set.
        if (entityOpManager != null) {
            setListDataByBizManger(entityOpManager, "waybillNo", "containerNo", "nextOrgCode",
                    "createTime");
        }
    }

}
