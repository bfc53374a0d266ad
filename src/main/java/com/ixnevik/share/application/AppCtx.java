/*
 * Runs at process start: sets up logging, releases and then initializes the sound helper, and
 * replaces the default uncaught-exception handler with a crash handler. The crash handler wraps
 * the handler that was installed before. On a crash it writes the throwable to the crash log,
 * passes the crash to the earlier handler, and then ends the process.
 */
package com.ixnevik.share.application;

import android.content.Context;
import android.os.Process;

import com.ixnevik.express.ApplicationCtx;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.share.utils.SoundUtils;

public class AppCtx extends ApplicationCtx {
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private static final String TAG = AppCtx.class.getSimpleName();

	public static String sImei;

	public static String sUpgradeAddress;

	public static String sOperationAddress;

	public static String sQueryAddress;

	public static String sVerName;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.init(this);
		SoundUtils.getInstance().release();
		SoundUtils.getInstance().init(this);
		LogUtils.d(TAG, "AppContext onCreate");
		// The current default must be read before it is replaced, so the crash handler can chain
		// to the earlier handler rather than to itself.
		this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(
				this, this.mDefaultHandler));

	}

	private static class CrashHandler implements
			Thread.UncaughtExceptionHandler {
		private static CrashHandler mHandler;
		private Thread.UncaughtExceptionHandler mDefaultHandler;
		private final String TAG = CrashHandler.class.getSimpleName();

		private CrashHandler(Context pContext,
				Thread.UncaughtExceptionHandler pDefaultHandler) {
			this.mDefaultHandler = pDefaultHandler;
		}

		public static CrashHandler getInstance(Context pContext,
				Thread.UncaughtExceptionHandler pDefaultHandler) {
			// The handler is built on the first call only, and later calls return it unchanged
			// with their arguments ignored.
			if (mHandler == null) {
				mHandler = new CrashHandler(pContext, pDefaultHandler);
			}
			return mHandler;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			if (ex != null) {
				LogUtils.writeCrashException(TAG, ex);

			}
			// After the earlier handler runs, the process is ended with killProcess and then
			// System.exit(1).
			this.mDefaultHandler.uncaughtException(thread, ex);
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}

}
