/*
 * Shows the list of regular sign-off records held by the shared RegularSignVO manager, tagged with
 * message type "0200" as the input tab also uses, with each row built from the waybill number,
 * courier name and creating user.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.RegularSignVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class RegularSignScanList extends CommonScanListFragment {

    /* (non-Javadoc)
     * 扫描列表中条目的显示实现
     * @see cn.net.talnelin.infield.ui.common.CommonScanListFragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The message type is set before the list data is bound.
        setMty("0200");
        EntityOperateManager<RegularSignVO> entityOperateManager = BizFactory
                .createEntityOperateManager(RegularSignVO.class);
        if (entityOperateManager != null) {
            // The three field names decide which values each row shows and in what order.
            setListDataByBizManger(entityOperateManager, "waybillNo", "empName","createUserName");
        }
    }
}
