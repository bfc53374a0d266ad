/*
 * The upgrade query's HTTP reply, holding an int result code and an UpdateResponseVO.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.vo.base.UpdateResponseVO;

/**
 * Reply to the upgrade query (HTTP): a result code and the newest version's details in vo, which
 * is null when there is nothing to offer.
 */
public class QueryResponseMsg {

    /** 响应结果 */
    private int result;

    /**
     * Callers must check getVo for null before reading any version detail from it.
     */
    private UpdateResponseVO vo;

    public UpdateResponseVO getVo() {
        return vo;
    }
}
