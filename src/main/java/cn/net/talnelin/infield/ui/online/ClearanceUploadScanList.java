/*
 * Lists uploaded clearance records for message type "0260", showing waybill, container, next
 * organization and creation time from the ClearanceUploadVO manager. It updates the header counts
 * after a clear or a delete.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ClearanceUploadVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
* @ClassName: ClearanceUploadScanList
* @Description: 清关上传小票列表
*/
public class ClearanceUploadScanList extends CommonScanListFragment {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0260");
		EntityOperateManager bizManager = BizFactory.createEntityOperateManager(ClearanceUploadVO.class);
		// The list is bound only when the factory returns a manager.
		if(bizManager != null)
			this.setListDataByBizManger(bizManager, "waybillNo", "containerNo", "nextOrgCode","createTime");
	}
	
	@Override
	protected void onSetRightTopTextAfterCleared() {
		// After clearing, both header counts are set to zero without querying the manager.
		mRefreshCountListener.setContainerOperateCount(0,0);
	}

	@Override
	protected void onSetRightTopTextAfterDeleted() {
		// After a delete, the header counts are recomputed from the manager's current and total
		// counts.
		mRefreshCountListener.setContainerOperateCount(BizFactory.createEntityOperateManager(ClearanceUploadVO.class).getCurrentOpCount(),BizFactory.createEntityOperateManager(ClearanceUploadVO.class).getTotalOpCount());
	}
}
