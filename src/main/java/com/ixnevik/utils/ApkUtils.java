/*
 * Reads this app's own version code, version name and package name, starts the system installer
 * for an APK file path, and checks whether the app's process is in the background. The instance
 * getters share the PackageInfo loaded once in the constructor. install and isBackground are
 * static and need only a Context.
 */
package com.ixnevik.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import com.ixnevik.yto.utils.StringUtils;

import java.util.List;

/**
 * APK 工具集
 */
public class ApkUtils {

	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 包管理信息
	 */
	private PackageInfo mPkgInfo;

	public ApkUtils(Context context) {
		mContext = context;
		PackageManager pm = mContext.getPackageManager();
		try {
			// On NameNotFoundException mPkgInfo stays null, and the getters below turn that into
			// -1 or an empty string.
			mPkgInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取包管理信息
	 * 
	 * @return
	 */
	public PackageInfo getPackageInfo() {
		return mPkgInfo;
	}

	/**
	 * 获取版本号
	 * 
	 * @return
	 */
	public int getVersionCode() {
		PackageInfo packageInfo = getPackageInfo();
		return packageInfo != null ? packageInfo.versionCode : -1;
	}

	/**
	 * 获取版本名称
	 * 
	 * @return
	 */
	public String getVersionName() {
		PackageInfo packageInfo = getPackageInfo();
		return packageInfo != null ? packageInfo.versionName : "";
	}

	/**
	 * 获取包名
	 * 
	 * @return
	 */
	public String getPackageName() {
		PackageInfo packageInfo = getPackageInfo();
		return packageInfo != null ? packageInfo.packageName : "";
	}

	/**
	 * 安装包
	 * 
	 * @param context
	 * @param apkPath
	 */
	public static void install(Context context, String apkPath) {
		if (StringUtils.isEmpty(apkPath)) {
			return;
		}
		// Mode 644 makes the file readable by group and others, so another process can read it.
		// exec does not wait for the command, and a failing chmod is only printed; installation
		// proceeds either way.
		final String chmod = "chmod 644 " + apkPath;
		try {
			Runtime.getRuntime().exec(chmod);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 程序是否在后台运行
	 * 
	 * @return
	 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// The first process whose name equals the package name decides the result: true only for
		// IMPORTANCE_BACKGROUND, false for any other importance. The result is also false when no
		// process matches.
		for (RunningAppProcessInfo processInfo : processes) {
			if (processInfo.processName.equals(context.getPackageName())) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
}
