/*
 * Response whose single opRecord is a ChildSegmentCodeVOB; ChildSegmentCodeResponseMsgVO has the
 * same shape with the VOA type.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOB;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

public class BChildSegmentCodeResponseMsgVO extends BaseResponseMsgVO {
    private ChildSegmentCodeVOB opRecord;

    public ChildSegmentCodeVOB getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(ChildSegmentCodeVOB opRecord) {
        this.opRecord = opRecord;
    }
}
