/*
 * Upload list for offline unload records; the data comes from the UnloadOfflineDataManager
 * singleton and each row shows the fields below.
 */
package cn.net.talnelin.infield.ui.offline;

import cn.net.talnelin.infield.model.opRecord.UnloadOfflineVO;
import cn.net.talnelin.infield.offlineData.UnloadOfflineDataManager;
import cn.net.talnelin.infield.offlineData.WarehouseOfflineDataManager;
import cn.net.talnelin.infield.ui.common.WarehouseOfflineUploadListActivity;

public class OfflineUnloadUpload extends WarehouseOfflineUploadListActivity<UnloadOfflineVO> {

	@Override
	public WarehouseOfflineDataManager<UnloadOfflineVO> createDataManager() {
		return UnloadOfflineDataManager.getInstance();
	}

	@Override
	public String[] onSetListItemFields() {
		// UnloadOfflineVO field names in column order; the third column is the previous
		// organization code.
		return new String[] {
				"waybillNo",
				"containerNo",
				"previousOrgCode",
				"createTime" };
	}
}
