/*
 * Hosts the air data upload module as three fragment tabs, added in order: the upload menu, the
 * exception lists and the failed-upload lists. onPagerAdapterChanged is called only after all
 * three are added.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class AirDataUploadMain extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setModuleName(R.string.air_receive_send_data_upload);
		createTabs();
	}
	
	@Override
	protected void setHeaderTitleVisible() {
		mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
	}

	private void createTabs() {
		addTab(new AirDataUploadMenu());
		addTab(new AirDataUploadException());
		addTab(new AirDataUploadFailList());
		onPagerAdapterChanged();
	}

}
