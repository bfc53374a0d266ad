/*
 * Configures the shared delete screen for RegularSignVO records with a waybill barcode label, Mty
 * "0200", operation code 740 and barcode type "CODE0001", all set after the base fragment's setup.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.RegularSignVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class RegularSignDelete extends CommonDeleteFragment{
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.waybill_barcode);
		setMty("0200");
		setVOType(RegularSignVO.class);
		setOpCode(740);
		/***********************条码控制设置类型***********************/
		setBarcodeType("CODE0001");
	}
}
