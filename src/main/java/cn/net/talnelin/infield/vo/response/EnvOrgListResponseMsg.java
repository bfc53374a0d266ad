/*
 * Models a response whose opRecord, the inner EnvOrgListOpRecordVO, carries the EvnOrgVO list in
 * downParam.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.EvnOrgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the EvnOrgVO rows.
 */
public class EnvOrgListResponseMsg extends BaseResponseMsgVO {
    /**
     * Stays null until setOpRecord is called; the getter returns it unchecked.
     */
    private EnvOrgListOpRecordVO opRecord;

    public EnvOrgListOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(EnvOrgListOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * A non-static inner class, so building one in code needs an existing EnvOrgListResponseMsg to
     * enclose it.
     */
    public class EnvOrgListOpRecordVO extends BasicDataOpRecordVO {
        private List<EvnOrgVO> downParam;

        public List<EvnOrgVO> getDownParam() {
            return downParam;
        }

        /**
         * Stores the given list reference; later changes to that list show through getDownParam.
         */
        public void setDownParam(List<EvnOrgVO> downParam) {
            this.downParam = downParam;
        }
    }

}
