/*
 * The server's reply to the terminal sort query: the base reply fields of BaseResponseMsgVO plus
 * the returned TerminalSortVO, read through getOpRecord.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.TerminalSortVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

/**
 * Reply to the terminal sort query; opRecord carries snNo, orgCode and remark.
 */
public class TerminalSortResponse extends BaseResponseMsgVO {

    private TerminalSortVO opRecord;

    public TerminalSortVO getOpRecord() {
        return opRecord;
    }
}
