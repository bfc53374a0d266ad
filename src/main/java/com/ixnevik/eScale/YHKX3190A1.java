/*
 * Searches each received chunk for the scale's fixed 10-byte frame, checks the text between the
 * markers, and turns the six weight digits plus the decimal flag into a decimal string. The last
 * accepted positive reading is kept in mWeight and returned on every call. A chunk with no valid
 * frame therefore repeats the previous weight rather than returning null.
 */
package com.ixnevik.eScale;

import com.ixnevik.share.utils.LogUtils;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * YHKX 3190-A1 electronic scale: the frame of {@link YHKX3190A1C} without its check sum<br/>
 * Data Frame Format (10 bytes):<br/>
 * 1. Stx 1 Byte Start sign 0x02<br/>
 * 2. Nature sign 1 Byte "+" positive numbers, "-" negative numbers<br/>
 * 3. Weight 6 Byte Net weight value<br/>
 * 4. Decimal point flag 1 Byte (0-4)<br/>
 * 5. Etx 1 Byte Stop sign 0x03<br/>
 * 
 * @see com.ixnevik.eScale.EScaleDataParser
 */
public class YHKX3190A1 implements EScaleDataParser {

	/**
	 * Starts at "0", so calls made before any valid frame return "0".
	 */
	private String mWeight = "0";
	private final String TAG = "YHKX3190A1";
	public static final int TOTAL_LENGTH = 10;
	public static final byte START = 2;
	public static final byte END = 3;

	@Override
	public String parseData(byte[] content, int len) {
		if (content == null) {
			return null;
		}
		// Clamps len so that a count larger than the array cannot read past it. A zero or negative
		// len skips the loop and returns the stored weight.
		len = Math.min(len, content.length);
		// The first whole frame in the chunk counts; a negative or invalid frame leaves mWeight
		// unchanged. Example: "+001250" with flag '2' gives "12.50".
		for (int loc = 0; loc + TOTAL_LENGTH <= len; loc++) {
			// A candidate frame has START at loc and END exactly nine bytes later.
			if (content[loc] == START && content[loc + TOTAL_LENGTH - 1] == END) {
				String data = new String(content, loc + 1, TOTAL_LENGTH - 2);
				// Markers that match around text of the wrong shape just move the search on by one
				// byte.
				if (data.matches("[+-]\\d{6}[0-4]")) {
					if (data.charAt(0) == '+') {
						// Leading zeros disappear in the BigInteger and the flag becomes the
						// scale, so "+000000" with flag '3' gives "0.000".
						mWeight = new BigDecimal(new BigInteger(data.substring(1, 7)),
								data.charAt(7) - '0').toPlainString();
					}
					break;
				}
			}
		}
		LogUtils.d(TAG, "output weight:" + mWeight);
		return mWeight;
	}
}
