/*
 * Lists the ReceiveScanVO records held by their operate manager under Mty "0220". The columns are
 * waybill number, destination org code, creator name and creation time.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReceiveScanVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * @ClassName: ReceiveScanList
 * @Description 收件到达中明细 View
 */
public class ReceiveScanList extends CommonScanListFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 设置当前数据业务类型码
		setMty("0220");
		// 设置当前对象VO对应的操作管理类
		EntityOperateManager bizManager = BizFactory.createEntityOperateManager(ReceiveScanVO.class);
		// When the factory returns no manager, the list stays empty instead of failing.
		if (bizManager != null) {
			// 指定要显示的列对象字段名称
			setListDataByBizManger(bizManager, "waybillNo", "desOrgCode", "createUserName", "createTime");
		}
	}
}
