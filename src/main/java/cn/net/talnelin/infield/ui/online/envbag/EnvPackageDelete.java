/*
 * Deletion tab that configures the shared delete screen for module 0140 and PackageVO records. On
 * each valid scan it fills the code field and asks for confirmation before calling onDelete. When
 * the scanned code is of type CODE0002, it marks the delete as a package delete, and
 * constructOpRecord adds a delete-package flag to the record built by the base class.
 */
package cn.net.talnelin.infield.ui.online.envbag;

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
 * 删除数据界面的Fragment
 * @ClassName EnvPackageDelete
 */
public class EnvPackageDelete extends CommonDeleteFragment {
	/**
	 * Set on every scan and read later in constructOpRecord, so it follows the barcode type of the
	 * most recent scan.
	 */
	private boolean mDelPackageFlag = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		//设置模块标识
		setMty("0140");
		setVOType(PackageVO.class);
		setOpCode(PackageVO.OP_CODE_ADD);
		// Accepts both CODE0001 and CODE0002 codes; the branch below reads which one applies from
		// mBarcodeType.
		setBarcodeType("CODE0001", "CODE0002");
	}
	
	@Override
	public void onScanned(final String barcode) {
		if (!validateBarcode(barcode)) {
			mSoundUtils.warn();
			return;
		}
		ViewUtils.initEditText(mCodeEdit, barcode);
		mSoundUtils.success();
		
		int promptId = R.string.tips_delete_this_data;
		
		if("CODE0002".equals(mBarcodeType)){
			mDelPackageFlag = true;
			promptId = R.string.tips_delete_package_data;
		} else {
			mDelPackageFlag = false;
			promptId = R.string.tips_delete_this_data;
		}

		DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The deletion runs only after the user confirms the prompt.
				onDelete(barcode);
			}
		}; 
		DialogInterface.OnClickListener nagetiveClickListener = null;
		PromptUtils.showAlertDialog(mContext, promptId, positiveClickListener, nagetiveClickListener);
	}
	
	@Override
	protected Object constructOpRecord(String barcode) throws Fragment.InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException, java.lang.InstantiationException {
		Object vo = super.constructOpRecord(barcode);
		if(mDelPackageFlag){
			// 删除包签时，增加删除包签标记
			try {
				// The setter is looked up by reflection on mType; if it is missing or fails, the
				// error is printed and the record is returned without the flag.
				Method method = mType.getMethod("setDelPackageFlag", new Class<?>[]{String.class});
				method.invoke(vo, "1");
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return vo;
	}
}
