/*
 * Wraps another BaseRunnable, logging a start message, running it, then logging an end message and
 * the elapsed seconds; any exception is logged by its message rather than thrown.
 */
package task;

import com.ixnevik.share.utils.LogUtils;

/**
 * 包装BaseRunnable并记录任务执行耗时
 */
public class ProcessRunnable extends BaseRunnable {
	private static final String TAG = ProcessRunnable.class.getSimpleName();
	private static final double NUM = 1000d;
	private long startTime;
	private long endTime;
	private BaseRunnable bRun;

	/**
	 * 使用BaseRunnable,计算任务执行的过程需要时间耗时
	 * 
	 * @param b
	 */
	public ProcessRunnable(BaseRunnable b) {
		this.bRun = b;
	}

	public ProcessRunnable() {
	}

	@Override
	public void run() {
		try {
			startRun();
			bRun.run();
			endRun();
		} catch (Exception e) {
			// If the task throws, endRun is skipped, so no duration is logged for that run.
			LogUtils.e(TAG, e.getMessage());
		}

	}

	/**
	 * 开始
	 */
	private void startRun() {
		startTime = System.currentTimeMillis();
		LogUtils.d(TAG + "=>" + bRun.getClass().getSimpleName(), "任务开始!");

	}

	/**
	 * 结束
	 */
	private void endRun() {
		endTime = System.currentTimeMillis();
		LogUtils.d(TAG + "=>" + bRun.getClass().getSimpleName(), "任务结束!");

		double total = endTime - startTime;

		// Elapsed milliseconds divided by 1000, e.g. 2500 ms logs 2.500000 seconds.
		LogUtils.d(bRun.getClass().getSimpleName(), String
				.format("总共执行时间 : %f 秒", total / NUM));
	}
}
