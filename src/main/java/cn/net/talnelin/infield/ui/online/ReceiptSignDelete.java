/*
 * Delete tab for receipt-sign records, configured with a back-bill label, message type 0180, op
 * code 750 and barcode type CODE0019.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ReceiptSignVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

/**
 * 回单签收删除
 */
public class ReceiptSignDelete extends CommonDeleteFragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.back_bill_number);
		setMty("0180");
		setVOType(ReceiptSignVO.class);
		// Op code 750 and barcode type CODE0019 are the same values ReceiptSignInput uses when it
		// builds and validates records.
		setOpCode(750);
		setBarcodeType("CODE0019");
	}

}
