/*
 * Models a response whose opRecord, the inner LineSectionOpRecordVO, carries the LineSectionVO
 * list in downParam.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.LineSectionVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

/**
 * opRecord wraps a BasicDataOpRecordVO whose downParam holds the LineSectionVO rows.
 */
public class LineSectionResponseMsg extends BaseResponseMsgVO {
    /**
     * Null until setOpRecord is called; getOpRecord returns it unchecked.
     */
    private LineSectionOpRecordVO opRecord;

    public LineSectionOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(LineSectionOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * A non-static inner class, so code that creates one needs an enclosing LineSectionResponseMsg
     * instance.
     */
    public class LineSectionOpRecordVO extends BasicDataOpRecordVO {
        private List<LineSectionVO> downParam;

        public List<LineSectionVO> getDownParam() {
            return downParam;
        }

        /**
         * Keeps the list reference that was passed, so later changes to it appear through
         * getDownParam.
         */
        public void setDownParam(List<LineSectionVO> downParam) {
            this.downParam = downParam;
        }
    }

}
