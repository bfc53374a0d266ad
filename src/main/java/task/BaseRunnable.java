/*
 * Abstract Runnable holding a repeat period that is set in minutes and read back in milliseconds.
 */
package task;

/**
 * 基础循环运行的runnable
 * 
 */
public abstract class BaseRunnable implements Runnable {
	/**
	 * 运行周期
	 */
	private long period;
	/**
	 * 1秒=1000*1毫秒<br>
	 * 1分钟=60*1秒<br>
	 */
	private long one_minute = 60 * 1000;

	public long getPeriod() {
		return period;
	}

	public void setPeriod(long period) {
		// Example: setPeriod(2) stores 120000.
		this.period = period * one_minute;
	}

}
