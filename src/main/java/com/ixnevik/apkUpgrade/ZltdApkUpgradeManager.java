/*
 * Defines the app self-upgrade API. Callers get an instance from createApkManager, set the query
 * and download listeners, then call queryApkInfo to ask a server about an upgrade and downloadApk
 * to fetch the package. Outcomes arrive only through the listeners, and the int constants are the
 * state codes passed to onStateChange. QueryResponseMsg and its nested UpdateResponseVO describe
 * the server's reply. Set the listeners before calling query or download, because the shown
 * implementation reads them when those calls start.
 */
package com.ixnevik.apkUpgrade;

import android.content.Context;

/**
 * 应用自升级类ZltdApkUpgradeManager
 */
public abstract class ZltdApkUpgradeManager {

	// 设置的下载路径不正确
	public static final int URL_ERROR = 0;
	// 正在连接
	public static final int CONNECTING = 1;
	// 连接错误
	public static final int CONNECT_ERROR = 2;
	// 下载成功
	public static final int DOWNLOAD_FINISH = 3;
	// 创建文件失败
	public static final int CREATE_FILE_ERROR = 4;
	// 写文件失败
	public static final int WRITE_FILE_ERROR = 5;
	// 创建输入流失败
	public static final int CREATE_INPUTSTREAME_ERROR = 6;
	// 输入流缓存时出错
	public static final int READ_BUFFER_ERROR = 7;
	// IO错误
	public static final int IO_ERROR = 8;
	// 未知文件大小
	public static final int UNKNOW_FILE_SIZE = 9;

	/**
	 * Null means a download runs with no progress or result callbacks.
	 */
	protected DownloadApkListener mpDownloadApkListener;
	/**
	 * Null means a query's outcome is not reported to anyone.
	 */
	protected QueryApkListener mQueryApkListener;

	/**
	 * In the shown implementation, onPreQuery runs on the caller's thread before the request
	 * starts. onPostQuery runs once afterwards on a worker thread, receiving null when the query
	 * fails.
	 */
	public interface QueryApkListener {
		public void onPreQuery();

		public void onPostQuery(QueryResponseMsg pUpdateResponseVO);
	}

	/**
	 * onSizeChange takes the total size first, then the downloaded size. onPostDownload reports
	 * true only when the total is positive and fully downloaded.
	 */
	public interface DownloadApkListener {
		public void onSizeChange(int totalFileSize, int currentDownloadSize);

		public void onStateChange(int state);

		public void onPreDownload();

		public void onPostDownload(boolean success);
	}

	/**
	 * 创建应用自升级APP类
	 * 
	 * @param pContext
	 * @return ZltdApkUpgradeManager
	 */
	public static ZltdApkUpgradeManager createApkManager(Context pContext)
	{
		ZltdApkUpgradeManager mancer;
		// Returns the shared singleton, so every caller shares one set of listeners; the context
		// given on the first call is the one kept.
		mancer = ZltdMutiThreadUpgradeManager.getInstance(pContext);
		return mancer;
	}

	/**
	 * 请求获得升级包相关信息
	 * 
	 * @param url
	 *            请求URL(后台管理系统URL)
	 */
	public abstract void queryApkInfo(String url);

	/**
	 * 下载升级包
	 * 
	 * @param downloadUrl
	 *            升级包下载地址URL
	 * @param localPath
	 *            本地下载保存路径
	 */
	public abstract void downloadApk(String downloadUrl, String localPath);

	/**
	 * Replaces any earlier listener; because the instance is shared, this affects all callers.
	 */
	public void setQueryApkListener(QueryApkListener pQueryApkListener)
	{
		mQueryApkListener = pQueryApkListener;
	}

	public void setDownloadApkListener(DownloadApkListener pDownloadApkListener)
	{
		mpDownloadApkListener = pDownloadApkListener;
	}

	/**
	 * The shown implementation fills this from the server's JSON reply; result holds the response
	 * code the server sends.
	 */
	public static class QueryResponseMsg {
		private int result;// 响应结果

		private UpdateResponseVO vo;

		public int getResult()
		{
			return result;
		}

		public void setResult(int result)
		{
			this.result = result;
		}

		public UpdateResponseVO getVo()
		{
			return vo;
		}

		public void setVo(UpdateResponseVO vo)
		{
			this.vo = vo;
		}

		/**
		 * A non-static inner class, so each instance needs an enclosing QueryResponseMsg.
		 */
		public class UpdateResponseVO {
			private int avCode;

			private String avPackage;

			private String avNum;

			private int taskType; // 升级任务类型

			private String tvNums; // 要升级的版本号

			private String avMd5;

			private int avFlag;

			private String amCd;

			private String avDesc;

			private String avOs;

			private long avDttm;

			private String avAuthor;

			private String avName;

			private String avFile;

			/**
			 * Carried both as a string here and as an int code in minVersionCode.
			 */
			private String minVersion;

			private int minVersionCode;

			public int getAvCode()
			{
				return avCode;
			}

			public void setAvCode(int avCode)
			{
				this.avCode = avCode;
			}

			public String getAvPackage()
			{
				return avPackage;
			}

			public void setAvPackage(String avPackage)
			{
				this.avPackage = avPackage;
			}

			public String getAvNum()
			{
				return avNum;
			}

			public void setAvNum(String avNum)
			{
				this.avNum = avNum;
			}

			public int getTaskType()
			{
				return taskType;
			}

			public void setTaskType(int taskType)
			{
				this.taskType = taskType;
			}

			public String getTvNums()
			{
				return tvNums;
			}

			public void setTvNums(String tvNums)
			{
				this.tvNums = tvNums;
			}

			public String getAvMd5()
			{
				return avMd5;
			}

			public void setAvMd5(String avMd5)
			{
				this.avMd5 = avMd5;
			}

			public int getAvFlag()
			{
				return avFlag;
			}

			public void setAvFlag(int avFlag)
			{
				this.avFlag = avFlag;
			}

			public String getAmCd()
			{
				return amCd;
			}

			public void setAmCd(String amCd)
			{
				this.amCd = amCd;
			}

			public String getAvDesc()
			{
				return avDesc;
			}

			public void setAvDesc(String avDesc)
			{
				this.avDesc = avDesc;
			}

			public String getAvOs()
			{
				return avOs;
			}

			public void setAvOs(String avOs)
			{
				this.avOs = avOs;
			}

			public long getAvDttm()
			{
				return avDttm;
			}

			public void setAvDttm(long avDttm)
			{
				this.avDttm = avDttm;
			}

			public String getAvAuthor()
			{
				return avAuthor;
			}

			public void setAvAuthor(String avAuthor)
			{
				this.avAuthor = avAuthor;
			}

			public String getAvName()
			{
				return avName;
			}

			public void setAvName(String avName)
			{
				this.avName = avName;
			}

			public String getAvFile()
			{
				return avFile;
			}

			public void setAvFile(String avFile)
			{
				this.avFile = avFile;
			}

			public String getMinVersion()
			{
				return minVersion;
			}

			public void setMinVersion(String minVersion)
			{
				this.minVersion = minVersion;
			}

			public int getMinVersionCode()
			{
				return minVersionCode;
			}

			public void setMinVersionCode(int minVersionCode)
			{
				this.minVersionCode = minVersionCode;
			}
		}
	}
}
