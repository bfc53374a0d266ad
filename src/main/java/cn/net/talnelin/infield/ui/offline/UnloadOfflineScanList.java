/*
 * Scan list tab showing stored UnloadOfflineVO records by waybillNo, containerNo, previousOrgCode
 * and createTime. The list is filled only when BizFactory returns a non-null manager for that
 * type.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.UnloadOfflineVO;
import cn.net.talnelin.infield.ui.common.OfflineScanListFragment;

/**
 *	卸车离线扫描列表界面
 */
public class UnloadOfflineScanList extends OfflineScanListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EntityOperateManager manager = BizFactory.createEntityOperateManager(UnloadOfflineVO.class);
		if (manager != null) {
			setListDataByBizManger(manager, "waybillNo", "containerNo", "previousOrgCode", "createTime");
		}
	}

}
