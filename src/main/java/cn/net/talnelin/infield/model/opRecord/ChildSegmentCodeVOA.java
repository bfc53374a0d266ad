/*
 * Carries a segment-code lookup in both directions. The request side (waybill, match code, org and
 * creator fields) has setters. The reply side (sender and recipient province, city, county and
 * address) has only getters. So within this class the reply fields are never written and stay null
 * until something outside it fills them. Waybill and match code are the two fields that can be
 * both written and read here.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 三段码查询记录 (mty 0333). The reply carries the addresses and the match code that are printed.
 */
public class ChildSegmentCodeVOA extends BaseOpRecord {

    private String waybillNo;
    /**
     * matchCode has both a setter and a getter, so it can be set on the request and read back from
     * the reply.
     */
    private String matchCode;
    private String expType;
    private String orgCode;
    private String auxOpCode;
    private String deviceType;
    private String createTerminal;
    private String createOrgCode;
    private String createUserName;
    private String createUserCode;
    private String createTime;
    /**
     * The sender and recipient fields below have no setters, so this class never assigns them;
     * each getter returns null until the fields are filled some other way.
     */
    private String senderProvName;
    private String senderCityName;
    private String senderCountyName;
    /**
     * senderAddres and recipientAddres are spelled as they stand; any mapping by field or getter
     * name has to use these exact names.
     */
    private String senderAddres;
    private String recipientProvName;
    private String recipientCityName;
    private String recipientCountyName;
    private String recipientAddres;

    /**
     * Returns the waybill number as last set, or null if setWaybillNo was never called.
     */
    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    /**
     * Returns matchCode as stored, null when unset; no formatting is applied.
     */
    public String getMatchCode() {
        return matchCode;
    }

    public void setMatchCode(String matchCode) {
        this.matchCode = matchCode;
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

    /**
     * Sender getters return the raw stored text; the province, city, county and address pieces are
     * kept apart and never joined here.
     */
    public String getSenderProvName() {
        return senderProvName;
    }

    public String getSenderCityName() {
        return senderCityName;
    }

    public String getSenderCountyName() {
        return senderCountyName;
    }

    public String getSenderAddres() {
        return senderAddres;
    }

    /**
     * Recipient getters mirror the sender getters and likewise return null when the field is
     * unset.
     */
    public String getRecipientProvName() {
        return recipientProvName;
    }

    public String getRecipientCityName() {
        return recipientCityName;
    }

    public String getRecipientCountyName() {
        return recipientCountyName;
    }

    public String getRecipientAddres() {
        return recipientAddres;
    }
}
