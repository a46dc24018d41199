// Stand-in for the app's backend server (passenger API, token service, drivers' side, IM push
// queue), on the JDK's HTTP server, bound to localhost. State lives in memory (see Api).
package com.zalvivio.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalvivio.pass.util.StringCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private static BackendServer running;
    private HttpServer server;
    final Api api = new Api();
    private int port;

    /** Starts a server on localhost:port (0 = any free port); returns it. */
    public static synchronized BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.port = b.server.getAddress().getPort();
        b.api.baseUrl = "http://localhost:" + b.port + "/";
        b.server.createContext("/passenger/api", b.handler("api"));
        b.server.createContext("/passenger/token", b.handler("token"));
        b.server.createContext("/passenger/page", b.handler("page"));
        b.server.createContext("/passenger/update", b.handler("update"));
        b.server.createContext("/files/", b.handler("file"));
        b.server.createContext("/driver/order", b.handler("driver"));
        b.server.createContext("/im/poll", b.handler("poll"));
        b.server.setExecutor(Executors.newFixedThreadPool(4));
        b.server.start();
        running = b;
        System.out.println("backend listening on " + b.api.baseUrl);
        return b;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("backend.port", 8700));
    }

    /** The server last started in this process, or null. */
    public static BackendServer get() {
        return running;
    }

    public int getPort() {
        return port;
    }

    public Api getApi() {
        return api;
    }

    public synchronized void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
        if (running == this) running = null;
    }

    private HttpHandler handler(final String kind) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(kind, ex);
                } catch (Throwable t) {
                    t.printStackTrace();
                    send(ex, 500, "text/plain", String.valueOf(t).getBytes(UTF8));
                } finally {
                    ex.close();
                }
            }
        };
    }

    private void serve(String kind, HttpExchange ex) throws IOException {
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> form = readForm(ex, files);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form.putAll(parseUrlEncoded(query));
        if ("file".equals(kind)) {
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            byte[] data = api.file(name);
            if (data == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            else send(ex, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : name.endsWith(".png") ? "image/png" : "image/jpeg", data);
            return;
        }
        if ("update".equals(kind)) { // the app's update description (XML)
            StringBuilder x = new StringBuilder("<update>");
            for (Map.Entry<String, com.google.gson.JsonElement> e : api.data.getAsJsonObject("update").entrySet()) {
                x.append('<').append(e.getKey()).append('>').append(e.getValue().getAsString()).append("</").append(e.getKey()).append('>');
            }
            x.append("<url>").append(api.baseUrl).append("files/passenger.apk</url></update>");
            send(ex, 200, "text/xml; charset=utf-8", x.toString().getBytes(UTF8));
            return;
        }
        if ("page".equals(kind)) {
            send(ex, 200, "text/html; charset=utf-8", api.page(form.get("id")).getBytes(UTF8));
            return;
        }
        JsonObject out;
        boolean encrypt = false;
        synchronized (api) {
            if ("token".equals(kind)) {
                out = api.envelope(api.issueToken(), null);
                encrypt = Boolean.getBoolean("backend.encrypt");
            } else if ("driver".equals(kind)) {
                out = api.envelope(null, () -> api.driverAdvance(form.get("orderNo"), form.get("state"), form));
            } else if ("poll".equals(kind)) {
                JsonObject r = new JsonObject();
                if (api.knownIm(form.get("account"))) r.add("messages", api.takePushes(form.get("account")));
                else r.addProperty("error", "unknown IM account");
                out = r;
            } else {
                String body = form.get("post_body");
                if (body != null && !body.trim().startsWith("{") && !body.trim().isEmpty()) {
                    body = StringCipher.decrypt(body.trim()).replace("\u0000", "");
                    encrypt = true;
                }
                final JsonObject params = parseBody(body);
                for (Map.Entry<String, byte[]> f : files.entrySet()) params.addProperty("@file:" + f.getKey(), api.storeFile(f.getValue()));
                out = api.call(form.get("method"), form, params);
            }
        }
        if (encrypt && out.has("result") && !out.get("result").isJsonNull()) {
            out.addProperty("result", StringCipher.encrypt(out.get("result").toString()));
        }
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(UTF8));
    }

    /** The post_body JSON as the app builds it (nested arrays/objects may be bare or quoted). */
    static JsonObject parseBody(String body) {
        if (body == null || body.trim().isEmpty()) return new JsonObject();
        JsonReader reader = new JsonReader(new StringReader(body));
        reader.setLenient(true);
        JsonElement e = new JsonParser().parse(reader);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> readForm(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) return parseMultipart(raw, type, files);
        return parseUrlEncoded(new String(raw, UTF8));
    }

    static Map<String, String> parseUrlEncoded(String s) {
        Map<String, String> m = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // the Retrofit 1 path writes some values unencoded
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private static Map<String, String> parseMultipart(byte[] raw, String type, Map<String, byte[]> files) {
        Map<String, String> m = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(raw, LATIN1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String body = part.substring(headEnd + 4);
            if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
            Matcher n = NAME.matcher(head);
            if (!n.find()) continue;
            if (head.contains("filename=")) files.put(n.group(1), body.getBytes(LATIN1));
            else if (!m.containsKey(n.group(1))) m.put(n.group(1), new String(body.getBytes(LATIN1), UTF8));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }
}
