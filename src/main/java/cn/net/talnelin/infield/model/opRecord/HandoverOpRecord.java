/*
 * Adds a handon type string to the base operation record, with "FLT" defined as a named value for
 * it.
 */
package cn.net.talnelin.infield.model.opRecord;

public class HandoverOpRecord extends BaseOpRecord {

    public static final String HANDON_TYPE_FLT = "FLT";

    private String handonType;

    public String getHandonType() {
        return handonType;
    }

    public void setHandonType(String handonType) {
        this.handonType = handonType;
    }

}
