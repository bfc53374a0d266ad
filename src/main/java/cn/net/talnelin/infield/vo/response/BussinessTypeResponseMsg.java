/*
 * Response whose opRecord carries a list of BusinessTypeVO entries in downParam, reached through
 * getOpRecord().getDownParam() after parsing.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.BusinessTypeVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

public class BussinessTypeResponseMsg extends BaseResponseMsgVO {
    private BussinessTypeOpRecordVO opRecord;
    public BussinessTypeOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(BussinessTypeOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * Inner, non-static class bound to an enclosing BussinessTypeResponseMsg; it adds only
     * downParam to BasicDataOpRecordVO, and that list stays null unless set.
     */
    public class BussinessTypeOpRecordVO extends BasicDataOpRecordVO {
        private List<BusinessTypeVO> downParam;

        public List<BusinessTypeVO> getDownParam() {
            return downParam;
        }

        public void setDownParam(List<BusinessTypeVO> downParam) {
            this.downParam = downParam;
        }
    }

}
