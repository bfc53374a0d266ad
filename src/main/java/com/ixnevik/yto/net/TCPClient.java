/*
 * Sends a request string over a TCP socket and collects the full reply as the response, recording
 * a net code for each outcome. excute checks the network and the request, chooses connect and read
 * timeouts from the request, writes the request, reads until the server closes the stream, then
 * closes every resource. Each failure is mapped to its own code by exception type. postConnect
 * resends an exchange that got an empty response on a short socket, at most twice, before handing
 * off to the superclass.
 */
package com.ixnevik.yto.net;

import android.os.Build;

import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.constant.Configuration;
import cn.net.talnelin.infield.helper.TraceHelper;

import com.ixnevik.common.logic.NetFactory;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Tcp连接客户端
 */
public class TCPClient extends NetClient {

	public TCPClient(String target, NetListener listener) {
		super(target, listener);
	}

	public TCPClient(String target, NetListener listener, boolean useShortTime) {
		super(target, listener, useShortTime);
	}

	/**
	 * Opened by excute and closed in its finally block; it is not reused between calls.
	 */
	Socket socket = null;
	/**
	 * Attempt counter for postConnect: it starts at 1 and reaches 3 after two resends.
	 */
	private int FlagTime = 1;

	@Override
	protected void excute() {
		TraceHelper.start("NetClient", "excute");
		long timeStart = System.currentTimeMillis();
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
		long timesocket = 0;
		long timeupload = 0;
		if (mContext != null && !NetUtils.hasActiveNetwork(mContext)) {
			setNetCode(NET_FAILED_NO_ACTIVE_NETWORK);
			setResponse("");
			return;
		}
		// A null or empty request fails before any socket is opened.
		if (getRequest() == null || getRequest().equals("")) {
			setNetCode(NET_FAILED_OTHER_EXCEPTION);
			setResponse("");
			return;
		}
		LogUtils.i("NetClient", "request = " + getRequest());
		StringBuffer buffer = new StringBuffer();
		InputStream is = null;
		OutputStream os = null;
		LogUtils.i("NetClient", "tcp connect ip = " + getIp() + "  port = " + getPort());
		ByteArrayOutputStream out = null;
		timesocket = System.currentTimeMillis();
		try {
			// 通过ip值和端口号来创建一个socket对象，
			String ip=getIp();
			int port=getPort();
			// Socket choice: non-short mode uses the factory socket; a request containing "0800"
			// anywhere uses the login timeouts; otherwise the length prefix decides.
			if (!isUseShortSocket()){
				socket = NetFactory.creatSocket(ip, port);
			}else if (getRequest().contains("0800")){
				//登录请求用较长的连接时间
				socket = loginSocket(ip, port);
			}else{
				try {
					// 请求前8位为数据长度
					int len = Integer.valueOf(getRequest().substring(0, 8));
					LogUtils.i("NetClient", "len = " + len);
					if(len>10000)
						socket = NetFactory.creatSocket(ip, port);
					else if(len>2500){
						socket = loginSocket(ip, port);
					}else{
						//小于2500Byte的数据调用短连接
						socket = resetSocket(ip, port);
					}
				} catch (Exception e) {
					socket = resetSocket(ip, port);
				}
			}

			if (socket != null) {
				os = socket.getOutputStream();// 通过Socket实得到OutputStream
				timeupload = System.currentTimeMillis();
				LogUtils.i("NetClient", "tcp connect request = " + getRequest());
				// The request is sent as GBK bytes, while the reply is decoded with getEncode().
				os.write(getRequest().getBytes("GBK"));
				os.flush();
				is = socket.getInputStream();
				is.available();
				long setStartTime = System.currentTimeMillis();
				byte[] buff = new byte[1024];
				out = new ByteArrayOutputStream();//保存数据项目流
				int len = -1;
				// Reading ends when the server closes the stream. The 480000 ms (8 minute) limit
				// is checked only before each read, so a blocked read can run past it until the
				// socket read timeout throws SocketTimeoutException.
				while (socket.isConnected() && (System.currentTimeMillis() - setStartTime) < 480000L && (len = is.read(buff)) != -1) {
					if (len > 0)
						out.write(buff, 0, len);
					Thread.sleep(5);
				}
				buffer.append(out.toString(getEncode()));//回复信息
				// A timeout takes precedence over success even when some data arrived.
				if (System.currentTimeMillis() - setStartTime > 480000L) {
					setNetCode(NET_FAILED_TIMEOUT_EXCEPTION);
				} else if (buffer.length() > 0) {
					setNetCode(NET_SUCCESS);
				}
			}
			if (socket == null) {
				setNetCode(NET_FAILED_NO_ACTIVE_NETWORK);
				setResponse("");
				return;
			}
		} catch (UnknownHostException e) {
			LogUtils.i("NetClient", e);
			setNetCode(NET_FAILED_UNKOWN_HOST_EXCEPTION);
		} catch (SocketTimeoutException e) {
			LogUtils.i("NetClient", e);
			setNetCode(NET_FAILED_TIMEOUT_EXCEPTION);
		} catch (NoRouteToHostException e) {
			LogUtils.i("NetClient", e);
			setNetCode(NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION);
		} catch (ConnectException e) {
			LogUtils.i("NetClient", e);
			setNetCode(NET_FAILED_CONNECT_EXCEPTION);
		} catch (PortUnreachableException e) {
			LogUtils.i("NetClient", e);
			setNetCode(NET_FAILED_PORT_UNREACHABLE_EXCEPTION);
		} catch (BindException e) {
			LogUtils.i("NetClient", e);
			setNetCode(NET_FAILED_BIND_EXCEPTION);
		} catch (IOException e) {
			// Reached only by IOExceptions that the catches above do not match; those are its
			// subclasses and must stay ahead of it so each keeps its own code.
			LogUtils.i("NetClient", e);
			setNetCode(NET_FAILED_IO_EXCEPTION);
		} catch (Exception e) {
			LogUtils.e("NetClient", e);
			setNetCode(NET_FAILED_OTHER_EXCEPTION);
		} finally {
			// 关闭IO
			if (socket == null) {
				// Returning here skips the timing log and the response handling below; no streams
				// exist to close without a socket.
				setNetCode(NET_FAILED_NO_ACTIVE_NETWORK);
				setResponse("");
				return;
			}
			closeSilently(out);
			closeSilently(os);
			closeSilently(is);
			closeSilently(socket);
		}
		LogUtils.i("NetClient", "timeStart = " + timeStart + "timesocket = " + timesocket + " timeupload = " + timeupload + "timeEnd = "
				+ System.currentTimeMillis());
		if (socket != null) {
			if (buffer != null && !buffer.equals("")) {
				// Sets the response to the collected text, which is empty if nothing was read.
				setResponse(buffer.toString());
				LogUtils.i("NetClient", "tcp connect Response = " + buffer.toString());
				TraceHelper.end("NetClient", "excute");
				return;
			}
			setNetCode(NET_FAILED_OTHER_EXCEPTION);
			setResponse("");
		} else {
			setNetCode(NET_FAILED_OTHER_EXCEPTION);
			setResponse("");
		}
	}

