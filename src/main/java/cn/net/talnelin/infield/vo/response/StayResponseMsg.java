/*
 * The server's reply carrying stay rows. The base reply fields come from BaseResponseMsgVO, and
 * the rows sit one level down, in opRecord.downParam.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.StayVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the StayVO rows.
 */
public class StayResponseMsg extends BaseResponseMsgVO {
    private StayOpRecordVO opRecord;

    public StayOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(StayOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * This is an inner class, not a static nested one, so constructing it directly needs an
     * enclosing StayResponseMsg, as in outer.new StayOpRecordVO().
     */
    public class StayOpRecordVO extends BasicDataOpRecordVO {
        /**
         * Null until set, so check it before iterating.
         */
        private List<StayVO> downParam;

        public List<StayVO> getDownParam() {
            return downParam;
        }

        public void setDownParam(List<StayVO> downParam) {
            this.downParam = downParam;
        }
    }

}
