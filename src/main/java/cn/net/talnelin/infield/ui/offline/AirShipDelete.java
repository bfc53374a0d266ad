/*
 * Configures the shared offline delete screen for AirShipEntityVO records, labelling its input as
 * an entity barcode and accepting barcode types CODE0001, CODE0003, CODE0002 and CODE0004.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.AirShipEntityVO;
import cn.net.talnelin.infield.ui.common.OfflineDeleteFragment;

/**
 * @说明：空运装机删除界面
 */
public class AirShipDelete extends OfflineDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.entity_barcode);
		setVOType(AirShipEntityVO.class);
		setBarcodeType("CODE0001", "CODE0003","CODE0002","CODE0004");
	}

}
