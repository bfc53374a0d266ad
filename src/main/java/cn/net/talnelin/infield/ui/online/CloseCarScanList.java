/*
 * Scan list tab for close-car records: it uses mty 0100 and fills its list from the CloseCarVO
 * entity manager, showing waybill number, creating user, org code and create time.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.CloseCarVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class CloseCarScanList extends CommonScanListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0100");
		EntityOperateManager bizOperate = BizFactory.createEntityOperateManager(CloseCarVO.class);
		// If the factory returns no manager, no list data is set.
		if (bizOperate != null) {
			setListDataByBizManger(bizOperate, "waybillNo", "createUserName", "orgCode", "createTime");
		}
	}

}
