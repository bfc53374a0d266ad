// Stand-in for the back-end server (stubs/server): its HTTP calls. The upgrade query and the APK download
// (under the upgrade address), the package-rule query (under parameter_set/api_ip) and the log upload
// (parameter_set/log_upload_address).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private Http() {
    }

    static void serve(HttpServer server, Store store) {
        byte[] apk = placeholderApk(Protocol.str(store.upgrade, "avFile"));
        server.createContext("/uniossweb/AjaxTMTaskLssuedApp.action", ex -> upgradeQuery(ex, store.upgrade, apk));
        server.createContext("/versionfile/app/", ex -> download(ex, store.upgrade, apk));
        server.createContext("/psp/packageRule/queryRule", ex -> packageRule(ex, store.packageRules));
        server.createContext("/UpFile1/UploadServlet", ex -> logUpload(ex, store));
    }

    /** Offers the seeded version when the form's package is the same and its installed avCode older. */
    private static void upgradeQuery(HttpExchange ex, JsonObject version, byte[] apk) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(read(ex), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        JsonObject reply = new JsonObject();
        boolean newer = Protocol.str(version, "avPackage").equals(form.get("avPackage"))
                && Protocol.num(version, "avCode") > Protocol.toInt(form.get("avCode"));
        reply.addProperty("result", newer ? 1 : 0);
        if (newer) {
            JsonObject vo = version.deepCopy();
            vo.addProperty("avMd5", hex(digest(apk)));
            reply.add("vo", vo);
        }
        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET {prefix}/versionfile/app/{amCd}/{avFile}: the placeholder file, whole or one byte range. */
    private static void download(HttpExchange ex, JsonObject version, byte[] apk) throws IOException {
        String path = "/versionfile/app/" + Protocol.str(version, "amCd") + "/" + Protocol.str(version, "avFile");
        if (!ex.getRequestURI().getPath().equals(path)) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.matches()) {
            send(ex, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? apk.length - 1 : Math.min(Integer.parseInt(m.group(2)), apk.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, to + 1));
    }

    /** {signCode, dataSignature = Base64(MD5(signCode + secret))} gives {data: {openOrgCode}}; data is null otherwise. */
    private static void packageRule(HttpExchange ex, JsonObject rules) throws IOException {
        JsonObject req = JsonParser.parseString(new String(read(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        String sign = Protocol.str(req, "signCode");
        String expected = Base64.getEncoder().encodeToString(digest((sign + SECRET_KEY).getBytes(StandardCharsets.UTF_8)));
        JsonObject reply = new JsonObject();
        JsonElement org = rules.get(sign);
        if (!expected.equals(Protocol.str(req, "dataSignature"))) {
            reply.addProperty("code", 401);
            reply.addProperty("msg", "签名错误");
        } else if (org == null) {
            reply.addProperty("code", 404);
            reply.addProperty("msg", "包签号不存在");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("signCode", sign);
            data.add("openOrgCode", org);
            reply.addProperty("code", 200);
            reply.addProperty("msg", "成功");
            reply.add("data", data);
        }
        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Stores each file of a multipart/form-data upload (or the raw body) under its file name. */
    private static void logUpload(HttpExchange ex, Store store) throws IOException {
        byte[] body = read(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            store.upload("upload-" + System.currentTimeMillis(), body);
        } else {
            byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            for (int at = indexOf(body, boundary, 0), next; at >= 0; at = next) {
                next = indexOf(body, boundary, at + boundary.length);
                int headEnd = indexOf(body, blank, at);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (name.find()) store.upload(name.group(1), Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
        }
        send(ex, 200, "text/plain;charset=UTF-8", "success".getBytes(StandardCharsets.UTF_8));
    }

    /** The APK download: a small placeholder file, not an app. */
    private static byte[] placeholderApk(String name) {
        StringBuilder text = new StringBuilder();
        while (text.length() < 4096) text.append("Placeholder for ").append(name).append(" from the stand-in back-end server; not an app.\n");
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) j++;
            if (j == part.length) return i;
        }
        return -1;
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte x : bytes) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static byte[] read(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
