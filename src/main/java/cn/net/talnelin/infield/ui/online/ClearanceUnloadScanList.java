/*
 * Scan-list tab for clearance unloading: it lists ClearanceUnloadVO records by waybill number,
 * container number, previous org code and create time, and it refreshes the header counts after a
 * delete or a clear.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ClearanceUnloadVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * 通关卸货-扫描列表
 *
 * @ClassName: ClearanceUnloadScanList
 */
public class ClearanceUnloadScanList extends CommonScanListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0260");
		EntityOperateManager manager = BizFactory
				.createEntityOperateManager(ClearanceUnloadVO.class);
		// The list is filled only when the factory returns a manager.
		if (manager != null) {
			setListDataByBizManger(manager, "waybillNo", "containerNo", "previousOrgCode",
					"createTime");
		}
	}

	@Override
	protected void onSetRightTopTextAfterDeleted() {
		// The counts are queried again from the manager, so they reflect the deletion.
		mRefreshCountListener.setContainerOperateCount(BizFactory
				.createEntityOperateManager(ClearanceUnloadVO.class).getCurrentOpCount(),
				BizFactory.createEntityOperateManager(ClearanceUnloadVO.class).getTotalOpCount());
	}

	@Override
	protected void onSetRightTopTextAfterCleared() {
		// After a clear, both counts are set directly to zero without a query.
		mRefreshCountListener.setContainerOperateCount(0, 0);
	}

}
