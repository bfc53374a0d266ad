/*
 * Offline record that adds one ORMLite-persisted column, respMessage, to BaseOpRecord, with plain
 * accessors.
 */
package cn.net.talnelin.infield.model.opRecord;

import com.j256.ormlite.field.DatabaseField;

public class WarehouseOfflinVO extends BaseOpRecord {
    @DatabaseField
    private String respMessage;

    public String getRespMessage() {
        return respMessage;
    }

    public void setRespMessage(String respMessage) {
        this.respMessage = respMessage;
    }
}
