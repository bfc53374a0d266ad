/*
 * Maps one special org to an ORMLite table row keyed by a string id. It carries the common key,
 * value, type and extType columns plus outName, and toString gives value for display.
 */
package cn.net.talnelin.infield.model.basicdata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 特殊机构 (downType SPECIALORG): the env-bag orgs; outName holds the org code that isEnvOrg matches.
 */
@DatabaseTable
public class EvnOrgVO extends BasicDataVO {
    /**
     * Primary key; it is separate from outName, so id and outName need not match.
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
     * Holds the org code other org codes are compared against, so it must store that code exactly
     * as written, with the same characters and case.
     */
    @DatabaseField
    private String outName;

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

    public String getOutName() {
        return outName;
    }

    public void setOutName(String outName) {
        this.outName = outName;
    }

    /**
     * Returns value, not outName, so what is displayed differs from what is matched.
     */
    @Override
    public String toString() {
        return value;
    }
}
