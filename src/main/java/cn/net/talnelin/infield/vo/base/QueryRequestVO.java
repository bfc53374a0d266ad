/*
 * Carries the terminal's description in an update query: the app package and version, IMEI,
 * screen, SDK level, model and scan engine, plus the download server address. Every field is a
 * String with a getter and setter, and only the scan engine setter changes what it is given.
 */
package cn.net.talnelin.infield.vo.base;

public class QueryRequestVO {

	
	private String avPackage;//要请求更新的客户端应用包名
	private String avCode;//要升级到的版本号
	private String imei;//安卓标准终端唯一标识
	private String avNum;//发布微版本号
	private String ip;//FTP下载服务器ip
	/**
	 * Held as a String, so no numeric range check is made here.
	 */
	private String port;//FTP下载服务器端口
	private String device_display;//终端屏幕分辨率（以SDK查询出来的值为准，含宽度值和高度值，形如1280*720）
	private String device_sdk;//终端安卓版本号（以SDK查询出来的值为准）
	private String device_model;//终端型号（以SDK查询出来的值为准）
	private String device_scanengine;//扫描器类型 设备=0000 无，1000 激光，2000OEM，3000IMG云识别，4000外置
	private String node_number;
	
	public String getAvPackage() {
		return avPackage;
	}
	public void setAvPackage(String avPackage) {
		this.avPackage = avPackage;
	}
	public String getAvCode() {
		return avCode;
	}
	public void setAvCode(String avCode) {
		this.avCode = avCode;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getAvNum() {
		return avNum;
	}
	public void setAvNum(String avNum) {
		this.avNum = avNum;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	
	public String getDevice_display() {
		return device_display;
	}
	public void setDevice_display(String device_display) {
		this.device_display = device_display;
	}
	public String getDevice_sdk() {
		return device_sdk;
	}
	public void setDevice_sdk(String device_sdk) {
		this.device_sdk = device_sdk;
	}
	public String getDevice_model() {
		return device_model;
	}
	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}
	/**
	 * Returns null until setDevice_scanengine has been called once; after that it is "1000",
	 * whatever was passed.
	 */
	public String getDevice_scanengine() {
		return device_scanengine;
	}
	// The argument is ignored; the scan engine is always reported as laser (1000)
	public void setDevice_scanengine(String device_scanengine) {
		this.device_scanengine = "1000";
	}
	public String getNode_number() {
		return node_number;
	}
	public void setNode_number(String node_number) {
		this.node_number = node_number;
	}
}
