/*
 * Models a response whose opRecord is the inner HCConfigVOListOpRecordVO, and whose downParam
 * holds the HCConfigVO list.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.HCConfigVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the HCConfigVO rows.
 */
public class HCConfigListResponseMsg extends BaseResponseMsgVO {
    /**
     * Null until setOpRecord runs; the getter returns it unchecked.
     */
    private HCConfigVOListOpRecordVO opRecord;

    public HCConfigVOListOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(HCConfigVOListOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * A non-static inner class, so code that builds one needs an enclosing HCConfigListResponseMsg
     * instance.
     */
    public class HCConfigVOListOpRecordVO extends BasicDataOpRecordVO {
        private List<HCConfigVO> downParam;

        public List<HCConfigVO> getDownParam() {
            return downParam;
        }

        /**
         * Stores the list reference itself, so later edits to that list are seen through
         * getDownParam.
         */
        public void setDownParam(List<HCConfigVO> downParam) {
            this.downParam = downParam;
        }
    }

}
