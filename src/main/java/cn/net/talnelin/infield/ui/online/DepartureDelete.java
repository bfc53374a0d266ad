/*
 * Delete tab for departure records, set up with the car_sign_number label, mty 0100, DepartureVO
 * type, op code 140 and barcode type CODE0004; the remaining behaviour comes from
 * CommonDeleteFragment.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.DepartureVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class DepartureDelete extends CommonDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.car_sign_number);
		setMty("0100");
		setVOType(DepartureVO.class);
		setOpCode(140);
		setBarcodeType("CODE0004");
	}

}
