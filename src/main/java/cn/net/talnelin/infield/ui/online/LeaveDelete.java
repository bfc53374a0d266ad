/*
 * Delete tab for LeaveVO records, set up in onActivityCreated after the parent's setup with
 * message type "0120", op code 150 and barcode rule CODE0001.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.LeaveVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class LeaveDelete extends CommonDeleteFragment {
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMty("0120");
        setVOType(LeaveVO.class);
        setOpCode(150);
        setBarcodeType("CODE0001");
    }
    
}
