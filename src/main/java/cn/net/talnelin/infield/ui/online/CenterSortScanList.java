/*
 * Scan-list tab that sets message type "0140", the same value CenterSortInput uploads with. It
 * fills its list from the CenterSortVO manager using the fields waybillNo, createUserName,
 * nextOrgCode and createTime. A null manager leaves the list unset.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.CenterSortVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class CenterSortScanList extends CommonScanListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMty("0140");

        EntityOperateManager<CenterSortVO> manager = BizFactory.createEntityOperateManager(CenterSortVO.class);
        if (manager != null) {
            setListDataByBizManger(manager, "waybillNo", "createUserName", "nextOrgCode", "createTime");
        }

    }
}
