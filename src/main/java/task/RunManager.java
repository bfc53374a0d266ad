/*
 * Singleton that collects BaseRunnables and schedules each one once on a single-thread scheduler,
 * wrapped in ProcessRunnable, after a 5-second initial delay and with its period as the delay
 * between runs. close shuts the scheduler down and clears both lists, so a later startRun creates
 * a new scheduler and schedules tasks added after that.
 */
package task;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 任务管理器
 * 
 */
public class RunManager {

	private static RunManager mRunManager;
	/**
	 * 延时的时间
	 */
	private static final Long TIME = 5000l;

	public static RunManager get() {
		if (mRunManager == null) {
			synchronized (RunManager.class) {
				if (mRunManager == null) {
					mRunManager = new RunManager();
				}
			}
		}
		return mRunManager;
	}

	private final ArrayList<BaseRunnable> list = new ArrayList<BaseRunnable>();

	private final ArrayList<BaseRunnable> listStarted = new ArrayList<BaseRunnable>();

	private ScheduledExecutorService scheduler = Executors
			.newSingleThreadScheduledExecutor();

	private RunManager() {

	}

	public void setRun(BaseRunnable b) {

		if (b != null)
			list.add(b);
	}

	public boolean startRun() {

		if (null == scheduler || scheduler.isShutdown()) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}

		if (!listStarted.containsAll(list)) {
			for (BaseRunnable l : list) {
				if (!listStarted.contains(l)) {
					// Periods under 1000 ms are raised through setPeriod, which multiplies by a
					// minute, so 1000 becomes 60000000 ms.
					if (l.getPeriod() < 1000) {
						l.setPeriod(1000);
					}
					scheduler.scheduleWithFixedDelay(new ProcessRunnable(l),
							TIME, l.getPeriod(), TimeUnit.MILLISECONDS);
					// Recorded so that repeat startRun calls do not schedule the same task twice.
					listStarted.add(l);
				}

			}
		}

		return true;
	}

	public synchronized void close() {
		if (scheduler != null && !scheduler.isShutdown()) {
			scheduler.shutdown();
		}
		listStarted.clear();
		list.clear();
	}

}
