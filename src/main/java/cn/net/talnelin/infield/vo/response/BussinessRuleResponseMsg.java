/*
 * Response whose opRecord carries a list of BusinessRuleVO entries in downParam, on top of the
 * inherited header fields and BasicDataOpRecordVO's own fields.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.BusinessRuleVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

public class BussinessRuleResponseMsg extends BaseResponseMsgVO {
    private BussinessRuleOpRecordVO opRecord;

    public BussinessRuleOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(BussinessRuleOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * Inner, non-static class, so an instance belongs to an enclosing BussinessRuleResponseMsg;
     * downParam is null until set.
     */
    public class BussinessRuleOpRecordVO extends BasicDataOpRecordVO {
        private List<BusinessRuleVO> downParam;

        public List<BusinessRuleVO> getDownParam() {
            return downParam;
        }

        public void setDownParam(List<BusinessRuleVO> downParam) {
            this.downParam = downParam;
        }
    }

}
