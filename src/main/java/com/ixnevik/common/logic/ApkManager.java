/*
 * Defines the contract for checking whether the installed app has an update and for downloading a
 * package. Callers register a query listener and a download listener, then call queryApkInfo or
 * downloadApk, and implementations report back through those listeners. createApkManager always
 * returns the shared multi-threaded implementation.
 */
package com.ixnevik.common.logic;

import android.content.Context;

import cn.net.talnelin.infield.vo.response.QueryResponseMsg;

public abstract class ApkManager {

	/**
	 * State codes that a download passes to DownloadApkListener.onStateChange.
	 */
	public static final int URL_ERROR = 0;
	public static final int CONNECTING = 1;
	public static final int CONNECT_ERROR = 2;
	public static final int DOWNLOAD_FINISH = 3;
	public static final int CREATE_FILE_ERROR = 4;
	public static final int WRITE_FILE_ERROR = 5;
	public static final int CREATE_INPUTSTREAME_ERROR = 6;
	public static final int READ_BUFFER_ERROR = 7;
	public static final int IO_ERROR = 8;
	public static final int UNKNOW_FILE_SIZE = 9;
	
	protected QueryApkListener mQueryApkListener;
	protected DownloadApkListener mpDownloadApkListener;

	public ApkManager() {
	}

	public abstract void queryApkInfo(String url);

	public abstract void downloadApk(String url, String saveFilePath);
	
	/**
	 * Every call returns the same singleton, so a listener set through one caller replaces the
	 * listener set by any earlier caller.
	 */
	public static ApkManager createApkManager(Context context){
		return ApkManagerMutiThreadImp.getInstance(context);
	}

	public void setQueryApkListener(QueryApkListener listener) {
		mQueryApkListener = listener;
	}

	public void setDownloadApkListener(DownloadApkListener listener) {
		mpDownloadApkListener = listener;
	}

	public interface QueryApkListener {

		public void onPreQuery();

		public void onPostQuery(QueryResponseMsg response);

	}

	public interface DownloadApkListener {
		
		public void onPreDownLoad();

		public void onPostDownLoad(boolean result);

		public void onSizeChange(int size, int total);

		public void onStateChange(int state);
	}
}
