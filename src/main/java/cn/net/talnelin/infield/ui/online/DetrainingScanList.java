/*
 * Scan list tab for unloading records (message type 0140), listing stored DetrainingVO operations
 * by waybill, container (the vehicle plate entered on the input tab) and creation time.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.DetrainingVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class DetrainingScanList extends CommonScanListFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0140");

		EntityOperateManager opt = BizFactory
				.createEntityOperateManager(DetrainingVO.class);
		// The list is filled only when the factory returns a manager.
		if (opt != null) {
			setListDataByBizManger(opt, "waybillNo", "containerNo", "createTime");
		}
	}
}
