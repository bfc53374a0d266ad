/*
 * Models a response whose opRecord is the inner ExpressContentOpRecordVO, and whose downParam
 * holds the ExpressContentVO list.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the ExpressContentVO rows.
 */
public class ExpressContentResponseMsg extends BaseResponseMsgVO {
    /**
     * Null until setOpRecord is called; getOpRecord hands it back without a check.
     */
    private ExpressContentOpRecordVO opRecord;

    public ExpressContentOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(ExpressContentOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * A non-static inner class, so creating one directly requires an enclosing
     * ExpressContentResponseMsg instance.
     */
    public class ExpressContentOpRecordVO extends BasicDataOpRecordVO {
        private List<ExpressContentVO> downParam;

        public List<ExpressContentVO> getDownParam() {
            return downParam;
        }

        /**
         * Keeps the caller's list reference, not a copy, so changes to that list show through the
         * getter.
         */
        public void setDownParam(List<ExpressContentVO> downParam) {
            this.downParam = downParam;
        }
    }

}
