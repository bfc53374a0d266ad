/*
 * Picks the scale's data format by trial: each chunk goes to the candidate parsers in list order
 * until one returns a weight other than null or "0". That parser then handles every later chunk
 * alone, and the last accepted weight is returned whenever a chunk yields none.
 */
package com.ixnevik.eScale;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 不知道外面使用的是哪种秤，所以这里把所有适配过的解析器都放在一起，
 * 第一个解析出有效数据的解析器会被保留下来继续使用。
 */
public class AllInOneParser implements EScaleDataParser {

	private String mWeight = "0";
	// 保存所有的秤
	private List<EScaleDataParser> mList = new LinkedList<EScaleDataParser>();
	// 保存当前实际使用的秤
	private EScaleDataParser mRealParser;

	public AllInOneParser() {
		mList.add(new EqualSplit());
		mList.add(new TianheParser());
		mList.add(new YHKX3190A1());
		mList.add(new YHKX3190A1C());
	}

	@Override
	public String parseData(byte[] data, int len) {
		String weight = null;
		// Once a candidate succeeds, the later candidates do not see that chunk. Candidates that
		// keep state, such as EqualSplit's buffer, keep it while they are being tried.
		if (mRealParser == null) {
			for (EScaleDataParser parser : mList) {
				weight = parser.parseData(data, len);
				if (isValid(weight)) {
					mRealParser = parser;
					break;
				}
			}
		} else {
			weight = mRealParser.parseData(data, len);
		}
		// Exactly "0" counts as no reading, so it never replaces a stored weight; "0.0" does.
		if (isValid(weight)) {
			mWeight = weight;
		}
		return mWeight;
	}

	private boolean isValid(String weight) {
		return weight != null && !"0".equals(weight);
	}

}
