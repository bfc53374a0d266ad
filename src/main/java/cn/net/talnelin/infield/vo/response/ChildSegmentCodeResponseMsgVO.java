package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOA;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

/**
 * Reply whose opRecord is a ChildSegmentCodeVOA. BChildSegmentCodeResponseMsgVO carries the B
 * variant.
 */
public class ChildSegmentCodeResponseMsgVO extends BaseResponseMsgVO {
    private ChildSegmentCodeVOA opRecord;

    public ChildSegmentCodeVOA getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(ChildSegmentCodeVOA opRecord) {
        this.opRecord = opRecord;
    }
}
