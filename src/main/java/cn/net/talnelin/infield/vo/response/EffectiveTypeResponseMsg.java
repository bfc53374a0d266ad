/*
 * Response whose opRecord carries a list of EffectiveTypeVO entries in downParam, reached through
 * getOpRecord().getDownParam() after parsing.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

public class EffectiveTypeResponseMsg extends BaseResponseMsgVO {
    private EffectiveTypeOpRecordVO opRecord;

    public EffectiveTypeOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(EffectiveTypeOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }


    /**
     * Inner, non-static class bound to an enclosing EffectiveTypeResponseMsg; it adds only
     * downParam to BasicDataOpRecordVO, and that list stays null unless set.
     */
    public class EffectiveTypeOpRecordVO extends BasicDataOpRecordVO {
        private List<EffectiveTypeVO> downParam;

        public List<EffectiveTypeVO> getDownParam() {
            return downParam;
        }

        public void setDownParam(List<EffectiveTypeVO> downParam) {
            this.downParam = downParam;
        }
    }

}
