/*
 * Upload list for offline unpackage records; the data comes from the UnpackageOfflineDataManager
 * singleton and each row shows the fields below.
 */
package cn.net.talnelin.infield.ui.offline;

import cn.net.talnelin.infield.model.opRecord.UnpackageOfflineVO;
import cn.net.talnelin.infield.offlineData.UnpackageOfflineDataManager;
import cn.net.talnelin.infield.offlineData.WarehouseOfflineDataManager;
import cn.net.talnelin.infield.ui.common.WarehouseOfflineUploadListActivity;

public class OfflineUnpackageUpload extends WarehouseOfflineUploadListActivity<UnpackageOfflineVO> {

	@Override
	public WarehouseOfflineDataManager<UnpackageOfflineVO> createDataManager() {
		return UnpackageOfflineDataManager.getInstance();
	}

	@Override
	public String[] onSetListItemFields() {
		// UnpackageOfflineVO field names in column order; the third column is the next
		// organization code.
		return new String[] {
				"waybillNo",
				"containerNo",
				"nextOrgCode",
				"createTime"
		};
	}
}
