/*
 * Exposes the returned LoginVO through a getter only.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.LoginVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

/**
 * Reply to the online login (mty 0800); opRecord is the user who logged in.
 */
public class LoginResponseMsgVO extends BaseResponseMsgVO {

    /**
     * With no setter, this stays null unless something fills the field directly.
     */
    private LoginVO opRecord;

    public LoginVO getOpRecord() {
        return opRecord;
    }
}
