/*
 * Models a response whose opRecord is the inner OpFrequencyOpRecordVO, and whose downParam holds
 * the OpFrequencyVO list.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the OpFrequencyVO rows.
 */
public class OpFrequencyResponseMsg extends BaseResponseMsgVO {
    /**
     * Null until setOpRecord is called; the getter hands it back without a check.
     */
    private OpFrequencyOpRecordVO opRecord;

    public OpFrequencyOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(OpFrequencyOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * A non-static inner class, so building one in code requires an enclosing
     * OpFrequencyResponseMsg instance.
     */
    public class OpFrequencyOpRecordVO extends BasicDataOpRecordVO {
        private List<OpFrequencyVO> downParam;

        public List<OpFrequencyVO> getDownParam() {
            return downParam;
        }

        /**
         * Stores the caller's list reference, so later edits to that list show through
         * getDownParam.
         */
        public void setDownParam(List<OpFrequencyVO> downParam) {
            this.downParam = downParam;
        }
    }

}
