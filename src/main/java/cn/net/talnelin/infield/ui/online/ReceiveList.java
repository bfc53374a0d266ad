/*
 * List-only tab showing stored ReceiveVO records, with no scan input of its own.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReceiveVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class ReceiveList extends CommonScanListFragment
{
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setMty("0220");
		// 操作数据记录管理
		EntityOperateManager mOperateManager = BizFactory.createEntityOperateManager(ReceiveVO.class);
		if (null != mOperateManager)
		{
			// Rows show four columns: waybill number, destination org code, creating user and
			// create time.
			setListDataByBizManger(mOperateManager, "waybillNo", "desOrgCode", "createUserName", "createTime");
		}
	}

}
