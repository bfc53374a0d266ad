package cn.net.talnelin.infield.biz.base;

import android.content.Context;

/**
 * define network interface
 */
public abstract class NetActionManager
{
	/**
	 * One listener only. setListener replaces any earlier one.
	 */
	protected NetActioListener mListener;
	
	public void setListener(NetActioListener listener)
	{
		this.mListener = listener;
	}
	
	/**
	 * clear listener
	 */
	public void clearListener()
	{
		// After this, mListener is null, so implementations must check it before calling back.
		mListener = null;
	}
	
	/**
	 * upload data
	 * @param src
	 */
	public abstract void upload(Context context, String src);
	
	/**
	 * Overload taking any object instead of a prepared string.
	 */
	public abstract void upload(Context context, Object src);
	
	/**
	 * 关闭长连接
	 */
	public abstract void colseLongCon();
	
	public interface NetActioListener
	{
		/**
		 * notify before net access
		 */
		public void preUpload();
		
		/**
		 * notify after net access 
		 * @param result
		 * @param status
		 */
		public void postUpload(String result, int status);
	}
}
