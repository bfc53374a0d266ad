/*
 * The server's reply to an unpackage record: the base reply fields of BaseResponseMsgVO plus the
 * UnpackageVO returned in opRecord.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.UnpackageVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

/**
 * Reply to an unpackage record; opRecord carries destationNo.
 */
public class UnpackageResponse extends BaseResponseMsgVO {

    private UnpackageVO opRecord;

    public UnpackageVO getOpRecord() {
        return opRecord;
    }
}
