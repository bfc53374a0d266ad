/*
 * Delete tab for offline receive records; after the base setup it sets the record type
 * ReceiveOfflineVO and accepts only CODE0001 barcodes.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.ReceiveOfflineVO;
import cn.net.talnelin.infield.ui.common.OfflineDeleteFragment;

public class ReceiveOfflineDelete extends
		OfflineDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setVOType(ReceiveOfflineVO.class);
		setBarcodeType("CODE0001");
	}

}
