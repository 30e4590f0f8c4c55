// Stand-in for the church's servers, used by tests and the start command: an HTTP reply.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/** What a handler answers: a status, a content type and the body bytes. */
public final class Reply {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Any value turned into JSON by Gson (JsonElement, Map, List, String, number...). */
    public static Reply json(int status, Object value) {
        JsonElement tree = value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
        return new Reply(status, "application/json; charset=utf-8",
                GSON.toJson(tree).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply json(Object value) {
        return json(200, value);
    }

    /** The usual envelope: {"success":true,"statusCode":200,"data":...}. */
    public static Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("statusCode", 200);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return json(200, o);
    }

    /** The error envelope: {"success":false,"statusCode":N,"message":"...","errors":["..."]}. */
    public static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("statusCode", status);
        o.addProperty("message", message);
        o.add("errors", GSON.toJsonTree(new String[] {message}));
        return json(status, o);
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** Thrown by handlers to answer an error; the router turns it into {@link #error}. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
