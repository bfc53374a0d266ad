/*
 * Parses '='-separated scale frames whose weight digits arrive reversed, buffering partial text
 * across calls until a frame is complete.
 */
package cn.net.talnelin.infield.escale;

import com.ixnevik.share.utils.LogUtils;

public class EqualSplit implements EScaleDataParser {
    private final String TAG = "EqualSplit";
    /**
     * Keeps received text between calls, since one frame may arrive in several chunks; it is
     * emptied once a frame splits into enough parts.
     */
    private StringBuilder mSb = new StringBuilder();

    @Override
    public String parseData(byte[] input, int length) {
        if (input == null || input.length < 1) {
            return null;
        }
        LogUtils.d(TAG, "Scale content:" + new String(input));
        mSb.append(new String(input, 0, length));
        String[] weightArray = mSb.toString().split("=");
        // split drops trailing empty strings, so "=12.5=" gives two parts and waits for more,
        // while "=5.21=5.21=" gives ["", "5.21", "5.21"].
        if (weightArray == null || weightArray.length < 3) { //1=0.000=0000002=
            return null;
        }

        mSb.delete(0, mSb.length());
        // 秤发送的重量字符串是倒序的
        String str = new StringBuffer(weightArray[1]).reverse().toString();
        // A minus sign anywhere yields zero instead of a negative weight.
        if (str.contains("-")) {
            return "0.0";
        }

        double weight;
        try {
            weight = Double.parseDouble(str);

            // Rejects values at or below -0.00001, and also NaN.
            if (!(weight > -0.00001)) {
                return null;
            }
            // Example: reversed "5.21" becomes "12.5"; "00.0" reverses to "0.00" and returns
            // "0.0".
            return weight + "";
        } catch (NumberFormatException e) {
        }
        return null;
    }

}
