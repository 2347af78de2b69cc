// Stand-in for the platform's server (which can't be had), so the app can run under tests.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One request as the handlers see it: method, path, query and form params, an uploaded file and
 * the Authorization token. POST bodies are form-urlencoded (JSON bodies are also accepted, for
 * curl); multipart bodies give {@link #upload()}.
 */
public class Request {
    /** A file part of a multipart body. */
    public static class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The path without the leading slash, e.g. "api/company/front/public/login". */
    public final String path;
    /** For a prefix route: the part of the path after the prefix (the id); else "". */
    String tail = "";
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    private Upload upload;
    private final String token;

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        path = Backend.normalize(ex.getRequestURI().getPath());
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            auth = auth.substring(7);
        }
        token = auth == null ? "" : auth.trim();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            parseMultipart(type, body);
        } else if (lower.contains("json") || (body.length > 0 && body[0] == '{')) {
            parseJson(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    // ---- params -------------------------------------------------------------------------

    /** A form param, else a query param, else null. */
    public String param(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    /** A param that must be present and non-empty; otherwise a 400 "缺少参数 name". */
    public String need(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            throw Reply.bad("缺少参数 " + name);
        }
        return v;
    }

    public int paramInt(String name, int dflt) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? dflt : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw Reply.bad("参数格式错误 " + name);
        }
    }

    public long paramLong(String name, long dflt) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? dflt : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw Reply.bad("参数格式错误 " + name);
        }
    }

    /** A param holding nested JSON text (object or array), parsed; null when absent. */
    public JsonElement paramJson(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(v);
        } catch (RuntimeException e) {
            throw Reply.bad("参数格式错误 " + name);
        }
    }

    /** All form params (then query params not in the form) as a JSON object of strings. */
    public JsonObject paramsAsJson() {
        JsonObject o = new JsonObject();
        query.forEach(o::addProperty);
        form.forEach(o::addProperty);
        o.remove("timespan");
        o.remove("sign");
        return o;
    }

    /** For a prefix route: the rest of the path after the prefix (the id at the end). */
    public String tail() {
        return tail;
    }

    /** The uploaded file (the part named "file", else the first file part), or null. */
    public Upload upload() {
        return upload;
    }

    // ---- login --------------------------------------------------------------------------

    /** The raw Authorization token ("" when absent). */
    public String token() {
        return token;
    }

    /** The account the token belongs to, or null. */
    public JsonObject account() {
        return State.accountByToken(token);
    }

    /** The account of the token; a 401 "请先登录" when missing/unknown. */
    public JsonObject needAccount() {
        JsonObject a = account();
        if (a == null) {
            throw Reply.login();
        }
        return a;
    }

    /** The phone (login name) of the token's account; a 401 when not logged in. */
    public String phone() {
        return needAccount().get("account").getAsString();
    }

    /** The company of the token's account (live object); a 401 when not logged in. */
    public JsonObject company() {
        return State.company(phone());
    }

    /** The company of the token's account; a 401 when not logged in or without a company. */
    public JsonObject needCompany() {
        JsonObject c = company();
        if (c == null) {
            throw Reply.login();
        }
        return c;
    }

    /** When the app sends the id param (not 0), it must be the id of expected (the account or the company). */
    public void checkId(JsonObject expected, String param) {
        long id = paramLong(param, 0);
        if (id != 0 && id != expected.get("id").getAsLong()) {
            throw Reply.bad("参数错误 " + param);
        }
    }

    /** The company of the login phone the param phone names (control paths); 404 when unknown. */
    public JsonObject companyOfPhone() {
        JsonObject c = State.company(need("phone"));
        if (c == null) {
            throw Reply.notFound("没有该手机号的企业");
        }
        return c;
    }

    // ---- parsing ------------------------------------------------------------------------

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseJson(String text) {
        if (text.isBlank()) {
            return;
        }
        JsonElement root;
        try {
            root = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw Reply.bad("请求格式错误");
        }
        if (!root.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            form.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private void parseMultipart(String type, byte[] body) {
        String boundary = null;
        for (String piece : type.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw Reply.bad("请求格式错误");
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd < end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
                addPart(headers, content);
            }
            pos = next;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null;
        String filename = null;
        String ctype = null;
        for (String line : headers.split("\r\n")) {
            String l = line.toLowerCase(Locale.ROOT);
            if (l.startsWith("content-disposition:")) {
                name = headerAttr(line, "name");
                filename = headerAttr(line, "filename");
            } else if (l.startsWith("content-type:")) {
                ctype = line.substring(13).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (filename == null) {
            form.put(name, new String(content, StandardCharsets.UTF_8));
        } else if (upload == null || "file".equals(name)) {
            upload = new Upload(name, filename, ctype, content);
        }
    }

    private static String headerAttr(String line, String attr) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(attr + "=")) {
                String v = piece.substring(attr.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
