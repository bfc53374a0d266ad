/*
 * Exposes the returned OpSearchVO through a getter only.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.OpSearchVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

/**
 * Reply to the operation count query.
 */
public class OpSearchResponseMsgVO extends BaseResponseMsgVO {

    /**
     * No setter exists, so this is null unless something fills the field directly.
     */
    private OpSearchVO opRecord;

    public OpSearchVO getOpRecord() {
        return opRecord;
    }
}
