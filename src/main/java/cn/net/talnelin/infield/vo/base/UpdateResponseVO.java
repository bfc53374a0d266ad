/*
 * Holds the server's description of an app release: version codes and names, package, download
 * path, release time and author, allowed micro-versions, flags and upgrade notes. It only stores
 * values behind getters and setters and does no checks.
 */
package cn.net.talnelin.infield.vo.base;

public class UpdateResponseVO {

	/**
	 * An int, unlike the String avNum, so it can be compared numerically; like every int and long
	 * field here, it stays 0 when never set.
	 */
	private int avCode;//新版本号
	private String avPackage;//应用包名
	private String avNum;//应用程序客户端显示的微版本号
	private String avOs;//适用操作系统
	private long avDttm;//发布时间
	private String avAuthor;//发布人
	private String avName;//外部版本名称
	private String avFile;//下载路径
	/**
	 * A String form kept next to the int minVersionCode; nothing here keeps the two in step.
	 */
	private String minVersion;
	private int minVersionCode;//app 最低版本，小于版本客户端停止使用，强制更新
	
	private int taskType;//1表示task，2表示service
	/**
	 * Split on commas to get the list: "3,5" gives "3" and "5".
	 */
	private String tvNums;//允许升级的微版本号（多版本微版本号间以逗号分隔），空表示全升级
	private String avMd5;
	
	private int avFlag;//0为试用版本1为正式版本
	private String amCd;//测试1，测试2，正式

	private String avDesc;//String 升级说明
	
	
	public int getAvCode() {
		return avCode;
	}
	public void setAvCode(int avCode) {
		this.avCode = avCode;
	}
	public String getAvPackage() {
		return avPackage;
	}
	public void setAvPackage(String avPackage) {
		this.avPackage = avPackage;
	}
	public String getAvNum() {
		return avNum;
	}
	public void setAvNum(String avNum) {
		this.avNum = avNum;
	}
	public int getTaskType() {
		return taskType;
	}
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	public String getTvNums() {
		return tvNums;
	}
	public void setTvNums(String tvNums) {
		this.tvNums = tvNums;
	}
	public String getAvMd5() {
		return avMd5;
	}
	public void setAvMd5(String avMd5) {
		this.avMd5 = avMd5;
	}
	public int getAvFlag() {
		return avFlag;
	}
	public void setAvFlag(int avFlag) {
		this.avFlag = avFlag;
	}
	public String getAmCd() {
		return amCd;
	}
	public void setAmCd(String amCd) {
		this.amCd = amCd;
	}
	public String getAvDesc() {
		return avDesc;
	}
	public void setAvDesc(String avDesc) {
		this.avDesc = avDesc;
	}
	public String getAvOs() {
		return avOs;
	}
	public void setAvOs(String avOs) {
		this.avOs = avOs;
	}
	public long getAvDttm() {
		return avDttm;
	}
	public void setAvDttm(long avDttm) {
		this.avDttm = avDttm;
	}
	public String getAvAuthor() {
		return avAuthor;
	}
	public void setAvAuthor(String avAuthor) {
		this.avAuthor = avAuthor;
	}
	public String getAvName() {
		return avName;
	}
	public void setAvName(String avName) {
		this.avName = avName;
	}
	public String getAvFile() {
		return avFile;
	}
	public void setAvFile(String avFile) {
		this.avFile = avFile;
	}
	public String getMinVersion() {
		return minVersion;
	}
	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}
	public int getMinVersionCode() {
		return minVersionCode;
	}
	public void setMinVersionCode(int minVersionCode) {
		this.minVersionCode = minVersionCode;
	}
}
