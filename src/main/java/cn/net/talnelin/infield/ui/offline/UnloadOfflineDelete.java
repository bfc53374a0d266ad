/*
 * Delete tab for offline unload records. It relabels the barcode field as an entity barcode, sets
 * UnloadOfflineVO as the record type and accepts CODE0001 to CODE0003.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.UnloadOfflineVO;
import cn.net.talnelin.infield.ui.common.OfflineDeleteFragment;

public class UnloadOfflineDelete extends
		OfflineDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLabelText.setText(getString(R.string.entity_barcode));
		setVOType(UnloadOfflineVO.class);
		setBarcodeType("CODE0001", "CODE0002"
				 , "CODE0003");
	}

}
