package com.app.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's backend: a JDK HttpServer on 127.0.0.1:18080 under /PCwebsite/. State is kept in
 * memory as the JSON tree of stubs/server/seed.json (path relative to the working directory). Each route is a
 * {@link Handler} registered by name ("app/appConnect"); it returns the success data or throws {@link Fail}.
 * Answers use the envelope {state, code, errmsg, msg, data}. Files stored by the routes in {@link #files} are
 * served under their path; other unknown paths answer HTTP 404. The chat socket is a {@link ChatSocket} on
 * {@link #SOCKET_PORT}, started and stopped with the HTTP server.
 */
public class StubServer {
    public static final int PORT = 18080;
    public static final String URL = "http://127.0.0.1:" + PORT + "/PCwebsite/";
    /** The chat socket's port ({@link ChatSocket}); the seed's chat.socketUrl names it. */
    public static final int SOCKET_PORT = 18081;
    private static final String CONTEXT = "/PCwebsite/";
    private static final String SEED = "stubs/server/seed.json";

    private static StubServer sInstance;

    private final Map<String, Handler> mRoutes = new HashMap<>();
    private HttpServer mHttp;
    private ChatSocket mSocket;
    /** The in-memory state: the seed's tree, changed by the routes. */
    public JSONObject db;
    /** Files received by the routes, by the path they are served under (e.g. "sendPicture/chat/1_a.png"). */
    final Map<String, byte[]> files = new HashMap<>();

    /** One route: reads the request and returns the data of a success answer (null is sent as ""). */
    public interface Handler {
        Object handle(Req req);
    }

    /** Thrown by a handler to answer with a failure envelope carrying this message. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /**
     * The request's params, from the query string and an urlencoded or multipart body. A file part's param is
     * its file name; its bytes are in {@link #files} under the part's name.
     */
    public static class Req {
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Req(Map<String, String> params, Map<String, byte[]> files) {
            this.params = params;
            this.files = files;
        }

        public String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The param as an int ("2.0" gives 2); absent or not a number gives 0. */
        public int num(String key) {
            try {
                return (int) Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private StubServer() {
        reset();
        StartRoutes.register(this);
        RegisterRoutes.register(this);
        HomeRoutes.register(this);
        CartRoutes.register(this);
        PayRoutes.register(this);
        OrderRoutes.register(this);
        MenuRoutes.register(this);
        StoreRoutes.register(this);
    }

    /** Starts the server once; later calls return the running instance. */
    public static synchronized StubServer start() {
        if (sInstance == null) {
            StubServer server = new StubServer();
            try {
                server.mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on 127.0.0.1:" + PORT, e);
            }
            server.mHttp.createContext(CONTEXT, server::serve);
            server.mHttp.start();
            server.mSocket = new ChatSocket(server);
            server.mSocket.open();
            sInstance = server;
        }
        return sInstance;
    }

    public void stop() {
        synchronized (StubServer.class) {
            mHttp.stop(0);
            try {
                mSocket.stop();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** Drops all changes: reloads the state from the seed file and closes the chat sockets' connections. */
    public synchronized void reset() {
        if (mSocket != null) {
            for (org.java_websocket.WebSocket conn : mSocket.getConnections()) {
                conn.close();
            }
        }
        try {
            String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
            db = JSON.parseObject(text, Feature.OrderedField);
            files.clear();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + Paths.get(SEED).toAbsolutePath(), e);
        }
    }

    /** Registers a route by its name under the context, e.g. "app/appConnect". */
    public void route(String name, Handler handler) {
        mRoutes.put(name, handler);
    }

    // ---- state helpers for the routes ----

    public JSONArray list(String key) {
        return db.getJSONArray(key);
    }

    /** The first record of the list whose field equals the value (compared as text), or null. */
    public JSONObject find(String list, String field, Object value) {
        for (Object o : list(list)) {
            JSONObject rec = (JSONObject) o;
            if (String.valueOf(rec.get(field)).equals(String.valueOf(value))) {
                return rec;
            }
        }
        return null;
    }

    /** One more than the largest id in the list. */
    public int nextId(String list) {
        int max = 0;
        for (Object o : list(list)) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        return max + 1;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestURI().getPath().substring(CONTEXT.length());
            Handler handler = mRoutes.get(route);
            if (handler == null) {
                byte[] file;
                synchronized (this) {
                    file = files.get(route);
                }
                if (file != null) {
                    send(ex, 200, "application/octet-stream", file);
                } else {
                    send(ex, 404, "text/plain", "no such route: " + route);
                }
                return;
            }
            if (route.endsWith(".html")) {
                send(ex, 200, "text/html;charset=utf-8", String.valueOf(handler.handle(new Req(new HashMap<>(), new HashMap<>()))));
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(readAll(ex.getRequestBody()), type.substring(type.indexOf("boundary=") + 9), params, parts);
            }
            JSONObject answer = new JSONObject(true);
            synchronized (this) {
                try {
                    Object data = handler.handle(new Req(params, parts));
                    answer.put("state", 1);
                    answer.put("code", 0);
                    answer.put("errmsg", "");
                    answer.put("msg", "");
                    answer.put("data", data == null ? "" : data);
                } catch (Fail f) {
                    answer.put("state", 0);
                    answer.put("code", 1);
                    answer.put("errmsg", f.getMessage());
                    answer.put("msg", f.getMessage());
                    answer.put("data", null);
                }
            }
            // No "$ref" for a record sent twice: the client parses "data" apart from the envelope.
            send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(answer,
                    SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "server error: " + e);
        }
    }

    static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Splits a multipart body at the boundary; text parts become params, file parts go to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || part.length() < head + 6) {
                continue;
            }
            String headers = part.substring(0, head);
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = headerAttr(headers, "name");
            String fileName = headerAttr(headers, "filename");
            if (fileName == null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                params.put(name, fileName);
                files.put(name, content);
            }
        }
    }

    private static String headerAttr(String headers, String key) {
        Matcher m = Pattern.compile("; " + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone until the process is killed. */
    public static void main(String[] args) {
        start();
        System.out.println("Stub server running at " + URL);
    }
}
