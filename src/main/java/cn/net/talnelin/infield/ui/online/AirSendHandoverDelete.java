/*
 * Configures the shared delete fragment for AirHandoverSendVO records: entity barcode label,
 * message type "0160", op code 231 and barcode type "CODE0001". Op code 231 matches the entity
 * records built by AirSendHandoverInput.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.AirHandoverSendVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

/** 空铁交接装货（出发） 删除页面 */
public class AirSendHandoverDelete extends CommonDeleteFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLabelName(R.string.entity_barcode);
        setMty("0160");
        setVOType(AirHandoverSendVO.class);
        setOpCode(231);
        setBarcodeType("CODE0001");
    }

}
