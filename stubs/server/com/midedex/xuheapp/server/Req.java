/*
 * Stand-in for the app's own backend server: one request as its endpoints see it. The fields are
 * the query, the form body (urlencoded or multipart) and the keys of the "json" field, merged.
 */
package com.midedex.xuheapp.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    public final Backend b;
    public final String method;
    public final String path;
    /** Plain fields and the keys of the "json" field (which wins). */
    public final JSONObject fields;
    /** Multipart file parts by field name, e.g. "avatar". */
    public final Map<String, byte[]> files;
    /** The raw body. */
    public final byte[] body;

    Req(Backend b, String method, String path, JSONObject fields, Map<String, byte[]> files, byte[] body) {
        this.b = b;
        this.method = method;
        this.path = path;
        this.fields = fields;
        this.files = files;
        this.body = body;
    }

    public String get(String key) {
        return fields.getString(key);
    }

    public int num(String key, int otherwise) {
        String v = get(key);
        return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
    }

    /** The user of the "token" field, or null (then answer Backend.expired()). */
    public JSONObject user() {
        return b.userByToken(get("token"));
    }

    /** One page of rows: "page" counts from 1; "size" (or "pagesize") defaults to 10. */
    public <T> List<T> page(List<T> rows) {
        int size = num("size", num("pagesize", 10));
        int from = Math.min(rows.size(), (num("page", 1) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    static Req parse(Backend b, HttpExchange x, String path, byte[] body) throws UnsupportedEncodingException {
        JSONObject fields = new JSONObject(true);
        Map<String, byte[]> files = new HashMap<>();
        form(x.getRequestURI().getRawQuery(), fields);
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.ISO_8859_1), fields);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), fields, files);
        }
        Object json = fields.remove("json");
        if (json != null && json.toString().trim().startsWith("{")) {
            fields.putAll(JSON.parseObject(json.toString()));
        } else if (json != null) {
            fields.put("json", json);
        }
        return new Req(b, x.getRequestMethod(), path, fields, files, body);
    }

    private static void form(String s, JSONObject fields) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("[ ;]name=\"([^\"]*)\"");

    private static void multipart(byte[] body, String boundary, JSONObject fields, Map<String, byte[]> files) {
        // Latin-1 maps bytes 1:1 to chars, so part contents survive as bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2)); // drop the CRLF
            Matcher m = NAME.matcher(head);
            if (!m.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(m.group(1), bytes);
            } else {
                fields.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
