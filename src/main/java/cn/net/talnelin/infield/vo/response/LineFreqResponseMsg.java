/*
 * Models a response whose opRecord, the inner LineFreqOpRecordVO, carries the LineFreqVO list in
 * downParam.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.LineFreqVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the LineFreqVO rows.
 */
public class LineFreqResponseMsg extends BaseResponseMsgVO {
    /**
     * Null until setOpRecord is called; getOpRecord does no check.
     */
    private LineFreqOpRecordVO opRecord;

    public LineFreqOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(LineFreqOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing LineFreqResponseMsg
     * instance.
     */
    public class LineFreqOpRecordVO extends BasicDataOpRecordVO {
        private List<LineFreqVO> downParam;

        public List<LineFreqVO> getDownParam() {
            return downParam;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so edits to it show through
         * getDownParam.
         */
        public void setDownParam(List<LineFreqVO> downParam) {
            this.downParam = downParam;
        }
    }

}
