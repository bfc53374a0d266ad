/*
 * Holds the shared string codes for grouping type (bill "10", package "20", cage "30", vehicle
 * "40") and handling action ("NEW", "MODIFY", "DELETE"), inherited by record classes such as
 * CarAirSwitchVO.
 */
package cn.net.talnelin.infield.model.opRecord;

public abstract class BaseOpRecord {

	/**组货类型10-面单 20-包裹 30-笼子 40-运力**/
	public static final String EXP_TYPE_BILL = "10";
	public static final String EXP_TYPE_PACKAGE = "20";
	public static final String EXP_TYPE_CAGE = "30";
	public static final String EXP_TYPE_VEHICLE = "40";
	
	//处理：NEW，MODIFY，DELETE
	public static final String AUX_OP_NEW = "NEW";
	public static final String AUX_OP_MODIFY = "MODIFY";
	public static final String AUX_OP_DELETE = "DELETE";
}
