/*
 * Scan list tab for departure records (message type 0100), listing the stored DepartureVO
 * operations by waybill, creator, organisation and time without offering deletion.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.DepartureVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class DepartureScanList1 extends CommonScanListFragment
{

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setMty("0100");
		EntityOperateManager opt = BizFactory.createEntityOperateManager(DepartureVO.class);
		// The list is only filled when the factory returns a manager; otherwise the tab stays
		// empty.
		if(opt != null)
		{
			setListDataByBizManger(opt, "waybillNo", "createUserName", "orgCode", "createTime");
		}

	}

	@Override
	public void initViews(View contentView)
	{
		super.initViews(contentView);
		// 普通扫描明细模式,不提供删除操作
		mDeleteBtn.setVisibility(View.GONE);
	}
	
}
