/*
 * Sends a request string over TCP to a host and port held in fields and returns the server's reply
 * as text. Host and port come from the constructor or the setters, then executeNetworkTask opens a
 * socket through NetFactory, writes the request as GBK bytes, reads until the stream ends or a
 * five-minute window passes, and decodes the reply as GBK. The outcome is stored in the inherited
 * mNetworkResultType: 1 for a non-empty reply, or a negative code for each kind of failure. The
 * caller gets the reply text only on success and an empty string otherwise, and the closeSilently
 * overloads release resources in the finally block.
 */
package com.ixnevik.yto.netTask;

import com.ixnevik.common.logic.NetFactory;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 
 * 名称：TcpTask <br>
 * 描述：Tcp链接工具 <br>
 * 
 */
public class TcpTask extends NetworkTask
{
    private final String TAG = "com.ixnevik.backgroundTask.TcpTask";
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * 300000 ms, which bounds the read loop and is measured from just after the request is
     * flushed.
     */
    private static final int READ_TIMEOUT = 5 * 60 * 1000; // 5分钟
    /** IP地址 */
    private String mIp = "";
    /** Port端口号 */
    private int mPort;
    private boolean debug = false;
    
    public TcpTask()
    {
        
    }
    
    public TcpTask(String ip, int port)
    {
        mIp = ip;
        mPort = port;
    }

    /**
     * 功能描述：设置ip地址 参　　数：
     *
     * @param str
     */
    public void setIP(String str)
    {
        // Shares its field with setUrl, so whichever of the two is called last sets the host.
        mIp = str;
    }

    /**
     * 功能描述：设置端口号 参　　数：
     *
     * @param port
     */
    @Override
    public void setPort(int port)
    {
        mPort = port;
    }

    /**
     * 功能描述：重写url便于公用 参　　数：
     *
     * @param url
     */
    @Override
    public void setUrl(String url)
    {
        // Ip和url一样处理
        mIp = url;
    }

    /**
     * 功能描述：创建Socket并建立连接 参　　数：
     *
     * @param jsonString
     * @return
     */
    @Override
    protected String executeNetworkTask(String jsonString)
    {
        Socket socket = null;
        OutputStream out = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;

        String jsonStr = null;
        StringBuffer sb = new StringBuffer();
        LogUtils.i(TAG, "tcp connect ip = " + mIp + "  port = " + mPort);
        if (debug)
        {
            // 调试模式下直接返回模拟数据
            mNetworkResultType = 1;
            // When debug is set, the network is never touched and this fixed JSON is returned with
            // result type 1.
            return "{\"mty\":\"0810\",\"opRecord\":{\"downParam\":[{\"extType\":\"\",\"id\":\"0001\",\"key\":\"EXP\",\"status\":\"VALID\",\"type\":\"BUSINESS_TYPE\",\"value\":\"快件\",\"version\":1302175494596}],\"downType\":\"BUSINESS_TYPE\",\"opCode\":10,\"orgCode\":\"999999\",\"version\":-1},\"resMessage\":\"\",\"respcode\":\"000\",\"trace\":\"1\"}";
        }
        {
            try
            {
                // 获取服务器连接信息
                socket = NetFactory.creatSocket(mIp, mPort);
                // 获取输出流，传数据
                out = socket.getOutputStream();
                // 向服务器端发送数据
                LogUtils.i(TAG, "tcp connect request = " + jsonString);
                // The server must decode with the same GBK charset. A null request throws here and
                // falls to the generic catch, giving code -9.
                out.write(jsonString.getBytes("GBK"));
                out.flush();

                // 获取输入流，接数据
                is = socket.getInputStream();

                is.available();
                // Taken after the write, so the timeout window covers only waiting for the reply.
                long connectTime = System.currentTimeMillis();
                // TODO 这里需要更好的方法判定读取完成
                byte buf[] = new byte[1024];
                bos = new ByteArrayOutputStream();
                // 循环读取服务器返回的数据，直到流结束或超时
                while (socket.isConnected()&& (System.currentTimeMillis() - connectTime < READ_TIMEOUT))
                {
                    // A return of -1 means the server closed its side, which ends the loop with
                    // whatever has been collected.
                    int readLen = is.read(buf);
                    if (readLen == -1)
                    {
                        break;
                    } else if (readLen > 0)
                    {
                        // Appends only the bytes actually read, not the whole 1024-byte buffer.
                        bos.write(buf, 0, readLen);
                    }
                    Thread.sleep(5);
                }
                // The full reply is decoded at once, so a two-byte GBK character split across two
                // reads still decodes correctly.
                jsonStr = bos.toString("GBK");
                // 判断读取数据是否超时
                if (System.currentTimeMillis() - connectTime > READ_TIMEOUT)
                {
                    // Any data already collected is discarded: a reply finishing after 300001 ms
                    // sets -3, and the method returns "".
                    mNetworkResultType = -3;
                } else
                {
                    // An empty reply leaves mNetworkResultType at whatever value it held before
                    // this call.
                    if (jsonStr.length() > 0)
                    {
                        mNetworkResultType = 1;
                    }
                }
            }
            catch (UnknownHostException e)
            {
                // Codes are -2 unknown host, -3 timeout, -4 no route, -5 refused connection, -6
                // port unreachable, -7 bind failure, -8 other I/O, and -9 anything else. The
                // specific subclasses must be caught before IOException.
                LogUtils.e(TAG, e);
                mNetworkResultType = -2;
            }
            catch (SocketTimeoutException e)
            {
                LogUtils.e(TAG, e);
                mNetworkResultType = -3;
            }
            catch (NoRouteToHostException e)
            {
                LogUtils.e(TAG, e);
                mNetworkResultType = -4;
            }
            catch (ConnectException e)
            {
                LogUtils.e(TAG, e);
                mNetworkResultType = -5;
            }
            catch (PortUnreachableException e)
            {
                LogUtils.e(TAG, e);
                mNetworkResultType = -6;
            }
            catch (BindException e)
            {
                LogUtils.e(TAG, e);
                mNetworkResultType = -7;
            }
            catch (IOException e)
            {
                LogUtils.e(TAG, e);
                mNetworkResultType = -8;
            }
            catch (Exception e)
            {
                LogUtils.e(TAG, e);
                mNetworkResultType = -9;
            }
            finally
            {
                // Also runs on failure, when jsonStr may still be null.
                LogUtils.i(TAG, "tcp connect response = " + jsonStr);
                // Each helper skips null, so cleanup works however far setup got before an
                // exception.
                closeSilently(bos);
                closeSilently(out);
                closeSilently(is);
                closeSilently(socket);
            }
        }
        // The content is returned only when both checks pass; every other path yields an empty
        // string, never null.
        if ((!StringUtils.isEmpty(jsonStr)) && (mNetworkResultType == 1))
        {
            return jsonStr;
        }else
        {
            return "";
        }
    }

    /**
     * 描述：关闭socket
     * @param socket
     */
    private void closeSilently(Socket socket)
    {
        // Null when socket creation threw before assignment.
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException localIOException)
            {
            }
        }
    }

    /**
     * 描述：关闭InputStream.
     * @param stream {@link InputStream}
     */
    private void closeSilently(InputStream stream)
    {
        if (stream != null)
        {
            try
            {
                // A failed close is ignored, so the remaining resources in the finally block still
                // get closed.
                stream.close();
            }
            catch (IOException localIOException)
            {
            }
        }
    }

    /**
     * 描述：关闭 OutputStream.
     * @param stream {@link OutputStream}
     */
    private void closeSilently(OutputStream stream)
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException localIOException)
            {
            }
        }
    }
}
