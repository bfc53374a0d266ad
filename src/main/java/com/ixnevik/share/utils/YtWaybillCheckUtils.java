/*
 * Validates a waybill of the form "YT" plus 13 uppercase letters or digits by recomputing its last
 * two characters from the eleven between them, mixed with a multiplier derived from a
 * caller-supplied prefix. checkYtWaybill first checks the format with isYtWaybill, then compares
 * the two computed digits with positions 13 and 14.
 */
package com.ixnevik.share.utils;

public class YtWaybillCheckUtils {
	private static String transformInerger(String string) {
		if(isDigit(string)){
			return string;
		}
		char[] chars = string.toCharArray();
		String result = "";
		for (int i = 0; i < chars.length; i ++) {
			String temp = ((int) chars[i]) + "";
			result += Math.abs(Integer.valueOf(temp.substring(0,1)) - Integer.valueOf(temp.substring(1,2)));
		}
		return result;
	}
	public static boolean checkYtWaybill(String orderNo, String prefix) {
		//检查输入号码是不是圆通单号格式
		if(!isYtWaybill(orderNo)){
			return false;
		}
		//去掉订单头尾
		String orderBody = orderNo.substring(2, 13);
		// 运算开始
		char[] orderNos = orderBody.toCharArray();//运单号
		char[] prefixs = prefix.toCharArray();//订单前缀
		char[] resultChars = new char[12];
 		int multiple = 0;
		// Sum of squared prefix char codes, e.g. "AA" gives 65*65*2 = 8450, made odd below to
		// 8451; an empty prefix gives 0, then 1.
		for (int i = 0; i < prefixs.length; i++) {//求取本次运算乘数
			multiple += prefixs[i] * prefixs[i];
		}
		if (multiple % 2 == 0) {//乘数不能为偶数
			multiple += 1;
		}
		// Entry j sums every body char times the multiplier except index j, truncated to 16 bits
		// by the char cast; entry 11 skips none and is never read below.
		for (int j = 0; j < resultChars.length; j++) {
			int newCount = 0;
			for (int k = 0; k < orderNos.length; k++) {
				if (j == k) {
					continue;
				}
				newCount += orderNos[k] * multiple;
			}
			resultChars[j] = (char) newCount;
		}
		long sum1 = resultChars[6] + resultChars[8] + resultChars[2] + resultChars[0] + resultChars[5] + resultChars[1];
		long sum2 = resultChars[10] + resultChars[7] + resultChars[4] + resultChars[5] + resultChars[9] + resultChars[3];
		long sum3 = resultChars[7] + resultChars[4] + resultChars[8] + resultChars[0] + resultChars[1] + resultChars[10];
		long sum4 = resultChars[5] + resultChars[3] + resultChars[2] + resultChars[8] + resultChars[9] + resultChars[6];
 		long result2 = ((sum1 * sum3 + sum2 * sum4) / 2) % 10;
		long result1 = ((sum1 * sum4 + sum2 * sum3) / 2) % 10;
		//圆通单路结尾分配检验位
		String ytWaybillCheckNo = "" + ((int) result2) + ((int) result1);
		// 运算结束
		if (ytWaybillCheckNo.equals(orderNo.substring(13, 15))) {
			return true;
		}
		return false;
	}

	private static boolean isYtWaybill(String waybillNo) {
		// matches needs the whole string to fit, so the length is exactly 15.
		if (waybillNo.matches("YT[A-Z0-9]{13}")) {
			return true;
		}
		return false;
	}

	private static boolean isDigit(String strNum) {
		if (strNum.matches("[0-9]{1,}")) {
			return true;
		}
		return false;
	}

	private static String getKeyNumber(String number) {
		Integer[] rs = new Integer[number.length()];
		Integer sum = 0;
		char[] chars = number.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			rs[i] = (int) chars[i];
		}

		for (int i = 0; i < rs.length; i++) {
			Integer lastNumber = i == 0 ? rs[rs.length-1] : rs[i - 1];
			rs[i] += lastNumber;
			sum += rs[i];
		}
		String sumString = sum.toString();
		while (sumString.length() < 6) {
			sumString += sum.toString();
		}
		return sumString;
	}
	
}
