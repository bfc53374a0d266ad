/*
 * Record list page for dispatch. It uses message type 0160, matching DispatchInput.sendData, and
 * shows each stored record's waybillNo, empName and containerNo.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.DispatchVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class DispatchScanList extends CommonScanListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//设置报文类型
		setMty("0160");

		//列表数据准备
		EntityOperateManager bizManager = BizFactory
				.createEntityOperateManager(DispatchVO.class);
		// Without a manager the list gets no data.
		if (bizManager != null) {
			setListDataByBizManger(bizManager,
					"waybillNo", "empName","containerNo");
		}
	}
}
