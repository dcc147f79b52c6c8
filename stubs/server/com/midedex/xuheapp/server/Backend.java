/*
 * Stand-in for the app's own backend server (it does not exist here). A JDK HttpServer on
 * 127.0.0.1 that the app reaches as an HTTP proxy (http.proxyHost/http.proxyPort): it takes
 * absolute-form requests for any host and routes them by path alone. Each area of the app adds its
 * endpoints in its own XxxApi class (see the constructor). Answers are {"code","msg","data"}.
 */
package com.midedex.xuheapp.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend {
    /** One endpoint: returns ok(..)/fail(..)/expired(), a Raw, or any object (sent as JSON). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A response sent as is: an HTML page, a file. */
    public static class Raw {
        public final int status;
        public final String type;
        public final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Host of stored files (uploads, pictures); the proxy routes it back here like any host. */
    public static final String FILES = "http://files.backend.example";
    public static final String EXPIRED = "100";

    /** Catalogue read at start from stubs/server/seed.json; read-only. */
    public final JSONObject seed;
    /** username (the phone) -> the user's fields: username, password (as sent), token, profile. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** token -> username. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Records of the areas by table name; use table(name). */
    public final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Stored files by path (PUT uploads, multipart parts an area keeps); GET on the path returns them. */
    public final Map<String, byte[]> files = new HashMap<>();

    /** Extra fields that areas add to a user's my_zone answer: (stored user, answer data). */
    public final List<java.util.function.BiConsumer<JSONObject, JSONObject>> zone = new ArrayList<>();

    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    private int lastId;

    public Backend() throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8));
        FoundationApi.register(this);
        AccountApi.register(this);
        ProfileApi.register(this);
        OrderApi.register(this);
        HomeApi.register(this);
        InteractionApi.register(this);
        MineApi.register(this);
        LauncherApi.register(this);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers (or replaces) the endpoint for an exact path, any method, any host. */
    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** The endpoint registered for a path (a test wraps it). */
    public Handler route(String path) {
        return routes.get(path);
    }

    /** Runs an endpoint in-process with the given fields (for tests), as if sent by the app. */
    public synchronized Object call(String path, JSONObject fields) throws Exception {
        return routes.get(path).handle(new Req(this, "GET", path, fields, new HashMap<String, byte[]>(), new byte[0]));
    }

    /** Forgets users, tokens, records and files; the seed and the endpoints stay. */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        tables.clear();
        files.clear();
        lastId = 0;
    }

    /** A table's records; made on first use as a copy of the seed's array of that name, if any. */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            JSONArray rows = seed.getJSONArray(name);
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    t.add(JSON.parseObject(rows.getJSONObject(i).toJSONString()));
                }
            }
            tables.put(name, t);
        }
        return t;
    }

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** Stores a user: the seed's "user" defaults, then username and password (as the app sends it). */
    public synchronized JSONObject addUser(String username, String password) {
        JSONObject u = JSON.parseObject(seed.getJSONObject("user").toJSONString());
        u.put("username", username);
        u.put("password", password);
        users.put(username, u);
        return u;
    }

    /** Issues a fresh token for the user. */
    public synchronized String newToken(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, username);
        users.get(username).put("token", token);
        return token;
    }

    public synchronized JSONObject userByToken(String token) {
        String name = token == null ? null : tokens.get(token);
        return name == null ? null : users.get(name);
    }

    /** Absolute URL of a stored file path, e.g. url("/avatar/1.png"). */
    public String url(String path) {
        return FILES + path;
    }

    public static JSONObject ok(Object data) {
        return ok("成功", data);
    }

    public static JSONObject ok(String msg, Object data) {
        JSONObject o = fail("0", msg);
        o.put("data", data);
        return o;
    }

    public static JSONObject fail(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    /** The answer to an unknown token: code "100", which the screens treat as an expired login. */
    public static JSONObject expired() {
        return fail(EXPIRED, "登录过期，请重新登录");
    }

    public static Raw html(String page) {
        return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static Raw raw(String type, byte[] body) {
        return new Raw(200, type, body);
    }

    private synchronized void serve(HttpExchange x) throws IOException {
        String method = x.getRequestMethod();
        String path = x.getRequestURI().getPath();
        byte[] body = readAll(x.getRequestBody());
        Object answer;
        try {
            Handler h = routes.get(path);
            if ("PUT".equals(method) && h == null) {
                files.put(path, body);
                x.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
                answer = new Raw(200, "text/plain", new byte[0]);
            } else if (files.containsKey(path) && h == null) {
                String type = URLConnection.guessContentTypeFromName(path);
                answer = raw(type == null ? "application/octet-stream" : type, files.get(path));
            } else if (h == null) {
                System.err.println("Backend: no endpoint for " + method + " " + path);
                answer = new Raw(404, "application/json; charset=utf-8",
                        json(fail("404", "no endpoint " + path)));
            } else {
                answer = h.handle(Req.parse(this, x, path, body));
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Raw(500, "application/json; charset=utf-8", json(fail("500", String.valueOf(e))));
        }
        Raw out = answer instanceof Raw ? (Raw) answer : new Raw(200, "application/json; charset=utf-8", json(answer));
        x.getResponseHeaders().set("Content-Type", out.type);
        x.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out.body);
        }
    }

    private static byte[] json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
