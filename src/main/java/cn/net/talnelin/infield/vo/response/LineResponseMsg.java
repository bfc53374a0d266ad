/*
 * Models a response whose opRecord is the inner LineOpRecordVO, holding the LineVO list in
 * downParam.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the LineVO rows.
 */
public class LineResponseMsg extends BaseResponseMsgVO {
    /**
     * Null until set; the getter returns it without a check.
     */
    private LineOpRecordVO opRecord;

    public LineOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(LineOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * A non-static inner class, so direct creation needs an enclosing LineResponseMsg instance.
     */
    public class LineOpRecordVO extends BasicDataOpRecordVO {
        private List<LineVO> downParam;

        public List<LineVO> getDownParam() {
            return downParam;
        }

        /**
         * Stores the caller's list itself, not a copy.
         */
        public void setDownParam(List<LineVO> downParam) {
            this.downParam = downParam;
        }
    }

}
