// Stand-in for the church's servers, used by tests and the start command: the church CRM API (SimpleChurchApi, paths under api/).
package stubs.server;

import static stubs.server.CrmViews.digits;
import static stubs.server.Js.bool;
import static stubs.server.Js.num;
import static stubs.server.Js.obj;
import static stubs.server.Js.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The CRM API the app reaches through mb.android.kits.sccrm.service.SimpleChurchApi. Sessions come
 * from login (password, one-time code, Unity token or self sign-up) and travel in X-SessionId
 * (or ?session_id= for the PDF). Calls the app sends with SCCRM-APIKEY need a non-empty key (equal
 * to church.apiKey when the seed sets one). Answers use {"success","statusCode","data"} and errors
 * {"success":false,"statusCode","message","errors"} with the HTTP status a real server would give.
 */
public final class CrmPart implements Part {
    private Store st;
    private CrmViews v;

    @Override
    public void register(Router r, Store store) {
        this.st = store;
        this.v = new CrmViews(store);
        // sign-in and session
        r.post("api/user/login", this::login);
        r.post("api/user/password", this::passwordReset);
        r.get("api/v2/user/find_user_by_contact_method", this::findUser);
        r.post("api/v2/user/send_otc", this::sendOtc);
        r.post("api/v2/user/login_with_otc", this::loginWithOtc);
        r.post("api/user/unity_session_login", this::unityLogin);
        r.post("api/v2/admin/create_admin_note", this::adminNote);
        r.get("api/user/get_meta_data", q -> Reply.ok(v.metadata(me(q))));
        r.get("api/organization", q -> { sessionUid(q, false); return Reply.ok(v.organization()); });
        r.get("api/v2/campuses", q -> { me(q); return Reply.ok(st.list("campuses")); });
        // people
        r.get("api/people/{id}", this::getPerson);
        r.post("api/people/{id}", this::editPerson);
        r.get("api/v3/people/{id}", q -> Reply.ok(v.personView(q, v.person(q.paramLong("id")), me(q), true)));
        r.put("api/v3/people/{id}", this::editProfilePerson);
        r.post("api/people", q -> addPerson(q, false));
        r.post("api/v3/people", q -> addPerson(q, true));
        r.post("api/v2/families/create_family_for_user/{uid}", this::createFamily);
        r.post("api/people/{id}/notes", q -> setNote(q, "note"));
        r.post("api/v2/checkin/note/{id}", q -> setNote(q, "checkinNote"));
        r.post("api/people/{id}/profile_picture", this::savePicture);
        r.get("upload/{subdomain}/profilePictures/{file}", this::getPicture);
        r.get("api/people/{id}/giving", this::gifts);
        r.get("api/v3/members", this::members);
        // offline sync and groups
        r.post("api/mux", this::mux);
        r.post("api/people/gid_uid_table/{ts}", this::gidUidTable);
        r.post("api/people/in_these_but_not_those_gids", this::inTheseNotThose);
        r.get("api/v2/groups", this::groupsToJoin);
        r.get("api/groups/{gid}/people", this::groupPeople);
        r.post("api/v2/personaction/add_to_group", this::addToGroup);
        r.post("api/v2/personaction/remove_from_group", this::removeFromGroup);
        r.put("api/v2/personaction/member_group", this::memberGroup);
        // child check-in
        r.get("api/v2/checkin/stations", this::stations);
        r.get("api/v2/checkin/self_checkin_status", q -> Reply.ok(obj("active",
                bool(v.church(), "checkinLive") && bool(v.church(), "childCheckinSelfEnabled"))));
        r.get("api/childcheckin/kids_in_family/{uid}", this::kidsInFamily);
        r.get("api/childcheckin/groups_for_kid/{uid}", this::groupsForKid);
        r.get("api/childcheckin/all_checkin_groups", this::allCheckinGroups);
        r.post("api/v2/checkin/suggest/{stationId}/{uid}", this::suggest);
        r.post("api/v2/checkin/store_self_checkin", q -> storeSelfCheckin(q, false));
        r.put("api/v2/checkin/store_self_checkin", q -> storeSelfCheckin(q, true));
        r.get("api/childcheckin/my_kids", this::myKids);
        r.post("api/childcheckin/my_kids", this::checkinMyKids);
        // interactions, mass contact, attendance
        r.get("api/interactions/types", q -> { me(q); return Reply.ok(st.list("interactionTypes")); });
        r.get("api/v3/interactions", this::interactions);
        r.get("api/v3/interactions/{id}", this::interaction);
        r.post("api/v3/interactions", this::addInteraction);
        r.put("api/v3/interactions/{id}", q -> editInteraction(q, true));
        r.put("api/v2/interactions/{id}", q -> editInteraction(q, false));
        r.post("api/masscontact/send", this::massContact);
        r.get("api/attendance/sessionNew/{gid}/{date}", this::getAttendance);
        r.post("api/attendance/sessionNew/{gid}/{date}", this::saveAttendance);
    }

    // ---------------------------------------------------------------- headers and sessions

    /** The session user; required: 401 when absent. Present but unknown is always 401. */
    private Long sessionUid(Req r, boolean required) {
        String sid = r.header("X-SessionId");
        if (sid == null || sid.isEmpty()) sid = r.query.containsKey("session_id") ? r.query.get("session_id").get(0) : null;
        if (sid == null || sid.isEmpty()) {
            if (required) throw new Reply.Fail(401, "Missing session");
            return null;
        }
        Long uid = st.sessionUser(sid);
        if (uid == null) throw new Reply.Fail(401, "Session expired or invalid");
        return uid;
    }

    private long me(Req r) {
        return sessionUid(r, true);
    }

    private void apiKey(Req r) {
        String key = r.header("SCCRM-APIKEY");
        String expected = str(v.church(), "apiKey");
        if (key == null || key.isEmpty() || (!expected.isEmpty() && !expected.equals(key))) {
            throw new Reply.Fail(401, "Invalid API key");
        }
    }

    // ---------------------------------------------------------------- sign-in

    private JsonObject byLogin(String name) {
        for (JsonObject p : v.people()) {
            if (name.equalsIgnoreCase(str(p, "login")) || name.equalsIgnoreCase(str(p, "mail"))) return p;
        }
        return null;
    }

    private Reply login(Req r) {
        apiKey(r);
        JsonObject p = byLogin(r.need("username").trim());
        String password = r.need("password");
        if (p == null || !Js.has(p, "password") || !str(p, "password").equals(password)) {
            throw new Reply.Fail(401, "Invalid username or password");
        }
        return Reply.ok(v.loginData(p, st.newSession(num(p, "uid")), r.bool("return_perms", false)));
    }

    private Reply passwordReset(Req r) {
        apiKey(r);
        String name = r.need("username").trim();
        JsonObject p = byLogin(name);
        if (p == null) throw new Reply.Fail(404, "No account found for " + name);
        if (str(p, "mail").isEmpty()) throw new Reply.Fail(400, "No email address on file for this account");
        // No email is sent here. The reset token is only stored in passwordResets, with the
        // address and time, where tests can read it. The CRM server this class imitates mails the
        // reset link that the reply text announces.
        st.add("passwordResets", obj("uid", num(p, "uid"), "mail", str(p, "mail"), "token", st.randomCode(20), "time", st.now()));
        return Reply.ok("A password reset link was sent to " + CrmViews.maskMail(str(p, "mail")));
    }

