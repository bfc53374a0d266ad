/*
 * Sends the request string over a TCP socket and stores the reply and a result code through the
 * NetClient base class. excute first calls openConnection to pick and create a socket. If that
 * works it calls sendData, which writes the request as GBK and reads until end of stream, until
 * the socket reports not connected, or until eight minutes pass. It then decodes the bytes with
 * getEncode(). The socket and stream fields are shared by those steps and the close methods, so
 * closeConnection belongs after sendData. postConnect re-sends through send up to two more times
 * when short-socket mode leaves an empty response.
 */
package com.ixnevik.yto.net;

import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import cn.net.talnelin.infield.application.AppContext;

import com.ixnevik.common.logic.NetFactory;
import com.ixnevik.common.logic.SocketFactory;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.NetUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.PortUnreachableException;
import java.net.Socket;
import java.net.SocketException;

public class TCPClientForLongCon extends NetClient {

    /**
     * to connect the server
     */
    private Socket socket = null;

    /**
     * output stream
     */
    private OutputStream os = null;

    /**
     * input stream
     */
    private InputStream is = null;

    /**
     * output stream
     */
    private ByteArrayOutputStream bos = null;

    /**
     * Counts postConnect attempts. It starts at 1 and goes up before each re-send, so 1→2 and 2→3
     * are the only re-sends; at 3 the call passes to super.postConnect.
     */
    private int FlagTime = 1;

    private boolean close = false;

    /**
     * Millisecond timestamps from System.currentTimeMillis, used only to log how long each phase
     * took.
     */
    long timeOpenConnection = 0;
    long timeSendDataStart = 0;
    long timeResponseEnd = 0;
    long timeSendDataEnd = 0;

    /**
     * Builds sockets only in short-socket mode; the other mode uses NetFactory.
     */
    private SocketFactory socketFactory = new SocketFactory();


    public TCPClientForLongCon(String ip, NetListener netListener) {
        super(ip, netListener);
    }

    public TCPClientForLongCon(String ip, NetListener netListener,
                               boolean useShortSocket) {
        super(ip, netListener, useShortSocket);
    }

    /**
     * connection the server with socket
     *
     * @return boolean
     */
    public boolean openConnection() {
        WifiManager wifiManager = NetUtils.getWifiManager(mContext);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        //获得一个wifiInfo的网络连接状态
        DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());

        StringBuffer sb = new StringBuffer();//获取各种网络信息
        //获取连接的速度
        sb.append("\n\n获取连接的速度：" + wifiInfo.getLinkSpeed());
        //获取802.11n 网络的信号
        sb.append("\n\n获取802.11n 网络的信号：" + wifiInfo.getRssi());

        // In short-socket mode the request text decides which factory method builds the socket;
        // otherwise NetFactory.creatSocket is used with the same ip and port.
        if (isUseShortSocket()) {
            // Any request containing "0800" anywhere in its text takes the short-connection
            // socket.
            if (getRequest().contains("0800")) {
                socket = socketFactory.createShorConSocket(getIp(), getPort(), 255 * 100, 30000);
            } else {
                Log.i("NetClient", "Use longconnect socket");
                try {
                    // The first eight characters are parsed as a decimal number. For example
                    // "00012345…" gives 12345, which is above 10000, so the third argument becomes
                    // 255*100 = 25500 instead of 30000. A request shorter than eight characters or
                    // one with non-digits there throws, and that is reported as
                    // NET_FAILED_NO_ACTIVE_NETWORK with an empty response.
                    String len = getRequest().substring(0, 8);
                    int i = Integer.valueOf(len);
                    LogUtils.i("NetClient", "len = " + i);
                    if (i > 10000) {
                        socket = socketFactory.createtLongConSocket(getIp(), getPort(), 255*100, 30000);
                    } else {
                        socket = socketFactory.createtLongConSocket(getIp(), getPort(), 30000, 30000);
                    }
                } catch (Exception ex) {
                    setNetCode(NET_FAILED_NO_ACTIVE_NETWORK);
                    setResponse("");
                    LogUtils.e("NetClient", ex);
                    return false;
                }
            }
        } else {
            socket = NetFactory.creatSocket(getIp(), getPort());
        }


