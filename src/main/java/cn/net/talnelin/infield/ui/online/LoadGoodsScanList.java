/*
 * Scan list tab for loading records. It shows the waybill, container number, next org code and
 * creation time of each LoadGoodsVO, with message type "0140". It keeps the container counts in
 * the header in step after a clear or a delete.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.LoadGoodsVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * 类说明：装车扫描列表
 */
public class LoadGoodsScanList extends CommonScanListFragment {

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0140");

		EntityOperateManager opRecordManager = BizFactory
				.createEntityOperateManager(LoadGoodsVO.class);

		if (opRecordManager != null) {
			setListDataByBizManger(opRecordManager, "waybillNo", "containerNo",
					"nextOrgCode", "createTime");
		}

	}

	/**
	 * 清除后，调这个方法设置右上角信息
	 */
	protected void onSetRightTopTextAfterCleared() {
		// After a clear both the current and the total counts are shown as zero, without asking
		// the manager.
		mRefreshCountListener.setContainerOperateCount(0, 0);
	}

	/**
	 * 删除后，调这个方法设置右上角信息
	 */
	protected void onSetRightTopTextAfterDeleted() {
		// After a delete both counts are read again from the LoadGoodsVO manager, the current
		// count first and the total second.
		mRefreshCountListener.setContainerOperateCount(BizFactory
				.createEntityOperateManager(LoadGoodsVO.class).getCurrentOpCount(), BizFactory
				.createEntityOperateManager(LoadGoodsVO.class).getTotalOpCount());
	}
}
