/*
 * Stores one air fetch record as an ORMLite row with a generated UUID key; it is filled through
 * setters before saving, and only waybillNo can be read back. Equality and hashing ignore that key
 * and use waybillNo alone, so two rows for the same waybill count as one record in sets and maps.
 * A waybill-number String also compares equal from this side. Changing waybillNo while the record
 * sits in a hash-based collection leaves it filed under its old hash.
 */
package cn.net.talnelin.infield.model.opRecord;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;
import java.util.UUID;

/**
 * 航空提货记录, kept offline and uploaded in batches (aviType 3, op 176).
 */
@DatabaseTable
public class AirFetchVO extends AirOfflinVO implements OfflineOpRecord {

    /** ORMLite fills this UUID when the row is created. */
    @DatabaseField(generatedId = true)
    private UUID id;
    @DatabaseField
    private String waybillNo;
    /**
     * This and the columns below have setters only; ORMLite reads the fields directly when it
     * writes the row.
     */
    @DatabaseField
    private int opCode;
    @DatabaseField
    private String expType;
    /**
     * A Java int, so a record saved without setPkgQty stores 0.
     */
    @DatabaseField
    private int pkgQty;
    @DatabaseField
    private String nextOrgCode;
    @DatabaseField
    private String orgCode;
    @DatabaseField
    private String auxOpCode;
    @DatabaseField
    private String deviceType;
    @DatabaseField
    private String createTerminal;
    @DatabaseField
    private String createOrgCode;
    @DatabaseField
    private String createUserName;
    @DatabaseField
    private String createUserCode;
    /**
     * Held as text, so its format is whatever the caller sets, and the database treats it as a
     * string, not a date.
     */
    @DatabaseField
    private String createTime;

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public void setPkgQty(int pkgQty) {
        this.pkgQty = pkgQty;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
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
     * Equal to a record with the same waybillNo, and also to a String holding that number: the
     * upload reply names rejected rows by waybill number (AirOfflineDataManager.updateRecord).
     */
    @Override
    public boolean equals(Object obj) {
        // String case: a waybill-number String matches this record; when waybillNo is null, the
        // String's equals returns false.
        if (obj instanceof String) {
            return obj.equals(waybillNo);
        }
        // Two records whose waybillNo are both null count as equal, because Objects.equals treats
        // two nulls as equal; the generated id plays no part.
        return obj instanceof AirFetchVO && Objects.equals(waybillNo, ((AirFetchVO) obj).waybillNo);
    }

    @Override
    public int hashCode() {
        // Agrees with equals for records: a null waybillNo hashes to 0, and a record holding "123"
        // hashes the same as the String "123", since Objects.hashCode passes the call on to
        // String.hashCode.
        return Objects.hashCode(waybillNo);
    }
}
