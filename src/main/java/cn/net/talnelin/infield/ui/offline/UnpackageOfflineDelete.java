/*
 * Delete tab for offline unpackage records; after base setup it sets UnpackageOfflineVO as the
 * record type and CODE0001 as the barcode type.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.UnpackageOfflineVO;
import cn.net.talnelin.infield.ui.common.OfflineDeleteFragment;

public class UnpackageOfflineDelete extends OfflineDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setVOType(UnpackageOfflineVO.class);
		setBarcodeType("CODE0001");
	}

}
