/*
 * Hosts the clearance-upload screens as tabs in order: options, input, scan list and delete.
 * Before the tabs are built, the header counts are set from the ClearanceUploadVO operate
 * manager's current and total operation counts.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ClearanceUploadVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
* @ClassName: ClearanceUploadMain
* @Description: 清关上传主界面
*/
public class ClearanceUploadMain extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.clearance_upload);
		setContainerOperateCount(BizFactory.createEntityOperateManager(ClearanceUploadVO.class).getCurrentOpCount(),BizFactory.createEntityOperateManager(ClearanceUploadVO.class).getTotalOpCount());
		createTabs();
	}
	
	private void createTabs() {
		// The four header items are made visible before the tabs are added, and the pager is told
		// about the change only once all four are in place.
		mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
		
		this.addTab(new ClearanceUploadOptions());
		this.addTab(new ClearanceUploadInput());
		this.addTab(new ClearanceUploadScanList());
		this.addTab(new ClearanceUploadDelete());
		
		this.onPagerAdapterChanged();
	}

}
