/*
 * Deletes a scanned record or a whole package after the user confirms, through the shared delete
 * flow in CommonDeleteFragment. onActivityCreated sets the message type, record class, operation
 * code and accepted barcode types. onScanned decides from the barcode type whether this is a
 * package delete and stores that choice in mDelPackageFlag. constructOpRecord then reads the flag
 * and marks the record it builds.
 */
package cn.net.talnelin.infield.ui.online;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.PackageVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 集包删除界面
 */

public class PackageDelete extends CommonDeleteFragment{
	
	/**
	 * 包删除标示
	 */
	private boolean mDelPackageFlag = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0140");
		setVOType(PackageVO.class);
		setOpCode(PackageVO.OP_CODE_ADD);
		// Two barcode types are accepted; after validation, mBarcodeType tells which one matched.
		setBarcodeType("CODE0001", "CODE0002");
	}

	@Override
	public void onScanned(final String barcode) {
		//校验barcode
		if(!validateBarcode(barcode)){
			mSoundUtils.warn();
			return;
		}
		//填充界面
		ViewUtils.initEditText(mCodeEdit, barcode);
		mSoundUtils.success();
		
		//包号录入时，将删包标志置为true
		int titleId = R.string.tips_delete_this_data;
		// A CODE0002 barcode marks a package delete and switches the confirmation text to the
		// package warning.
		if("CODE0002".equals(mBarcodeType)){
			mDelPackageFlag = true;
			titleId = R.string.tips_delete_package_data;
		}else{
			mDelPackageFlag = false;
		}

		//删除
		DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				//删除
				onDelete(barcode);
			}
		};
		// Deletion only runs from the confirm button; the other button has no listener, so nothing
		// happens besides closing the dialog.
		PromptUtils.showAlertDialog(mContext, titleId, yesListener, null);
	}
	
	
	@Override
	protected Object constructOpRecord(String barcode) throws Fragment.InstantiationException, IllegalAccessException,
			NoSuchMethodException, IllegalArgumentException, InvocationTargetException, java.lang.InstantiationException {
		Object obj = super.constructOpRecord(barcode);
		//删包操作标记
		if(mDelPackageFlag){
			try {
				// The setter is looked up by reflection on the configured record class; if it is
				// missing or fails, the error is printed and the record is returned without the
				// flag.
				Method m = mType.getMethod("setDelPackageFlag", String.class);
				m.invoke(obj, "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}
	
}
