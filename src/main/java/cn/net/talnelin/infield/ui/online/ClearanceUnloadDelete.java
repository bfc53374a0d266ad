/*
 * Delete tab for clearance-unload records. It labels the input as an entity barcode and sets
 * message type "0260", the ClearanceUnloadVO type and its delete op code. It also passes barcode
 * types "CODE0001", "CODE0002" and "CODE0003".
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ClearanceUnloadVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class ClearanceUnloadDelete extends CommonDeleteFragment
{

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mLabelText.setText(getString(R.string.entity_barcode));

        setMty("0260");
        setVOType(ClearanceUnloadVO.class);
        setOpCode(ClearanceUnloadVO.OP_CODE_DELETE);
        setBarcodeType("CODE0001", "CODE0002", "CODE0003");
    }
}
