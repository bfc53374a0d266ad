/*
 * Request body carrying a log file's full contents as one string.
 */
package cn.net.talnelin.infield.vo.base;

public class UploadLogRequestVO {

	private String padLog;//日志文件内容
	
	public String getPadLog() {
		return padLog;
	}
	public void setPadLog(String padLog) {
		this.padLog = padLog;
	}
}
