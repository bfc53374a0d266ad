/*
 * Frames outgoing JSON with an 8-digit decimal length prefix counting its GBK bytes, and strips
 * the first 8 characters from incoming messages.
 */
package cn.net.talnelin.infield.helper;

import com.ixnevik.yto.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 报文头处理帮助类
 */
public class MessageHelper {
    /**
     * 给发送的json文件增加8位报文头
     * @param jsonMsg
     * @return
     */
    public static String addHeadToJson(String jsonMsg) {
        try {
            String json = jsonMsg;
            String len = "" + json.getBytes("GBK").length;
            // Left-pads the byte count with zeros to 8 characters, e.g. a 123-byte body gives
            // "00000123" followed by the JSON.
            String head = "00000000".substring(0, 8 - len.length()) + len;
            return new StringBuffer().append(head).append(json).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 去除报文头
     * @param msgStr
     * @return
     */
    public static String removeHead(String msgStr) {
        String jsonStr = "";
        // Input of 8 characters or fewer, a bare header included, yields an empty string.
        if (StringUtils.length(msgStr) > 8) {
            jsonStr = msgStr.substring(8);
        }
        return jsonStr;
    }
}
