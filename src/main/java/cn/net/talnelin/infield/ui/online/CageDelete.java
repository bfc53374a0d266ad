/*
 * Configures the shared delete screen for cage records with its label, mty "0140", CageVO type, op
 * code 121 and barcode type "CODE0001", all set after the parent's setup.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.CageVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class CageDelete extends CommonDeleteFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLabelName(R.string.entity_barcode);
        setMty("0140");
        setVOType(CageVO.class);
        setOpCode(121);
        setBarcodeType("CODE0001");
    }
}
