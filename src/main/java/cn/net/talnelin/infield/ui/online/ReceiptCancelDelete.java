/*
 * Delete tab for receipt cancellation records: after the base setup, it gives the base fragment a
 * message type code, the ReceiptCancelVO record class, a numeric op code and a barcode type.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.ReceiptCancelVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class ReceiptCancelDelete extends CommonDeleteFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMty("0180");
        setVOType(ReceiptCancelVO.class);
        setOpCode(730);
        setBarcodeType("CODE0001");
    }
}
