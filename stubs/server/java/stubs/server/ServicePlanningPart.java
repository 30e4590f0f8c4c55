// Stand-in for the church's servers, used by tests and the start command: the service-planning API (com.norrevex.genesisapp.api.ServicePlanningApi; paths under sp/).
package stubs.server;

import static stubs.server.Js.num;
import static stubs.server.Js.obj;
import static stubs.server.Js.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Volunteers (spUsers, by CRM uid) sign in with a Unity session token and get a bearer token
 * (spSessions); every call needs a non-empty X-Api-Key. Events (spEvents, with rehearsals, service
 * flow and files), assignments (spAssignments; status 10 pending, 20 accepted, 30 declined, 40
 * tentative, set by the volunteer) and blocked times (spBlocked). Dates in queries are MM/dd/yyyy,
 * times yyyy-MM-dd'T'HH:mm:ss. Errors answer {"userMessage", "fields"}. Seeded from m1-seed.json,
 * whose files this server holds (sp/v1/files/{id}).
 */
public final class ServicePlanningPart implements Part {
    private static final DateTimeFormatter QUERY_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private Store st;

    @Override
    public void register(Router r, Store store) {
        this.st = store;
        MinistryOnePart.seed(store);
        r.post("sp/v1/auth/unity", h(this::auth));
        r.get("sp/v1/assignments", h(q -> { me(q); return Reply.json(items(inRange(st.items("spAssignments"), q))); }));
        r.get("sp/v1/users/{userId}/assignments", h(q -> Reply.json(items(inRange(mine(q), q)))));
        r.get("sp/v1/users/{userId}/assignments/paged", h(this::paged));
        r.get("sp/v1/assignments/{assignmentId}", h(this::details));
        r.get("sp/v1/events/{eventId}/assignments", h(q -> {
            me(q);
            JsonArray list = items(ofEvent(event(q).get("id").getAsLong()));
            return Reply.json(obj("data", list, "totalRecords", list.size()));
        }));
        r.get("sp/v1/events/{eventId}/rehearsals", h(q -> {
            me(q);
            JsonArray out = new JsonArray();
            for (JsonObject x : Js.objs(event(q), "rehearsals")) out.add(obj("id", num(x, "id"), "startDateTimeFormatted", str(x, "startDateTime"), "location", str(x, "location")));
            return Reply.json(obj("data", out));
        }));
        r.get("sp/v1/events/{eventId}/service-flow", h(q -> { me(q); return Reply.json(hosted(q, flowItems(event(q)))); }));
        r.get("sp/v1/events/{eventId}/files", h(this::files));
        r.get("sp/v1/service-flows/{serviceFlowId}", h(this::flowDetails));
        r.get("sp/v1/files/{fileId}", this::fileContent);
        r.put("sp/v1/assignments/{assignmentId}/accept", h(q -> setStatus(q, 20)));
        r.put("sp/v1/assignments/{assignmentId}/decline", h(q -> setStatus(q, 30)));
        r.put("sp/v1/assignments/{assignmentId}/tentative", h(q -> setStatus(q, 40)));
        r.get("sp/v1/users/{userId}/blocked-availability", h(this::blocked));
        r.post("sp/v1/blocked-availability", h(q -> saveBlocked(q, null)));
        r.put("sp/v1/blocked-availability/{availabilityId}", h(q -> saveBlocked(q, q.paramLong("availabilityId"))));
        r.delete("sp/v1/blocked-availability/{blockedAssignmentId}", h(this::deleteBlocked));
    }

    /** Checks the API key first and answers failures in the service's error shape. */
    private Router.Handler h(Router.Handler handler) {
        return q -> {
            try {
                String key = q.header("X-Api-Key");
                if (key == null || key.isBlank()) throw new Reply.Fail(401, "Missing API key");
                return handler.handle(q);
            } catch (Reply.Fail f) {
                return Reply.json(f.status, obj("userMessage", f.getMessage(), "fields", new JsonArray()));
            }
        };
    }

    private static Reply.Fail bad(String message) {
        return new Reply.Fail(400, message);
    }

    // ------------------------------------------------------------ sign-in

