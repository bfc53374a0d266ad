/*
 * Sets up the common delete tab for ExceptionSignVO records after the base setup. It uses mty
 * "0200", op code 741 and barcode type CODE0001.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.ExceptionSignVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class ExceptionDelete extends
		CommonDeleteFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 异常类型为 非正常件
		setMty("0200");
		
		setVOType(ExceptionSignVO.class);
		setOpCode(741);
		
		setBarcodeType("CODE0001");
	}

}
