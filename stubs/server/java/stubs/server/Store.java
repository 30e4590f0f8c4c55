// Stand-in for the church's servers, used by tests and the start command: the in-memory state.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All state of the stub server: the seed data (seed.json) as a JSON tree that handlers read and
 * change, plus sessions and a log of the requests received. Sections are top-level keys of the
 * seed: lists ("people", "groups", ...) or objects ("church"). Tests read it through the plain
 * getters below, e.g. {@code store.find("people", "uid", 101)} or {@code store.list("adminNotes")}.
 */
public final class Store {
    private final JsonObject root;
    private final Map<String, Long> sessions = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public Store(String seedJson) {
        this.root = JsonParser.parseString(seedJson).getAsJsonObject();
    }

    /**
     * The default seed: the file named by the system property "stubserver.seed", else
     * "/seed.json" on the classpath, else stubs/server/seed.json under the working directory.
     */
    public static Store loadDefault() {
        try {
            String path = System.getProperty("stubserver.seed");
            if (path != null) return new Store(Files.readString(Path.of(path)));
            try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                if (in != null) return new Store(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            return new Store(Files.readString(Path.of("stubs/server/seed.json")));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the stub server seed data", e);
        }
    }

    /** The whole state as one JSON object. */
    public JsonObject root() {
        return root;
    }

    /** A list section, created empty when the seed has none. */
    public JsonArray list(String section) {
        if (!root.has(section) || !root.get(section).isJsonArray()) root.add(section, new JsonArray());
        return root.getAsJsonArray(section);
    }

    /** An object section, created empty when the seed has none. */
    public JsonObject obj(String section) {
        if (!root.has(section) || !root.get(section).isJsonObject()) root.add(section, new JsonObject());
        return root.getAsJsonObject(section);
    }

    /** The items of a list section as objects. */
    public List<JsonObject> items(String section) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(section)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The item whose numeric field key equals id, or null. */
    public JsonObject find(String section, String key, long id) {
        for (JsonObject o : items(section)) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsLong() == id) return o;
        }
        return null;
    }

    /** Like find, but answers 404 "what not found" when absent. */
    public JsonObject need(String section, String key, long id, String what) {
        JsonObject o = find(section, key, id);
        if (o == null) throw new Reply.Fail(404, what + " " + id + " not found");
        return o;
    }

    /** The last item whose field key equals id, or null (e.g. the last one-time code of a user). */
    public JsonObject last(String section, String key, long id) {
        JsonObject found = null;
        for (JsonObject o : items(section)) {
            if (o.has(key) && o.get(key).getAsLong() == id) found = o;
        }
        return found;
    }

    /** One more than the highest numeric key in the section (at least 1). */
    public long nextId(String section, String key) {
        long max = 0;
        for (JsonObject o : items(section)) if (o.has(key)) max = Math.max(max, o.get(key).getAsLong());
        return max + 1;
    }

    public JsonObject add(String section, JsonObject item) {
        list(section).add(item);
        return item;
    }

    /** Starts a session for the user and answers its id (what the app sends as X-SessionId). */
    public String newSession(long uid) {
        String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(id, uid);
        return id;
    }

    /** The user of a session, or null when the session is unknown. */
    public Long sessionUser(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public void endSession(String sessionId) {
        sessions.remove(sessionId);
    }

    public Map<String, Long> sessions() {
        return Collections.unmodifiableMap(sessions);
    }

    /** The last one-time code issued to the user (CRM send_otc), or null. */
    public String lastOtcCode(long uid) {
        JsonObject o = last("otcCodes", "uid", uid);
        return o == null ? null : o.get("code").getAsString();
    }

    /** "METHOD /path?query" of every request received, oldest first. */
    public List<String> requests() {
        return Collections.unmodifiableList(requests);
    }

    void log(String line) {
        requests.add(line);
    }

    /** A random number with the given count of digits, never starting with 0. */
    public String randomDigits(int digits) {
        StringBuilder sb = new StringBuilder().append(1 + random.nextInt(9));
        while (sb.length() < digits) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** A random code of capital letters and digits (no look-alikes). */
    public String randomCode(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /** Seconds since the epoch. */
    public long now() {
        return System.currentTimeMillis() / 1000;
    }
}
