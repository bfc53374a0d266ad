/*
 * Creates client sockets with caller-supplied timeouts in milliseconds. The last socket created is
 * kept in a static field shared by all instances, and getExistSocket returns it.
 */
package com.ixnevik.common.logic;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketFactory {
	private static Socket socket;
	private static final String TAG = "NetFactory";
	
	public Socket createShorConSocket(String ipAddress, int iPort, int connectTimeOut, int soTimeOut) {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(ipAddress, iPort),
					connectTimeOut);
			socket.setSoTimeout(soTimeOut);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed connect still returns a created but unconnected socket, never null.
		return socket;
	}
	
	public Socket createtLongConSocket(String ipAddress, int iPort, int connectTimeOut, int soTimeOut) {
			socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(ipAddress, iPort),
						connectTimeOut);
				socket.setSoTimeout(soTimeOut);
				socket.setTrafficClass(0x14);
				// The arguments rank connection time, latency and bandwidth, where a higher number
				// means more important, so bandwidth is preferred most.
				socket.setPerformancePreferences(1, 2, 3);
				socket.setKeepAlive(true);
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return socket;
	}
	
	public static Socket getExistSocket() {
		return socket;
	}
}
