package cn.net.talnelin.infield.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.ixnevik.share.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 *
 * 蓝牙buletooth连接
 *
 *
 */

public class BTPrinter {
	/**
	 * Streams, socket, device and adapter are static, so the whole process shares a single printer
	 * connection.
	 */
	private static InputStream mInStream;      //input stream
	private static OutputStream mOutStream;    //output stream

	/**
	 * Holds the message of the most recent failure; successful calls leave it unchanged.
	 */
	public static String ErrorCode = "Sucess";    //error code  on last bluetooth operation
	/**
	 * Standard Serial Port Profile UUID, used to open an RFCOMM channel to the printer.
	 */
	public static final UUID Printer_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");   //uuid for serial profile

	private static BluetoothDevice mDevice;        //bluetooth device
	private static BluetoothAdapter mBluetoothAdapter;  //bluetooth adapter
	private static BluetoothSocket mSocket;        //bluetooth rfcommsocket

	/**************************************************************************
	 * functions: open
	 *               connect to bluetooth printer
	 * input:
	 *           address : the mac address of bluetooth printer
	 * outpu:
	 *          void
	 * return:
	 *         true : succeed
	 *         false : failuer
	 ***************************************************************************/
	public static boolean Open(String address) {
		// A null or empty address fails at once with the "no printer" code.
		if ((address != null) && !address.isEmpty()) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				ErrorCode = "本地蓝牙错误";
				LogUtils.e("YTOPrinterLOG", "++" + ErrorCode + "++");
				return false;
			}
			try {
				// getRemoteDevice throws on a malformed MAC address; that is mapped to a null
				// device and reported below.
				mDevice = mBluetoothAdapter.getRemoteDevice(address);
			}catch (Exception e){
				mDevice = null;
				LogUtils.e("YTOPrinterLOG",e);
			}
			if (mDevice == null) {
				ErrorCode = "获取蓝牙设备错误";
				LogUtils.e("YTOPrinterLOG", "++" + ErrorCode + "++");
				return false;
			}
			boolean bRet = RfcommOpen(mBluetoothAdapter, mDevice);
			if (!bRet)
				return false;
		} else {
			ErrorCode = "没有打印机";
			LogUtils.e("YTOPrinterLOG", "++" + ErrorCode + "++");
			return false;
		}
		return true;
	}

	/********************************************************************
	 * functions: RfcommOpen
	 *             connect to printer
	 *             the underlying function consisting of the following steps
	 *             1 check if the bluetooth adapter is open
	 *             2 get the bluetooth socket
	 *             3 connect to bluetooth socket
	 *             4 prepare the io stream for transferring data
	 * input:
	 *         blueoothAdapter : bluetooth adapter
	 *         device : nearbydevice
	 * outpu:
	 *        void
	 * return:
	 *        true : succeed
	 *        false : failure
	 ********************************************************************/
	public static boolean RfcommOpen(BluetoothAdapter blueoothAdapter, BluetoothDevice device) {
		mBluetoothAdapter = blueoothAdapter;
		mDevice = device;
		if (!mBluetoothAdapter.isEnabled()) {
			ErrorCode = "蓝牙适配器没有打开";
			LogUtils.e("YTOPrinterLOG", "++" + ErrorCode + "++");
			return false;
		}
		// When a socket already exists, it is reused and true is returned without reconnecting.
		// Call Close() before switching to another printer.
		if (mSocket == null) {
			/* create rfcomm socket */
			try {
				mSocket = mDevice.createRfcommSocketToServiceRecord(Printer_UUID);
			} catch (IOException e) {
				LogUtils.e("BTPrinter", e);
				ErrorCode = "无法连接蓝牙打印机";
				return false;
			}
			//connect to remote device, should not in UI thread , such as onCreate()
			try {
				mSocket.connect();
			} catch (IOException e) {
				ErrorCode = "无法连接蓝牙打印机";
				LogUtils.e("YTOPrinterLOG", "++" + ErrorCode + "++");
				try {
					mSocket.close();
				} catch (IOException e1) {
				}
				// Cleared so the next Open builds a fresh socket.
				mSocket = null;
				return false;
			}
			/* prepare for stream */
			boolean bError = false;
			try {
				mOutStream = mSocket.getOutputStream();
			} catch (IOException e) {
				mOutStream = null;
				bError = true;
			}
			try {
				mInStream = mSocket.getInputStream();
			} catch (IOException e) {
				mInStream = null;
				bError = true;
			}
			if (bError) {
				Close();
				return false;
			}
		}
		LogUtils.e("YTOPrinterLOG", "++" + ErrorCode + "++");
		return true;
	}

	/********************************************************************
	 * functions: Close
	 *             close the connection between devices
	 *             the underlying function consisting of the following steps
	 *             1 close the io stream
	 *             2 close the socket
	 * input:
	 *        void
	 * outpu:
	 *        void
	 * return:
	 *        true
	 *********************************************************************/
	public static boolean Close() {
		if (mOutStream != null) {
			try {
				// Flushed before closing so buffered bytes still reach the printer.
				mOutStream.flush();
			} catch (IOException e) {
			}
			try {
				mOutStream.close();
			} catch (IOException e) {
			}
			mOutStream = null;
		}
		if (mInStream != null) {
			try {
				mInStream.close();
			} catch (IOException e) {
			}
			mInStream = null;
		}
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
			}
			mSocket = null;
		}
		try {
			// Every Close blocks the caller for 500 ms, including the one made by a failed
			// RfcommOpen.
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		// Always returns true; close errors are ignored.
		return true;
	}

	/********************************************************************
	 * functions: Write
	 *             write the entire buffer to output  stream
	 * input:
	 *          buffer : byte array for writting
	 * outpu:
	 *          void
	 * return:
	 *          true : succeed
	 *          false : failure
	 *********************************************************************/
	public static boolean Write(byte[] buffer) {
		return Write(buffer, buffer.length);
	}

	/********************************************************************
	 * functions: Write
	 *             write the first length bytes of buffer to output  stream
	 * input:
	 *          buffer : byte array for writting
	 *          length  : number of bytes to be written
	 * outpu:
	 *          void
	 * return:
	 *          true : succeed
	 *          false : failure
	 *********************************************************************/
	public static boolean Write(byte[] buffer, int length) {
		return Write(buffer, 0, length);
	}

	/********************************************************************
	 * functions: Write
	 *             write a range of data in parameter buffer from a offset
	 * input:
	 *         buffer: byte array for writting
	 *         offset: start position of buffer array
	 *         count : number of bytes to be written
	 * outpu:
	 *        void
	 * return:
	 *        true : succeed
	 *        false : failure
	 * notes:
	 *        if succeed write the data to output stream in device
	 *        should sleep some times to wait for the writting operation
	 ********************************************************************/
	public static boolean Write(byte[] buffer, int offset, int count) {
		try {
			mOutStream.write(buffer, offset, count);
		} catch (IOException e) {
			Log.e("YTOPrinterLOG", "++" + ErrorCode + "++");
			ErrorCode = "发送蓝牙数据失败";
			return false;
		}
		// Paces output at about 5 bytes per millisecond: 1000 bytes sleep 200 ms, and anything
		// under 5 bytes sleeps 1 ms.
		int t = count / 5;
		if (t == 0)
			t = 1;
		try {
			Thread.sleep(t);
		} catch (InterruptedException e) {
		}
		return true;
	}

	/********************************************************************
	 * functions: Flush
	 *             flush the input stream
	 *             clearing all the garbage data
	 * input:
	 *         void
	 * outpu:
	 *        void
	 * return:
	 *        void
	 ********************************************************************/
	public static void Flush() {
		// Discards only the bytes available at call time; bytes arriving later stay queued. Read
		// errors are ignored.
		int count = 0;
		try {
			count = mInStream.available();
		} catch (IOException e) {
		}
		for (int i = 0; i < count; i++) {
			try {
				mInStream.read();
			} catch (IOException e) {
			}
		}
	}

	/********************************************************************
	 * functions: ReadData
	 *             read  data from input stream
	 * input:
	 *         buffer : for storing output data
	 *         length  : number of bytes want to read
	 * outpu:
	 *        void
	 * return:
	 *        int : number of bytes  real read from inputstream
	 ********************************************************************/
	public static int ReadData(byte[] buffer, int length) {
		int count = 0;
		// Reads one byte at a time, each waiting up to 500 ms. It stops at the first byte that
		// fails to arrive in time, or once length bytes are stored. Only the first slot of this
		// scratch array is used. buffer must hold at least length bytes; a length of 0 or less
		// still stores one byte.
		byte[] read_buffer = new byte[8];
		while (ReadTimeout(read_buffer, 1, 500)) {
			buffer[count] = read_buffer[0];
			count++;
			if (count >= length)
				break;
		}
		return count;
	}

	/********************************************************************
	 * functions: Read
	 *             read effective data from input stream
	 * input:
	 *        buffer : for storing output data
	 *        count : number of bytes want to read
	 * outpu:
	 *        void
	 * return:
	 *        true : succeed
	 *        false : failure
	 *
	 ********************************************************************/
	public static boolean Read(byte[] buffer, int count) {
		// Waits up to 2000 ms for all count bytes to be available.
		return ReadTimeout(buffer, count, 2000);
	}

	/********************************************************************
	 * functions: ReadTimeout
	 *             read a range of data into a buffer array from  input  stream
	 * input:
	 *        buffer: for storing data
	 *        length :  number of bytes trying to read
	 *        timeout: timeout time consumption
	 * outpu:
	 *         void
	 * return:
	 *       true : succeed
	 *       false : failure
	 ********************************************************************/
	public static boolean ReadTimeout(byte[] buffer, int length, int timeout) {
		// Polls every 50 ms, timeout / 50 times: 500 gives 10 polls, and a timeout under 50
		// returns false with no poll. Nothing is consumed until all length bytes are available, so
		// a partial reply stays in the stream.
		for (int i = 0; i < timeout / 50; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait with false; sleep has already cleared the thread's
				// interrupt flag.
				return false;
			}
			try {
				if (mInStream.available() >= length) {
					try {
						mInStream.read(buffer, 0, length);
						return true;
					} catch (IOException e) {
						Log.e("YTOPrinterLOG", "++" + ErrorCode + "++");
						ErrorCode = "读取蓝牙数据失败";
						return false;
					}
				}
			} catch (IOException e) {
				Log.e("YTOPrinterLOG", "++" + ErrorCode + "++");
				ErrorCode = "读取蓝牙数据失败";
				return false;
			}
		}
		return false;
	}

	/********************************************************************
	 * functions: ReadTimeout
	 *            read data from input stream
	 * input:
	 *        buffer : data array
	 *        offset : start position of buffer array
	 *        length   : number of bytes want to read
	 *        timeout : timeout limitation
	 * outpu:
	 *         void
	 * return:
	 *         int number of bytes read from input stream
	 ********************************************************************/
	public static int ReadTimeout(byte[] buffer, int offset, int length, int timeout) {
		int count = 0;
		// Same polling as above. Returns 0 on timeout, interrupt or error; otherwise returns the
		// count reported by read.
		for (int i = 0; i < timeout / 50; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				return 0;
			}
			try {
				if (mInStream.available() >= length) {
					try {
						count = mInStream.read(buffer, offset, length);
						return count;
					} catch (IOException e) {
						Log.e("YTOPrinterLOG", "++" + ErrorCode + "++");
						ErrorCode = "读取蓝牙数据失败";
						return 0;
					}
				}
			} catch (IOException e) {
				Log.e("YTOPrinterLOG", "++" + ErrorCode + "++");
				ErrorCode = "读取蓝牙数据失败";
				return 0;
			}
		}
		return count;
	}

	public static int available() throws IOException {
		return mInStream.available();
	}
}