        // A null socket from any factory path counts as no usable network.
        if (socket == null) {
            setNetCode(NET_FAILED_NO_ACTIVE_NETWORK);
            setResponse("");

            return false;
        }

        return true;
    }

    /**
     * send message and set the servers response message to the variable response
     */
    public void sendData() {
        // Collects the decoded reply; the finally block reads it whether the exchange succeeded or
        // threw.
        StringBuffer stringBuffer = new StringBuffer();
        try {

            // Needs the socket that openConnection set; excute calls this method only after
            // openConnection returns true.
            socket.setKeepAlive(true);
            os = socket.getOutputStream();
            LogUtils.i("NetClient", "tcp connect request = " + getRequest());
            // The request is encoded as GBK, while the reply is decoded with getEncode().
            os.write(getRequest().getBytes("GBK"));
            os.flush();
            // wait for the server's response
            is = socket.getInputStream();
            int i = 0;
            int available;
            // Waits briefly for the first reply bytes. i goes 1, 2, 3, 4 with a 30 ms sleep each,
            // so there are at most about 120 ms of polling. The loop only logs what it finds, and
            // reading below goes ahead either way.
            do {
                available = is.available();
                if (available > 0) {
                    break;
                }
                i++;
                try {
                    Thread.sleep(30);
                } catch (Exception ignored) {
                }
            } while (i <= 3 && available == 0);
            LogUtils.i("NetClient", "socket.is len = " + available);
            timeSendDataEnd = System.currentTimeMillis();
            LogUtils.i("NetClient", "timeSendDataEnd :" + timeSendDataEnd + "period :" + (timeSendDataEnd - timeSendDataStart));
            byte buff[] = new byte[1024];
            bos = new ByteArrayOutputStream();
            // Stops when read returns -1 or when 8*60*1000 = 480000 ms have passed since
            // timeSendDataEnd. The time is checked only between reads, so a blocking read can run
            // past that limit. isConnected stays true once the socket has connected, so in
            // practice end of stream or an exception ends the loop.
            while(socket.isConnected() && (System.currentTimeMillis() - timeSendDataEnd)<8*60*1000){
                int len = is.read(buff);
                if(len==-1){
                    break;
                }
                LogUtils.i("NetClient", "len = is.read(b)"+len);
                if(len > 0) {
                    bos.write(buff,0, len);
                }
                Thread.sleep(5);
            }

            LogUtils.i("NetClient", "socket.isConnected()" + socket.isConnected());
            // Decoding happens only after the loop ends normally. An exception inside the loop
            // leaves stringBuffer empty.
            stringBuffer.append(bos.toString(getEncode()));

        } catch (PortUnreachableException ex) {
            LogUtils.i("NetClient", ex);
            setNetCode(NET_FAILED_PORT_UNREACHABLE_EXCEPTION);
        } catch (BindException ex) {
            LogUtils.i("NetClient", ex);
            setNetCode(NET_FAILED_BIND_EXCEPTION);
        } catch (SocketException ex) {
            ex.printStackTrace();
            setNetCode(NET_FAILED_IO_EXCEPTION);

        } catch (IOException ex) {
            LogUtils.e("NetClient", ex);
            setNetCode(NET_FAILED_OTHER_EXCEPTION);
        } catch (Exception ex) {
            LogUtils.e("NetClient", ex);
            setNetCode(NET_FAILED_OTHER_EXCEPTION);

        } finally {
            // The finally block sets the final code. A non-empty trimmed reply gives NET_SUCCESS;
            // otherwise NET_FAILED_OTHER_EXCEPTION and an empty response replace any code a catch
            // block set.
            String str = stringBuffer.toString().trim();
            if(!StringUtils.isEmpty(str)&&socket!=null) {
                setResponse(str);
                setNetCode(NET_SUCCESS);
                String s = "tcp connect Response = " + stringBuffer.toString();
                LogUtils.i("NetClient", s);
                setResponse(str);
            }else {
                setNetCode(NET_FAILED_OTHER_EXCEPTION);
                setResponse("");
            }
        }
    }

    /**
     * Runs one exchange. If opening fails, the code openConnection set is replaced by
     * NET_FAILED_OTHER_EXCEPTION with an empty response.
     */
    @Override
    protected void excute() {
        LogUtils.i("NetClient", "start -----------");

        timeOpenConnection = System.currentTimeMillis();
        LogUtils.i("NetClient", "timeOpenConnection :" + timeOpenConnection);
        if (!openConnection()) {/// open the socket connection
            setNetCode(NET_FAILED_OTHER_EXCEPTION);
            setResponse("");
        } else {
            timeSendDataStart = System.currentTimeMillis();
            LogUtils.i("NetClient", "timeSendData start :" + timeSendDataStart + "period :" + (timeSendDataStart - timeOpenConnection));
            sendData();
        }
        timeResponseEnd = System.currentTimeMillis();
        LogUtils.i("NetClient", "time getResponse end :" + timeResponseEnd + "period :" + (timeResponseEnd - timeSendDataEnd));
        LogUtils.i("NetClient", "end -----------");
    }

    private void sendUrgentData() {
        try {
            Socket socketHeart = socketFactory.createtLongConSocket(getIp(), getPort(), 30000, 30000);
            socketHeart.setKeepAlive(true);
            byte[] heartBag = getRequest().getBytes();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < heartBag.length; i++) {

                socketHeart.sendUrgentData(heartBag[i]);
                is = socketHeart.getInputStream();
                LogUtils.i("NetClient", "socket.is" + is.available());
                timeSendDataEnd = System.currentTimeMillis();
                LogUtils.i("NetClient", "timeSendDataEnd :" + timeSendDataEnd + "period :" + (timeSendDataEnd - timeSendDataStart));
                byte buff[] = new byte[1024];
                bos = new ByteArrayOutputStream();
                while(socketHeart.isConnected() && (System.currentTimeMillis() - timeSendDataEnd)<8*60*1000){
                    int len = is.read(buff);
                    if(len==-1){
                        break;
                    }
                    LogUtils.i("NetClient", "len = is.read(b)"+len);
                    if(len > 0) {
                        bos.write(buff,0, len);
                    }
                    Thread.sleep(5);
                }
                LogUtils.i("NetClient", "socket isClosed :" + socketHeart.isClosed() + "  socket isConnected :" + socketHeart.isConnected() + "  socket isInputShutdown :" + socketHeart.isInputShutdown() + "  socket isOutputShutdown :" + socketHeart.isOutputShutdown() + " socket.getKeepAlive()" + socketHeart.getKeepAlive());
                LogUtils.i("NetClient", "socket.isConnected()" + socketHeart.isConnected());
                sb.append(bos.toString(getEncode()));
            }

            LogUtils.i("NetClient", "sb = " + sb);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Each closeSilently overload skips null and swallows the IOException thrown by close.
     */
    private void closeSilently(Socket closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void closeSilently(InputStream closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void closeSilently(OutputStream closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Closes the reply buffer and both socket streams but does not call close on socket. In Java,
     * closing a socket's stream also closes the socket.
     */
    public void closeInputOutput() {
        closeSilently(bos);
        closeSilently(os);
        closeSilently(is);

    }

    /**
     * close the open the connection sockect,IO stream.
     */
    public void closeConnection() {
        closeSilently(bos);
        closeSilently(os);
        closeSilently(is);
        closeSilently(socket);
    }

    /**
     * A non-empty response, or a request not in short-socket mode, goes straight to the base
     * handling. Otherwise send runs again on this same instance until FlagTime reaches 3.
     */
    @Override
    protected void postConnect() {

        if (getResponse() != null && !getResponse().equals("") || !isUseShortSocket()) {
            super.postConnect();
            return;
        }

        if (FlagTime < 3) {
            LogUtils.i("NetClient", "FlagTime = " + FlagTime);
            FlagTime++;
            send(AppContext.getAppContext());
        } else {
            super.postConnect();
            return;
        }

    }

    /**
     * Probes by sending one urgent byte of 0. Any exception while sending is taken to mean the
     * server has closed.
     */
    public Boolean isServerClose(Socket socket) {
        try {
            socket.sendUrgentData(0);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

}
