/*
 * Holds a basic-data download request (type, version and parameter array) and turns it into a
 * request string through toJson. The request starts with opCode "10", org code "999999" and an
 * empty parameter array. toJson passes the object itself to toRequestString, which serializes it
 * with JsonUtils and puts an eight-digit length header in front of the JSON.
 */
package cn.net.talnelin.infield.model.opRecord;

import cn.net.talnelin.infield.vo.base.JsonAble;

import com.ixnevik.yto.utils.JsonUtils;

import java.io.UnsupportedEncodingException;

public class BasicDataOpRecord implements JsonAble {

	private String downType;

	private long version;
	private String opCode = "10";
	private String orgCode = "999999";

	/**
	 * Starts as an empty array rather than null.
	 */
	private Object[] downParam = new Object[0];

	public String getDownType() {
		return downType;
	}

	public void setDownType(String downType) {
		this.downType = downType;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getOpCode() {
		return opCode;
	}

	public void setOpCode(String opCode) {
		this.opCode = opCode;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public Object[] getDownParam() {
		return downParam;
	}

	public void setDownParam(Object[] downParam) {
		this.downParam = downParam;
	}

	@Override
	public String toJson() {
		return toRequestString(this);
	}
	// JSON prefixed with its GBK byte length, zero-padded to 8 digits
	private String toRequestString(Object req) {
		String reqJson = "";
		if (req != null) {
			reqJson = JsonUtils.toJson(req);
			// If serialization gives null, the whole result is an empty string with no header.
			if (reqJson == null) {
				return "";
			}
		}

		try {
			// Counts GBK bytes, not characters; a Chinese character takes two bytes in GBK, so the
			// header can be larger than the string length.
			String headStr = "" + reqJson.getBytes("GBK").length;
			int len = headStr.length();
			// Example: a 123-byte body gives headStr "123", len 3, prefix of 8 - 3 = 5 zeros,
			// header "00000123".
			String prefix = "00000000".substring(0, 8 - len);
			headStr = prefix + headStr;
			return new StringBuffer().append(headStr).append(reqJson)
					.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	@Override
	public String encodeToJson() {
		return null;
	}
}
