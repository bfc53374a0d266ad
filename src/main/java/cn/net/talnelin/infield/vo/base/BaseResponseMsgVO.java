/*
 * Holds the header fields shared by every response and builds typed responses from raw text.
 * creatFromResponse strips the message head with MessageHelper.removeHead and maps the remaining
 * JSON onto the requested subclass, which adds its own opRecord fields. An empty body yields null
 * instead of an object. Unpackage describes one organization entry in unpackageMap.
 */
package cn.net.talnelin.infield.vo.base;

import cn.net.talnelin.infield.helper.MessageHelper;

import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.util.List;

public class BaseResponseMsgVO {
	 /**
	  * Each of these codes is 10 above the request code of the same name in BaseRequestMsgVO, for
	  * example 0160 there and 0170 here.
	  */
	 public static final String DATAGRAM_DEPARTUER_ARRIVAL="0110";
	 public static final String DATAGRAM_HANDOVER="0170";
	 public static final String DATAGRAM_LEAVE="0130";
	 public static final String DATAGRAM_CONTAINER="0150";
	 public static final String DATAGRAM_SINGLE_OPERATE="0190";
	 public static final String DATAGRAM_DISPATCH_SIGN="0210";
	 public static final String DATAGRAM_RECEIVE="0230";
	 /**
	  * The constant names differ from the strings they hold: FEEDBACK_IGNORE is "LABEL" and
	  * FEEDBACK_PROMPT is "ALERT".
	  */
	 public static final String FEEDBACK_IGNORE = "LABEL";
	 public static final String FEEDBACK_PROMPT = "ALERT";
	 public static final String FEEDBACK_COMFIRM= "COMFIRM";
	 public static final String DATAGRAM_MANAGE="0810";

	 private String mty;//协议号必有
	 private String respcode;
	 private String trace;
	 private String resMessage;
	 private String feedback;
	 /**
	  * Paging flag; it stays false unless set.
	  */
	 private boolean hasNextPage;
	 private List<Unpackage> unpackageMap;
	 public List<Unpackage> getUnpackageMap() {
		 return unpackageMap;
	 }

	 public void setUnpackageMap(List<Unpackage> unpackageMap) {
		 this.unpackageMap = unpackageMap;
	 }

	 public boolean isHasNextPage() {
		 return hasNextPage;
	 }

	 public void setHasNextPage(boolean hasNextPage) {
		 this.hasNextPage = hasNextPage;
	 }

	 public String getFeedback() {
		 return feedback;
	 }

	 public void setFeedback(String feedback) {
		 this.feedback = feedback;
	 }

	 public String getMty() {
		 return mty;
	 }

	 public void setMty(String mty) {
		 this.mty = mty;
	 }

	 public String getResMessage() {
		 return resMessage;
	 }

	 public void setResMessage(String resMessage) {
		 this.resMessage = resMessage;
	 }

	 public String getRespcode() {
		 return respcode;
	 }

	 public void setRespcode(String respcode) {
		 this.respcode = respcode;
	 }

	public String getTrace() {
		return trace;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public static <T extends BaseResponseMsgVO> T creatFromResponse(String response,Class<T> classType){
		String body =  MessageHelper.removeHead(response);
		// Callers must handle null, which is returned whenever removeHead leaves an empty body.
		return  !StringUtils.isEmpty(body)?JsonUtils.fromJson(body,classType):null;
	 }
	 public class Unpackage{
		 String orgCode;
		 String orgName;
		 String untruckCount;

		 public String getOrgCode() {
			 return orgCode;
		 }

		 public void setOrgCode(String orgCode) {
			 this.orgCode = orgCode;
		 }

		 public String getOrgName() {
			 return orgName;
		 }

		 public void setOrgName(String orgName) {
			 this.orgName = orgName;
		 }

		 public String getUntruckCount() {
			 return untruckCount;
		 }

		 public void setUntruckCount(String untruckCount) {
			 this.untruckCount = untruckCount;
		 }
		 @Override
		 public String toString() {
			 return orgName;
		 }
	 }
	 
}
