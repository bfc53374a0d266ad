/*
 * Decodes 14-byte frames: the first STX in the received array starts the frame, and its checksum
 * is verified. For a '+'-signed frame, six digit characters become a decimal weight, placed by the
 * frame's decimal-count digit. The last weight is returned again when a chunk holds no valid
 * frame, and a valid frame with another sign resets it to "0". createOrder builds the matching
 * 6-byte request.
 */
package com.ixnevik.eScale;

import android.util.Log;

import com.ixnevik.share.utils.LogUtils;

/**
 * TianHe electronic scale
 * 
 *
 */
public class TianheParser implements EScaleDataParser {

	private final String TAG = "TianHeParser";
	private String mWeight = "0";
	private final boolean DEBUG = true;
	// 有效数据长度
	public static final int DATA_LENGTH = 8;
	// 数据总长度
	public static final int TOTAL_LENGTH = DATA_LENGTH + 6;
	public static final byte START = 2;
	public static final byte END = 3;
	public static final byte ORDER_HANDS = 65;
	public static final byte ORDER_GROSS = 66;
	public static final byte ORDER_TARE = 67;
	public static final byte ORDER_NET = 68;

	private final byte POSITIVE = 43;

	@Override
	public String parseData(byte[] content, int len) {

		// check the data valid or not
		if (content == null) {
			if (DEBUG) {
				LogUtils.d(TAG, "data size:" + len);
			}
			return null;
		}

		if (DEBUG) {
			LogUtils.d(TAG, "Scale content:" + new String(content));
		}

		// Scans the whole array, with len only logged. Only the first STX is tried: if fewer than
		// 14 bytes follow it, no frame is taken, even when a later STX would fit.
		byte[] data = extractUserful(content);

		if (validate(data)) {
			if (data[3] == POSITIVE) {
				String we = new String(data, 4, 6);
				StringBuilder builder = new StringBuilder(we);
				// The loop index rises while deletions shrink the length. "000050" with count 2
				// becomes "050", and the dot goes in at index 1, giving "0.50". "001234" with
				// count 2 gives "12.34".
				for (int i = 0; i < builder.length(); i++) {
					if (builder.charAt(0) == '0') {
						builder.deleteCharAt(0);
					} else {
						break;
					}
				}
				if (builder.charAt(0) == '.') {
					builder.insert(0, '0');
				}
				byte count = (byte) (data[10] - 48);
				// Pads with zeros so that at least one digit comes before the inserted dot.
				while (builder.length() <= count) {
					builder.insert(0, '0');
				}
				mWeight = builder.insert(builder.length() - count, ".")
						.toString();
			} else {
				mWeight = "0";
			}
		}
		Log.d(TAG, "output weight:" + mWeight);
		return mWeight;
	}

	public static byte[] createOrder(int scaleNum, byte order) {
		byte[] sendData = new byte[6];
		sendData[0] = START;
		sendData[1] = toAscIIScaleNum(scaleNum);
		sendData[2] = order;
		// xor of scale number and order, split into high and low nibble
		byte xor = sendData[1];
		xor ^= sendData[2];
		// The nibbles are sent as raw values 0–15, while received frames carry them as ASCII hex
		// digits. Example: scale 1 with ORDER_GROSS gives the bytes 2, 65, 66, 0, 3, 3.
		sendData[3] = (byte) (xor >> 4);
		sendData[4] = (byte) (xor & 0x0F);
		sendData[5] = END;
		return sendData;
	}

	/**
	 * check start flag, end flag and xor checksum of a frame
	 * 
	 * @param data
	 * @return
	 */
	private boolean validate(byte[] data) {
		if (data == null || data.length != TOTAL_LENGTH) {
			return false;
		}
		// check data is start and end.
		if (data[0] != START || data[13] != END) {
			return false;
		}
		// check data xor.
		byte rawData = data[1];
		// XORs bytes 1 through 10 and compares the result, as two uppercase hex characters, with
		// bytes 11 and 12.
		for (int i = 0; i < 9; i++) {
			if (i == 0) {
				rawData = (byte) (data[2 + i] ^ rawData);
			} else {
				rawData ^= data[2 + i];
			}
		}
		byte highWei = (byte) (rawData >> 4);
		byte lowWei = (byte) (rawData & 0x0F);
		byte highRst = 0;
		byte lowRst = 0;
		if (highWei <= 9) {
			highRst = (byte) (highWei + '0');
		} else {
			highRst = (byte) (highWei + 'A' - 10);
		}

		if (lowWei <= 9) {
			lowRst = (byte) (lowWei + '0');
		} else {
			lowRst = (byte) (lowWei + 'A' - 10);
		}

		return highRst == data[11] && lowRst == data[12];
	}

	private byte[] extractUserful(byte[] data) {
		if (data.length < TOTAL_LENGTH) {
			return null;
		}
		int loc = -1;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == START) {
				loc = i;
				break;
			}
		}

		if (loc < 0) {
			return null;
		}

		if (data.length - loc < TOTAL_LENGTH) {
			return null;
		}
		byte[] result = new byte[TOTAL_LENGTH];
		System.arraycopy(data, loc, result, 0, TOTAL_LENGTH);
		return result;
	}

	// scale numbers 1..26 map to 'A'..'Z', anything else to 0
	private static byte toAscIIScaleNum(int scaleNum) {
		byte rstNum = 0;
		if (scaleNum > 0 && scaleNum < 27) {
			// transform into ascII
			rstNum = (byte) ('@' + scaleNum);
		}

		return rstNum;
	}
}
