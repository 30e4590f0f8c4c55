// Stand-in for the church's servers, used by tests and the start command: small JSON helpers for the parts.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/** Short reads and builders over Gson's tree, tolerant of missing and null fields. */
public final class Js {
    private Js() {}

    /** An object from key/value pairs: obj("uid", 1, "name", "x"). Values go through Gson. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    public static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        return v instanceof JsonElement ? (JsonElement) v : Reply.GSON.toJsonTree(v);
    }

    public static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object v : items) a.add(tree(v));
        return a;
    }

    private static JsonElement at(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The field as text ("" when missing or null). */
    public static String str(JsonObject o, String k) {
        JsonElement e = at(o, k);
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String k) {
        JsonElement e = at(o, k);
        if (e == null) return 0;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        try {
            return e.getAsLong();
        } catch (RuntimeException notANumber) {
            return (long) Double.parseDouble(e.getAsString().trim());
        }
    }

    public static double dbl(JsonObject o, String k) {
        JsonElement e = at(o, k);
        return e == null ? 0 : e.getAsDouble();
    }

    /** true for JSON true, non-zero numbers and "true"/"1"/"yes". */
    public static boolean bool(JsonObject o, String k) {
        JsonElement e = at(o, k);
        if (e == null || !e.isJsonPrimitive()) return false;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsDouble() != 0;
        return Req.isTrue(e.getAsString());
    }

    public static boolean has(JsonObject o, String k) {
        return at(o, k) != null;
    }

    /** The numbers of an array field (empty when missing). */
    public static List<Long> nums(JsonObject o, String k) {
        List<Long> out = new ArrayList<>();
        JsonElement e = at(o, k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
        return out;
    }

    /** The objects of an array field (empty when missing). */
    public static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = at(o, k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    /** Copies the named fields of from into a new object, with def for missing ones. */
    public static JsonObject pick(JsonObject from, Object... keyDefault) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyDefault.length; i += 2) {
            String k = (String) keyDefault[i];
            JsonElement e = at(from, k);
            o.add(k, e != null ? e.deepCopy() : tree(keyDefault[i + 1]));
        }
        return o;
    }
}
