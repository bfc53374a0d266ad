/*
 * Delete tab for ReceivePackageVO records, using message type 0290 and barcode type CODE0001.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.ReceivePackageVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class ReceivePackageDelete extends CommonDeleteFragment
{
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setMty("0290");
		setVOType(ReceivePackageVO.class);
		// The op code is the record type's own OP_CODE_ADD constant, not a literal.
		setOpCode(ReceivePackageVO.OP_CODE_ADD);
		setBarcodeType("CODE0001");
	}
	
}
