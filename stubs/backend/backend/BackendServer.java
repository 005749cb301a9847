/* Stand-in for the app's backend server: an HTTP server on 127.0.0.1 that answers the API paths of
 * URLS under /app/ (POST with query parameters, multipart uploads) with Store's JSON replies and
 * serves the files it holds at /app/files/NAME. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
    /** The server's state; tests read couriers, orders, records and messages from it. */
    public final Store store;
    private final HttpServer http;

    private BackendServer(HttpServer http) {
        this.http = http;
        store = new Store(baseUrl());
        store.reset();
        http.createContext("/app/", this::handle);
        http.start();
    }

    /** Starts on the given port of 127.0.0.1, 0 for a free one. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";
    }

    /** The last code "sent" to the phone by login/send_message. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    public void reset() {
        store.reset();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/app/".length());
        byte[] body = ex.getRequestBody().readAllBytes(), out = null;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("files/")) {
                synchronized (store) {
                    out = store.files.get(path.substring("files/".length()));
                }
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav"
                        : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
            } else {
                Object reply = store.call(path, query(ex.getRequestURI().getRawQuery()),
                        multipart(ex.getRequestHeaders().getFirst("Content-Type"), body));
                if (reply != null) out = Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) status = 404;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = null;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out == null ? -1 : out.length);
        if (out != null) ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, Store.Upload> multipart(String type, byte[] body) {
        Map<String, Store.Upload> parts = new HashMap<>();
        if (type == null || !type.startsWith("multipart/form-data")) return parts;
        byte[] sep = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        int at = indexOf(b, sep, 0);
        while (at >= 0 && at + sep.length + 2 <= b.length && b[at + sep.length] != '-') {
            int start = at + sep.length + 2, next = indexOf(b, sep, start);
            int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0) break;
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            Matcher n = NAME.matcher(headers), f = FILE.matcher(headers);
            if (n.find()) parts.put(n.group(1), new Store.Upload(f.find() ? f.group(1) : "", Arrays.copyOfRange(b, head + 4, next)));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }
}
