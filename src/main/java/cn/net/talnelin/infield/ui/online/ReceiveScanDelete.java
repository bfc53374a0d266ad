/*
 * Configures the shared delete screen for ReceiveScanVO records with operation code 310, Mty
 * "0220" and barcode type "CODE0001". The Mty matches the one ReceiveScanInput uploads with.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.ReceiveScanVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

/**
 * Function:收件到达中扫删除
 */
public class ReceiveScanDelete extends CommonDeleteFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setOpCode(310);//收件（到达）操作编码：310
		setMty("0220");
		setVOType(ReceiveScanVO.class);
		/***********************条码控制设置类型***********************/
		setBarcodeType("CODE0001");
	}
}
