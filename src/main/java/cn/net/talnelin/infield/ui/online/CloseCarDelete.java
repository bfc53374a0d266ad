package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.CloseCarVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

/**
* @ClassName: CloseCarDelete
* @Description: 封车删除
*/
public class CloseCarDelete extends CommonDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLabelName(R.string.entity_barcode);
		// Message type, op code, record type and barcode type together define which close-car
		// records this tab deletes; the type is the one the Input and ScanList tabs send.
		setMty("0100");
		setOpCode(139);
		setVOType(CloseCarVO.class);
		setBarcodeType("CODE0004");
	}
}
