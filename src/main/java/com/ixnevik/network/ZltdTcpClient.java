/*
 * Sends one byte payload over a TCP socket and gathers the reply until the peer closes its stream
 * or the read time limit passes, storing an outcome code that callers read afterwards through
 * getNetworkStatus. Subclasses supply the connected socket through creatSocket and release
 * resources in postHandle, which interact calls from its finally block. The closeSilently helpers
 * let subclasses close things without handling IOException.
 */
package com.ixnevik.network;

import com.ixnevik.share.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 
 * 功能：客户端
 */
public abstract class ZltdTcpClient {
	
	private final String TAG = ZltdTcpClient.class.getSimpleName();

	private int mConTimeout = 10*1000;
	/**
	 * Read limit in milliseconds, compared against elapsed currentTimeMillis in interact; default
	 * 10*1000 = 10000.
	 */
	private int mSoTimeout = 10*1000;
	private String mIp = "";
	private int mPort;
	/**
	 * Holds 0 until the first interact call, which matches none of the NET_ constants.
	 */
	private int mNetworkResultType;
	
	/**
	 * 网络信息的返回值
	 */
	public static final int NET_FAILED_NO_ACTIVE_NETWORK = -1;
	public static final int NET_SUCCESS = 1;
	public static final int NET_FAILED_UNKOWN_HOST_EXCEPTION = -2;
	public static final int NET_FAILED_TIMEOUT_EXCEPTION = -3;
	public static final int NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION = -4;
	public static final int NET_FAILED_CONNECT_EXCEPTION = -5;
	public static final int NET_FAILED_PORT_UNREACHABLE_EXCEPTION = -6;
	public static final int NET_FAILED_BIND_EXCEPTION = -7;
	public static final int NET_FAILED_IO_EXCEPTION = -8;
	public static final int NET_FAILED_OTHER_EXCEPTION = -9;
	
	
	public ZltdTcpClient(){
		
	};
	

	public void setIP(String ip){
		this.mIp = ip;
	}
	
	public String getIP(){
		
		return mIp;
	}
	
	public void setPort(int port){
		this.mPort = port;
	}
	
	public int getPort(){
		
		return mPort;
	}
	
	public int getConTimeout() {
		return mConTimeout;
	}

	public void setConTimeout(int timeout) {
		this.mConTimeout = timeout;
	}
	
	public int getSoTimeout() {
		return mSoTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.mSoTimeout = soTimeout;
	}
	
	/**
	 * 获取网络情况
	 * @return int [-9, 1]
	 */
	public int getNetworkStatus(){
		return mNetworkResultType;
	}

	/**
	 * Returns the collected reply only when the status ends as NET_SUCCESS, otherwise null.
	 */
	public byte[] interact(byte[] sendData) {
		byte[] returnData = null;
		Socket socket = null;
		OutputStream out = null;
		InputStream in = null;
		ByteArrayOutputStream bos = null;
		boolean isException = false;
		try {
			LogUtils.i(TAG, "tcp connect ip = " + mIp + "  port = " + mPort);
			// A null socket from creatSocket leads to a NullPointerException, caught below as
			// NET_FAILED_OTHER_EXCEPTION.
			socket = creatSocket();
			out = socket.getOutputStream();
			out.write(sendData);
			out.flush();
			in = socket.getInputStream();
			in.available();
			long time = System.currentTimeMillis();
			byte[] buffer = new byte[1024];
			bos = new ByteArrayOutputStream();
			int count = 0;
			// The final timeout test uses this snapshot, while the loop condition re-reads
			// getSoTimeout on each pass.
			int soTimeout = getSoTimeout();
			// The elapsed-time check runs only between reads, so a single blocking read is bounded
			// only by the socket's own timeout.
			while (socket.isConnected() && ((System.currentTimeMillis() - time) < getSoTimeout())) {
				count = in.read(buffer);

				if (count == -1) {
					break;
				}
				if (count > 0) {
					bos.write(buffer, 0, count);
				}
				Thread.sleep(5);
			}
			returnData = bos.toByteArray();
			// With a 10000 ms limit, a reply finished at 10001 ms counts as a timeout and returns
			// null; at exactly 10000 ms the loop has ended but this test still passes.
			if ((System.currentTimeMillis() - time) > soTimeout) {
				mNetworkResultType = NET_FAILED_TIMEOUT_EXCEPTION;
			} else if(returnData.length > 0){
				mNetworkResultType = NET_SUCCESS;
			} else {
				// The peer closed without sending any bytes.
				mNetworkResultType = NET_FAILED_OTHER_EXCEPTION;
			}

		} catch (UnknownHostException uhe) {
			LogUtils.e(TAG, uhe);
			mNetworkResultType = NET_FAILED_UNKOWN_HOST_EXCEPTION;
			isException = true;
		} catch (SocketTimeoutException ste) {
			isException = true;
			LogUtils.e(TAG, ste);
			mNetworkResultType = NET_FAILED_TIMEOUT_EXCEPTION;
		} catch (NoRouteToHostException nrhe) {
			isException = true;
			LogUtils.e(TAG, nrhe);
			mNetworkResultType = NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION;
		} catch (ConnectException ce) {
			isException = true;
			LogUtils.e(TAG, ce);
			mNetworkResultType = NET_FAILED_CONNECT_EXCEPTION;
		} catch (PortUnreachableException pue) {
			isException = true;
			LogUtils.e(TAG, pue);
			mNetworkResultType = NET_FAILED_PORT_UNREACHABLE_EXCEPTION;
		} catch (BindException be) {
			isException = true;
			LogUtils.e(TAG, be);
			mNetworkResultType = NET_FAILED_BIND_EXCEPTION;
		} catch (IOException ie) {
			isException = true;
			LogUtils.e(TAG, ie);
			mNetworkResultType = NET_FAILED_IO_EXCEPTION;
		}  catch (Exception e) {
			isException = true;
			LogUtils.e(TAG, e);
			mNetworkResultType = NET_FAILED_OTHER_EXCEPTION;
		} finally {
			postHandle(isException, bos, out, in, socket);
		}
		return mNetworkResultType == NET_SUCCESS ? returnData : null;
	}
	/**
	 * Any argument may be null if the failure happened before that resource was created.
	 */
	protected abstract void postHandle(boolean isException, ByteArrayOutputStream bos, OutputStream out, InputStream in, Socket socket);

	protected abstract Socket creatSocket();
	
	/**
	 * Close closeable
	 */
	protected void closeSilently(Socket socket) {

		// The null check allows passing resources that were never opened; close failures are
		// ignored.
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ie) {
			}
		}
	}
	
	protected void closeSilently(InputStream is){
		if(is != null){
			try{
				is.close();
			}catch(IOException ie){
			}
		}
	}
	
	protected void closeSilently(OutputStream os){
		if(os != null){
			try{
				os.close();
			}catch(IOException ie){
			}
		}
	}
	
}
