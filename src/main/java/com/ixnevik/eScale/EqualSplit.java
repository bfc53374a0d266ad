/*
 * Joins text chunks in a buffer and takes the field between the first and second "=" once text
 * follows the second "=". It reverses that field and returns it as a number.
 */
package com.ixnevik.eScale;

import com.ixnevik.share.utils.LogUtils;

/**
 * EqualSplit electronic scale
 * 
 *
 */
public class EqualSplit implements EScaleDataParser {

	private final String TAG = "EqualSplit";
	private StringBuilder mSb = new StringBuilder();

	@Override
	public String parseData(byte[] content, int len) {
		if (content != null && content.length >= 1 && len >= 0
				&& len <= content.length) {
			LogUtils.d(TAG, "Scale content:" + new String(content));
			mSb.append(new String(content, 0, len));
			// Example: buffer "=05.100=0" gives fields "", "05.100", "0". Reversing the second
			// field gives "001.50", which returns "1.5". The buffer is emptied once three fields
			// exist, even if parsing then fails.
			String[] data = mSb.toString().split("=");
			if (data != null && data.length >= 3) {
				mSb.delete(0, mSb.length());
				StringBuffer weight = new StringBuffer(data[1]);
				String noic_currently_weight = weight.reverse().toString();

				// A '-' anywhere in the field yields "0.0", not null.
				if (noic_currently_weight.contains("-")) {
					noic_currently_weight = "0.0";
				} else {
					try {
						double v = Double
								.parseDouble(noic_currently_weight);
						if (v > -0.00001) {
							noic_currently_weight = "" + v;
						} else {
							return null;
						}
					} catch (NumberFormatException e) {
						return null;
					}
				}
				return noic_currently_weight;
			} else {
				return null;
			}
		}
		return null;
	}
}
