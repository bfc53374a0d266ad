/*
 * Lists the ReceivePackageVO records under Mty "0290" and keeps the parent header's two counters
 * in step with the list. Clearing the list zeroes both counters, and deleting entries re-reads the
 * current and total counts from the same operate manager.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReceivePackageVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 *Function :包操作-补录/收件到达 明细类
 */
public class ReceivePackageScanList extends CommonScanListFragment{
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0290");
		EntityOperateManager bizManager = 
				BizFactory.createEntityOperateManager(ReceivePackageVO.class);
		// When the factory returns no manager, the list is left without data instead of failing.
		if (bizManager!=null) {
			setListDataByBizManger(bizManager,"waybillNo","containerNo","desOrgCode","createTime");
		}
	}
	
	@Override
	protected void onSetRightTopTextAfterCleared() {
		mRefreshCountListener.setContainerOperateCount(0,0);
	}
	
	@Override
	protected void onSetRightTopTextAfterDeleted() {
		// Both counts are read again after a delete, because the number removed is not known here.
		mRefreshCountListener.setContainerOperateCount(BizFactory.createEntityOperateManager(ReceivePackageVO.class).getCurrentOpCount(),
				BizFactory.createEntityOperateManager(ReceivePackageVO.class).getTotalOpCount());
	}
}
