/*
 * Opens an RFCOMM client connection to a Bluetooth device and passes the bytes it receives to
 * registered listeners. connect builds the socket and starts this thread. Its run method then
 * makes the blocking connect, reports the result through onConnected, and hands the socket to an
 * inner ConnectedThread. That thread polls the input stream every 50 ms and pushes each chunk
 * through onDataOutput. Writes go straight to the output stream on the caller's thread, and close
 * stops the reader, closes the socket and reports onStoped.
 */
package cn.net.talnelin.infield.escale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import cn.net.talnelin.infield.constant.YtoConstants;

import com.ixnevik.share.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 蓝牙客户端工具
 *
 */
public class BlueToothClientUtils extends Thread {
    private final String TAG = "BlueToothClientUtils";
    private ConnectedThread mConnectedThread;
    /**
     * The reader thread allocates its buffer from this value once, when it starts, so this must be
     * set before connect for the new size to take effect.
     */
    private int mBufferSize = YtoConstants.blue_buffer;
    /**
     * Used only when the reflective channel-1 socket cannot be created; setUUID must be called
     * before connect to matter.
     */
    private UUID mUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket mSocket;
    /**
     * Volatile because the connect and reader threads write it while isConnected may read it from
     * any thread.
     */
    private volatile boolean mConnected;
    /**
     * Pending outgoing bytes read by OutputThread; the public write method does not go through
     * this field.
     */
    private byte[] mWriteData;
    /**
     * Copy-on-write so that callbacks on the worker threads can iterate while other threads add or
     * remove listeners.
     */
    private List<BlueToothStateChangListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * 连接蓝牙
     *
     * @param dev
     */
    public void connect(BluetoothDevice dev) {
        // Becomes true only after the socket has connected, so this does not catch a second
        // connect while the first is still in progress.
        if (mConnected) {
            throw new RuntimeException("please disconnect device before!");
        }
        try {
            Log.d(TAG, "Create RfcommSocket");
            // 优先通过反射创建RFCOMM通道1的socket，失败时改用UUID创建
            try {
                Method createRfcommSocketMd = dev.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
                mSocket = (BluetoothSocket) createRfcommSocketMd.invoke(dev, 1);
            } catch (Exception e) {
                mSocket = dev.createRfcommSocketToServiceRecord(mUUID);
            }
            // The blocking socket connect happens in run on this thread, so connect returns at
            // once and the result arrives later through onConnected.
            start();
        } catch (IOException e) {
            LogUtils.e(TAG, e.getMessage(), e);

            if (mListeners != null) {
                for (BlueToothStateChangListener blueToothClientListener : mListeners) {
                    blueToothClientListener.onConnected(false);
                }
            }
        }
    }

    /**
     * 线程运行
     */
    @Override
    public void run() {
        // Discovery is cancelled first because an ongoing scan slows down an RFCOMM connect.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }

        try {
            Log.d(TAG, "BluetoothSocket start connect");
            mSocket.connect();
        } catch (IOException e) {
            LogUtils.e(TAG, e.getMessage(), e);
            mConnected = false;

            if (mListeners != null) {
                for (BlueToothStateChangListener blueToothClientListener : mListeners) {
                    blueToothClientListener.onConnected(false);
                }
            }

            // The failed socket is closed and the thread ends; a Thread cannot be started twice,
            // so a new client is needed for another attempt.
            try {
                mSocket.close();
            } catch (IOException ioEx) {
                LogUtils.e(TAG, ioEx.getMessage(), ioEx);
            }
            return;
        }

        // Set before notifying, so isConnected already reports true inside onConnected(true)
        // callbacks.
        mConnected = true;

        if (mListeners != null) {
            for (BlueToothStateChangListener blueToothClientListener : mListeners) {
                blueToothClientListener.onConnected(true);
            }
        }

        // Reading moves to its own thread, and this thread ends right after.
        manageConnectedSocket(mSocket);
    }

    /**
     * 关闭socket释放资源
     */
    public void close() {
        try {
            // The null check covers a close before the connection succeeded, when only mSocket may
            // exist; cancelling stops the reader's loop before the socket is closed.
            if (null != mConnectedThread) {
                mConnectedThread.cancel();
            }
            mConnected = false;
            if (mSocket != null) {
                mSocket.close();
            }
            if (mListeners != null) {
                for (BlueToothStateChangListener blueToothClientListener : mListeners) {
                    blueToothClientListener.onStoped();
                }
            }
        } catch (IOException e) {
            LogUtils.e(TAG, e.getMessage(), e);
        }
    }

    private void manageConnectedSocket(BluetoothSocket mSocket) {
        mConnectedThread = new ConnectedThread(mSocket);
        mConnectedThread.start();
    }

    /**
     * 断开蓝牙连接
     */
    private void disconnect() {
        // Marks the link down and reports onStoped without closing the socket; the inner threads
        // call it when a stream operation fails.
        mConnected = false;
        if (mListeners != null) {
            for (BlueToothStateChangListener blueToothClientListener : mListeners) {
                blueToothClientListener.onStoped();
            }
        }
    }

    /**
     * 添加监听器
     *
     * @param listener-要添加的listener
     */
    public void addListener(BlueToothStateChangListener listener) {
        mListeners.add(listener);
    }

