/*
 * Lists stored ChildSegmentCodeVOB records with waybill number, match code and create time per
 * row, and hides the view with id bar.
 */
package cn.net.talnelin.infield.ui.online.childSegmentCode;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOB;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;

public class BChildSegmentCodeScanList extends CommonScanListFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContentView.findViewById(R.id.bar).setVisibility(View.GONE);
		setMty("0140");
		EntityOperateManager<ChildSegmentCodeVOB> manager = BizFactory.createEntityOperateManager(ChildSegmentCodeVOB.class);
		// The list is filled only when the factory returns a manager; otherwise it stays empty.
		if(manager != null) {
			setListDataByBizManger(manager, "waybillNo", "matchCode", "createTime");
		}
		
	}
}
