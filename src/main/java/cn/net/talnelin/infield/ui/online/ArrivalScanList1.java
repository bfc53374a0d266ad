/*
 * Fills the shared scan-list screen with arrival records, showing each record's waybillNo with its
 * creating user and creation time, read through the arrival entity manager.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ArrivalVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class ArrivalScanList1 extends CommonScanListFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0100");
		EntityOperateManager manager = BizFactory
				.createEntityOperateManager(ArrivalVO.class);
		// If the factory gives no manager, the list is left without data instead of failing.
		if (manager != null) {
			String columnName = "waybillNo";
			setListDataByBizManger(manager, columnName, "createUserName",
					"createTime");
		}
	}
}
