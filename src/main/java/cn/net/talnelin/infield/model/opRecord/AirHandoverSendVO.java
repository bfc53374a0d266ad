/*
 * Holds one air departure handover record as plain mutable fields filled through setters. There is
 * no validation, constructor logic or getter here, so unset references stay null and opCode stays
 * 0. It shares HandoverOpRecord with AirHandoverReceiveVO and has the same fields except feeAmt.
 * It carries both create* and modify* audit fields, and each field is written independently of the
 * others.
 */
package cn.net.talnelin.infield.model.opRecord;

import java.util.UUID;

/**
 * 航空发出交接记录 (mty 0160): op 230 checks the container, op 231 sends an item.
 */
public class AirHandoverSendVO extends HandoverOpRecord {

    private String waybillNo;
    private String containerNo;
    /**
     * A primitive int, so a record built without setOpCode carries 0 rather than null.
     */
    private int opCode;
    private String expType;
    private String orgCode;
    private String auxOpCode;
    private String deviceType;
    /** Replaced by the id that the reply carries. */
    private UUID id;
    private String createTerminal;
    private String createOrgCode;
    private String createUserName;
    private String createUserCode;
    /**
     * Timestamps are plain Strings with no format check, so the text passed in is kept exactly as
     * given.
     */
    private String createTime;
    /**
     * The modify* fields match the create* fields one for one, but each is set on its own; setting
     * a create* value never fills its modify* twin.
     */
    private String modifyUserCode;
    private String modifyOrgCode;
    private String modifyTerminal;
    private String modifyUserName;
    private String modifyTime;

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Overwrites the current id with the given value, null included; no other member of this class
     * touches id.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    public void setCreateTerminal(String createTerminal) {
        this.createTerminal = createTerminal;
    }

    public void setCreateOrgCode(String createOrgCode) {
        this.createOrgCode = createOrgCode;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setCreateUserCode(String createUserCode) {
        this.createUserCode = createUserCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setModifyUserCode(String modifyUserCode) {
        this.modifyUserCode = modifyUserCode;
    }

    public void setModifyOrgCode(String modifyOrgCode) {
        this.modifyOrgCode = modifyOrgCode;
    }

    public void setModifyTerminal(String modifyTerminal) {
        this.modifyTerminal = modifyTerminal;
    }

    public void setModifyUserName(String modifyUserName) {
        this.modifyUserName = modifyUserName;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
