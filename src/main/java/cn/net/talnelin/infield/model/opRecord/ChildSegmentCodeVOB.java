/*
 * Holds a segment-code print request together with everything printed on the label. Unlike the
 * query record, every reply field here has both a getter and a setter, so values taken from a
 * lookup reply can be copied in one by one and read back when the label is built. It adds town
 * names, sender and recipient names, and distribute-center and branch-org code/name pairs. All
 * fields are independent Strings with no validation, so any field not copied stays null and is
 * read back as null.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 三段码打印记录 (mty 0366). The reply fields are copied into the record; printObyect "1" then
 * reports the print time.
 */
public class ChildSegmentCodeVOB extends BaseOpRecord {

    private String waybillNo;
    /**
     * matchCode is copied into this record by its setter; nothing here derives it from the address
     * fields.
     */
    private String matchCode;
    /**
     * printObyect is a free String; the class neither restricts its values nor acts on them, it
     * only stores and returns them.
     */
    private String printObyect;
    /**
     * The request fields from expType to createTime have setters only, so they are written here
     * but never read back through this class.
     */
    private String expType;
    private String orgCode;
    private String auxOpCode;
    private String deviceType;
    private String createTerminal;
    private String createOrgCode;
    private String createUserName;
    private String createUserCode;
    private String createTime;
    private String senderProvName;
    private String senderCityName;
    private String senderCountyName;
    /**
     * senderTownName is one level below county and has no counterpart in the query record, so
     * copying from that record leaves it null.
     */
    private String senderTownName;
    /**
     * senderName and recipientName exist only in this record; they have to be set on their own
     * because the query record does not carry them.
     */
    private String senderName;
    /**
     * senderAddres and recipientAddres keep their spelling, so any copy or mapping by name must
     * match it exactly.
     */
    private String senderAddres;
    private String recipientProvName;
    private String recipientCityName;
    private String recipientCountyName;
    private String recipientTownName;
    private String recipientName;
    private String recipientAddres;
    /**
     * distributeCenterCode and distributeCenterName are set separately, so a record can hold a
     * code with no name or the reverse.
     */
    private String distributeCenterCode;
    private String distributeCenterName;
    /**
     * branchOrgCode and branchOrgName are likewise an unlinked pair with no check that they agree.
     */
    private String branchOrgCode;
    private String branchOrgName;

    /**
     * Returns the waybill number as last set; the print record and its query share this value when
     * the reply is copied.
     */
    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getMatchCode() {
        return matchCode;
    }

    public void setMatchCode(String matchCode) {
        this.matchCode = matchCode;
    }

    /**
     * Returns printObyect as stored, null until setPrintObyect is called.
     */
    public String getPrintObyect() {
        return printObyect;
    }

    /**
     * Overwrites printObyect with whatever String is given, null included.
     */
    public void setPrintObyect(String printObyect) {
        this.printObyect = printObyect;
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

    public String getSenderProvName() {
        return senderProvName;
    }

    /**
     * Each address setter replaces a single field, so copying a reply takes one call per field,
     * and any call that is left out leaves that field null.
     */
    public void setSenderProvName(String senderProvName) {
        this.senderProvName = senderProvName;
    }

    public String getSenderCityName() {
        return senderCityName;
    }

    public void setSenderCityName(String senderCityName) {
        this.senderCityName = senderCityName;
    }

    public String getSenderCountyName() {
        return senderCountyName;
    }

    public void setSenderCountyName(String senderCountyName) {
        this.senderCountyName = senderCountyName;
    }

    public String getSenderTownName() {
        return senderTownName;
    }

    public void setSenderTownName(String senderTownName) {
        this.senderTownName = senderTownName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAddres() {
        return senderAddres;
    }

    public void setSenderAddres(String senderAddres) {
        this.senderAddres = senderAddres;
    }

    public String getRecipientProvName() {
        return recipientProvName;
    }

    public void setRecipientProvName(String recipientProvName) {
        this.recipientProvName = recipientProvName;
    }

    public String getRecipientCityName() {
        return recipientCityName;
    }

    public void setRecipientCityName(String recipientCityName) {
        this.recipientCityName = recipientCityName;
    }

    public String getRecipientCountyName() {
        return recipientCountyName;
    }

    public void setRecipientCountyName(String recipientCountyName) {
        this.recipientCountyName = recipientCountyName;
    }

    public String getRecipientTownName() {
        return recipientTownName;
    }

    public void setRecipientTownName(String recipientTownName) {
        this.recipientTownName = recipientTownName;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientAddres() {
        return recipientAddres;
    }

    public void setRecipientAddres(String recipientAddres) {
        this.recipientAddres = recipientAddres;
    }

    /**
     * Center and branch getters return exactly what their setters stored, with no lookup between a
     * code and its name.
     */
    public String getDistributeCenterCode() {
        return distributeCenterCode;
    }

    public void setDistributeCenterCode(String distributeCenterCode) {
        this.distributeCenterCode = distributeCenterCode;
    }

    public String getDistributeCenterName() {
        return distributeCenterName;
    }

    public void setDistributeCenterName(String distributeCenterName) {
        this.distributeCenterName = distributeCenterName;
    }

    public String getBranchOrgCode() {
        return branchOrgCode;
    }

    public void setBranchOrgCode(String branchOrgCode) {
        this.branchOrgCode = branchOrgCode;
    }

    public String getBranchOrgName() {
        return branchOrgName;
    }

    public void setBranchOrgName(String branchOrgName) {
        this.branchOrgName = branchOrgName;
    }
}
