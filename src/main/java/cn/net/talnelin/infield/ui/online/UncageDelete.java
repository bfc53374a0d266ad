/*
 * Delete tab for uncage records; it configures the shared delete fragment with the entity-barcode
 * label, message type 0140, UncageVO, op code 191 and barcode type CODE0001.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.UncageVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class UncageDelete extends CommonDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.entity_barcode);
		setMty("0140");
		setVOType(UncageVO.class);
		setOpCode(191);
		setBarcodeType("CODE0001");
	}
}