    private Reply auth(Req q) {
        Long uid = GivingPart.unityUid(st, str(q.json(), "unityToken"));
        if (uid == null) throw new Reply.Fail(401, "Unknown Unity session");
        JsonObject user = null;
        for (JsonObject u : st.items("spUsers")) if (num(u, "uid") == uid) user = u;
        if (user == null) throw new Reply.Fail(403, "This person is not a volunteer");
        String token = st.randomCode(32);
        st.add("spSessions", obj("token", token, "userId", num(user, "id")));
        return Reply.json(obj("token", token, "user", Js.pick(user, "id", 0, "name", null, "email", null, "photo", null)));
    }

    private JsonObject me(Req q) {
        String auth = q.header("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "").trim();
        for (JsonObject s : st.items("spSessions")) {
            if (!token.isEmpty() && token.equals(str(s, "token"))) return st.need("spUsers", "id", num(s, "userId"), "Volunteer");
        }
        throw new Reply.Fail(401, "Session expired or invalid");
    }

    // ------------------------------------------------------------ assignments

    private JsonObject event(Req q) {
        return st.need("spEvents", "id", q.paramLong("eventId"), "Event");
    }

    private List<JsonObject> ofEvent(long eventId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.items("spAssignments")) if (num(a, "eventId") == eventId) out.add(a);
        return out;
    }

