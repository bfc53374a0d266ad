/*
 * Carries one recheck weighing as a small BaseOpRecord bean with setters only: the waybill, the
 * typed weight, the org, the aux code and the time.
 */
package cn.net.talnelin.infield.ui.online.reCheck.vo;

import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;

/**
 * 复核称重记录 (mty 0750).
 */
public class ReCheckRequestVO extends BaseOpRecord {

    private String waybillNo;
    /** 复核重量, as typed */
    private String maxWeight;
    private String orgCode;
    private String auxOpCode;
    private String createTime;

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    /**
     * Stored as a String, so this class does no numeric check or rounding on the typed value.
     */
    public void setMaxWeight(String maxWeight) {
        this.maxWeight = maxWeight;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
