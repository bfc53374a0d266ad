/*
 * The server's reply to an unload record: the base reply fields of BaseResponseMsgVO plus the
 * UnloadGoodsVO returned in opRecord.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.UnloadGoodsVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

/**
 * Reply to an unload record; opRecord replaces the sent record.
 */
public class UnloadResponse extends BaseResponseMsgVO {

    private UnloadGoodsVO opRecord;

    public UnloadGoodsVO getOpRecord() {
        return opRecord;
    }
}
