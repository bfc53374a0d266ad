/*
 * Fills the shared offline scan list with the stored AirShipEntityVO records, showing waybill
 * number, next org code, container number and create time.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.AirShipEntityVO;
import cn.net.talnelin.infield.ui.common.OfflineScanListFragment;

/**
 * 
 * @说明：操作历史记录
 */
public class AirShipScanList extends OfflineScanListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EntityOperateManager<AirShipEntityVO> opRecordManager = BizFactory.createEntityOperateManager(AirShipEntityVO.class);
		// If the factory returns no manager, the list is left unfilled.
		if(opRecordManager != null) {
			setListDataByBizManger(opRecordManager, "waybillNo","nextOrgCode","containerNo","createTime");
		}
	}

	
}
