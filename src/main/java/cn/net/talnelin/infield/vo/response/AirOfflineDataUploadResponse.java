/*
 * Response to an offline data upload. It holds a String opRecord, a list of AirReturnRecordVO
 * results, a list of offline record strings, and lists of messages and codes kept apart from the
 * inherited single resMessage and respcode.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.AirReturnRecordVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import java.util.List;

public class AirOfflineDataUploadResponse extends BaseResponseMsgVO {
    private String opRecord;


    public String getOpRecord() {
        return opRecord;
    }

    public void setOpRecord(String opRecord) {
        this.opRecord = opRecord;
    }

    private List<AirReturnRecordVO> opRecords;
    public List<AirReturnRecordVO> getOpRecords() {
        return opRecords;
    }

    public void setOpRecords(List<AirReturnRecordVO> opRecords) {
        this.opRecords = opRecords;
    }


    private List<String> opRecordsOffLine;

    public List<String> getOpRecordsOffLine() {
        return opRecordsOffLine;
    }

    public void setOpRecordsOffLine(List<String> opRecordsOffLine) {
        this.opRecordsOffLine = opRecordsOffLine;
    }

    private List<String> resMessages;
    private List<String> respcodes;

    public List<String> getResMessages() {
        return resMessages;
    }

    public void setResMessages(List<String> resMessages) {
        this.resMessages = resMessages;
    }


    public List<String> getRespcodes() {
        return respcodes;
    }

    /**
     * Because it is named setRespcode, it overloads the inherited setRespcode(String) instead of
     * matching getRespcodes; passing a List picks this version.
     */
    public void setRespcode(List<String> respcodes) {
        this.respcodes = respcodes;
    }
}
