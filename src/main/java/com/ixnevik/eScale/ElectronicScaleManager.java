/*
 * Connects to a Bluetooth scale by address and runs each received byte chunk through one parser.
 * It passes the resulting weight, connection changes and stop events to every registered listener.
 * The parser is fixed when the shared instance is first created. write, setBufferSize and
 * isConnected only act after open has created a client.
 */
package com.ixnevik.eScale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.BlueToothClientUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ElectronicScaleManager {

	private static ElectronicScaleManager sInstance;
	private BlueToothClientUtils mBlueToothClientUtils;
	/**
	 * Copy-on-write, so callbacks iterate a snapshot and a listener may add or remove listeners
	 * from inside a callback.
	 */
	private List<ElectronicScaleListener> mListeners = new CopyOnWriteArrayList<ElectronicScaleListener>();
	private EScaleDataParser mParser;

	public ElectronicScaleManager(EScaleDataParser parser) {
		this.mParser = parser;
	}

	/**
	 * The parser only matters on the first call; once the instance exists, a later argument is
	 * ignored.
	 */
	public synchronized static ElectronicScaleManager getInstance(
			EScaleDataParser parser) {
		if (sInstance == null) {
			sInstance = new ElectronicScaleManager(parser);
		}
		return sInstance;
	}

	public synchronized static ElectronicScaleManager getInstance() {
		if (sInstance == null) {
			sInstance = new ElectronicScaleManager(new EqualSplit());
		}
		return sInstance;
	}

	public void write(byte[] bytes) {
		if (mBlueToothClientUtils != null) {
			mBlueToothClientUtils.write(bytes);
		}
	}

	public void open(String code) {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		// Returns silently, leaving any existing connection as it is, when there is no adapter, it
		// is switched off, or the address is malformed.
		if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
			return;
		}

		if (BluetoothAdapter.checkBluetoothAddress(code)) {
			BluetoothDevice device = bluetoothAdapter.getRemoteDevice(code);
			// The earlier client is closed before it is replaced, so at most one connection is
			// managed. A size set through setBufferSize goes back to 32 on each open.
			close();
			mBlueToothClientUtils = new BlueToothClientUtils();
			mBlueToothClientUtils.setBufferSize(32);
			mBlueToothClientUtils
					.addListener(new BlueToothClientUtils.BlueToothStateChangListener() {

						@Override
						public void onStoped() {
							for (ElectronicScaleListener l : mListeners) {
								l.onStoped();
							}
						}

						@Override
						public void onDataOutput(byte[] data, int length) {
							// A null weight means the parser found no frame, so listeners hear
							// nothing. Parsers that return their last weight instead make every
							// chunk report that value again.
							if (data == null) {
								return;
							}
							String weight = mParser.parseData(data, length);
							if (weight == null) {
								return;
							}
							LogUtils.i("weight", weight.toString());

							for (ElectronicScaleListener l : mListeners) {
								l.onWeightChanged(weight);
							}
						}

						@Override
						public void onConnected(boolean isConnected) {
							for (ElectronicScaleListener l : mListeners) {
								l.onConnected(isConnected);
							}
						}
					});
			if (mBlueToothClientUtils != null) {
				mBlueToothClientUtils.connect(device);
			}
		}
	}

	/**
	 * 关闭电子秤
	 */
	public void close() {
		if (mBlueToothClientUtils != null) {
			mBlueToothClientUtils.close();
		}
	}

	/**
	 * 添加监听
	 * 
	 * @param scaleListener
	 */
	public void addListener(ElectronicScaleListener scaleListener) {
		mListeners.add(scaleListener);
	}

	/**
	 * 移除监听
	 * 
	 * @param scaleListener
	 */
	public void removeListener(ElectronicScaleListener scaleListener) {
		mListeners.remove(scaleListener);
	}

	/**
	 * 清除监听
	 */
	public void clearListener() {
		mListeners.clear();
	}

	/**
	 * 手动设置缓冲区大小
	 * 
	 * @param size
	 */
	public void setBufferSize(int size) {
		if (mBlueToothClientUtils != null) {
			mBlueToothClientUtils.setBufferSize(size);
		}
	}

	public boolean isConnected() {
		return mBlueToothClientUtils != null
				&& mBlueToothClientUtils.isConnected();
	}

	/**
	 * 监听类
	 *
	 */
	public interface ElectronicScaleListener {

		/**
		 * 重量变化时回调
		 * 
		 * @param weight
		 */
		public void onWeightChanged(String weight);

		/**
		 * 蓝牙线程退出回调
		 */
		public void onStoped();

		public void onConnected(boolean isConnected);

	}

}
