/*
 * Scan-list tab for ExceptionSignVO records under message type "0200". When the manager exists,
 * each row shows the waybill number, employee name, creator name and creation time.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ExceptionSignVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * 异常签收扫描清单
 *
 */
public class ExceptionSignScanList extends CommonScanListFragment{
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0200");
		EntityOperateManager manger = BizFactory.createEntityOperateManager(ExceptionSignVO.class);
		if(manger != null){
			setListDataByBizManger(manger, "waybillNo", "empName",
	        		"createUserName", "createTime");
		}
	}
	
}
