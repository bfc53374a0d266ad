/*
 * Maps one billing aging entry to an ORMLite table row keyed by a string id. Beside the key,
 * value, type and extType columns found in the other basic-data rows, it adds three text columns,
 * each read and written through its own getter and setter.
 */
package cn.net.talnelin.infield.model.basicdata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 计费时效 (downType BILLING_AGING).
 */
@DatabaseTable
public class BillingAgingVO extends BasicDataVO {
    /**
     * Primary key, so a second row with the same id cannot be stored beside the first.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String key;
    @DatabaseField
    private String value;
    @DatabaseField
    private String type;
    @DatabaseField
    private String extType;
    /**
     * ORMLite takes the column name from the field name as spelled, so renaming this field leaves
     * databases created earlier without a matching column.
     */
    @DatabaseField
    private String classiFication;
    /**
     * Held as plain text rather than a boolean; nothing here limits what it may contain.
     */
    @DatabaseField
    private String centerYOrN;
    @DatabaseField
    private String effectiveCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    public String getClassiFication() {
        return classiFication;
    }

    public void setClassiFication(String classiFication) {
        this.classiFication = classiFication;
    }

    public String getCenterYOrN() {
        return centerYOrN;
    }

    public void setCenterYOrN(String centerYOrN) {
        this.centerYOrN = centerYOrN;
    }

    public String getEffectiveCode() {
        return effectiveCode;
    }

    public void setEffectiveCode(String effectiveCode) {
        this.effectiveCode = effectiveCode;
    }

    /**
     * Returns value, so any list or text built from these rows shows that column.
     */
    @Override
    public String toString() {
        return value;
    }
}
