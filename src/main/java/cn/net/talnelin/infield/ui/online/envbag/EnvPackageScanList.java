/*
 * Scan list tab that shows module 0140's PackageVO records by waybill number, container number,
 * destination organisation and create time. It keeps the activity's counters in step after the
 * list is cleared or an entry is deleted.
 */
package cn.net.talnelin.infield.ui.online.envbag;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.PackageVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * 查看界面的fragment
 * @ClassName EnvPackageScanList
 *
 */
public class EnvPackageScanList extends CommonScanListFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//设置模块标识
		setMty("0140");
		// The list is bound only when the factory returns a manager.
		if(BizFactory.createEntityOperateManager(PackageVO.class)!= null){
			setListDataByBizManger(BizFactory.createEntityOperateManager(PackageVO.class),
					"waybillNo",
					"containerNo",
					"desOrgCode",
					"createTime");
		}
		
	}

	@Override
	protected void onSetRightTopTextAfterCleared() {
		// After clearing, both counters are set to zero rather than read again.
		mRefreshCountListener.setContainerOperateCount(0, 0);
	}

	@Override
	protected void onSetRightTopTextAfterDeleted() {
		// After a delete, the current and total counts are read again from the manager.
		mRefreshCountListener.setContainerOperateCount(BizFactory.createEntityOperateManager(PackageVO.class).getCurrentOpCount(),BizFactory.createEntityOperateManager(PackageVO.class).getTotalOpCount());
	}
}
