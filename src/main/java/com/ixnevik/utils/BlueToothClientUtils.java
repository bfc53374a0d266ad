package com.ixnevik.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.ixnevik.share.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Connects to one device on this thread, then reads on a ConnectedThread and reports to the
 * listeners. A Thread can be started only once, so each instance connects once; reconnecting needs
 * a new instance.
 */
public class BlueToothClientUtils extends Thread {
	private final String TAG="BlueToothClientUtils";
	private BluetoothSocket mSocket;// 和系统蓝牙通讯的SOCKET
	private int mBufferSize=32;//单次从缓存中读取的最大字Byte数
	private volatile boolean mConnected;
	private boolean DEBUG=true;
	private UUID mUUID;//连接使用的UUID，默认为SPP
	private byte[] mWriteData;// 蓝牙设备发送数据
	private ConnectedThread mConnectedThread;// 蓝牙数据流处理线程
	private List<BlueToothStateChangListener> mListeners; // 事件监听
	
	//The Serial Port Profile (SPP) is a Bluetooth profile that configures Bluetooth to emulate a serial cable. The goal is to replace RS-232 as a de facto standard for serial connections.
	//蓝牙SPP(Serial port profile)
	public BlueToothClientUtils() {
		// The SPP UUID is used only when the channel-1 socket below cannot be made.
		mUUID = UUID
				.fromString("00001101-0000-1000-8000-00805F9B34FB");
		mListeners = new ArrayList<BlueToothStateChangListener>();
	}

	/**
	 * 连接设备
	 * 
	 * @param device 要连接的蓝牙设备
	 */
	public void connect(BluetoothDevice device) {
		if (mConnected) {
			throw new RuntimeException("please disconnect device before!");
		}
		try {
			BluetoothSocket tmp = null;
			Log.d(TAG,"Create RfcommSocket");
			try {
				 // Tries the hidden createRfcommSocket(int) on channel 1 by reflection. Any
				 // failure falls back to a UUID-based socket.
				 Method m = device.getClass().getMethod(
						 "createRfcommSocket", new Class[] {int.class});
				 tmp = (BluetoothSocket) m.invoke(device,1);
			} catch (Exception e) {
				tmp = device.createRfcommSocketToServiceRecord(mUUID);//For connecting to a Bluetooth serial board then try using theSPP UUID 0x1101, if you are connecting to an Android peer then please generate your own unique UUID.
			}
			mSocket = tmp;
			// Connecting blocks, so it runs in run(). The catch here only sees an IOException from
			// createRfcommSocketToServiceRecord.
			this.start();
		} catch (IOException e) {
			LogUtils.e(TAG, e.getMessage(), e);
			if (mListeners != null) {
				for (BlueToothStateChangListener listener : mListeners) {
					listener.onConnected(false);
				}
			}
		}
	}
	
	/**
	 * All listener callbacks come on this thread or the reader thread, never on the caller's
	 * thread.
	 */
	public void run() {
		// Cancel discovery because it will slow down the connection
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
		try {
			Log.d(TAG,"BluetoothSocket start connect");
			mSocket.connect();
		} catch (IOException connectException) {
			LogUtils.e(TAG, connectException.getMessage(), connectException);
			mConnected=false;
			if (mListeners != null) {
				for (BlueToothStateChangListener listener : mListeners) {
					listener.onConnected(false);
				}
			} else {
				LogUtils.d(TAG,"Listener is null");
			}
			// Unable to connect; close the socket and get out
			try {
				// close() may already have released the socket while it was connecting.
				if (mSocket != null) {
					mSocket.close();
				}
			} catch (IOException closeException) { 
				LogUtils.e(TAG, closeException.getMessage(), closeException);
			}
			return;
		}
		// Do work to manage the connection (in a separate thread)
		mConnected=true;
		if (mListeners != null) {
			for (BlueToothStateChangListener listener : mListeners) {
				listener.onConnected(true);
			}
		}
		manageConnectedSocket(mSocket);
	}
	/**
	 * 断开连接
	 */
	public void close() {
		// When a reader exists, listeners get onStoped twice: once from cancel() and once below.
		try {
			if (mConnectedThread != null) {
				mConnectedThread.cancel();// 退出读取线程
			}
			mConnected = false;
			if (mSocket != null) {
				mSocket.close();// 将连接套接字关闭
				mSocket = null;
			}
			if (mListeners != null) {
				for (BlueToothStateChangListener listener : mListeners) {
					listener.onStoped();
				}
			}
		} catch (IOException e) {
			LogUtils.e(TAG, e.getMessage(), e);
		}
	}

	private void manageConnectedSocket(BluetoothSocket socket) {
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();
	}

