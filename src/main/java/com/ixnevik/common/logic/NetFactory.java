/*
 * Keeps one socket in a static field and offers two ways to fill it. One opens a fresh short
 * connection on every call. The other reuses a long-lived connection while it still looks usable.
 * Only creatSocket and resetSocket lock the class, and all the methods share the same field.
 */
package com.ixnevik.common.logic;

import cn.net.talnelin.infield.constant.Configuration;
import cn.net.talnelin.infield.helper.TraceHelper;

import com.ixnevik.share.utils.LogUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class NetFactory {
	private static Socket sSocket;
	private static final String TAG = "NetFactory";
	/**
	 * Always opens a new connection through shorConSocket. Returns null when connecting fails,
	 * because shorConSocket clears the field on error.
	 */
	public static  synchronized Socket creatSocket(String ipAddress, int iPort) {
		TraceHelper.start(TAG, "creatSocket");
		shorConSocket(ipAddress, iPort);
		TraceHelper.end(TAG, "creatSocket");
		return sSocket;
	}
	
	public static  synchronized void resetSocket(){
		if(sSocket != null){
			try {
				sSocket.close();
				// The field is cleared only after close succeeds. If close throws, the old socket
				// is kept.
				sSocket = null;
			} catch (IOException e) {
				LogUtils.e(TAG, e);
		    }
		}
	}
	
	public static void shorConSocket(String ipAddress, int iPort) {
		try {
			sSocket = new Socket();
			sSocket.connect(new InetSocketAddress(ipAddress, iPort),
					Configuration.CONNECT_TIMEOUT);
			sSocket.setSoTimeout(Configuration.READ_TIMEOUT);
			LogUtils.i(TAG,"CONNECT_TIMEOUT = " +  Configuration.CONNECT_TIMEOUT);
		} catch (SocketException e) {
			e.printStackTrace();
			sSocket = null;
		} catch (IOException e) {
			e.printStackTrace();
			sSocket = null;
		}
		
	}
	
	public static void longConSocket(String ipAddress, int iPort) {
		// Reconnects only when the stored socket is missing, unconnected, half shut down or
		// closed. On failure the new unconnected socket stays in the field, so the next call tries
		// again.
		if(sSocket == null || !sSocket.isConnected() || sSocket.isInputShutdown() || sSocket.isOutputShutdown() || sSocket.isClosed()) {
			sSocket = new Socket();
			try {
				sSocket.connect(new InetSocketAddress(ipAddress, iPort),
						Configuration.CONNECT_TIMEOUT);
				sSocket.setSoTimeout(Configuration.READ_TIMEOUT);
				sSocket.setKeepAlive(true);
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Uses the same reuse check but ignores half-shut sockets and uses fixed 30 s timeouts. It
	 * returns the socket even when connecting failed, in which case the socket is unconnected.
	 */
	public static Socket longConSocketTest(String ipAddress, int iPort) {
		if(sSocket == null || !sSocket.isConnected() || sSocket.isClosed()) {
			sSocket = new Socket();
			try {
				sSocket.connect(new InetSocketAddress(ipAddress, iPort),
						30000);
				sSocket.setSoTimeout(30000);
				sSocket.setKeepAlive(true);
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sSocket;
		
	}
}
