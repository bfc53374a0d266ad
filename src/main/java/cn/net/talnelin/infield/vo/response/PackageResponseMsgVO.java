/*
 * The server's reply to a package record: the base reply fields of BaseResponseMsgVO plus the
 * returned PackageVO, read through getOpRecord. The class never assigns opRecord itself.
 */
package cn.net.talnelin.infield.vo.response;

import cn.net.talnelin.infield.model.opRecord.PackageVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

/**
 * Reply to a package record; opRecord carries queryFlag and modifyUserName.
 */
public class PackageResponseMsgVO extends BaseResponseMsgVO {

    private PackageVO opRecord;

    public PackageVO getOpRecord() {
        return opRecord;
    }
}
