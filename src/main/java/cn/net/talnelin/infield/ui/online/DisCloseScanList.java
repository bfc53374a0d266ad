/*
 * Shows the stored DisCloseVO records by waybill number, creator name and creation time, under
 * message type "0100", the same type the input page uploads with.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.DisCloseVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * 开箱扫描列表
 *
 */
public class DisCloseScanList extends CommonScanListFragment {


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0100");
		EntityOperateManager bizManger = BizFactory.createEntityOperateManager(DisCloseVO.class);
		// The list data is set only when a manager is returned.
		if(bizManger!=null) {
			setListDataByBizManger(bizManger,"waybillNo", "createUserName", "createTime");
		}
	}

}
