// Stand-in for the back-end server (stubs/server): one process on 127.0.0.1 that serves the app's TCP protocol
// (one request per connection: 8 ASCII digits with the GBK byte length, the JSON body in GBK; the reply framed
// the same way, then close) and its HTTP calls (see Http). Tests start it in-process; main starts it alone.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final Charset GBK = Charset.forName("GBK");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Protocol protocol = new Protocol(store);
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final ServerSocket tcp;
    private final HttpServer http;

    private StubServer(int tcpPort, int httpPort) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        tcp = new ServerSocket(tcpPort, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        Http.serve(http, store);
        http.setExecutor(workers);
        http.start();
        workers.execute(this::acceptLoop);
    }

    /** Starts the server; port 0 picks a free one (see the getters). */
    public static StubServer start(int tcpPort, int httpPort) throws IOException {
        return new StubServer(tcpPort, httpPort);
    }

    public int getTcpPort() {
        return tcp.getLocalPort();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    /** The operation records stored under a message type (mty), oldest first. */
    public List<JsonObject> records(String mty) {
        return store.records(mty);
    }

    /** The files uploaded to the log upload address, by file name. */
    public Map<String, byte[]> uploads() {
        return store.uploads();
    }

    public void stop() {
        http.stop(0);
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
    }

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket s = tcp.accept();
                workers.execute(() -> serve(s));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[8];
            in.readFully(head);
            byte[] body = new byte[Integer.parseInt(new String(head, "US-ASCII").trim())];
            in.readFully(body);
            JsonObject reply;
            try {
                JsonObject request = JsonParser.parseString(new String(body, GBK)).getAsJsonObject();
                synchronized (store) {
                    reply = protocol.answer(request);
                }
            } catch (RuntimeException e) {
                reply = new JsonObject();
                reply.addProperty("respcode", "999");
                reply.addProperty("resMessage", "报文无法解析: " + e.getMessage());
            }
            byte[] out = GSON.toJson(reply).getBytes(GBK);
            OutputStream os = socket.getOutputStream();
            os.write(String.format("%08d", out.length).getBytes("US-ASCII"));
            os.write(out);
            os.flush();
        } catch (IOException | NumberFormatException e) {
            // a broken request: the client sees the connection close
        }
    }

    /** Starts the server alone: java stubs.server.StubServer TCP_PORT HTTP_PORT. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("Stand-in back-end server on 127.0.0.1: TCP port " + server.getTcpPort()
                + ", HTTP port " + server.getHttpPort());
        Thread.currentThread().join();
    }
}
