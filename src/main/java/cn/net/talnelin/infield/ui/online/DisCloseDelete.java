/*
 * Delete tab for DisCloseVO records, keyed by vehicle-tag barcodes (CODE0004) under message type
 * 0100 and op code 169, with the car sign number as the field label.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.DisCloseVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class DisCloseDelete extends CommonDeleteFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.car_sign_number);
		setMty("0100");
		setVOType(DisCloseVO.class);
		setOpCode(169);
		setBarcodeType("CODE0004");
	}

}