    /**
     * 移除监听器
     *
     * @param listener-要移除的listener
     */
    public void removeListener(BlueToothStateChangListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 清除所有监听器
     */
    public void clearListener() {
        mListeners.clear();
    }

    public int getBufferSize() {
        return mBufferSize;
    }

    public void setBufferSize(int mInputBufferSize) {
        this.mBufferSize = mInputBufferSize;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public void setUUID(UUID mUUID) {
        this.mUUID = mUUID;
    }

    /**
     * 向socket写数据
     *
     * @param data
     */
    public void write(byte[] data) {
        // Writes synchronously on the caller's thread. mConnectedThread exists only after a
        // successful connect; before that the data is dropped.
        if (mConnectedThread != null) {
            mConnectedThread.write(data);
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * 蓝牙监听接口
     */
    public interface BlueToothStateChangListener {
        public void onStoped();

        /**
         * input is null and length 0 when a poll found nothing. Otherwise only the first length
         * bytes are new, and the same array is refilled by the next read, so callbacks must copy
         * what they keep.
         */
        public void onDataOutput(byte[] input, int length);

        /**
         * Called with false when the socket cannot be created or connected, and with true once it
         * is connected.
         */
        public void onConnected(boolean connected);

    }

    /**
     * 连接
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        /**
         * Cleared by cancel to end the polling loops; volatile so the running thread sees the
         * change.
         */
        private volatile boolean mKeepRun = true;

        /**
         * 发送与接收
         */
        public ConnectedThread(BluetoothSocket devSocket) {
            mmSocket = devSocket;
            InputStream tempIn = null;
            OutputStream tempOut = null;

            try {
                tempIn = mmSocket.getInputStream();
                tempOut = mmSocket.getOutputStream();
            } catch (IOException e) {
                LogUtils.e(TAG, e.getMessage(), e);
                disconnect();
            }

            // Both streams stay null if they could not be obtained; listeners have already been
            // sent onStoped in that case.
            mmInStream = tempIn;
            mmOutStream = tempOut;
        }

        /**
         * 接收数据线程
         */
        @Override
        public void run() {
            int bytes = 0;
            int bytesToRead = 0;
            // One buffer is reused for every read, so its contents are overwritten on each pass.
            byte[] mmBuffer = new byte[mBufferSize];

            while (mKeepRun) {
                try {
                    try {
                        // Polls instead of blocking in read: each pass waits 50 ms and then checks
                        // available.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    bytesToRead = mmInStream.available();
                    Log.d(TAG, "available byte:" + bytesToRead);
                    if (bytesToRead > 0) {
                        // read may return fewer bytes than are waiting or than the buffer holds,
                        // and bytes is what listeners receive. Example: a 64-byte buffer with 18
                        // bytes waiting gives length 18.
                        bytes = mmInStream.read(mmBuffer);

                        if (mListeners != null) {
                            for (BlueToothStateChangListener blueToothClientListener : mListeners) {
                                blueToothClientListener.onDataOutput(mmBuffer, bytes);
                            }
                        }

                        // A short read means the device sent less than a full buffer, so an extra
                        // 50 ms pause lets the rest of the frame arrive. After a full buffer, the
                        // loop runs again after only the usual 50 ms.
                        if (bytes < mBufferSize) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        if (mListeners != null) {
                            for (BlueToothStateChangListener blueToothClientListener : mListeners) {
                                // An empty poll is still reported, with a null buffer and zero
                                // length.
                                blueToothClientListener.onDataOutput(null, 0);
                            }
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    // Any stream failure reports onStoped and ends the loop, and with it the
                    // thread.
                    LogUtils.e(TAG, e.getMessage(), e);
                    disconnect();
                    break;
                }
            }
        }

        /**
         * 从socket接收数据
         */
        private class InputThread extends Thread {

            /**
             * Polls in the same way as ConnectedThread.run, but it sends no notification for an
             * empty poll.
             */
            @Override
            public void run() {
                int bytes = 0;
                int bytesToRead = 0;
                byte[] mmBuffer = new byte[mBufferSize];

                while (mKeepRun) {
                    try {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        bytesToRead = mmInStream.available();
                        if (bytesToRead > 0) {
                            bytes = mmInStream.read(mmBuffer);

                            if (mListeners != null) {
                                for (BlueToothStateChangListener blueToothClientListener : mListeners) {
                                    blueToothClientListener.onDataOutput(mmBuffer, bytes);
                                }
                            }

                            if (bytes < mBufferSize) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        LogUtils.e(TAG, e.getMessage(), e);
                        disconnect();
                        break;
                    }
                }
            }
        }

        /**
         * 向socket发送数据
         */
        private class OutputThread extends Thread {

            /**
             * Loops with no pause while mKeepRun holds, sending and then clearing mWriteData
             * whenever it is set. A failed write reports onStoped, but the loop keeps running.
             */
            @Override
            public void run() {
                while (mKeepRun) {
                    try {
                        if (mWriteData != null) {

                            mmOutStream.write(mWriteData);
                            mmOutStream.flush();
                            mWriteData = null;
                        }
                    } catch (IOException e) {
                        LogUtils.e(TAG, e.getMessage(), e);
                        disconnect();
                    }
                }
            }
        }

        /**
         * 写
         *
         * @param input-要写入的数据
         */
        public void write(byte[] input) {
            // A failed write reports onStoped, but it neither closes the socket nor stops the
            // reader.
            try {
                mmOutStream.write(input);
                mmOutStream.flush();
            } catch (IOException e) {
                LogUtils.e(TAG, e.getMessage(), e);
                disconnect();
            }
        }

        /**
         * 取消
         */
        public void cancel() {
            try {
                // The flag is cleared before the socket closes so that the reader leaves its loop
                // instead of polling again; disconnect runs even if close throws.
                mKeepRun = false;
                mmSocket.close();
            } catch (IOException e) {
                LogUtils.e(TAG, e.getMessage(), e);
            }
            disconnect();
        }
    }
}
