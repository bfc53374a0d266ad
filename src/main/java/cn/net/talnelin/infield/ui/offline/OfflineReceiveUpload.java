/*
 * Upload list for offline receive records; the data comes from the ReceiveOfflineDataManager
 * singleton and each row shows the fields below.
 */
package cn.net.talnelin.infield.ui.offline;

import cn.net.talnelin.infield.model.opRecord.ReceiveOfflineVO;
import cn.net.talnelin.infield.offlineData.ReceiveOfflineDataManager;
import cn.net.talnelin.infield.offlineData.WarehouseOfflineDataManager;
import cn.net.talnelin.infield.ui.common.WarehouseOfflineUploadListActivity;

public class OfflineReceiveUpload extends WarehouseOfflineUploadListActivity<ReceiveOfflineVO> {

	@Override
	public String[] onSetListItemFields() {
		// Field names of ReceiveOfflineVO, given in the order the list columns take them.
		return new String[] {
				"waybillNo", "desOrgCode",
				"createUserName", "createTime"
		};
	}

	@Override
	public WarehouseOfflineDataManager<ReceiveOfflineVO> createDataManager() {
		return ReceiveOfflineDataManager.getInstance();
	}
}
