/*
 * The server's reply carrying transport types. The base reply fields come from BaseResponseMsgVO,
 * and the type rows sit one level down, in opRecord.downParam.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.TransportTypeVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the TransportTypeVO rows.
 */
public class TransportTypeResponseMsg extends BaseResponseMsgVO {
    private TransportTypeOpRecordVO opRecord;

    public TransportTypeOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(TransportTypeOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * This is an inner class, not a static nested one, so constructing it directly needs an
     * enclosing TransportTypeResponseMsg, as in outer.new TransportTypeOpRecordVO().
     */
    public class TransportTypeOpRecordVO extends BasicDataOpRecordVO {
        /**
         * Null until setDownParam is called or a reader fills it, so callers should check it
         * before iterating.
         */
        private List<TransportTypeVO> downParam;

        public List<TransportTypeVO> getDownParam() {
            return downParam;
        }

        public void setDownParam(List<TransportTypeVO> downParam) {
            this.downParam = downParam;
        }
    }

}
