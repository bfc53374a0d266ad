/*
 * Models a response whose opRecord is the inner EmpOpRecordVO, and that inner record holds the
 * EmpVO list in downParam.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the EmpVO rows.
 */
public class EmpResponseMsg extends BaseResponseMsgVO {
    /**
     * Null until set; getOpRecord returns it without any check.
     */
    private EmpOpRecordVO opRecord;

    public EmpOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(EmpOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * A non-static inner class, so code that creates one directly needs an enclosing
     * EmpResponseMsg instance.
     */
    public class EmpOpRecordVO extends BasicDataOpRecordVO {
        private List<EmpVO> downParam;

        public List<EmpVO> getDownParam() {
            return downParam;
        }

        /**
         * Keeps the caller's list itself, not a copy.
         */
        public void setDownParam(List<EmpVO> downParam) {
            this.downParam = downParam;
        }
    }

}
