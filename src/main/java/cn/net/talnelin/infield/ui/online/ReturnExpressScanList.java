/*
 * Lists the return-express records held by the shared ReturnExpressVO manager under message type
 * "0140", showing each row's waybill number, creating user and creation time.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReturnExpressVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class ReturnExpressScanList extends CommonScanListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The message type is set before the list data is bound.
        setMty("0140");

        EntityOperateManager<ReturnExpressVO> manager = BizFactory.createEntityOperateManager(ReturnExpressVO.class);
        if (manager != null) {
            // The field names decide which values each row shows and in what order.
            setListDataByBizManger(manager, "waybillNo", "createUserName", "createTime");
        }
    }
}
