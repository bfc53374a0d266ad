/*
 * Application object that, on startup, stores itself as a static instance, sets up logging and
 * sound, and installs a crash handler that passes crashes on to the previous default handler.
 * Other code reaches the instance, a separately set static Context and the scan manager held by
 * BaseFragmentActivity through static accessors. setDefaultContext has to be called before the log
 * setting is read, because updateDefaultSettingValue uses the context it stores. On termination,
 * sound and logging are released and scanning is stopped and disabled.
 */
package cn.net.talnelin.infield.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.net.talnelin.infield.BuildConfig;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

import com.ixnevik.express.ApplicationCtx;
import com.ixnevik.scan.ScanUtils;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.SoundUtils;

import pl.com.salsoft.sqlitestudioremote.SQLiteStudioService;

public class AppContext extends ApplicationCtx {

	public static final String SHARE_PREFRENCE_NAME = "settings";
	private final String TAG = "AppContext";
	private static AppContext sAppContext;
	private static Context sContext;
	public static boolean sLogEnable;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so that getAppContext returns this instance to anything that runs during
		// the rest of startup.
		sAppContext = this;
		LogUtils.init(this);
		// Releasing before init drops any earlier sound state, so init starts fresh.
		SoundUtils.getInstance().release();
		SoundUtils.getInstance().init(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityStopped(Activity activity) {

				}

				@Override
				public void onActivityStarted(Activity activity) {

				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

				}

				@Override
				public void onActivityResumed(Activity activity) {

				}

				@Override
				public void onActivityPaused(Activity activity) {

				}

				@Override
				public void onActivityDestroyed(Activity activity) {

				}

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

				}
			});
		}

		// The previous default handler is kept so that the crash handler can pass the exception on
		// after its own cleanup.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this, mDefaultHandler));
		if (BuildConfig.DEBUG) {
			SQLiteStudioService.instance().start(this);
		}
	}

	/**
	 * Logs the crash, stops and disables scanning, hands the exception to the earlier default
	 * handler and then ends the process.
	 */
	public static class CrashHandler implements Thread.UncaughtExceptionHandler {

		private final String TAG = "CrashHandler";
		private static CrashHandler mHandler;
		private Thread.UncaughtExceptionHandler mDefaultHandler;

		/**
		 * Only the first call's arguments are used; later calls return the existing instance and
		 * ignore what they pass.
		 */
		public static CrashHandler getInstance(Context context, Thread.UncaughtExceptionHandler handler) {
			if (mHandler == null) {
				mHandler = new CrashHandler(context, handler);
			}

			return mHandler;
		}

		private CrashHandler(Context context, Thread.UncaughtExceptionHandler handler) {
			mDefaultHandler = handler;
		}

		@Override
		public void uncaughtException(Thread t, Throwable e) {
			if (e != null) {
				LogUtils.writeCrashException(TAG, e);
			}

			// Continuous scanning is stopped and switched off before the scan manager is disabled,
			// so it is told to stop before the process ends.
			if (BaseFragmentActivity.mScanManager.isContinue()) {
				BaseFragmentActivity.mScanManager.stopScan();
			}
			if (BaseFragmentActivity.mScanManager.isContinueScanning()) {
				BaseFragmentActivity.mScanManager.setContinueScanning(false);
			}

			BaseFragmentActivity.mScanManager.setEnable(false);

			mDefaultHandler.uncaughtException(t, e);

			// The process is killed after the default handler returns; System.exit runs only if
			// killProcess has not already ended it.
			android.os.Process.killProcess(android.os.Process.myPid());

			System.exit(1);
		}
	}

	public void initGlobalVariable() {
		updateDefaultSettingValue();
	}

	public void updateDefaultSettingValue() {
		// mContext is set only by setDefaultContext, so this depends on that call having happened
		// first.
		SharedPreferences nameRef = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Logging defaults to enabled when the preference has never been stored.
		sLogEnable = nameRef.getBoolean("log_key", true);

		LogUtils.setLogEnable(sLogEnable);
	}

	public static ScanUtils getmScanManager() {
		return BaseFragmentActivity.mScanManager;
	}

	@Override
	public void onTerminate() {
		SoundUtils.getInstance().release();
		LogUtils.release();
		if (BaseFragmentActivity.mScanManager.isContinue()) {
			BaseFragmentActivity.mScanManager.stopScan();
		}
		BaseFragmentActivity.mScanManager.setEnable(false);
		super.onTerminate();
		Log.i(TAG, "onterminate");
		if (BuildConfig.DEBUG) {
			SQLiteStudioService.instance().stop();
		}
	}

	public void startReportTask() {
	}

	/**
	 * The context is stored before the settings are read because updateDefaultSettingValue reads
	 * through mContext.
	 */
	public void setDefaultContext(Context context) {
		mContext = context;
		initGlobalVariable();
	}

	public Context getDefaultContext() {
		return mContext;
	}

	public static AppContext getAppContext() {
		return sAppContext;
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * sContext is separate from mContext and sAppContext; getContext returns null until this is
	 * called.
	 */
	public static void setContext(Context context) {
		sContext = context;
	}

}
