// Stand-in for the church's servers, used by tests and the start command: the MinistryOne API (com.norrevex.genesisapp.api.MinistryOneApi, MessagesApi; paths under m1/).
package stubs.server;

import static stubs.server.Js.bool;
import static stubs.server.Js.num;
import static stubs.server.Js.obj;
import static stubs.server.Js.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The church's project config (m1Projects: the JSON ConfigHelper parses; relative platform URLs
 * are answered as URLs of this server; the system property stubserver.unity=true turns its Unity
 * sign-in on), its calendar (calendarEvents, seeded as days from today),
 * sermons (mediaChannels), messages (m1Messages, seeded as hours ago), push-token registrations
 * (pushRegistrations), account-deletion requests (deleteRequests) and the Unity sign-out (drops
 * the token from unityTokens). Answers use {"status": {"success", "errorMessage"}, "data"}.
 * Seeded from m1-seed.json (which also seeds the streaming, legacy, giving and service-planning
 * parts) unless seed.json already has those sections; the service-planning times there are
 * seeded as days from today ("today+30T09:00:00").
 */
public final class MinistryOnePart implements Part {
    static final DateTimeFormatter MESSAGE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").withZone(ZoneOffset.UTC);
    private Store st;

    @Override
    public void register(Router r, Store store) {
        this.st = store;
        seed(store);
        r.get("m1/v1/projects/{projectId}/config", this::config);
        r.get("m1/v1/organizations/{organizationId}/calendar", this::calendar);
        r.get("m1/v1/organizations/{organizationId}/calendar/search", this::searchCalendar);
        r.get("m1/v1/organizations/{organizationId}/sermons", this::sermons);
        r.get("m1/v1/organizations/{organizationId}/messages", this::messages);
        r.post("m1/v1/push/registrations", this::registerPush);
        r.post("m1/v1/accounts/delete-requests", this::deleteRequest);
        r.post("m1/v1/unity/logout", this::unityLogout);
    }

    /** Adds the sections of m1-seed.json that the store lacks (once per store; every part of this seed calls it). */
    static void seed(Store st) {
        synchronized (st) {
            if (st.root().has("_m1Seeded")) return;
            st.root().addProperty("_m1Seeded", true);
            try (InputStream in = MinistryOnePart.class.getResourceAsStream("/m1-seed.json")) {
                String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                        : java.nio.file.Files.readString(java.nio.file.Path.of("stubs/server/m1-seed.json"));
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    if (!e.getKey().startsWith("_") && !st.root().has(e.getKey())) st.root().add(e.getKey(), e.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read m1-seed.json", e);
            }
            // Relative seed times become real ones, so the data is always recent.
            OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
            for (JsonObject m : st.items("m1Messages")) {
                if (!m.has("ageHours")) continue;
                String at = MESSAGE_TIME.format(now.minusHours(m.remove("ageHours").getAsLong()));
                m.addProperty("dateCreated", at);
                m.addProperty("dateModified", at);
                m.addProperty("isDeleted", false);
                m.addProperty("scheduledTime", bool(m, "scheduled") ? at : "");
            }
            for (JsonObject ev : st.items("calendarEvents")) {
                if (!ev.has("dayOffset")) continue;
                LocalDate day = now.toLocalDate().plusDays(ev.remove("dayOffset").getAsLong());
                boolean allDay = bool(ev, "allDay");
                OffsetDateTime start = allDay ? day.atStartOfDay().atOffset(ZoneOffset.UTC)
                        : day.atTime(LocalTime.parse(ev.remove("start").getAsString())).atOffset(ZoneOffset.UTC);
                OffsetDateTime end = allDay ? start.plusDays(Math.max(1, num(ev, "days"))) : start.plusMinutes(num(ev, "minutes"));
                // All-day events are whole days: "yyyy-MM-ddT00:00:00+00:00", the form the app's calendar mapper reads.
                ev.addProperty("startTime", allDay ? start.toLocalDate() + "T00:00:00+00:00" : start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
                ev.addProperty("endTime", allDay ? end.toLocalDate() + "T00:00:00+00:00" : end.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
                ev.addProperty("isAllDay", allDay);
                ev.remove("allDay");
                ev.remove("days");
                ev.remove("minutes");
            }
            for (String section : new String[] {"spEvents", "spBlocked"}) fromToday(st.list(section), LocalDate.now());
        }
    }

    private static final Pattern FROM_TODAY = Pattern.compile("today([+-]\\d+)(T.*)");

    /** Seed times "today+N" / "today-N" with a time of day become that day counted from today ("today+30T09:00:00"). */
    private static void fromToday(JsonElement e, LocalDate today) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) fromToday(x, today);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            Matcher m = x.getValue().isJsonPrimitive() ? FROM_TODAY.matcher(x.getValue().getAsString()) : null;
            if (m != null && m.matches()) x.setValue(new JsonPrimitive(today.plusDays(Long.parseLong(m.group(1))) + m.group(2)));
            else fromToday(x.getValue(), today);
        }
    }