    /** The signed-in volunteer's assignments; asking for someone else's is 403. */
    private List<JsonObject> mine(Req q) {
        long me = num(me(q), "id");
        if (q.param("userId") != null && q.paramLong("userId") != me) throw new Reply.Fail(403, "Not your assignments");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.items("spAssignments")) if (num(a, "userId") == me) out.add(a);
        return out;
    }

    private LocalDateTime worship(JsonObject a) {
        return LocalDateTime.parse(str(st.need("spEvents", "id", num(a, "eventId"), "Event"), "worshipDate"));
    }

    private LocalDate queryDate(Req q, String name) {
        try {
            return LocalDate.parse(q.need(name), QUERY_DATE);
        } catch (DateTimeParseException e) {
            throw bad("Invalid " + name + ": " + q.get(name));
        }
    }

    /** Those whose event falls on startDate..endDate (whole days), soonest first. */
    private List<JsonObject> inRange(List<JsonObject> list, Req q) {
        LocalDate from = queryDate(q, "startDate"), to = queryDate(q, "endDate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list) {
            LocalDate day = worship(a).toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(to)) out.add(a);
        }
        out.sort(Comparator.comparing(this::worship));
        return out;
    }

    private JsonObject person(long userId) {
        JsonObject u = st.find("spUsers", "id", userId);
        return u == null ? obj("id", userId, "name", "", "photo", null) : Js.pick(u, "id", userId, "name", "", "photo", null);
    }

    private JsonArray items(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            JsonObject ev = st.need("spEvents", "id", num(a, "eventId"), "Event");
            out.add(obj("id", num(a, "id"), "status", num(a, "status"),
                    "event", obj("id", num(ev, "id"), "worshipDateFormatted", str(ev, "worshipDate"), "location", str(ev, "location")),
                    "role", obj("roleName", str(a, "roleName")), "team", obj("teamName", str(a, "teamName")), "user", person(num(a, "userId"))));
        }
        return out;
    }

    /** One page (page from 1) of the volunteer's assignments, filtered by status codes, sorted by worship date as asked. */
    private Reply paged(Req q) {
        List<JsonObject> list = inRange(mine(q), q);
        String statuses = q.get("statuses");
        if (statuses != null && !statuses.isBlank()) {
            List<String> wanted = List.of(statuses.split(","));
            list.removeIf(a -> !wanted.contains(String.valueOf(num(a, "status"))));
        }
        String sort = q.has("sort") ? q.get("sort") : "worshipDate ASC";
        if (!sort.matches("worshipDate (ASC|DESC)")) throw bad("Unsupported sort: " + sort);
        if (sort.endsWith("DESC")) java.util.Collections.reverse(list);
        long page = q.needLong("page"), perPage = q.needLong("perPage");
        if (page < 1 || perPage < 1) throw bad("page and perPage start at 1");
        int from = (int) Math.min(list.size(), (page - 1) * perPage), to = (int) Math.min(list.size(), from + perPage);
        return Reply.json(obj("data", items(list.subList(from, to)), "totalRecords", list.size()));
    }

    private JsonObject ownAssignment(Req q) {
        long me = num(me(q), "id");
        JsonObject a = st.need("spAssignments", "id", q.paramLong("assignmentId"), "Assignment");
        if (num(a, "userId") != me) throw new Reply.Fail(403, "Not your assignment");
        return a;
    }

    /** The assignment with its whole event, and the volunteer's previous and next assignment. */
    private Reply details(Req q) {
        JsonObject a = ownAssignment(q);
        JsonObject ev = st.need("spEvents", "id", num(a, "eventId"), "Event");
        JsonArray everyone = new JsonArray();
        for (JsonObject x : ofEvent(num(ev, "id"))) {
            JsonObject p = person(num(x, "userId"));
            everyone.add(obj("assigneeID", num(x, "userId"), "assigneeName", str(p, "name"), "teamName", str(x, "teamName"),
                    "roleName", str(x, "roleName"), "status", num(x, "status"), "user", obj("name", str(p, "name"), "photo", p.get("photo"))));
        }
        List<JsonObject> mine = mine(q);
        mine.sort(Comparator.comparing(this::worship));
        int at = mine.indexOf(a);
        JsonObject links = obj("previous", at > 0 ? num(mine.get(at - 1), "id") : null, "next", at + 1 < mine.size() ? num(mine.get(at + 1), "id") : null);
        JsonObject me = person(num(a, "userId"));
        JsonObject details = obj("assignmentID", num(a, "id"), "status", num(a, "status"),
                "event", obj("eventId", num(ev, "id"), "worshipDate", str(ev, "worshipDate"), "location", str(ev, "location"),
                        "assignments", everyone, "serviceFlows", ev.get("serviceFlows")),
                "role", obj("roleName", str(a, "roleName")), "team", obj("teamName", str(a, "teamName")),
                "user", obj("name", str(me, "name"), "photo", me.get("photo")), "files", ev.get("files"),
                "rehearsals", ev.get("rehearsals"), "_links", links);
        return Reply.json(hosted(q, obj("data", details)));
    }

    /** Sets the volunteer's answer (and note); answers their assignments of that event. */
    private Reply setStatus(Req q, int status) {
        JsonObject a = ownAssignment(q);
        a.addProperty("status", status);
        if (status != 40 && q.body.length > 0) a.addProperty("note", str(q.json(), "noteText"));
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject x : ofEvent(num(a, "eventId"))) if (num(x, "userId") == num(a, "userId")) same.add(x);
        return Reply.json(items(same));
    }

    // ------------------------------------------------------------ service flow and files

    /** The seeded item as it stands (song, notes, who leads it…), with the ids and keys the app reads at the top. */
    private JsonObject flowItem(JsonObject ev, JsonObject f) {
        JsonObject song = f.has("song") ? f.getAsJsonObject("song") : null;
        JsonObject out = f.deepCopy();
        out.remove("eventflowID");
        out.addProperty("id", num(f, "eventflowID"));
        out.addProperty("eventID", num(ev, "id"));
        if (song != null) {
            out.addProperty("songKey", str(song, "startKey"));
            out.addProperty("endingKey", str(song, "endingKey"));
        }
        out.addProperty("eventStartsHere", Js.bool(f, "eventStartsHere"));
        return out;
    }

    private JsonArray flowItems(JsonObject ev) {
        JsonArray out = new JsonArray();
        for (JsonObject f : Js.objs(ev, "serviceFlows")) out.add(flowItem(ev, f));
        return out;
    }

    private Reply flowDetails(Req q) {
        me(q);
        long id = q.paramLong("serviceFlowId");
        for (JsonObject ev : st.items("spEvents")) {
            for (JsonObject f : Js.objs(ev, "serviceFlows")) if (num(f, "eventflowID") == id) return Reply.json(hosted(q, obj("data", flowItem(ev, f), "totalRecords", 1)));
        }
        throw new Reply.Fail(404, "Service flow item " + id + " not found");
    }

    private static JsonObject file(JsonObject f) {
        return obj("id", num(f, "id"), "fileId", num(f, "id"), "fileName", str(f, "fileName"), "fileType", str(f, "fileType"), "fileUrl", str(f, "fileUrl"));
    }

    private Reply files(Req q) {
        me(q);
        JsonObject files = event(q).getAsJsonObject("files");
        JsonArray eventFiles = new JsonArray(), songs = new JsonArray();
        for (JsonObject f : Js.objs(files, "eventFiles")) eventFiles.add(file(f));
        int count = eventFiles.size();
        for (JsonObject s : Js.objs(files, "songFiles")) {
            JsonArray list = new JsonArray();
            for (JsonObject f : Js.objs(s, "files")) list.add(file(f));
            count += list.size();
            songs.add(obj("songID", num(s, "songID"), "songName", str(s, "songName"), "songAuthor", str(s, "songAuthor"), "files", list));
        }
        return Reply.json(hosted(q, obj("data", obj("eventFiles", eventFiles, "songFiles", songs), "totalRecords", count)));
    }

    /** A copy of the answer with the seed's relative file URLs ("sp/v1/files/3401") as URLs of the host the app asked. */
    private static JsonElement hosted(Req q, JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(hosted(q, x));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            boolean relative = "fileUrl".equals(x.getKey()) && x.getValue().isJsonPrimitive() && !x.getValue().getAsString().startsWith("http");
            out.add(x.getKey(), relative ? new JsonPrimitive("http://" + q.header("Host") + "/" + x.getValue().getAsString()) : hosted(q, x.getValue()));
        }
        return out;
    }

    /**
     * A file's content (the seeded files' URLs point here): audio files are two seconds of 8 kHz
     * 16-bit mono PCM silence as WAV, other files a line of text.
     */
    private Reply fileContent(Req q) {
        long id = q.paramLong("fileId");
        for (JsonObject ev : st.items("spEvents")) {
            JsonObject files = ev.getAsJsonObject("files");
            List<JsonObject> all = new ArrayList<>(Js.objs(files, "eventFiles"));
            for (JsonObject s : Js.objs(files, "songFiles")) all.addAll(Js.objs(s, "files"));
            for (JsonObject f : all) {
                if (num(f, "id") != id) continue;
                if (!"audio".equals(str(f, "fileType"))) return Reply.bytes("text/plain", str(f, "fileName").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                int rate = 8000, data = rate * 2 * 2;
                java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                wav.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                        .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
                return Reply.bytes("audio/wav", wav.array());
            }
        }
        throw new Reply.Fail(404, "File " + id + " not found");
    }

    // ------------------------------------------------------------ blocked availability

    private Reply blocked(Req q) {
        long me = num(me(q), "id");
        if (q.paramLong("userId") != me) throw new Reply.Fail(403, "Not your availability");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.items("spBlocked")) if (num(b, "userId") == me) out.add(b);
        out.sort(Comparator.comparing(b -> str(b, "startsAt")));
        return Reply.json(obj("data", Js.arr(out), "totalRecords", out.size()));
    }

    private Reply saveBlocked(Req q, Long id) {
        long me = num(me(q), "id");
        JsonObject j = q.json();
        LocalDateTime starts, ends;
        try {
            starts = LocalDateTime.parse(str(j, "startsAt"));
            ends = LocalDateTime.parse(str(j, "endsAt"));
        } catch (DateTimeParseException e) {
            throw bad("Start and end must be date-times");
        }
        if (ends.isBefore(starts)) throw bad("The end is before the start");
        JsonObject b;
        if (id == null) {
            b = st.add("spBlocked", obj("id", st.nextId("spBlocked", "id"), "userId", me));
        } else {
            b = st.need("spBlocked", "id", id, "Blocked time");
            if (num(b, "userId") != me) throw new Reply.Fail(403, "Not your availability");
        }
        b.addProperty("startsAt", starts.toString().length() == 16 ? starts + ":00" : starts.toString());
        b.addProperty("endsAt", ends.toString().length() == 16 ? ends + ":00" : ends.toString());
        b.addProperty("isAllDay", Js.bool(j, "isAllDay"));
        b.addProperty("reason", str(j, "reason"));
        return Reply.json(obj("data", b, "userMessage", id == null ? "Blocked time added" : "Blocked time updated"));
    }

    private Reply deleteBlocked(Req q) {
        long me = num(me(q), "id"), id = q.paramLong("blockedAssignmentId");
        JsonArray list = st.list("spBlocked");
        for (int i = 0; i < list.size(); i++) {
            JsonObject b = list.get(i).getAsJsonObject();
            if (num(b, "id") != id) continue;
            if (num(b, "userId") != me) throw new Reply.Fail(403, "Not your availability");
            list.remove(i);
            return Reply.json(obj("data", b, "userMessage", "Blocked time removed"));
        }
        throw new Reply.Fail(404, "Blocked time " + id + " not found");
    }
}
