/*
 * Stand-in for com.ixnevik.yto.utils.HCNetUtils, the wrapper of the camera maker's network SDK
 * (native code) that logs a hub station's monitoring camera in and lays the operator, the scanned
 * code and its time over the camera picture. The config getters are real: they read the camera
 * configs (HCConfigVO basic data, download type HC_CONFIG) through the app's basic-data operator.
 * There is no camera here: login, screen and logout only log what they would show. Only the
 * members that the operation screens call.
 */
package com.ixnevik.yto.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.model.basicdata.HCConfigVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HCNetUtils {

    private static final String TAG = "HCNetUtils";

    /**
     * Op code of the operation on screen (111 package, 131 load, 177 unload, 711 dispatch); the
     * screen lines show it.
     */
    public static int OPCODE;

    private static HCNetUtils sInstance;
    private Context mContext;
    /** The camera logged in, null when none is. */
    private HCConfigVO mCamera;

    public static synchronized HCNetUtils getInstance() {
        if (sInstance == null) {
            sInstance = new HCNetUtils();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void release(Context context) {
        loginDeviceOut();
    }

    public HCConfigVO getPackageConfig() {
        return getConfig("111", null);
    }

    public HCConfigVO getLoadConfig(String lineKey) {
        return getConfig("131", lineKey);
    }

    public HCConfigVO getUnloadConfig() {
        return getConfig("177", null);
    }

    public HCConfigVO getDispatchConfig(String barcode) {
        return getConfig("711", barcode);
    }

    /**
     * The camera config of an operation: type is the operation's op code, key the line (load)
     * or the courier's code (dispatch) it serves. Null when there is none.
     */
    private HCConfigVO getConfig(String opCode, String key) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", opCode);
        if (key != null) {
            params.put("key", key);
        }
        List<HCConfigVO> list = BasicDataFactory.createrBasicDataOperator(mContext)
                .getBasicDataList(HCConfigVO.class, params);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public void loginAndSetScreen(Handler handler, Context context, String user, String oper, HCConfigVO config) {
        mCamera = config;
        Log.i(TAG, "login camera " + config.getIp() + ":" + config.getPort() + " channel " + config.getChannel()
                + ", screen: " + user + " " + oper);
    }

    public void setHSScreen(Context context, String user, String text, String createTime) {
        if (mCamera != null) {
            Log.i(TAG, "screen: " + OPCODE + " " + user + " " + text + " " + createTime);
        }
    }

    public void loginDeviceOut() {
        if (mCamera != null) {
            Log.i(TAG, "logout camera " + mCamera.getIp());
            mCamera = null;
        }
    }
}
