/*
 * Lists the stored CarAirSwitchVO records, showing for each one its waybill number, handonType,
 * creator name and create time.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.CarAirSwitchVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

/**
 * @<条码数据简单查询界面>
 * 
 */
public class CarAirSwitchScanList extends CommonScanListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Hides the bar view; the list is bound only when the factory returns a manager, and the
		// four field names match those set by CarAirSwitchInput.createAddEntityOpRecord.
		this.mContentView.findViewById(R.id.bar).setVisibility(View.GONE);
		setMty("0140");
		EntityOperateManager<CarAirSwitchVO> manager = BizFactory.createEntityOperateManager(CarAirSwitchVO.class);
		if (manager != null) {
			setListDataByBizManger(manager, "waybillNo", "handonType", "createUserName", "createTime");
		}
	}
}
