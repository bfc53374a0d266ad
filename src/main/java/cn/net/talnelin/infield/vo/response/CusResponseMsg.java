/*
 * Response whose opRecord carries a list of CusVO entries in downParam, on top of the inherited
 * header fields.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.CusVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

public class CusResponseMsg  extends BaseResponseMsgVO {
    private CusOpRecordVO opRecord;

    public CusOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(CusOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    public class CusOpRecordVO extends BasicDataOpRecordVO {
        /**
         * Null until set, so getDownParam can return null and callers must check before iterating.
         */
        private List<CusVO> downParam;

        public List<CusVO> getDownParam() {
            return downParam;
        }

        public void setDownParam(List<CusVO> downParam) {
            this.downParam = downParam;
        }
    }

}
