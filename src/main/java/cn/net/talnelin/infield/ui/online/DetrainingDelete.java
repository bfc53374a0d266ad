/*
 * Delete tab for detraining records: entity barcodes of type CODE0001 under message type 0140 and
 * op code 171, applied to DetrainingVO entries.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.DetrainingVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class DetrainingDelete extends CommonDeleteFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.entity_barcode);
		setMty("0140");
		setOpCode(171);
		setVOType(DetrainingVO.class);
		setBarcodeType("CODE0001");
	}

}
