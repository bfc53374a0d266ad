/*
 * Holds an outgoing request message and renders it as wire text. A caller sets mty to one of the
 * DATAGRAM_ codes and puts the payload in opRecord, opRecords or opRecordsOffLine. toRequest and
 * toJson serialize the whole object and hand it to MessageHelper.addHeadToJson. encodeToJson
 * serializes it, turns escaped equals signs back into =, and prefixes an eight-digit GBK byte
 * count. T fixes the record type of opRecord and opRecords.
 */
package cn.net.talnelin.infield.vo.base;

import cn.net.talnelin.infield.helper.MessageHelper;

import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class BaseRequestMsgVO<T> implements JsonAble{
	/**
	 * Codes for mty; each response code with the same name in BaseResponseMsgVO is 10 higher, as
	 * with 0100 here and 0110 there.
	 */
	public static final String DATAGRAM_AIRPORT="0260";//机场
	public static final String DATAGRAM_HANDOVER="0160";//交接
	public static final String DATAGRAM_DEPARTUER_ARRIVAL="0100";//起飞降落
	public static final String DATAGRAM_LEAVE="0120";//落地
	public static final String DATAGRAM_CONTAINER="0140";//航空器箱包
	public static final String DATAGRAM_TERMINAL="0280";//装台
	public static final String DATAGRAM_DISPATCH_SIGN="0200";//取件
	public static final String DATAGRAM_RECEIVE="0220";//接收下级
	public static final String DATAGRAM_SINGLE_OPERATE="0180";//单件操作
	public static final String DATAGRAM_OPERATION_SEARCH="0720";//分拣
    public static final String DATAGRAM_THREE_DUAN_CODE_B="0366";//有子段码
	public static final String DATAGRAM_THREE_DUAN_CODE="0333";//父段码
	public static final String DATAGRAM_MANAGE="0800";//管理
    public static final String DATAGRAM_RECEIVEPACKAGE="0290";//接包
	/**
	 * aviType and trace start at "0" and isFirstTransfer starts at "1", so a request that never
	 * sets them still sends these values.
	 */
	private String aviType="0";
	private String mty;//协议号必有
	private String respcode;
	private String response;
	private String trace="0";
	private String isFirstTransfer="1";//默认是1
	private boolean downPage = false;//离线请求下一页标志
	private List<T> opRecords;
	private T opRecord;
	private Object opRecordsOffLine;
	
	public String getAviType() {
		return aviType;
	}

	public void setAviType(String aviType) {
		this.aviType = aviType;
	}

	public List<T> getOpRecords() {
		return opRecords;
	}
	
	/**
	 * opRecords starts null, so setOpRecords must supply a mutable list first, or this add throws.
	 */
	public void addOpRecod(T opRecods){
		opRecords.add(opRecods);
	}

	public void setOpRecords(List<T> opRecords) {
		this.opRecords = opRecords;
	}

	public Object getOpRecordsOffLine() {
		return opRecordsOffLine;
	}

	public void setOpRecordsOffLine(Object opRecordsOffLine) {
		this.opRecordsOffLine = opRecordsOffLine;
	}

	public String getRespcode() {
		return respcode;
	}

	public void setRespcode(String respcode) {
		this.respcode = respcode;
	}

	public String getMty() {
		return mty;
	}

	public void setMty(String mty) {
		this.mty = mty;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getTrace() {
		return trace;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public T getOpRecord() {
		return opRecord;
	}

	public void setOpRecord(T opRecord) {
		this.opRecord = opRecord;
	}

	public String getIsFirstTransfer() {
		return isFirstTransfer;
	}

	public void setIsFirstTransfer(String isFirstTransfer) {
		this.isFirstTransfer = isFirstTransfer;
	}

	public boolean getDownPage() {
		return downPage;
	}

	public void setDownPage(boolean downPage) {
		this.downPage = downPage;
	}

	/**
	 * Same as toJson: this is not a String, so the Object overload of toRequestString is picked.
	 */
	public String toRequest(){
		return toRequestString(this);
	}
	
	@Override
	public String toJson() {
		return  toRequestString(this);
	}

    @Override
    public String encodeToJson() {
        // Each = that appears escaped as backslash-u003d is turned back into = before the length
        // is counted, so the prefix matches the text actually sent.
        String encodeStr = JsonUtils.toJson(this).replaceAll("\\\\u003d","=");
        return  toRequestString(encodeStr);
    }

	private String toRequestString(Object msgObject) {
		// A null msgObject sends an empty string through addHeadToJson; only a null from JsonUtils
		// returns early, without a head.
		String sendMsg = "";
		if (msgObject != null) {
			sendMsg = JsonUtils.toJson(msgObject);
			if (sendMsg == null)
				return "";
		}
		return MessageHelper.addHeadToJson(sendMsg);
	}

    // Prefixes the body with its GBK byte length, zero-padded to 8 digits
    private String toRequestString(String str) {
        if (StringUtils.isEmpty(str)) return "";

        String lengthStr = null;
        try {
            // Counts GBK bytes, not chars: 10 ASCII chars plus 3 Chinese chars at two bytes each
            // give 16.
            lengthStr = "" + str.getBytes("GBK").length;
            // Pads with 8 minus the digit count zeros, so 16 gives "00000016" before the body. At
            // 100000000 bytes or more the end index goes negative and substring throws.
            return new StringBuffer().append("00000000".substring(0, 8-lengthStr.length()))
                    .append(lengthStr).append(str).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
