/*
 * Response to a handover request, parsed through BaseResponseMsgVO.creatFromResponse with this
 * class. Besides the inherited header fields, it holds one typed AirHandoverReturnVO record,
 * untyped lists for records and offline records, and lists of messages and codes.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.AirHandoverReturnVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

public class AirHandoverResponse extends BaseResponseMsgVO {
    private AirHandoverReturnVO opRecord;
    private List<Object> opRecords;
    private List<Object> opRecordsOffLine;
    /**
     * These plural lists sit beside the inherited single resMessage and respcode; the two sets of
     * fields are separate, and neither fills the other.
     */
    private List<String> resMessages;
    private List<String> respcodes;

    public List<Object> getOpRecords() {
        return opRecords;
    }

    public void setOpRecords(List<Object> opRecords) {
        this.opRecords = opRecords;
    }

    public List<Object> getOpRecordsOffLine() {
        return opRecordsOffLine;
    }

    public void setOpRecordsOffLine(List<Object> opRecordsOffLine) {
        this.opRecordsOffLine = opRecordsOffLine;
    }

    public List<String> getResMessages() {
        return resMessages;
    }

    public void setResMessages(List<String> resMessages) {
        this.resMessages = resMessages;
    }


    public List<String> getRespcodes() {
        return respcodes;
    }

    public void setRespcodes(List<String> respcodes) {
        this.respcodes = respcodes;
    }

    public AirHandoverReturnVO getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(AirHandoverReturnVO opRecord) {
        this.opRecord = opRecord;
    }
}
