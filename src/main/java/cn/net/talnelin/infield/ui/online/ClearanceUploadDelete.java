/*
 * Delete tab for ClearanceUploadVO records: it labels the input as an entity barcode and sets the
 * type code, the VO class, the delete op code and the three entity barcode types that the base
 * delete fragment works with.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ClearanceUploadVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

/**
 * 通关装货删除界面
 * 
 * @ClassName: ClearanceUploadDelete
 */
public class ClearanceUploadDelete extends CommonDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLabelText.setText(getString(R.string.entity_barcode));
		setMty("0140");
		setVOType(ClearanceUploadVO.class);
		setOpCode(ClearanceUploadVO.OP_CODE_DELETE);
		setBarcodeType("CODE0001", "CODE0002",
				"CODE0003");
	}

}
