/*
 * Scan list tab for offline receive records; it fills the list from the ReceiveOfflineVO operation
 * manager with four fields per row.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReceiveOfflineVO;
import cn.net.talnelin.infield.ui.common.OfflineScanListFragment;

public class ReceiveOfflineScanList extends OfflineScanListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		EntityOperateManager<ReceiveOfflineVO> biz = BizFactory.createEntityOperateManager(ReceiveOfflineVO.class);

		// If the factory returns no manager, the list data is simply not set.
		if (biz != null) {
			setListDataByBizManger(biz, "waybillNo", "desOrgCode",
					"createUserName", "createTime");
		}

	}
}
