/*
 * Configures the shared delete screen for center-sort records with a barcode label, a message
 * type, CenterSortVO as the record type, op code 128 and the two accepted barcode kinds.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.CenterSortVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

/**
 * 
 * @< 中心分拣删除操作 >
 */
public class CenterSortDelete extends CommonDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mLabelText.setText(getString(R.string.entity_barcode));
		setMty("0140");
		setVOType(CenterSortVO.class);
		setOpCode(128);
		setBarcodeType("CODE0001", "CODE0002");
	}
}
