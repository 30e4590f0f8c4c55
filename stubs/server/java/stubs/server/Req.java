// Stand-in for the church's servers, used by tests and the start command: a parsed HTTP request.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request with everything a handler reads: path parameters ({name} in the route), query,
 * url-encoded or multipart form fields, uploaded files, a JSON body and the headers.
 */
public final class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, List<String>> query = new LinkedHashMap<>();
    public final Map<String, List<String>> form = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    public final byte[] body;
    private final Headers headers;

    public Req(String method, String path, String rawQuery, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        parseUrlEncoded(rawQuery, query);
        String type = header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        } else if (lower.startsWith("multipart/")) {
            parseMultipart(type);
        }
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** A path parameter, e.g. "id" for a route "api/people/{id}". */
    public String param(String name) {
        return params.get(name);
    }

    public long paramLong(String name) {
        return toLong(param(name), name);
    }

    /** First value of a form or multipart field, else of the query parameter; null if absent. */
    public String get(String name) {
        List<String> v = all(name);
        return v.isEmpty() ? null : v.get(0);
    }

    /** Every value sent under the name, in the form, multipart parts and query. */
    public List<String> all(String name) {
        List<String> out = new ArrayList<>(form.getOrDefault(name, Collections.emptyList()));
        out.addAll(query.getOrDefault(name, Collections.emptyList()));
        return out;
    }

    public boolean has(String name) {
        return !all(name).isEmpty();
    }

    /** A field that must be there (400 otherwise). */
    public String need(String name) {
        String v = get(name);
        if (v == null) throw new Reply.Fail(400, "Missing field: " + name);
        return v;
    }

    public long needLong(String name) {
        return toLong(need(name), name);
    }

    /** "true", "1", "yes" and "on" are true; anything else false; def when absent. */
    public boolean bool(String name, boolean def) {
        String v = get(name);
        return v == null ? def : isTrue(v);
    }

    /**
     * The JSON the client sent: the form field "json" when present (as the CRM API does),
     * else the request body.
     */
    public JsonObject json() {
        String text = get("json");
        if (text == null) text = new String(body, StandardCharsets.UTF_8);
        if (text.isBlank()) throw new Reply.Fail(400, "Missing JSON body");
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new Reply.Fail(400, "JSON body must be an object");
        return e.getAsJsonObject();
    }

    public static boolean isTrue(String v) {
        String s = v.trim().toLowerCase();
        return s.equals("true") || s.equals("1") || s.equals("yes") || s.equals("on");
    }

    public static long toLong(String v, String name) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            throw new Reply.Fail(400, "Not a number: " + name + "=" + v);
        }
    }

    private static void parseUrlEncoded(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into text fields (form) and files (files). */
    private void parseMultipart(String contentType) {
        int at = contentType.toLowerCase().indexOf("boundary=");
        if (at < 0) throw new Reply.Fail(400, "Multipart body without boundary");
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = headerAttr(head, "name");
            String fileName = headerAttr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, data);
                    fileNames.put(name, fileName);
                } else {
                    form.computeIfAbsent(name, x -> new ArrayList<>())
                            .add(new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(attr + "=")) return p.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
