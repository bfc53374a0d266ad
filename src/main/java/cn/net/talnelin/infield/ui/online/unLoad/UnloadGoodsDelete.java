/*
 * Configures the shared delete tab for online unloading. After the base fragment's setup, it
 * relabels the input as an entity barcode and gives the base class the record type, codes and
 * barcode types to work with.
 */
package cn.net.talnelin.infield.ui.online.unLoad;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.UnloadGoodsVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

/**
 * 在线卸车-删除
 */

public class UnloadGoodsDelete extends CommonDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after super.onActivityCreated so that the inherited label view and base state
		// exist before they are set.
		mLabelText.setText(getString(R.string.entity_barcode));

		// UnloadGoodsScanList sets the same "0140" value, so both tabs are configured alike.
		setMty("0140");
		setVOType(UnloadGoodsVO.class);
		setOpCode(171);
		setBarcodeType("CODE0001",
				"CODE0002","CODE0003");
		
	}

}