    private Reply findUser(Req r) {
        apiKey(r);
        String mail = r.get("mail") == null ? "" : r.get("mail").trim();
        String phone = digits(r.get("phoneCell"));
        if (mail.isEmpty() && phone.length() < 7) throw new Reply.Fail(400, "An email address or a cell phone number is required");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : v.people()) {
            String pPhone = digits(str(p, "phoneCell"));
            boolean mailHit = !mail.isEmpty() && mail.equalsIgnoreCase(str(p, "mail"));
            boolean phoneHit = phone.length() >= 7 && pPhone.length() >= 7 && lastTen(pPhone).equals(lastTen(phone));
            if (mailHit || phoneHit) found.add(p);
        }
        JsonArray results = new JsonArray();
        for (JsonObject p : found) {
            results.add(obj("uid", String.valueOf(num(p, "uid")), "mail", CrmViews.maskMail(str(p, "mail")),
                    "login", str(p, "login").isEmpty() ? "" : str(p, "login").charAt(0) + "***",
                    "phoneCell", CrmViews.maskPhone(str(p, "phoneCell"))));
        }
        boolean unique = found.size() == 1;
        return Reply.ok(obj("matchType", unique ? "unique" : found.isEmpty() ? "none" : "multiple",
                "hasLoggedInUser", unique && Js.has(found.get(0), "password"),
                "uid", unique ? num(found.get(0), "uid") : 0, "results", results));
    }

    private static String lastTen(String d) {
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private Reply sendOtc(Req r) {
        JsonObject j = r.json();
        JsonObject p = v.person(num(j, "uid"));
        String method = str(j, "sendingMethod");
        String to;
        if (method.equals("sms")) to = str(p, "phoneCell");
        else if (method.equals("email")) to = str(p, "mail");
        else throw new Reply.Fail(400, "sendingMethod must be sms or email");
        if (to.isEmpty()) throw new Reply.Fail(400, "No " + (method.equals("sms") ? "cell phone" : "email address") + " on file");
        String code = st.randomDigits(6);
        // No SMS or email goes out here. The six-digit code is only stored in otcCodes, where
        // tests and the start command can read it. The CRM server delivers the code to the cell
        // phone or mail address that the reply masks.
        st.add("otcCodes", obj("uid", num(p, "uid"), "code", code, "method", method, "sentTo", to,
                "issued", st.now(), "expires", st.now() + 15 * 60, "used", false));
        return Reply.ok("A code was sent to " + (method.equals("sms") ? CrmViews.maskPhone(to) : CrmViews.maskMail(to)));
    }

    private Reply loginWithOtc(Req r) {
        JsonObject j = r.json();
        long uid = num(j, "uid");
        String code = str(j, "accessCode").trim();
        JsonObject hit = null;
        for (JsonObject o : st.items("otcCodes")) {
            if (num(o, "uid") == uid && !bool(o, "used") && num(o, "expires") >= st.now() && sameCode(str(o, "code"), code)) hit = o;
        }
        if (hit == null) throw new Reply.Fail(401, "Incorrect or expired code");
        hit.addProperty("used", true);
        JsonObject p = v.person(uid);
        return Reply.ok(v.loginData(p, st.newSession(uid), true));
    }

    private static boolean sameCode(String issued, String sent) {
        try {
            return Long.parseLong(issued) == Long.parseLong(sent.replaceAll("\\.0+$", ""));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Unity web login stand-in: exchanges a token listed in "unityTokens" ({token, uid}) for a session. */
    private Reply unityLogin(Req r) {
        String token = str(r.json(), "sessionToken");
        for (JsonObject t : st.items("unityTokens")) {
            if (!token.isEmpty() && token.equals(str(t, "token"))) {
                JsonObject p = v.person(num(t, "uid"));
                JsonObject o = obj("success", true, "statusCode", "200", "data", v.loginData(p, st.newSession(num(p, "uid")), true));
                return Reply.json(o);
            }
        }
        return Reply.json(401, obj("success", false, "statusCode", "401", "data", null, "message", "Unknown Unity session token"));
    }

    private Reply adminNote(Req r) {
        apiKey(r);
        JsonObject j = r.json();
        String subject = str(j, "subject").trim(), message = str(j, "message").trim();
        if (subject.isEmpty() || message.isEmpty()) throw new Reply.Fail(400, "subject and message are required");
        long id = st.nextId("adminNotes", "id");
        st.add("adminNotes", obj("id", id, "subject", subject, "message", message, "time", st.now(), "uid", sessionUid(r, false)));
        return Reply.ok(id);
    }

    // ---------------------------------------------------------------- people

    private Reply getPerson(Req r) {
        long viewer = me(r);
        JsonObject p = v.person(r.paramLong("id"));
        if ("pdf".equals(r.get("format"))) return Reply.bytes("application/pdf", Pdf.page(pdfLines(p)));
        return Reply.ok(v.personView(r, p, viewer, false));
    }

    private List<String> pdfLines(JsonObject p) {
        List<String> lines = new ArrayList<>();
        lines.add(CrmViews.fullName(p));
        for (String k : new String[] {"mail", "phoneCell", "phoneHome", "address", "city", "state", "zipcode", "dateBirth"}) {
            if (!str(p, k).isEmpty()) lines.add(k + ": " + str(p, k));
        }
        lines.add(str(v.church(), "name"));
        return lines;
    }

    private JsonObject editable(Req r, long id) {
        long viewer = me(r);
        JsonObject p = v.person(id);
        if (!v.canEdit(viewer, p)) throw new Reply.Fail(403, "You may not edit this person");
        return p;
    }

    /** Copies the person fields present in the form (empty text clears a field). */
    private void applyFields(Req r, JsonObject p) {
        for (String k : CrmViews.PERSON_TEXT_FIELDS) if (r.has(k)) p.addProperty(k, r.get(k).trim());
        for (String k : new String[] {"male", "campusId", "envNum"}) {
            if (r.has(k)) {
                if (r.get(k).isBlank()) p.remove(k);
                else p.addProperty(k, Req.toLong(r.get(k), k));
            }
        }
        if (r.has("secondaryMail")) p.addProperty("secondaryEmail", r.get("secondaryMail"));
        if (r.has("dateDeath")) p.addProperty("dateDied", r.get("dateDeath"));
        for (String k : new String[] {"dateBirth", "dateBaptism", "dateDied"}) {
            // The sign-up and check-in forms send dates as typed (M/d/yyyy); kept as yyyy-MM-dd.
            if (str(p, k).contains("/")) p.addProperty(k, usDate(str(p, k), k));
            checkDate(str(p, k), k);
        }
        Set<String> keys = new LinkedHashSet<>(r.form.keySet());
        keys.addAll(r.query.keySet());
        for (String k : keys) {
            if (k.matches("(date([1-9]|10)|text([1-9]|1[0-2]))")) {
                if (!p.has("custom")) p.add("custom", new JsonObject());
                p.getAsJsonObject("custom").addProperty(k, r.get(k));
            }
        }
        p.addProperty("updated", st.now());
    }

    private static String usDate(String value, String field) {
        try {
            return LocalDate.parse(value, DateTimeFormatter.ofPattern("M/d/uuuu")).toString();
        } catch (DateTimeParseException e) {
            throw new Reply.Fail(400, field + " must be a date (M/d/yyyy): " + value);
        }
    }

    private static void checkDate(String value, String field) {
        if (value.isEmpty()) return;
        try {
            LocalDate.parse(value.length() > 10 ? value.substring(0, 10) : value);
        } catch (DateTimeParseException e) {
            throw new Reply.Fail(400, field + " must be a date (yyyy-MM-dd): " + value);
        }
    }

    /** POST api/people/{id}: edit fields, or the visibility settings (field "visibility", JSON). */
    private Reply editPerson(Req r) {
        JsonObject p = editable(r, r.paramLong("id"));
        if (r.has("visibility")) {
            JsonElement e = JsonParser.parseString(r.get("visibility"));
            if (!e.isJsonObject()) throw new Reply.Fail(400, "visibility must be a JSON object");
            JsonObject vis = v.visibility(p);
            for (String k : CrmViews.VISIBILITY_FIELDS) if (e.getAsJsonObject().has(k)) vis.addProperty(k, num(e.getAsJsonObject(), k));
            p.add("visibility", vis);
        }
        applyFields(r, p);
        return Reply.ok(v.personView(r, p, me(r), false));
    }

    private Reply editProfilePerson(Req r) {
        JsonObject p = editable(r, r.paramLong("id"));
        if (r.has("fid") && !r.get("fid").isBlank()) {
            long fid = r.needLong("fid");
            if (fid > 0) st.need("families", "fid", fid, "Family");
            p.addProperty("fid", fid);
        }
        for (String k : new String[] {"note", "checkinNote"}) if (r.has(k)) p.addProperty(k, r.get(k));
        applyFields(r, p);
        return Reply.ok(v.addPersonResult(p, ""));
    }

    /**
     * POST api/people (session optional) and api/v3/people (session required). Without a session
     * this is self sign-up: allowed only when church.selfRegistration is on; it makes a family and
     * answers a new session. With one, the person joins family fid (0: a new family).
     */
    private Reply addPerson(Req r, boolean v3) {
        Long me = sessionUid(r, v3);
        String fname = r.get("fname") == null ? "" : r.get("fname").trim();
        String lname = r.get("lname") == null ? "" : r.get("lname").trim();
        if (fname.isEmpty() || lname.isEmpty()) throw new Reply.Fail(400, "First and last name are required");
        if (me == null && !bool(v.church(), "selfRegistration")) throw new Reply.Fail(403, "Self registration is disabled");
        long fid = me == null || !r.has("fid") || r.get("fid").isBlank() ? 0 : r.needLong("fid");
        if (fid > 0) {
            st.need("families", "fid", fid, "Family");
            boolean inFamily = v.people().stream().anyMatch(x -> num(x, "fid") == fid && num(x, "uid") == me);
            if (!v.isAdmin(me) && !inFamily) throw new Reply.Fail(403, "You may only add people to your own family");
        }
        long uid = st.nextId("people", "uid");
        JsonObject p = obj("uid", uid, "fid", fid, "hasPicture", false, "note", "", "checkinNote", "");
        applyFields(r, p);
        for (String k : new String[] {"note", "checkinNote"}) if (r.has(k)) p.addProperty(k, r.get(k));
        if (fid == 0) {
            long newFid = st.nextId("families", "fid");
            st.add("families", obj("fid", newFid, "name", lname, "primaryUid", uid));
            p.addProperty("fid", newFid);
            p.addProperty("relationship", "Head");
        } else if (str(p, "relationship").isEmpty()) {
            p.addProperty("relationship", "Child");
        }
        st.add("people", p);
        String session = me == null ? st.newSession(uid) : "";
        return Reply.ok(v.addPersonResult(p, session));
    }

    private Reply createFamily(Req r) {
        long me = me(r);
        JsonObject p = v.person(r.paramLong("uid"));
        if (!v.isAdmin(me) && me != num(p, "uid")) throw new Reply.Fail(403, "You may only create your own family");
        long fid = num(p, "fid");
        if (fid <= 0 || st.find("families", "fid", fid) == null) {
            fid = st.nextId("families", "fid");
            st.add("families", obj("fid", fid, "name", str(p, "lname"), "primaryUid", num(p, "uid")));
            p.addProperty("fid", fid);
            p.addProperty("relationship", "Head");
            p.addProperty("updated", st.now());
        }
        return Reply.ok(obj("fid", fid));
    }

    private Reply setNote(Req r, String field) {
        long me = me(r);
        JsonObject p = v.person(r.paramLong("id"));
        boolean allowed = v.isAdmin(me) || !v.leaderGids(me).isEmpty() || (field.equals("checkinNote") && v.canEdit(me, p));
        if (!allowed) throw new Reply.Fail(403, "You may not edit notes of this person");
        p.addProperty(field, r.need("note"));
        p.addProperty("updated", st.now());
        return Reply.ok(obj("text", str(p, field)));
    }

    /** Multipart: action=UPLOAD|DELETE, coordX, coordY, height, width and the picture file. */
    private Reply savePicture(Req r) {
        JsonObject p = editable(r, r.paramLong("id"));
        long uid = num(p, "uid");
        String action = r.get("action") == null ? "UPLOAD" : r.get("action").toUpperCase();
        st.list("pictures").remove(st.find("pictures", "uid", uid));
        if (action.equals("DELETE")) {
            p.addProperty("hasPicture", false);
        } else {
            byte[] image = r.files.isEmpty() ? null : r.files.getOrDefault("picture", r.files.values().iterator().next());
            if (image == null || image.length == 0) throw new Reply.Fail(400, "Missing picture file");
            st.add("pictures", obj("uid", uid, "size", image.length, "coordX", r.get("coordX"), "coordY", r.get("coordY"),
                    "height", r.get("height"), "width", r.get("width"), "base64", Base64.getEncoder().encodeToString(image)));
            p.addProperty("hasPicture", true);
        }
        p.addProperty("updated", st.now());
        return Reply.ok(action.equals("DELETE") ? "Profile picture removed" : "Profile picture saved");
    }

    /** The picture URLs the app builds: upload/{subdomain}/profilePictures/{uid}_thumb.jpg or {uid}.jpg. */
    private Reply getPicture(Req r) {
        String file = r.param("file");
        String id = file.replaceAll("^(\\d+).*$", "$1");
        JsonObject pic = r.param("subdomain").equals(str(v.church(), "subdomain")) && id.matches("\\d+")
                ? st.find("pictures", "uid", Long.parseLong(id)) : null;
        if (pic == null) throw new Reply.Fail(404, "No picture " + file);
        return Reply.bytes("image/jpeg", Base64.getDecoder().decode(str(pic, "base64")));
    }

    private Reply gifts(Req r) {
        long me = me(r);
        long uid = r.paramLong("id");
        v.person(uid);
        if (!v.isAdmin(me) && me != uid && !v.sameFamily(me, uid)) throw new Reply.Fail(403, "You may not view these gifts");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.items("gifts")) {
            if (num(g, "uid") == uid && (r.get("year") == null || str(g, "date").startsWith(r.get("year")))) out.add(g);
        }
        out.sort(Comparator.comparing((JsonObject g) -> str(g, "date")).reversed());
        return Reply.ok(Js.arr(out));
    }

    /** People picker: ?perm&term&aid&offset&limit, sorted by last then first name, paged. */
    private Reply members(Req r) {
        long me = me(r);
        String term = r.get("term") == null ? "" : r.get("term").trim().toLowerCase();
        if (r.get("aid") != null && !r.get("aid").isBlank()) st.need("interactionTypes", "aid", r.needLong("aid"), "Interaction type");
        Set<Long> allowed = new LinkedHashSet<>();
        if (!v.isAdmin(me)) {
            for (long gid : v.leaderGids(me)) allowed.addAll(v.members(gid));
            for (long gid : v.memberGids(me)) if (bool(v.group(gid), "visibleMembership") && !bool(v.group(gid), "directory")) allowed.addAll(v.members(gid));
            for (JsonObject p : v.people()) if (v.sameFamily(me, num(p, "uid"))) allowed.add(num(p, "uid"));
            allowed.add(me);
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : v.people()) {
            String name = (str(p, "fname") + " " + str(p, "preferredName") + " " + str(p, "lname")).toLowerCase();
            if ((v.isAdmin(me) || allowed.contains(num(p, "uid"))) && name.contains(term)) hits.add(p);
        }
        hits.sort(Comparator.comparing((JsonObject p) -> str(p, "lname").toLowerCase()).thenComparing(p -> str(p, "fname").toLowerCase()));
        long offset = r.get("offset") == null ? 0 : r.needLong("offset");
        long limit = r.get("limit") == null ? 50 : Math.max(1, r.needLong("limit"));
        JsonArray items = new JsonArray();
        for (int i = (int) offset; i < hits.size() && i < offset + limit; i++) {
            JsonObject p = hits.get(i);
            items.add(obj("uid", num(p, "uid"), "name", CrmViews.displayName(p), "fname", str(p, "fname"),
                    "lname", str(p, "lname"), "pictureUrl", v.pictureUrl(r, num(p, "uid"), p)));
        }
        return Reply.ok(obj("totalCount", hits.size(), "page", offset / limit + 1, "pageSize", limit,
                "itemCount", items.size(), "lastPage", Math.max(1, (hits.size() + limit - 1) / limit), "items", items));
    }

    // ---------------------------------------------------------------- offline sync, groups

    /** POST api/mux, json {"lastSyncTime": seconds}: what changed since then in the user's groups. */
    private Reply mux(Req r) {
        long me = me(r);
        long since = num(r.json(), "lastSyncTime");
        List<JsonObject> groups = v.visibleGroups(me);
        Set<Long> uids = new LinkedHashSet<>();
        for (JsonObject g : groups) uids.addAll(v.members(num(g, "gid")));
        for (JsonObject m : st.items("memberships")) {
            if (bool(m, "removed") && groups.stream().anyMatch(g -> num(g, "gid") == num(m, "gid"))) uids.add(num(m, "uid"));
        }
        JsonArray people = new JsonArray();
        for (JsonObject p : st.items("people")) {
            boolean changed = num(p, "updated") > since || since == 0;
            boolean visible = uids.contains(num(p, "uid")) || v.isAdmin(me);
            if (changed && visible && !(since == 0 && bool(p, "deleted"))) people.add(v.dataPeople(p));
        }
        JsonArray groupViews = new JsonArray();
        for (JsonObject g : groups) groupViews.add(v.groupView(g));
        return Reply.ok(muxData(people, groupViews, membershipTable(groups, since)));
    }

    private static JsonObject muxData(JsonArray people, JsonArray groups, JsonObject membership) {
        return obj("people", obj("data", people), "groups", obj("data", groups), "groupMembership", obj("data", membership));
    }

    /** {"gid": {"updated": [{"uid": n}], "deleted": [{"uid": n}]}} for memberships changed after since. */
    private JsonObject membershipTable(List<JsonObject> groups, long since) {
        JsonObject table = new JsonObject();
        for (JsonObject g : groups) {
            long gid = num(g, "gid");
            JsonArray updated = new JsonArray(), deleted = new JsonArray();
            if (bool(g, "directory")) {
                for (JsonObject p : st.items("people")) {
                    if (since > 0 && num(p, "updated") <= since) continue;
                    if (bool(p, "deleted")) { if (since > 0) deleted.add(obj("uid", num(p, "uid"))); }
                    else updated.add(obj("uid", num(p, "uid")));
                }
            } else {
                for (JsonObject m : st.items("memberships")) {
                    if (num(m, "gid") != gid || (since > 0 && num(m, "updated") <= since)) continue;
                    boolean gone = bool(m, "removed") || !bool(m, "active");
                    if (gone) { if (since > 0) deleted.add(obj("uid", num(m, "uid"))); }
                    else updated.add(obj("uid", num(m, "uid")));
                }
            }
            if (updated.size() > 0 || deleted.size() > 0) table.add(String.valueOf(gid), obj("updated", updated, "deleted", deleted));
        }
        return table;
    }

    /** POST /api/people/gid_uid_table/{ts}, multipart gids="[1,2]": memberships of those groups. */
    private Reply gidUidTable(Req r) {
        long me = me(r);
        List<Long> gids = ids(r, "gids", "gids[]");
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : v.visibleGroups(me)) if (gids.isEmpty() || gids.contains(num(g, "gid"))) groups.add(g);
        return Reply.ok(muxData(new JsonArray(), new JsonArray(), membershipTable(groups, r.paramLong("ts"))));
    }

    /** Multipart in="[gids]", notIn="[gids]": people in the first groups but in none of the others. */
    private Reply inTheseNotThose(Req r) {
        long me = me(r);
        Set<Long> in = new LinkedHashSet<>(), out = new LinkedHashSet<>();
        for (long gid : ids(r, "in", "in[]")) if (v.canManageGroup(me, gid) || v.isMember(me, gid)) in.addAll(v.members(gid));
        for (long gid : ids(r, "notIn", "notIn[]")) if (st.find("groups", "gid", gid) != null) out.addAll(v.members(gid));
        JsonArray people = new JsonArray();
        for (long uid : in) if (!out.contains(uid)) people.add(v.dataPeople(v.person(uid)));
        return Reply.ok(people);
    }

    /** GET api/v2/groups?selfAdd=1&selfRequest=1: active groups one may join or ask to join. */
    private Reply groupsToJoin(Req r) {
        me(r);
        boolean add = r.bool("selfAdd", false), request = r.bool("selfRequest", false);
        JsonArray out = new JsonArray();
        for (JsonObject g : st.items("groups")) {
            if (!bool(g, "active") || bool(g, "directory") || bool(g, "childCheckin")) continue;
            boolean any = !add && !request;
            if (any || (add && bool(g, "selfAdd")) || (request && bool(g, "selfRequest"))) out.add(v.groupView(g));
        }
        return Reply.ok(out);
    }

    private Reply groupPeople(Req r) {
        long me = me(r);
        JsonObject g = v.group(r.paramLong("gid"));
        long gid = num(g, "gid");
        if (!v.canManageGroup(me, gid) && !(v.isMember(me, gid) && bool(g, "visibleMembership"))) {
            throw new Reply.Fail(403, "You may not view the members of this group");
        }
        JsonArray out = new JsonArray();
        for (long uid : v.members(gid)) {
            JsonObject p = v.person(uid);
            JsonObject m = v.membership(uid, gid);
            out.add(obj("uid", uid, "fname", str(p, "fname"), "lname", str(p, "lname"), "preferredName", str(p, "preferredName"),
                    "hasPicture", bool(p, "hasPicture"), "leader", v.isLeader(uid, gid), "joinDate", str(m, "joinDate"),
                    "active", true, "mail", str(p, "mail"), "phoneCell", str(p, "phoneCell")));
        }
        return Reply.ok(out);
    }

    /** Ids sent as repeated fields (uids[]=1&uids[]=2) or as one text ("[1,2]", "1,2", "1"). */
    private static List<Long> ids(Req r, String... names) {
        List<Long> out = new ArrayList<>();
        for (String name : names) {
            for (String value : r.all(name)) {
                for (String piece : value.split("[^0-9]+")) if (!piece.isEmpty()) out.add(Long.parseLong(piece));
            }
        }
        return out;
    }

    private Reply addToGroup(Req r) {
        long me = me(r);
        List<Long> uids = ids(r, "uids", "uids[]"), gids = ids(r, "targetGids", "targetGids[]");
        if (uids.isEmpty() || gids.isEmpty()) throw new Reply.Fail(400, "uids and targetGids are required");
        JsonArray added = new JsonArray(), requested = new JsonArray();
        for (long gid : gids) {
            JsonObject g = v.group(gid);
            boolean manager = v.canManageGroup(me, gid);
            for (long uid : uids) {
                v.person(uid);
                if (!manager && uid != me) throw new Reply.Fail(403, "You may only add yourself to " + str(g, "name"));
                if (v.isMember(uid, gid)) continue;
                if (manager || bool(g, "selfAdd")) {
                    long max = num(g, "maxSize");
                    if (max > 0 && v.members(gid).size() >= max) throw new Reply.Fail(409, str(g, "name") + " is full");
                    JsonObject m = v.membership(uid, gid);
                    if (m == null) m = st.add("memberships", obj("uid", uid, "gid", gid));
                    m.addProperty("joinDate", LocalDate.now().toString());
                    m.addProperty("active", true);
                    m.addProperty("removed", false);
                    m.addProperty("updated", st.now());
                    added.add(obj("uid", uid, "gid", gid));
                } else if (bool(g, "selfRequest")) {
                    st.add("joinRequests", obj("uid", uid, "gid", gid, "time", st.now()));
                    requested.add(obj("uid", uid, "gid", gid));
                } else {
                    throw new Reply.Fail(403, str(g, "name") + " does not take new members");
                }
            }
        }
        return Reply.ok(obj("added", added, "requested", requested));
    }

    private Reply removeFromGroup(Req r) {
        long me = me(r);
        List<Long> uids = ids(r, "uids", "uids[]"), gids = ids(r, "targetGids", "targetGids[]");
        if (uids.isEmpty() || gids.isEmpty()) throw new Reply.Fail(400, "uids and targetGids are required");
        int removed = 0;
        for (long gid : gids) {
            v.group(gid);
            for (long uid : uids) {
                if (!v.canManageGroup(me, gid) && uid != me) throw new Reply.Fail(403, "You may not remove members of this group");
                JsonObject m = v.membership(uid, gid);
                if (m == null || bool(m, "removed")) continue;
                m.addProperty("removed", true);
                m.addProperty("active", false);
                m.addProperty("updated", st.now());
                removed++;
            }
        }
        return Reply.ok(obj("removed", removed));
    }

    /** PUT member_group: form uids[], targetGids[] and either active=true|false or joinDate=yyyy-MM-dd. */
    private Reply memberGroup(Req r) {
        long me = me(r);
        List<Long> uids = ids(r, "uids", "uids[]"), gids = ids(r, "targetGids", "targetGids[]");
        if (uids.isEmpty() || gids.isEmpty()) throw new Reply.Fail(400, "uids and targetGids are required");
        if (!r.has("active") && !r.has("joinDate")) throw new Reply.Fail(400, "active or joinDate is required");
        if (r.has("joinDate")) checkDate(r.get("joinDate"), "joinDate");
        for (long gid : gids) {
            if (!v.canManageGroup(me, gid)) throw new Reply.Fail(403, "You may not change members of this group");
            for (long uid : uids) {
                JsonObject m = v.membership(uid, gid);
                if (m == null || bool(m, "removed")) throw new Reply.Fail(404, "Person " + uid + " is not in group " + gid);
                if (r.has("active")) {
                    m.addProperty("active", r.bool("active", true));
                    m.addProperty("inactiveDate", r.bool("active", true) ? "" : LocalDate.now().toString());
                }
                if (r.has("joinDate")) m.addProperty("joinDate", r.get("joinDate"));
                m.addProperty("updated", st.now());
            }
        }
        return Reply.ok(true);
    }

    // ---------------------------------------------------------------- child check-in

    private Reply stations(Req r) {
        me(r);
        JsonArray out = new JsonArray();
        for (JsonObject s : st.items("stations")) {
            if (r.get("type") != null && num(s, "type") != r.needLong("type")) continue;
            out.add(Js.pick(s, "id", 0, "name", "", "type", 0, "active", true, "selfCheckinEnabled", false,
                    "limitGroupsToMembership", false, "noGroupsMessage", null));
        }
        return Reply.ok(out);
    }

    private void familyOnly(long me, long uid) {
        if (!v.isAdmin(me) && me != uid && !v.sameFamily(me, uid)) throw new Reply.Fail(403, "Not a member of your family");
    }

    private JsonObject checkinGroup(JsonObject g) {
        JsonObject o = v.groupView(g);
        o.remove("leaders");
        return o;
    }

    /** The children (relationship Child, or under 18) of the person's family. */
    private Reply kidsInFamily(Req r) {
        long me = me(r);
        JsonObject p = v.person(r.paramLong("uid"));
        familyOnly(me, num(p, "uid"));
        JsonArray out = new JsonArray();
        for (JsonObject k : v.people()) {
            int age = CrmViews.age(k);
            boolean child = "Child".equalsIgnoreCase(str(k, "relationship")) || (age >= 0 && age < 18);
            if (num(k, "fid") != num(p, "fid") || num(p, "fid") <= 0 || !child) continue;
            JsonArray groups = new JsonArray();
            for (long gid : v.memberGids(num(k, "uid"))) if (bool(v.group(gid), "childCheckin")) groups.add(obj("gid", gid, "name", str(v.group(gid), "name")));
            out.add(obj("uid", num(k, "uid"), "fname", str(k, "fname"), "lname", str(k, "lname"),
                    "preferredName", str(k, "preferredName"), "hasPicture", bool(k, "hasPicture"),
                    "note", str(k, "checkinNote"), "dateBirth", str(k, "dateBirth"), "age", age,
                    "relationship", str(k, "relationship"), "groups", groups));
        }
        return Reply.ok(out);
    }

    private Reply groupsForKid(Req r) {
        long me = me(r);
        long uid = num(v.person(r.paramLong("uid")), "uid");
        familyOnly(me, uid);
        JsonArray out = new JsonArray();
        for (long gid : v.memberGids(uid)) {
            JsonObject g = v.group(gid);
            if (bool(g, "childCheckin") && bool(g, "active")) out.add(checkinGroup(g));
        }
        return Reply.ok(out);
    }

    private Reply allCheckinGroups(Req r) {
        me(r);
        JsonArray out = new JsonArray();
        for (JsonObject g : st.items("groups")) if (bool(g, "childCheckin") && bool(g, "active")) out.add(checkinGroup(g));
        return Reply.ok(out);
    }

    /** Groups of a station (all check-in groups when the station lists none). */
    private List<Long> stationGids(JsonObject station) {
        List<Long> gids = Js.nums(station, "gids");
        if (gids.isEmpty()) {
            for (JsonObject g : st.items("groups")) if (bool(g, "childCheckin") && bool(g, "active")) gids.add(num(g, "gid"));
        }
        return gids;
    }

    /** Best group: one the kid belongs to at the station, else one whose age range fits. */
    private Reply suggest(Req r) {
        me(r);
        JsonObject station = st.need("stations", "id", r.paramLong("stationId"), "Station");
        JsonObject kid = v.person(r.paramLong("uid"));
        int age = CrmViews.age(kid);
        List<Long> member = new ArrayList<>(), byAge = new ArrayList<>();
        for (long gid : stationGids(station)) {
            JsonObject g = v.group(gid);
            if (v.isMember(num(kid, "uid"), gid)) member.add(gid);
            boolean ranged = Js.has(g, "minAge") || Js.has(g, "maxAge");
            if (ranged && age >= 0 && age >= num(g, "minAge") && (!Js.has(g, "maxAge") || age <= num(g, "maxAge"))) byAge.add(gid);
        }
        Long best = !member.isEmpty() ? member.get(0) : !byAge.isEmpty() ? byAge.get(0) : null;
        Set<Long> all = new LinkedHashSet<>(member);
        all.addAll(byAge);
        JsonObject names = new JsonObject();
        if (r.bool("includeGroupNames", false)) for (long gid : all) names.addProperty(String.valueOf(gid), str(v.group(gid), "name"));
        return Reply.ok(obj("bestMatch", best == null ? null : obj("gid", best), "individualGids", all, "groupNames", names));
    }

    /**
     * Checks and normalises the people of a check-in request:
     * {"stationId": n, "people": [{"uid": n (0 or less: a visitor), "fname", "lname", "note", "gids": [..]}]}.
     */
    private List<JsonObject> checkinPeople(JsonObject j, JsonObject station, long me) {
        if (!bool(v.church(), "checkinLive")) throw new Reply.Fail(409, "Check-in is not open");
        if (!bool(station, "active")) throw new Reply.Fail(409, "Station " + str(station, "name") + " is closed");
        List<Long> allowed = stationGids(station);
        List<JsonObject> people = Js.objs(j, "people");
        if (people.isEmpty()) throw new Reply.Fail(400, "No one to check in");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : people) {
            long uid = num(x, "uid");
            String fname = str(x, "fname"), lname = str(x, "lname");
            if (uid > 0) {
                JsonObject p = v.person(uid);
                familyOnly(me, uid);
                fname = str(p, "fname");
                lname = str(p, "lname");
            } else if (fname.isBlank() || lname.isBlank()) {
                throw new Reply.Fail(400, "Visitors need a first and last name");
            }
            List<Long> gids = Js.nums(x, "gids");
            if (gids.isEmpty()) throw new Reply.Fail(400, "Choose a group for " + fname);
            for (long gid : gids) {
                JsonObject g = v.group(gid);
                if (!bool(g, "childCheckin") || !allowed.contains(gid)) throw new Reply.Fail(400, str(g, "name") + " is not open at this station");
                if (bool(station, "limitGroupsToMembership") && uid > 0 && !v.isMember(uid, gid)) {
                    throw new Reply.Fail(400, fname + " is not a member of " + str(g, "name"));
                }
            }
            out.add(obj("uid", uid, "fname", fname, "lname", lname, "note", str(x, "note"), "gids", gids));
        }
        return out;
    }

    /**
     * POST: stores a pending self check-in and answers its code (shown as a QR code), or
     * {"autoCheckin": true} at an auto check-in station. PUT: replaces the people of the pending
     * check-in named by "name" (its code).
     */
    private Reply storeSelfCheckin(Req r, boolean put) {
        apiKey(r);
        long me = me(r);
        JsonObject j = r.json();
        JsonObject station = st.need("stations", "id", num(j, "stationId"), "Station");
        if (!bool(station, "selfCheckinEnabled") || !bool(v.church(), "childCheckinSelfEnabled")) {
            throw new Reply.Fail(403, "Self check-in is not enabled at " + str(station, "name"));
        }
        List<JsonObject> people = checkinPeople(j, station, me);
        if (put) {
            JsonObject pending = null;
            for (JsonObject o : st.items("pendingCheckins")) if (str(o, "code").equals(str(j, "name")) && num(o, "guardianUid") == me) pending = o;
            if (pending == null) throw new Reply.Fail(404, "Unknown check-in code " + str(j, "name"));
            pending.addProperty("stationId", num(station, "id"));
            pending.add("people", Js.arr(people));
            pending.addProperty("expires", st.now() + 90 * 60);
            return Reply.ok(str(pending, "code"));
        }
        String code = st.randomCode(6);
        JsonObject pending = st.add("pendingCheckins", obj("code", code, "stationId", num(station, "id"), "guardianUid", me,
                "people", people, "created", st.now(), "expires", st.now() + 90 * 60));
        if (bool(station, "autoCheckin")) {
            redeem(st, code);
            return Reply.ok(obj("autoCheckin", true));
        }
        return Reply.ok(str(pending, "code"));
    }

    /**
     * What a check-in station does when it scans a self check-in code: turns the pending check-in
     * into check-ins of today (then seen by GET api/childcheckin/my_kids). Answers how many were
     * checked in, or -1 for an unknown or expired code. For tests and the start command.
     */
    public static int redeem(Store store, String code) {
        synchronized (store) {
            for (JsonObject o : store.items("pendingCheckins")) {
                if (!str(o, "code").equals(code) || num(o, "expires") < store.now()) continue;
                store.list("pendingCheckins").remove(o);
                return checkIn(store, code, num(o, "stationId"), num(o, "guardianUid"), Js.objs(o, "people"));
            }
            return -1;
        }
    }

    private static int checkIn(Store store, String code, long stationId, long guardian, List<JsonObject> people) {
        int n = 0;
        for (JsonObject x : people) {
            for (long gid : Js.nums(x, "gids")) {
                JsonObject g = store.find("groups", "gid", gid);
                store.add("checkins", obj("id", store.nextId("checkins", "id"), "code", code, "uid", num(x, "uid"),
                        "fname", str(x, "fname"), "lname", str(x, "lname"), "note", str(x, "note"), "gid", gid,
                        "groupName", str(g, "name"), "stationId", stationId, "guardianUid", guardian,
                        "date", LocalDate.now().toString(), "time", LocalTime.now().withNano(0).toString()));
                n++;
            }
        }
        return n;
    }

    /** Today's check-ins of the user's family (visitors the user brought with includeVisitors=true). */
    private Reply myKids(Req r) {
        long me = me(r);
        boolean visitors = r.bool("includeVisitors", false);
        JsonArray out = new JsonArray();
        for (JsonObject c : st.items("checkins")) {
            if (!str(c, "date").equals(LocalDate.now().toString())) continue;
            long uid = num(c, "uid");
            boolean mine = uid > 0 ? (uid == me || v.sameFamily(me, uid)) : visitors && num(c, "guardianUid") == me;
            if (!mine) continue;
            out.add(obj("code", str(c, "code"), "fname", str(c, "fname"), "lname", str(c, "lname"), "uid", Math.max(0, uid),
                    "group", obj("gid", num(c, "gid"), "name", str(c, "groupName"))));
        }
        return Reply.ok(out);
    }

    /** POST api/childcheckin/my_kids, json {"stationId", "people": [...]}: checks in at once. */
    private Reply checkinMyKids(Req r) {
        long me = me(r);
        JsonObject j = r.json();
        JsonObject station = st.need("stations", "id", num(j, "stationId"), "Station");
        checkIn(st, st.randomCode(6), num(station, "id"), me, checkinPeople(j, station, me));
        return myKids(r);
    }

    // ---------------------------------------------------------------- interactions

    /** ?completed&assignedUids (comma list, or "!uid" for everyone but uid)&offset&limit&sortBy ("-" = descending). */
    private Reply interactions(Req r) {
        long me = me(r);
        String assigned = r.get("assignedUids") == null ? "" : r.get("assignedUids").trim();
        boolean exclude = assigned.startsWith("!");
        Set<Long> uids = new LinkedHashSet<>();
        for (String s : assigned.split("[^0-9]+")) if (!s.isEmpty()) uids.add(Long.parseLong(s));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject i : st.items("interactions")) {
            if (!v.canSeeInteraction(me, i)) continue;
            if (r.get("completed") != null && bool(i, "completed") != r.bool("completed", false)) continue;
            if (!uids.isEmpty() && uids.contains(num(i, "assignedUid")) == exclude) continue;
            hits.add(i);
        }
        String sort = r.get("sortBy") == null || r.get("sortBy").isBlank() ? "dateCompleteBy" : r.get("sortBy").trim();
        boolean desc = sort.startsWith("-") || sort.toLowerCase().endsWith(" desc") || sort.toLowerCase().endsWith(":desc");
        String key = sort.replaceAll("^-|(?i)[ :](asc|desc)$", "");
        Comparator<JsonObject> cmp = Comparator.comparing((JsonObject i) -> str(i, key)).thenComparing(i -> num(i, "id"));
        hits.sort(desc ? cmp.reversed() : cmp);
        long offset = r.get("offset") == null ? 0 : r.needLong("offset");
        long limit = r.get("limit") == null ? 50 : Math.max(1, r.needLong("limit"));
        JsonArray items = new JsonArray();
        for (int k = (int) offset; k < hits.size() && k < offset + limit; k++) items.add(v.interactionRow(hits.get(k), me));
        return Reply.ok(obj("totalCount", hits.size(), "itemCount", items.size(), "pageSize", limit, "items", items));
    }

    private JsonObject visibleInteraction(long me, long id) {
        JsonObject i = st.need("interactions", "id", id, "Interaction");
        if (!v.canSeeInteraction(me, i)) throw new Reply.Fail(403, "You may not view this interaction");
        return i;
    }

    private Reply interaction(Req r) {
        long me = me(r);
        return Reply.ok(v.interactionFull(visibleInteraction(me, r.paramLong("id")), me));
    }

    /** Copies the interaction fields present in the form. */
    private void applyInteraction(Req r, JsonObject i) {
        if (r.has("aid")) i.addProperty("aid", num(st.need("interactionTypes", "aid", r.needLong("aid"), "Interaction type"), "aid"));
        if (r.has("uid")) i.addProperty("uid", num(v.person(r.needLong("uid")), "uid"));
        if (r.has("assignedUid")) i.addProperty("assignedUid", num(v.person(r.needLong("assignedUid")), "uid"));
        for (String k : new String[] {"instructions", "summary", "dateCompleteBy", "dateCompleted"}) {
            if (r.has(k)) {
                i.addProperty(k, r.get(k).trim());
                if (k.startsWith("date")) checkDate(str(i, k), k);
            }
        }
        if (r.has("notifyOnComplete")) i.addProperty("notifyOnComplete", r.bool("notifyOnComplete", false));
        if (r.has("completed")) {
            boolean done = r.bool("completed", false);
            if (done && !bool(i, "completed") && str(i, "dateCompleted").isEmpty()) i.addProperty("dateCompleted", LocalDate.now().toString());
            if (done && !bool(i, "completed")) i.addProperty("timeCompleted", LocalTime.now().withNano(0).toString());
            if (!done) i.addProperty("dateCompleted", "");
            i.addProperty("completed", done);
        }
        i.addProperty("timeUpdated", st.now());
    }

    private Reply addInteraction(Req r) {
        long me = me(r);
        r.need("aid");
        r.need("uid");
        JsonObject i = obj("id", st.nextId("interactions", "id"), "assignedUid", me, "creatorUid", me,
                "instructions", "", "summary", "", "dateAssigned", LocalDate.now().toString(), "timeAssigned", st.now(),
                "dateCompleteBy", "", "dateCompleted", "", "timeCompleted", "", "completed", false, "notifyOnComplete", false);
        // A logged interaction (the app's log screen) comes with the date it was completed: it is stored as completed.
        String logged = r.get("dateCompleted") != null && !r.get("dateCompleted").isBlank() ? r.get("dateCompleted").trim() : null;
        applyInteraction(r, i);
        if (logged != null && !bool(i, "completed")) {
            i.addProperty("completed", true);
            i.addProperty("dateCompleted", logged);
        }
        if (num(i, "assignedUid") == 0) i.addProperty("assignedUid", me);
        st.add("interactions", i);
        return Reply.ok(obj("id", num(i, "id")));
    }

    private Reply editInteraction(Req r, boolean full) {
        long me = me(r);
        JsonObject i = visibleInteraction(me, r.paramLong("id"));
        if (!v.canEditInteraction(me, i)) throw new Reply.Fail(403, "You may not edit this interaction");
        if (!full) r.need("completed");
        applyInteraction(r, i);
        return Reply.ok(obj("id", num(i, "id")));
    }

    // ---------------------------------------------------------------- mass contact, attendance

    /**
     * type=email|sms|voice, gid, subject, body, logInteractionId; voice: multipart voicefile (kept, base64) and
     * voicePhonePreference (the phone field called: phoneHome or phoneCell, the default).
     */
    private Reply massContact(Req r) {
        long me = me(r);
        String type = r.need("type");
        JsonObject g = v.group(r.needLong("gid"));
        long gid = num(g, "gid");
        if (!v.canManageGroup(me, gid)) throw new Reply.Fail(403, "You may not contact this group");
        byte[] voice = r.files.get("voicefile");
        if (type.equals("voice") && (voice == null || voice.length == 0)) throw new Reply.Fail(400, "Missing voicefile");
        if (!type.equals("voice") && r.need("body").isBlank()) throw new Reply.Fail(400, "The message is empty");
        if (!type.equals("email") && !type.equals("sms") && !type.equals("voice")) throw new Reply.Fail(400, "Unknown type " + type);
        if (type.equals("email") && (r.get("subject") == null || r.get("subject").isBlank())) throw new Reply.Fail(400, "An email needs a subject");
        String phone = "phoneHome".equals(r.get("voicePhonePreference")) && type.equals("voice") ? "phoneHome" : "phoneCell";
        List<Long> recipients = new ArrayList<>();
        for (long uid : v.members(gid)) {
            JsonObject p = v.person(uid);
            if (!str(p, type.equals("email") ? "mail" : phone).isEmpty()) recipients.add(uid);
        }
        if (recipients.isEmpty()) throw new Reply.Fail(400, "No one in " + str(g, "name") + " can receive " + type);
        long id = st.nextId("massContacts", "id");
        // No email, text or call reaches the recipients here. The message, the recipient uids and
        // any voice file (as base64) are only stored in massContacts. The CRM server this class
        // imitates delivers the message to those members.
        st.add("massContacts", obj("id", id, "type", type, "gid", gid, "senderUid", me, "subject", r.get("subject"),
                "body", r.get("body"), "voicePhonePreference", r.get("voicePhonePreference"),
                "voiceFileSize", voice == null ? 0 : voice.length, "recipients", recipients, "time", st.now(),
                "voiceFileName", r.fileNames.get("voicefile"),
                "voiceFile", voice == null ? null : java.util.Base64.getEncoder().encodeToString(voice)));
        String log = r.get("logInteractionId");
        if (log != null && log.matches("\\d+") && st.find("interactionTypes", "aid", Long.parseLong(log)) != null) {
            for (long uid : recipients) {
                st.add("interactions", obj("id", st.nextId("interactions", "id"), "aid", Long.parseLong(log), "uid", uid,
                        "assignedUid", me, "creatorUid", me, "instructions", "", "summary", "Mass " + type + ": "
                        + (r.get("subject") == null ? "" : r.get("subject")), "dateAssigned", LocalDate.now().toString(),
                        "timeAssigned", st.now(), "timeUpdated", st.now(), "dateCompleteBy", "",
                        "dateCompleted", LocalDate.now().toString(), "timeCompleted", "", "completed", true, "notifyOnComplete", false));
            }
        }
        return Reply.ok(obj("id", id, "recipients", recipients.size()));
    }

    private JsonObject attendanceRecord(long gid, String date) {
        for (JsonObject a : st.items("attendance")) if (num(a, "gid") == gid && str(a, "date").equals(date)) return a;
        return null;
    }

    private JsonObject attendanceGroup(Req r) {
        long me = me(r);
        JsonObject g = v.group(r.paramLong("gid"));
        if (!v.canManageGroup(me, num(g, "gid"))) throw new Reply.Fail(403, "You may not take attendance for this group");
        if (r.param("date").isBlank()) throw new Reply.Fail(400, "Missing date");
        return g;
    }

    /** A count (groups with individual=false) or one row per member and visitor. */
    private Reply getAttendance(Req r) {
        JsonObject g = attendanceGroup(r);
        long gid = num(g, "gid");
        String date = r.param("date");
        JsonObject rec = attendanceRecord(gid, date);
        JsonObject settings = obj("attendance_and_check_in", obj("track_individual_attendance",
                obj("absent_by_default", bool(g, "absentByDefault"), "absent_by_default_who_are_not_present", false,
                        "disable_absences", bool(g, "disableAbsences"))));
        JsonObject data = obj("group_settings", settings);
        if (!bool(g, "individual")) {
            data.addProperty("totalPresent", rec == null ? 0 : num(rec, "totalPresent"));
        } else {
            Map<Long, JsonObject> saved = new LinkedHashMap<>();
            for (JsonObject x : Js.objs(rec, "people")) saved.put(num(x, "uid"), x);
            JsonArray people = new JsonArray();
            int present = 0;
            for (long uid : v.members(gid)) {
                JsonObject p = v.person(uid);
                JsonObject s = saved.get(uid);
                long status = s != null ? num(s, "present") : bool(g, "absentByDefault") ? 0 : -1;
                if (status == 1) present++;
                people.add(obj("uid", uid, "present", status, "reason", Js.has(s, "reason") ? str(s, "reason") : null,
                        "hasPicture", bool(p, "hasPicture"), "name", CrmViews.displayName(p)));
            }
            JsonArray visitors = new JsonArray();
            for (JsonObject x : Js.objs(rec, "visitors")) {
                visitors.add(x);
                if (num(x, "present") == 1) present++;
            }
            data.add("people", people);
            data.add("visitors", visitors);
            data.addProperty("totalPresent", present);
        }
        return Reply.json(obj("success", true, "statusCode", 200, "gid", gid, "date", date, "data", data));
    }

    /** json {"totalPresent": n} or {"people": [{uid, present, reason}], "visitors": [...]}. */
    private Reply saveAttendance(Req r) {
        JsonObject g = attendanceGroup(r);
        long gid = num(g, "gid");
        JsonObject j = r.json();
        JsonObject rec = attendanceRecord(gid, r.param("date"));
        if (rec == null) rec = st.add("attendance", obj("gid", gid, "date", r.param("date")));
        if (j.has("people") || j.has("visitors")) {
            JsonArray people = new JsonArray();
            int present = 0;
            for (JsonObject x : Js.objs(j, "people")) {
                long status = num(x, "present");
                if (status < -1 || status > 2) throw new Reply.Fail(400, "present must be -1, 0, 1 or 2");
                if (!v.isMember(num(x, "uid"), gid)) throw new Reply.Fail(400, "Person " + num(x, "uid") + " is not in this group");
                if (status == 1) present++;
                people.add(obj("uid", num(x, "uid"), "present", status, "reason", Js.has(x, "reason") ? str(x, "reason") : null));
            }
            JsonArray visitors = new JsonArray();
            long nextVisitor = -1;
            // new visitors (no uid) get negative ids below those of the visitors saved before
            for (JsonObject x : Js.objs(j, "visitors")) if (Js.has(x, "uid") && num(x, "uid") <= nextVisitor) nextVisitor = num(x, "uid") - 1;
            for (JsonObject x : Js.objs(j, "visitors")) {
                JsonObject copy = x.deepCopy();
                if (!Js.has(copy, "uid")) copy.addProperty("uid", nextVisitor--);
                if (num(copy, "present") == 1) present++;
                visitors.add(copy);
            }
            rec.add("people", people);
            rec.add("visitors", visitors);
            rec.addProperty("totalPresent", present);
        } else {
            if (!j.has("totalPresent") || num(j, "totalPresent") < 0) throw new Reply.Fail(400, "totalPresent must be 0 or more");
            rec.addProperty("totalPresent", num(j, "totalPresent"));
            rec.remove("people");
            rec.remove("visitors");
        }
        rec.addProperty("updated", st.now());
        return Reply.ok(obj("totalPresent", num(rec, "totalPresent")));
    }

    /** A one-page PDF with plain text lines (the profile print-out). */
    static final class Pdf {
        static byte[] page(List<String> lines) {
            StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
            for (String l : lines) text.append(" (").append(l.replaceAll("[\\\\()]", "").replaceAll("[^\\x20-\\x7e]", "?")).append(") '");
            text.append(" ET");
            String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objs.length; i++) {
                offsets.add(pdf.length());
                pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
            for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
            pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
