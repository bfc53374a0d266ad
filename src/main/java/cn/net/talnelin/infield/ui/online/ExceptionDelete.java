/*
 * Delete tab for ExceptionSignVO records, configured with message type "0200", op code 741 and
 * barcode rule CODE0001, the same values that ExceptionSignInput sends.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.ExceptionSignVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

/**
 * 异常签收删除
 */
public class ExceptionDelete extends CommonDeleteFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0200");
		setVOType(ExceptionSignVO.class);
        // 操作配置
		setOpCode(741);
		setBarcodeType("CODE0001");
	}
}
