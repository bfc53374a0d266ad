/*
 * Delete tab for ReceiveVO records, using op code 310, message type 0220 and barcode type
 * CODE0001.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.ReceiveVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class ReceiveDelete extends CommonDeleteFragment
{
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setOpCode(310);
		setMty("0220");
		setVOType(ReceiveVO.class);
		// Message type 0220 matches the one ReceiveList sets for the same records.
		setBarcodeType("CODE0001");
	}
	
}
