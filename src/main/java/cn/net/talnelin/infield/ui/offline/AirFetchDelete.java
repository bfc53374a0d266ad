/*
 * Configures the shared offline delete screen for AirFetchVO records, labelling its input as an
 * entity barcode and accepting only barcode type CODE0001.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.AirFetchVO;
import cn.net.talnelin.infield.ui.common.OfflineDeleteFragment;

public class AirFetchDelete  extends OfflineDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.entity_barcode);
		setVOType(AirFetchVO.class);
		setBarcodeType("CODE0001");
	}
	
	

}
