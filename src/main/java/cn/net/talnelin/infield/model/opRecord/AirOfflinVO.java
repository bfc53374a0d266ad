/*
 * Extends the base operation record with one string column, resMessage, stored by ORMLite through
 * @DatabaseField.
 */
package cn.net.talnelin.infield.model.opRecord;

import com.j256.ormlite.field.DatabaseField;

public class AirOfflinVO extends BaseOpRecord{
	
	@DatabaseField
	private String resMessage;

	public String getResMessage() {
		return resMessage;
	}

	public void setResMessage(String resMessage) {
		this.resMessage = resMessage;
	}

}