    static Reply ok(Object data) {
        return Reply.json(obj("status", obj("success", true, "errorMessage", ""), "data", data));
    }

    private Reply config(Req q) {
        for (JsonObject p : st.items("m1Projects")) {
            if (!str(p, "projectId").equals(q.param("projectId"))) continue;
            JsonObject config = p.getAsJsonObject("config").deepCopy();
            JsonObject platform = config.getAsJsonObject("data").getAsJsonObject("settings").getAsJsonObject("platform");
            // The stub setting stubserver.unity=true (a system property) turns the church's Unity sign-in on.
            if (Boolean.getBoolean("stubserver.unity")) config.getAsJsonObject("data").getAsJsonObject("settings").getAsJsonObject("app").addProperty("unity", true);
            String host = q.header("Host");
            for (String key : new String[] {"loginUrl", "logoutUrl", "editUrl"}) {
                String url = str(platform, key);
                if (!url.isEmpty() && !url.startsWith("http") && host != null) platform.addProperty(key, "http://" + host + "/" + url);
            }
            return Reply.json(config);
        }
        throw new Reply.Fail(404, "Project " + q.param("projectId") + " not found");
    }

    private List<JsonObject> ofOrganization(String section, String organizationId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.items(section)) if (str(o, "organizationId").equals(organizationId)) out.add(o);
        return out;
    }

    /** "2025-03-01T00:00:00Z", with another offset, without one (UTC) or a plain date. */
    static OffsetDateTime time(String text, String name) {
        String t = text.trim().replace(' ', '+');
        try {
            return OffsetDateTime.parse(t);
        } catch (DateTimeParseException e1) {
            try {
                return LocalDateTime.parse(t).atOffset(ZoneOffset.UTC);
            } catch (DateTimeParseException e2) {
                try {
                    return LocalDate.parse(t).atStartOfDay().atOffset(ZoneOffset.UTC);
                } catch (DateTimeParseException e3) {
                    throw new Reply.Fail(400, "Not a date-time: " + name + "=" + text);
                }
            }
        }
    }

    private static JsonObject calendarItem(JsonObject ev) {
        return Js.pick(ev, "eventId", "", "calendarSource", "", "title", "", "description", "", "startTime", "", "endTime", "",
                "isAllDay", false, "location", "", "formId", "", "formImageUrl", "", "formButtonText", "");
    }

    private JsonObject feed(List<JsonObject> all, List<JsonObject> chosen) {
        chosen.sort((a, b) -> time(str(a, "startTime"), "startTime").compareTo(time(str(b, "startTime"), "startTime")));
        JsonArray items = new JsonArray();
        for (JsonObject ev : chosen) items.add(calendarItem(ev));
        boolean images = false;
        for (JsonObject ev : all) images |= !str(ev, "formImageUrl").isEmpty();
        return obj("entireFeedItemCount", all.size(), "hasImages", images, "items", items);
    }

    /** The events overlapping from..to; the count covers the whole feed. */
    private Reply calendar(Req q) {
        OffsetDateTime from = time(q.need("from"), "from"), to = time(q.need("to"), "to");
        if (to.isBefore(from)) throw new Reply.Fail(400, "to is before from");
        List<JsonObject> all = ofOrganization("calendarEvents", q.param("organizationId"));
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject ev : all) {
            if (!time(str(ev, "startTime"), "startTime").isAfter(to) && !time(str(ev, "endTime"), "endTime").isBefore(from)) chosen.add(ev);
        }
        return ok(feed(all, chosen));
    }

    /** Events whose title, description or location holds the query (any case). */
    private Reply searchCalendar(Req q) {
        String query = q.need("query").trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) throw new Reply.Fail(400, "Empty search");
        List<JsonObject> all = ofOrganization("calendarEvents", q.param("organizationId"));
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject ev : all) {
            String text = (str(ev, "title") + "\n" + str(ev, "description") + "\n" + str(ev, "location")).toLowerCase(Locale.ROOT);
            if (text.contains(query)) chosen.add(ev);
        }
        return ok(feed(all, chosen));
    }

    private Reply sermons(Req q) {
        for (JsonObject channel : ofOrganization("mediaChannels", q.param("organizationId"))) {
            JsonObject out = channel.deepCopy();
            out.remove("organizationId");
            return Reply.json(out);
        }
        throw new Reply.Fail(404, "No sermons for " + q.param("organizationId"));
    }

    /** Messages created since "since" and changed after "from", up to "to", oldest first. */
    private Reply messages(Req q) {
        OffsetDateTime since = time(q.need("since"), "since"), from = time(q.need("from"), "from"), to = time(q.need("to"), "to");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject m : ofOrganization("m1Messages", q.param("organizationId"))) {
            OffsetDateTime modified = time(str(m, "dateModified"), "dateModified");
            if (!time(str(m, "dateCreated"), "dateCreated").isBefore(since) && modified.isAfter(from) && !modified.isAfter(to)) chosen.add(m);
        }
        chosen.sort((a, b) -> str(a, "dateModified").compareTo(str(b, "dateModified")));
        return ok(obj("messages", Js.arr(chosen)));
    }

    private boolean knownOrganization(String organizationId) {
        for (JsonObject p : st.items("m1Projects")) {
            JsonObject app = p.getAsJsonObject("config").getAsJsonObject("data").getAsJsonObject("settings").getAsJsonObject("app");
            if (str(app, "organizationId").equals(organizationId)) return true;
        }
        return false;
    }

    /** Stores the device token for the church (one entry per token; a later one replaces it). */
    private Reply registerPush(Req q) {
        JsonObject j = q.json();
        String token = str(j, "DeviceToken").trim(), org = str(j, "OrganizationId");
        if (token.isEmpty()) throw new Reply.Fail(400, "DeviceToken is required");
        if (!knownOrganization(org)) throw new Reply.Fail(404, "Organization " + org + " not found");
        JsonArray list = st.list("pushRegistrations");
        for (int i = list.size() - 1; i >= 0; i--) {
            if (str(list.get(i).getAsJsonObject(), "DeviceToken").equals(token)) list.remove(i);
        }
        JsonObject entry = j.deepCopy();
        entry.addProperty("registered", st.now());
        list.add(entry);
        return ok(obj("registered", true));
    }

    /**
     * Records a request to delete the user's accounts. It must name the church and a person (giving
     * or CRM); a CRM session sent with it must be that person's.
     */
    private Reply deleteRequest(Req q) {
        JsonObject j = q.json();
        if (!knownOrganization(str(j, "OrganizationId"))) throw new Reply.Fail(404, "Organization not found");
        if (str(j, "ETPersonId").isEmpty() && str(j, "SCCRMUid").isEmpty()) throw new Reply.Fail(400, "No account named");
        if (!str(j, "SCCRMSessionId").isEmpty()) {
            Long uid = st.sessionUser(str(j, "SCCRMSessionId"));
            if (uid == null || !String.valueOf(uid).equals(str(j, "SCCRMUid"))) throw new Reply.Fail(401, "CRM session does not match");
        }
        JsonObject entry = j.deepCopy();
        entry.addProperty("id", st.nextId("deleteRequests", "id"));
        entry.addProperty("received", st.now());
        st.add("deleteRequests", entry);
        return Reply.json(obj("success", true, "message", "Your request to delete your account was received."));
    }

    private Reply unityLogout(Req q) {
        String auth = q.header("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "").trim();
        JsonArray list = st.list("unityTokens");
        for (int i = 0; i < list.size(); i++) {
            if (!token.isEmpty() && str(list.get(i).getAsJsonObject(), "token").equals(token)) {
                list.remove(i);
                return ok(obj("loggedOut", true));
            }
        }
        throw new Reply.Fail(401, "Unknown Unity session");
    }
}
