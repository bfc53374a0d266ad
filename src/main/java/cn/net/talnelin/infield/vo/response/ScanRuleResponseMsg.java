/*
 * The server's reply carrying scan rules. The base reply fields come from BaseResponseMsgVO, and
 * the rule rows sit one level down, in opRecord.downParam.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.ScanRuleVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the ScanRuleVO rows.
 */
public class ScanRuleResponseMsg extends BaseResponseMsgVO {
    private ScanRuleOpRecordVO opRecord;

    public ScanRuleOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(ScanRuleOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * This is an inner class, not a static nested one, so code that builds it directly needs an
     * enclosing instance, as in outer.new ScanRuleOpRecordVO().
     */
    public class ScanRuleOpRecordVO extends BasicDataOpRecordVO {
        /**
         * Stays null until setDownParam is called or a reader fills it, so callers should check it
         * before iterating.
         */
        private List<ScanRuleVO> downParam;

        public List<ScanRuleVO> getDownParam() {
            return downParam;
        }

        public void setDownParam(List<ScanRuleVO> downParam) {
            this.downParam = downParam;
        }
    }

}
