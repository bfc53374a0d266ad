/*
 * Delete page for ExcClearanceVO records: after the base setup, it sets the label, message type
 * 0260, opcode 444 and barcode type CODE0001 for the shared delete fragment.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ExcClearanceVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class ExcClearanceDelete extends CommonDeleteFragment {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//只是重新设置一些属性，便于扩展
		//设置标签名
		setLabelName(R.string.entity_barcode);
		//设置报文类型
		setMty("0260");
		//设置 删除vo的类型
		setVOType(ExcClearanceVO.class);
		//设置操作码
		setOpCode(444);
		//设置条码种类
		setBarcodeType("CODE0001");
	}

}
