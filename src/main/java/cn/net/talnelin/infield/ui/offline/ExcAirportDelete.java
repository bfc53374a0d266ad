package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ExcAirportVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

/**
 * Delete tab for ExcAirportVO records, using mty "0260", op code 138 and CODE0001 barcodes.
 */
public class ExcAirportDelete extends CommonDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.entity_barcode);
		setMty("0260");
		setVOType(ExcAirportVO.class);
		setOpCode(138);
		setBarcodeType("CODE0001");
	}
	
}
