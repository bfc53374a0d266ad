/*
 * Fills the shared offline scan list with the stored AirFetchVO records, showing the waybill
 * number and create time for each.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.AirFetchVO;
import cn.net.talnelin.infield.ui.common.OfflineScanListFragment;

/**
 * 
 * @说明：操作历史记录
 */
public class AirFetchScanList extends OfflineScanListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EntityOperateManager<AirFetchVO> opRecordManager = BizFactory.createEntityOperateManager(AirFetchVO.class);
		// If the factory returns no manager, the list is simply left unfilled.
		if(opRecordManager != null) {
			setListDataByBizManger(opRecordManager, "waybillNo", "createTime");
		}
	}

	
}
