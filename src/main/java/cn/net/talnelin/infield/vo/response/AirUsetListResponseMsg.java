/*
 * Response that carries a list of AirUser entries, nested as opRecord.downParam inside a
 * BasicDataOpRecordVO subclass.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.AirUser;
import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

public class AirUsetListResponseMsg extends BaseResponseMsgVO {

    private AirUsetListOpRecordVO opRecord;

    public AirUsetListOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(AirUsetListOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing AirUsetListResponseMsg;
     * it adds only downParam to the inherited fields.
     */
    public class AirUsetListOpRecordVO extends BasicDataOpRecordVO {
        private List<AirUser> downParam;

        public List<AirUser> getDownParam() {
            return downParam;
        }

        public void setDownParam(List<AirUser> downParam) {
            this.downParam = downParam;
        }
    }

}
