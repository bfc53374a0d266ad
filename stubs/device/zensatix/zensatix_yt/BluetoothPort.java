/*
 * Stand-in for zensatix.zensatix_yt.BluetoothPort, the port class of the printer maker's library
 * that M30_YT_CPCL sends its CPCL commands through. It opens a real Bluetooth serial port (SPP,
 * RFCOMM) through android.bluetooth. Only the members that M30_YT_CPCL uses.
 */
package zensatix.zensatix_yt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class BluetoothPort {

	private static final String TAG = "BluetoothPort";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

	public boolean isOpen = false;
	private BluetoothSocket mSocket;
	private InputStream mIn;
	private OutputStream mOut;

	/**
	 * Connects to the printer with Bluetooth address mac, waiting at most timeout ms.
	 */
	public void open(String mac, int timeout) {
		close();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
			Log.e(TAG, "cannot open " + mac);
			return;
		}
		final BluetoothSocket socket;
		try {
			socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
		} catch (IOException e) {
			Log.e(TAG, "open " + mac, e);
			return;
		}
		// connect() has no time-out of its own: it runs on a thread of its own, and closing the
		// socket ends it when the time is up.
		FutureTask<Void> connect = new FutureTask<Void>(new Callable<Void>() {
			@Override
			public Void call() throws IOException {
				socket.connect();
				return null;
			}
		});
		new Thread(connect, TAG).start();
		try {
			connect.get(timeout, TimeUnit.MILLISECONDS);
			mIn = socket.getInputStream();
			mOut = socket.getOutputStream();
			mSocket = socket;
			isOpen = true;
		} catch (Exception e) {
			Log.e(TAG, "open " + mac, e);
			closeQuietly(socket);
		}
	}

	public void close() {
		isOpen = false;
		if (mSocket != null) {
			closeQuietly(mSocket);
		}
		mSocket = null;
		mIn = null;
		mOut = null;
	}

	/**
	 * Drops whatever the printer has sent and nobody has read.
	 */
	public void flushReadBuffer() {
		if (!isOpen) {
			return;
		}
		try {
			while (mIn.available() > 0) {
				mIn.skip(mIn.available());
			}
		} catch (IOException e) {
			Log.e(TAG, "flushReadBuffer", e);
		}
	}

	public boolean write(byte[] data, int offset, int length) {
		if (!isOpen) {
			return false;
		}
		try {
			mOut.write(data, offset, length);
			mOut.flush();
			return true;
		} catch (IOException e) {
			Log.e(TAG, "write", e);
			return false;
		}
	}

	private static void closeQuietly(BluetoothSocket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			Log.e(TAG, "close", e);
		}
	}
}
