package com.ixnevik.eScale;

import com.ixnevik.yto.utils.StringUtils;

/**
 * 同时适配YHKX3190A1和YHKX3190A1C两种数据格式<br/>
 * 其中一种解析出有效重量后，另一种解析器不再使用<br/>
 *
 */
public class YHKX3190Combine implements EScaleDataParser {

	private String mWeight = null;
	private YHKX3190A1 mYHKX3190A1 = new YHKX3190A1();
	private YHKX3190A1C mYHKX3190A1C = new YHKX3190A1C();

	@Override
	public String parseData(byte[] content, int len) {
		// Both parsers run until one gives a weight other than its initial "0", which only a valid
		// frame of its own format gives. The other is then dropped.
		if (mYHKX3190A1 != null && mYHKX3190A1C != null) {
			mWeight = mYHKX3190A1.parseData(content, len);
			if (StringUtils.isEmpty(mWeight) || mWeight.equals("0")) {
				mWeight = mYHKX3190A1C.parseData(content, len);
				if (!StringUtils.isEmpty(mWeight) && !mWeight.equals("0")) {
					mYHKX3190A1 = null;
				}
			} else {
				mYHKX3190A1C = null;
			}
		} else {
			mWeight = mYHKX3190A1 != null ? mYHKX3190A1.parseData(content, len)
					: mYHKX3190A1C.parseData(content, len);
		}
		return mWeight;
	}

}
