package com.ixnevik.eScale;

/**
 * Turns the bytes that an electronic scale sends into a weight.
 */
public interface EScaleDataParser {

	/**
	 * @param data
	 *            the bytes received
	 * @param len
	 *            how many of them are valid
	 * @return the weight, or null when the bytes hold none
	 */
	String parseData(byte[] data, int len);
}
