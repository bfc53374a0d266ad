/*
 * Exposes the returned LoadGoodsVO through a getter only.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.LoadGoodsVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

/**
 * Reply to a load record; opRecord is the record the list shows.
 */
public class LoadGoodsResponseMsg extends BaseResponseMsgVO {

    /**
     * There is no setter, so this stays null unless something fills the field directly.
     */
    private LoadGoodsVO opRecord;

    public LoadGoodsVO getOpRecord() {
        return opRecord;
    }
}
