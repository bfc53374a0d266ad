package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ExcAirportVO;
import cn.net.talnelin.infield.ui.common.OfflineDeleteFragment;

/**
 * Delete tab for the offline ExcAirportVO records: removes the local row of a CODE0001 barcode.
 */
public class ExcAirportDelete extends OfflineDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.entity_barcode);
		setMty("0260");
		setVOType(ExcAirportVO.class);
		setOpCode(ExcAirportVO.OP_CODE_DELETE);
		setBarcodeType("CODE0001");
	}
	
}
