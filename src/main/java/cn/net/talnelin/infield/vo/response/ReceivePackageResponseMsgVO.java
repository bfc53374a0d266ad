/*
 * The server's reply to a receive-package record: the base reply fields of BaseResponseMsgVO plus
 * the returned ReceivePackageVO, read through getOpRecord.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.ReceivePackageVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

/**
 * Reply to a receive-package record; opRecord carries modifyUserName.
 */
public class ReceivePackageResponseMsgVO extends BaseResponseMsgVO {

    private ReceivePackageVO opRecord;

    public ReceivePackageVO getOpRecord() {
        return opRecord;
    }
}
