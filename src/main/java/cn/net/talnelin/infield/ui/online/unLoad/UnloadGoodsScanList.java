/*
 * Shows scanned unloading records in the shared scan-list tab and keeps the host's counters in
 * step. The list is filled from the UnloadGoodsVO operation manager. Clearing resets both counts
 * to zero, and deleting reads the current and total counts again from a freshly created manager.
 */
package cn.net.talnelin.infield.ui.online.unLoad;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.UnloadGoodsVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class UnloadGoodsScanList extends CommonScanListFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0140");
		EntityOperateManager unloadGoodsOpManager = BizFactory
				.createEntityOperateManager(UnloadGoodsVO.class);
		// If the factory returns null, the list is left unfilled instead of failing.
		if(unloadGoodsOpManager != null){
			// The four strings name the record fields handed to the base list, in the order the
			// base method takes them.
			setListDataByBizManger(unloadGoodsOpManager, "waybillNo",
					"containerNo", "previousOrgCode", "createTime");
			
		}
	}
	

	@Override
	protected void onSetRightTopTextAfterCleared() {
		// After a clear nothing remains, so both counts are set to zero without asking the
		// manager.
		mRefreshCountListener.setContainerOperateCount(0, 0);
	}

	@Override
	protected void onSetRightTopTextAfterDeleted() {
		mRefreshCountListener.setContainerOperateCount(BizFactory
				.createEntityOperateManager(UnloadGoodsVO.class)
				.getCurrentOpCount(),
				BizFactory.createEntityOperateManager(UnloadGoodsVO.class)
						.getTotalOpCount());
	}
}
