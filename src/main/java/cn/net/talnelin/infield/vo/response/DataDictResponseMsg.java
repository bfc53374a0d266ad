/*
 * Response whose opRecord carries a list of DataDictVO entries in downParam, reached through
 * getOpRecord().getDownParam().
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.basicdata.BasicDataOpRecordVO;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

public class DataDictResponseMsg extends BaseResponseMsgVO {
    private DataDictOpRecordVO opRecord;
    public DataDictOpRecordVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(DataDictOpRecordVO opRecord) {
        this.opRecord = opRecord;
    }

    /**
     * Inner, non-static class tied to an enclosing DataDictResponseMsg; it adds only downParam to
     * BasicDataOpRecordVO's fields.
     */
    public class DataDictOpRecordVO extends BasicDataOpRecordVO {
        private List<DataDictVO> downParam;


        public List<DataDictVO> getDownParam() {
            return downParam;
        }

        public void setDownParam(List<DataDictVO> downParam) {
            this.downParam = downParam;
        }
    }

}
