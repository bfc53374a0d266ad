package com.ixnevik.eScale;

import com.ixnevik.share.utils.LogUtils;

/**
 * YHKX 3190-A1C electronic scale<br/>
 * Data Frame Format (12 bytes):<br/>
 * 1. Stx 1 Byte Start sign 0x02<br/>
 * 2. Nature sign 1 Byte "+" positive numbers, "-" negative numbers<br/>
 * 3. Weight 6 Byte Net weight value<br/>
 * 4. Decimal point flag 1 Byte (0-4)<br/>
 * 5. Check sum 2 Byte, xor of the 8 bytes from nature sign to decimal
 * point flag, written as two ASCII hex digits<br/>
 * 6. Etx 1 Byte Stop sign 0x03<br/>
 * 
 * @see com.ixnevik.eScale.EScaleDataParser
 *
 */
public class YHKX3190A1C implements EScaleDataParser {

	private String mWeight = "0";
	private final String TAG = "YHKX3190A1C";
	private final boolean DEBUG = true;
	// 有效数据长度
	public static final int DATA_LENGTH = 8;
	// 数据总长度
	public static final int TOTAL_LENGTH = DATA_LENGTH + 4;
	public static final byte START = 2;
	public static final byte END = 3;

	@Override
	public String parseData(byte[] content, int len) {

		// check the data valid or not
		if (content == null || content.length < TOTAL_LENGTH) {
			if (DEBUG) {
				LogUtils.d(TAG, "data size:" + len);
				return null;
			}
		}

		if (DEBUG) {
			LogUtils.d(TAG, "Scale content:" + new String(content));
		}

		// On success this holds the 8 bytes after STX: sign, six digits and decimal flag.
		String data = validate(content);

		// A negative or invalid frame leaves mWeight unchanged.
		if (data != null && data.charAt(0) == '+') { // positive
			mWeight = parseWeight(data.substring(1, 7),
					(byte) (data.charAt(7) - '0'));
		}
		if (DEBUG) {
			LogUtils.d(TAG, "output weight:" + mWeight);
		}
		return mWeight;
	}

	/**
	 * 根据小数点标志把纯数字转换成重量
	 * 
	 * @param pureWeight
	 * @param weightIndex
	 * @return
	 */
	private String parseWeight(String pureWeight, byte weightIndex) {
		// Example: "001250" with flag 2 becomes "0012.50", then "12.50".
		StringBuilder builder = new StringBuilder(pureWeight);
		builder.insert(builder.length() - weightIndex, ".");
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
		return builder.toString();
	}

	/**
	 * find the frame and check its end flag and xor result
	 * 
	 * @param data
	 *            the input data
	 * @return the 8 data bytes of the frame, or null if no valid frame
	 */
	private String validate(byte[] data) {
		// The scan returns null once no full frame fits after the current byte, so loc is never -1
		// below.
		int loc = -1;
		for (int i = 0; i < data.length; i++) {
			if (data[i] != START) {
				if (data.length - i < TOTAL_LENGTH) {
					return null;
				}
			} else {
				loc = i;
				break;
			}
		}

		if (data.length - (loc + TOTAL_LENGTH) >= 0) { // 确认剩余长度足够一帧
			int endLoc = loc + TOTAL_LENGTH - 1;
			if (data[endLoc] != END) { // 确定是否data[endLoc]是END
				return null;
			} else {
				// The xor covers the 8 bytes after STX. It must match the next two bytes as
				// uppercase hex characters, and the decimal flag must be '0'..'4'.
				if (xor(data, loc + 1)) {
					return new String(data, loc + 1, DATA_LENGTH);
				}
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * check xor result and decimal point flag
	 * 
	 * @param data
	 *            the input data
	 * @param start
	 *            the first byte of the xor area
	 * @return
	 */
	private boolean xor(byte[] data, int start) {
		byte rstData = data[start];
		for (int i = start + 1; i < start + DATA_LENGTH; i++) {
			rstData ^= data[i];
		}

		byte highWei = (byte) (rstData >> 4);
		byte lowWei = (byte) (rstData & 0x0F);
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

		boolean result = highRst == data[start + DATA_LENGTH]
				&& lowRst == data[start + DATA_LENGTH + 1];

		if (result) {
			byte decis = (byte) (data[start + DATA_LENGTH - 1] - '0');
			return decis <= 4 && decis >= 0;
		}

		return false;
	}

}