	/**
	 * 根据SDK版本设置连接参数，连接失败时返回null
	 */
	private synchronized static Socket resetSocket(String ip, int port) {
		// Being static synchronized, this shares the class lock with loginSocket, so connects
		// through either run one at a time across all instances.
		Socket client = null;
		try {
			client = new Socket();
			// Both branches apply the same 30-second connect and read timeouts, so the SDK level
			// does not change behaviour.
			if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
				client.connect(new InetSocketAddress(ip, port), 30000);
				client.setSoTimeout(30000);
			} else {
				client.connect(new InetSocketAddress(ip, port), 30000);
				client.setSoTimeout(30000);
			}
		} catch (SocketException e) {
			LogUtils.i("NetClient", e);
			return null;
		} catch (IOException e) {
			LogUtils.i("NetClient", e);
			return null;
		}
		return client;
	}

	/**
	 * 设置登陆连接参数，连接失败时返回null
	 */
	private synchronized static Socket loginSocket(String ip, int port) {
		Socket client = null;
		try {
			client = new Socket();
			client.connect(new InetSocketAddress(ip, port), Configuration.CONNECT_TIMEOUT_UP_LOGIN);
			client.setSoTimeout(Configuration.READ_TIMEOUT_UP_LOGIN);
			LogUtils.i("NetClient", "CONNECT_TIMEOUT_UP_LOGIN = 25500");
		} catch (SocketException e) {
			LogUtils.i("NetClient", e);
			return null;
		} catch (IOException e) {
			LogUtils.i("NetClient", e);
			return null;
		}
		return client;
	}

	/**
	 * 安静的关闭网络
	 *
	 * @param socket
	 */
	private void closeSilently(Socket socket) {
		if (socket == null)
			return;
		try {
			// A failing close is ignored, so excute still goes on to close the remaining
			// resources.
			socket.close();
		} catch (IOException e) {
		}
	}

	/**
	 * 安静的关闭输入流
	 *
	 * @param in
	 */
	private void closeSilently(InputStream in) {
		if (in == null)
			return;
		try {
			in.close();
		} catch (IOException e) {
		}
	}

	/**
	 * 安静的关闭输出流
	 *
	 * @param out
	 */
	private void closeSilently(OutputStream out) {
		if (out == null)
			return;
		try {
			out.close();
		} catch (IOException e) {
		}
	}

	@Override
	protected void postConnect() {
		// With empty responses on a short socket, FlagTime goes 1 to 2 and 2 to 3 on two resends;
		// the third empty result then reaches super.postConnect.
		if ((getResponse() == null || getResponse().equals("")) && isUseShortSocket() && FlagTime < 3) {
			LogUtils.i("NetClient", "FlagTime = " + FlagTime);
			FlagTime++;
			send(AppContext.getAppContext());
			return;
		}
		// Reached once the response is non-empty, the socket is not short, or the resends are used
		// up.
		super.postConnect();
	}

}
