/*
 * Response whose opRecord wraps BillingAgingVO rows in downParam, on top of the inherited header
 * fields; the rows are read with getOpRecord().getDownParam().
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.BillingAgingVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

public class BillingAgingListResponseMsg extends BaseResponseMsgVO {
    private BillingAgingListOpRecordVO opRecord;

    public BillingAgingListOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(BillingAgingListOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    public class BillingAgingListOpRecordVO extends BasicDataOpRecordVO {
        /**
         * Stays null unless set, so getDownParam can return null and callers must check before
         * iterating.
         */
        private List<BillingAgingVO> downParam;

        public List<BillingAgingVO> getDownParam() {
            return downParam;
        }

        public void setDownParam(List<BillingAgingVO> downParam) {
            this.downParam = downParam;
        }
    }

}
