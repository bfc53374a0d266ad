/*
 * Configures the shared delete fragment for DispatchVO records with message type "0160", operation
 * code 710 and barcode type CODE0001.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.DispatchVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class DispatchDelete extends CommonDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0160");
		setVOType(DispatchVO.class);
		setOpCode(710);
		setBarcodeType("CODE0001");
	}

}
