/*
 * Settings tab for clearance upload, showing the module name plus the in/out difference and
 * weighing checkboxes that the input tab reads through its option checks.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;

/**
* @ClassName: ClearanceUploadOptions
* @Description: 清关上传设置界面
*/
public class ClearanceUploadOptions extends CommonOptionsFragment {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initModuleName(R.string.clearance_upload);
		initInOutDifCheckBox();
		initWeighCheckBox();
	}
}
