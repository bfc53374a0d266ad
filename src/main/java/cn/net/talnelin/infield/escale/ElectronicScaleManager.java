/*
 * Connects to an electronic scale by Bluetooth address and delivers parsed weights to its own
 * listeners. open replaces any existing client with a new BlueToothClientUtils and attaches one
 * adapter listener to it. That listener forwards connection and stop events and runs each received
 * chunk through the EScaleDataParser. write, close and isConnected act on the current client, and
 * before the first open they do nothing or report false. One shared instance is kept, and its
 * parser is fixed when that instance is first created.
 */
package cn.net.talnelin.infield.escale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import cn.net.talnelin.infield.constant.YtoConstants;

import com.ixnevik.share.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * 电子秤管理类
 *
 */
public class ElectronicScaleManager {
    private List<ElectronicScaleListener> mListeners = new CopyOnWriteArrayList<>();
    private int mBufferSize = YtoConstants.blue_buffer;
    private BlueToothClientUtils mBlueToothClientUtils;
    private static ElectronicScaleManager sInstance;
    private EScaleDataParser mParser;

    public ElectronicScaleManager(EScaleDataParser parser) {
        mParser = parser;
    }

    /**
     * 获取实例 可以注入不同类型的解析器
     *
     * @param parser-解析器
     *
     * @return
     */
    public static synchronized ElectronicScaleManager getInstance(EScaleDataParser parser) {
        // The parser is used only when the instance is first created; later calls return the
        // existing instance and ignore the argument.
        if (sInstance == null) {
            sInstance = new ElectronicScaleManager(parser);
        }
        return sInstance;
    }

    /**
     * 获取实例 默认以等号分割数据的解析器
     *
     * @return
     */
    public static synchronized ElectronicScaleManager getInstance() {
        // Uses EqualSplit only if no instance exists yet; an instance created earlier with another
        // parser keeps that parser.
        if (sInstance == null) {
            sInstance = new ElectronicScaleManager(new EqualSplit());
        }
        return sInstance;
    }

    /**
     * 向电子秤写入数据
     *
     * @param DataBt
     */
    public void write(byte[] DataBt) {
        if (mBlueToothClientUtils != null) {
            mBlueToothClientUtils.write(DataBt);
        }
    }

    /**
     * 通过蓝牙MAC地址打开秤的连接
     *
     * @param mac
     */
    public void open(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no enabled adapter, or with an invalid address below, open returns without
        // notifying listeners.
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        if (BluetoothAdapter.checkBluetoothAddress(mac)) {
            BluetoothDevice dev = adapter.getRemoteDevice(mac);
            // A new client is made on every open, since each client thread can start only once;
            // the previous one is detached and closed first.
            if (mBlueToothClientUtils != null) {
                // Listeners are cleared before close, so the old client's onStoped does not reach
                // this manager's listeners.
                mBlueToothClientUtils.clearListener();
                mBlueToothClientUtils.close();
            }
            mBlueToothClientUtils = new BlueToothClientUtils();
            // Must be set before connect, because the reader allocates its buffer when it starts.
            mBlueToothClientUtils.setBufferSize(mBufferSize);

            mBlueToothClientUtils.addListener(new BlueToothClientUtils.BlueToothStateChangListener() {
                @Override
                public void onStoped() {
                    for (ElectronicScaleListener listener : mListeners) {
                        listener.onStopped();
                    }
                }

                @Override
                public void onDataOutput(byte[] input, int length) {
                    // Null input is an empty poll from the client, so nothing is parsed.
                    if (input == null) {
                        return;
                    }

                    String weight = mParser.parseData(input, length);

                    // Null means the parser has no complete usable value yet, so no event fires.
                    if (weight == null) {
                        return;
                    }

                    LogUtils.i("weight", weight.toString());
                    for (ElectronicScaleListener listener : mListeners) {
                        listener.onWeightChanged(weight);
                    }
                }

                @Override
                public void onConnected(boolean connected) {
                    for (ElectronicScaleListener listener : mListeners) {
                        listener.onConnected(connected);
                    }
                }
            });

            if (mBlueToothClientUtils != null) {
                mBlueToothClientUtils.connect(dev);
            }
        }
    }

    public void close() {
        if (mBlueToothClientUtils != null) {
            mBlueToothClientUtils.close();
        }
    }

    public void addListener(ElectronicScaleListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ElectronicScaleListener listener) {
        mListeners.remove(listener);
    }

    public void clearListener() {
        mListeners.clear();
    }

    /**
     * Applies to the current client and to every client created by later open calls.
     */
    public void setBufferSize(int size) {
        mBufferSize = size;
        if (mBlueToothClientUtils != null) {
            mBlueToothClientUtils.setBufferSize(size);
        }
    }

    public boolean isConnected() {
        return mBlueToothClientUtils != null && mBlueToothClientUtils.isConnected();
    }

    /**
     * 电子秤监听接口
     */
    public interface ElectronicScaleListener {
        public void onWeightChanged(String weight);

        public void onStopped();

        public void onConnected(boolean isConnected);
    }
}
