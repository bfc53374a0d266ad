/*
 * Sets up the shared scan list for the same message type as the modify screen, listing
 * MainPackageVO records.
 */
package cn.net.talnelin.infield.ui.online.mainPackageInterface;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.MainPackageVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * 总包接口--列表
 */

public class MainPackageInterfaceScanList extends CommonScanListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0140");
		EntityOperateManager manager = BizFactory
				.createEntityOperateManager(MainPackageVO.class);
		// The list is filled only when BizFactory returns a manager, with columns for waybill,
		// line, lattice and creation time.
		if (manager != null) {
			setListDataByBizManger(manager,
					"waybillNo", "line", "lattice", "createTime");
		}
	}

}
