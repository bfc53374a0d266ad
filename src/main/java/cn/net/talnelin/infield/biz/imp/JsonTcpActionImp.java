/*
 * Sends a JSON string to the server over TCP and reports progress to the inherited mListener
 * through preUpload and postUpload. The object overload serializes first, and
 * Configuration.NETWORK_ACTION_IMP then picks one of two senders. One is a TCPClientForLongCon
 * kept in the con field between calls; the other is a fresh TcpTask built for each call. Both
 * senders read the server IP and port from ParamterSetManager at send time. The con path closes
 * and drops its client after each reply, so colseLongCon and that callback share the con field.
 */
package cn.net.talnelin.infield.biz.imp;

import android.content.Context;

import cn.net.talnelin.infield.biz.base.NetActionManager;
import cn.net.talnelin.infield.constant.Configuration;
import cn.net.talnelin.infield.helper.TraceHelper;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.net.NetClient;
import com.ixnevik.yto.net.NetListener;
import com.ixnevik.yto.net.TCPClientForLongCon;
import com.ixnevik.yto.netTask.NetworkTask;
import com.ixnevik.yto.netTask.TcpTask;
import com.ixnevik.yto.utils.JsonUtils;

/**
 * @description:上传数据到SOCKET
 */
public class JsonTcpActionImp extends NetActionManager {

    private final String TAG = "JsonTcpActionImp";
    private TCPClientForLongCon con;
    private int time;

    @Override
    public void upload(Context context, final String json) {
        // Values of NETWORK_ACTION_IMP other than 1 or 2 send nothing and fire no listener
        // callback, yet the trace start and end are still recorded.
        TraceHelper.start(TAG, "upload");

        // 1: 使用长连接客户端, 2: 使用网络任务
        if (Configuration.NETWORK_ACTION_IMP == 1) {
            useNetClient(json, context);
        } else if (Configuration.NETWORK_ACTION_IMP == 2) {
            useNetworkTask(json);
        }
        TraceHelper.end(TAG, "upload");
    }

    @Override
    public void upload(Context context, Object object) {
        // Serializes with JsonUtils and hands off to the string overload, so both overloads follow
        // the same sender choice.
        String json = JsonUtils.toJson(object);
        upload(context, json);
    }

    private void useNetworkTask(final String json) {
        NetworkTask task;
        task = new TcpTask();
        // Address and port are read from settings on every call, so a changed server setting
        // applies to the next upload.
        task.setUrl(ParamterSetManager.getInstance().getServiceIp());
        task.setPort(ParamterSetManager.getInstance().getServicePort());
        if (task != null) {
            task.setSynchExcute(false);
            task.feedBackInMainThread(true);
            task.setRequest(json);

        }
        // Each callback checks mListener for null, so an upload with no listener still runs but
        // reports nothing.
        task.setTaskListener(new NetworkTask.NetworkListener() {
            @Override
            public void onPreSubmit() {
                if (mListener != null) {
                    mListener.preUpload();
                }
            }

            @Override
            public void onPostSubmit(String json, int code) {
                if (mListener != null) {
                    mListener.postUpload(json, code);
                }
            }
        });
        task.execute();
    }

    private void useNetClient(final String json, Context context) {

        NetListener listener = new NetListener() {
            @Override
            public void onPreExecute() {
                if (mListener != null) {
                    mListener.preUpload();
                }
            }

            @Override
            public void onPostExecute(final String json, int netCode) {
                if (mListener != null) {

                    // A failed code is only logged; the connection is closed and postUpload
                    // receives the code either way, leaving the caller to act on failure.
                    if (netCode != NetClient.NET_SUCCESS) {
                        /** 数据发送失败 */
                        LogUtils.i(TAG, "netCode != null, closeLongCon");
                    }
                    // Closing happens inside the mListener check, so without a listener the client
                    // stays in con and the next upload reuses it through setRequest.
                    colseLongCon();
                    mListener.postUpload(json, netCode);
                }
            }
        };
        // The first send, or the first after colseLongCon, builds a client bound to this listener;
        // later sends keep the original listener and only swap the request.
        if (con == null) {
            con = new TCPClientForLongCon(json, listener);
            System.out.println("con == null");
        } else {
            System.out.println("con != null");
            con.setRequest(json);
        }
        con.setUseShortSocket(true);
        con.setmIp(ParamterSetManager.getInstance().getServiceIp());
        con.setPort(ParamterSetManager.getInstance().getServicePort());
        // Requests go out in GBK encoding rather than the platform default charset.
        con.setEncode("GBK");
        con.send(context);
    }

    @Override
    public void colseLongCon() {
        // Nulling con forces the next useNetClient to build a fresh client; a second call finds
        // con null and does nothing.
        if (con != null) {
            con.closeConnection();
            con = null;
            LogUtils.i(TAG, "con.closeConnection();");
        }
    }

}
