/*
 * Configures CommonDeleteFragment for AirHandoverReceiveVO records once the activity is created.
 * It sets the entity-barcode label, mty "0160", op code 236 and barcode type "CODE0001".
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.AirHandoverReceiveVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class AirReceiveHandoverDelete extends CommonDeleteFragment {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.entity_barcode);
		setMty("0160");
		setVOType(AirHandoverReceiveVO.class);
		setOpCode(236);
		setBarcodeType("CODE0001");
	}
}
