/*
 * Lists scanned package records with their waybill number, container number, destination
 * organisation and creation time, and keeps the header counts in step after the list is cleared or
 * deleted from.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.PackageVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * 集包扫描列表界面
 */

public class PackageScanList extends CommonScanListFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0140");
		EntityOperateManager<PackageVO> mgr = BizFactory.createEntityOperateManager(PackageVO.class);
		// If the factory gives no manager, the list gets no data source.
		if(mgr == null){
			return;
		}
		// The four names are the record fields used for the list.
		setListDataByBizManger(BizFactory.<PackageVO>createEntityOperateManager(PackageVO.class),
				"waybillNo","containerNo", "desOrgCode","createTime");
	}
	
	
	/**
	 * 清空列表后重设右上角显示
	 */
	@Override
	protected void onSetRightTopTextAfterCleared(){
		// After a clear, both the current and total counts are set to zero without asking the
		// manager.
		mRefreshCountListener.setContainerOperateCount(0, 0);
	}
	
	/**
	 * 删除列表后重设右上角显示
	 */
	@Override
	protected void onSetRightTopTextAfterDeleted(){
		// After a delete, both counts are read again from the manager for PackageVO.
		mRefreshCountListener.setContainerOperateCount(
				BizFactory.<PackageVO>createEntityOperateManager(PackageVO.class).getCurrentOpCount(),
				BizFactory.<PackageVO>createEntityOperateManager(PackageVO.class).getTotalOpCount());
	}
	
	
}
