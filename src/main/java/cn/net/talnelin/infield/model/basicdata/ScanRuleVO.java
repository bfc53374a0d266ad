/*
 * Maps one scan rule to an ORMLite table row keyed by a string id. Beside the common columns it
 * stores the pieces that describe a valid code: classification, prefix, postfix, total length and
 * a name. The columns are only stored and returned here; nothing in this class checks a code
 * against them.
 */
package cn.net.talnelin.infield.model.basicdata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 扫描规则 (downType SCAN_RULE): a code of the given classification is prefix, digits, postfix, scanLength long.
 */
@DatabaseTable
public class ScanRuleVO extends BasicDataVO {
    /**
     * Primary key, so each rule row has its own id.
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
     * Spelled classification here, unlike BillingAgingVO's classiFication, so the column names
     * derived from the two fields differ.
     */
    @DatabaseField
    private String classification;
    @DatabaseField
    private String prefix;
    @DatabaseField
    private String postfix;
    /**
     * Total code length: with prefix "AB", postfix "Z" and scanLength 10, 10 - 2 - 1 leaves 7
     * digits between them. An int, so an unset length holds 0.
     */
    @DatabaseField
    private int scanLength;
    /**
     * A separate column from value, which toString returns.
     */
    @DatabaseField
    private String name;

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

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPostfix() {
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public int getScanLength() {
        return scanLength;
    }

    public void setScanLength(int scanLength) {
        this.scanLength = scanLength;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns value, not name.
     */
    @Override
    public String toString() {
        return value;
    }
}