	/**
	 * Only clears the flag and notifies listeners. The socket stays open.
	 */
	private void disconnect() {
		if (DEBUG)
			LogUtils.d(TAG,"disconnect");
		mConnected = false;
		if (mListeners != null) {
			for (BlueToothStateChangListener listener : mListeners) {
				listener.onStoped();
			}
		}
	}

	public void addListener(BlueToothStateChangListener listener) {
		mListeners.add(listener);
	}

	public void removeListener(BlueToothStateChangListener listener) {
		mListeners.remove(listener);
	}

	public void clearListener() {
		mListeners.clear();
	}

	public interface BlueToothStateChangListener {

		public void onConnected(boolean result);

		public void onDataOutput(byte[] data, int readCount);

		public void onStoped();
	}
	
	/**
	 * 读取蓝牙数据 
	 */
	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final InputStream mmInStream;
		private final OutputStream mmOutStream;
		private volatile boolean mKeepRun=true;

		/**
		 * If the streams cannot be obtained, listeners get onStoped here, before the thread
		 * starts, and both streams stay null.
		 */
		public ConnectedThread(BluetoothSocket socket) {
			mmSocket = socket;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;
			// Get the input and output streams, using temp objects because member
			// streams are final
			try {
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();
			} catch (IOException e) {
				LogUtils.e(TAG, e.getMessage(), e);
				disconnect();
				tmpOut=null;
			}
			mmInStream = tmpIn;
			mmOutStream = tmpOut;
		}

		public void run() {
			// The buffer size is fixed when the reader starts, and one buffer is reused for every
			// read. Listeners must copy data before returning, because the next read overwrites
			// it.
			byte[] buffer = new byte[mBufferSize];  // buffer store for the stream
			int readCount; // bytes returned from read()
			// Keep listening to the InputStream until an exception occurs
			while (mKeepRun) {
				try {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Polls available() so that read() never blocks and mKeepRun is rechecked. An
					// idle pass sleeps 50 + 50 = 100 ms.
					readCount=mmInStream.available();
					if(DEBUG)
						LogUtils.d(TAG,"available byte:"+readCount);
					if(readCount>0){
						// Read from the InputStream
						readCount = mmInStream.read(buffer);
						if(DEBUG)
							LogUtils.d(TAG,"readed byte:"+readCount);
						if (mListeners != null) {
							for (BlueToothStateChangListener listener : mListeners) {
								listener.onDataOutput(buffer, readCount);
							}
						}
						try {Thread.sleep(50);} catch (InterruptedException e) {   e.printStackTrace(); }
					}else{
						if (mListeners != null) {
							for (BlueToothStateChangListener listener : mListeners) {
								// With nothing to read, listeners get (null, 0) on every pass,
								// about ten times a second.
								listener.onDataOutput(null, 0);
							}
						}
						try {Thread.sleep(50);} catch (InterruptedException e) {   e.printStackTrace(); }
					}
				} catch (IOException e) {
					LogUtils.e(TAG, e.getMessage(), e);
					disconnect();
					break;
				}
			}
		}

		/* Call this from the main activity to send data to the remote device */
		public void write(byte[] bytes) {
			try {
				mmOutStream.write(bytes);
				mmOutStream.flush();
			} catch (IOException e) {
				LogUtils.e(TAG, e.getMessage(), e);
				disconnect();
			}
		}

		/* Call this from the main activity to shutdown the connection */
		public void cancel() {
			try {
				// Closing the socket also makes a stream call in progress throw, which ends the
				// loop through the IOException path.
				mKeepRun=false;// 结束循环
				mmSocket.close();
			} catch (IOException e) {
				LogUtils.e(TAG, e.getMessage(), e);
			}
			disconnect();
		}
	}

	public int getBufferSize() {
		return mBufferSize;
	}

	/**
	 * Read only when the reader thread starts. Later changes do not resize a running reader's
	 * buffer.
	 */
	public void setBufferSize(int bufferSize) {
		this.mBufferSize = bufferSize;
	}

	public UUID getUUID() {
		return mUUID;
	}
	/**
	 * 
	 * 设置UUID
	 * For connecting to a Bluetooth serial board then try using the SPP UUID:
	 *  	00001101-0000-1000-8000-00805F9B34FB
	 *  	if you are connecting to an Android peer then please generate your own unique UUID.
	 * @param uUID
	 */
	public void setUUID(UUID uUID) {
		// Affects only the fallback path in connect.
		this.mUUID = uUID;
	}

	public void write(byte[] bytes) {
		// Valid only after onConnected(true). Before that, mConnectedThread is null and the bytes
		// are dropped.
		if (mConnectedThread != null) {
			mConnectedThread.write(bytes);
		}
	}

	public boolean isConnected() {
		return mConnected;
	}
}
