/*
 * Delete tab configured for UnpackageVO records: mty "0140", op code 181, the waybill barcode
 * label, and the single barcode type "CODE0001".
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.UnpackageVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class UnpackageDelete extends CommonDeleteFragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		setLabelName(R.string.waybill_barcode);
		setMty("0140");
		setVOType(UnpackageVO.class);
		setOpCode(181);
		setBarcodeType("CODE0001");
	}
}
