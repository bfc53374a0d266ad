/*
 * Delete tab for stub-bill records; it gives the shared delete fragment the same message type
 * 0180, record class and op code 320 that StubBillInput uploads with.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.StubBillVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class StubBillDelete extends CommonDeleteFragment {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0180");
		setVOType(StubBillVO.class);
		setOpCode(320);
		setBarcodeType("CODE0001");
	}
}
