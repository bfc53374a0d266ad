/*
 * Delete tab for loading records. It relabels the input as an entity barcode and configures the
 * shared delete fragment with message type "0140", the LoadGoodsVO type, its add op code and three
 * accepted barcode types.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.LoadGoodsVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

/**
 * 类说明：装车删除
 */
public class LoadGoodsDelete extends CommonDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mLabelText.setText(getString(R.string.entity_barcode));

		setMty("0140");
		setVOType(LoadGoodsVO.class);
		setOpCode(LoadGoodsVO.OP_CODE_ADD);
		setBarcodeType("CODE0001", "CODE0002", "CODE0003");
	}
}
