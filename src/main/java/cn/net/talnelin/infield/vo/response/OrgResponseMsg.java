/*
 * Models a response whose opRecord is the inner OrgOpRecordVO, holding the OrgVO list in
 * downParam.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the OrgVO rows.
 */
public class OrgResponseMsg extends BaseResponseMsgVO {
    /**
     * Null until set; getOpRecord does no check.
     */
    private OrgOpRecordVO opRecord;

    public OrgOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(OrgOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * A non-static inner class, so direct creation needs an enclosing OrgResponseMsg instance.
     */
    public class OrgOpRecordVO extends BasicDataOpRecordVO {
        private List<OrgVO> downParam;

        public List<OrgVO> getDownParam() {
            return downParam;
        }

        /**
         * Keeps the caller's list itself, not a copy.
         */
        public void setDownParam(List<OrgVO> downParam) {
            this.downParam = downParam;
        }
    }

}
