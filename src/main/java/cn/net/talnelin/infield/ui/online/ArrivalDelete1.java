/*
 * Configures the shared delete fragment for ArrivalVO records with the car sign number label and
 * barcode type "CODE0004". Message type "0100" and op code 160 match what ArrivalInput1 uploads.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ArrivalVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

/** 到达删除页面 */
public class ArrivalDelete1 extends CommonDeleteFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLabelName(R.string.car_sign_number);
        setMty("0100");
        setVOType(ArrivalVO.class);
        setOpCode(160);
        setBarcodeType("CODE0004");
    }

}
