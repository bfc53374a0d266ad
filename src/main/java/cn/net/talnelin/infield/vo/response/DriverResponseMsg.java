/*
 * Response whose opRecord carries a list of DriverVO entries in downParam, on top of the inherited
 * header fields.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.DriverVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

public class DriverResponseMsg  extends BaseResponseMsgVO {
    private DriverOpRecordVO opRecord;

    public DriverOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(DriverOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * Inner, non-static class tied to an enclosing DriverResponseMsg; downParam stays null unless
     * set, so check it before iterating.
     */
    public class DriverOpRecordVO extends BasicDataOpRecordVO {
        private List<DriverVO> downParam;

        public List<DriverVO> getDownParam() {
            return downParam;
        }

        public void setDownParam(List<DriverVO> downParam) {
            this.downParam = downParam;
        }
    }

}
