/*
 * Sets up the delete tab for quick-build package records: after the base setup, the base fragment
 * is given a message type code, the QuickBuildPackageVO record class, its add op code and a
 * barcode type.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.model.opRecord.QuickBuildPackageVO;
import cn.net.talnelin.infield.ui.common.CommonDeleteFragment;

public class QuickBuildPackageDelete extends CommonDeleteFragment{
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMty("0290");
        setVOType(QuickBuildPackageVO.class);
        setOpCode(QuickBuildPackageVO.OP_CODE_ADD);
        setBarcodeType("CODE0001");
    }
}
