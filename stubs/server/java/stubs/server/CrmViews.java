// Stand-in for the church's servers, used by tests and the start command: CRM look-ups and the JSON shapes the CRM API answers.
package stubs.server;

import static stubs.server.Js.arr;
import static stubs.server.Js.bool;
import static stubs.server.Js.num;
import static stubs.server.Js.obj;
import static stubs.server.Js.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads of the CRM state (people, families, groups, memberships, permissions) and the JSON views
 * built from them. Shapes follow the app's response classes (mb.android.kits.sccrm); where a class
 * is missing, stubs/server/CRM-SHAPES.md says which shape was chosen.
 */
final class CrmViews {
    /**
     * Answers look-ups and builds JSON views over one shared Store, reading its "church" object
     * and its "people", "families", "groups", "memberships", "interactions" and "interactionTypes"
     * collections on every call and keeping no state of its own. Predicates such as isAdmin,
     * isLeader, isMember, sameFamily and canEdit decide what each viewer may see or change, and
     * the view builders feed those answers into fields such as canEdit, notes access and the perms
     * lists, which hold "ALL" for admins and lists of gids for others. A group flagged directory
     * counts every uid as a member, and members() lists every person not marked deleted for it.
     * person() and group() reject unknown ids (person() with a 404 Reply.Fail, also for deleted
     * people), while most other look-ups give null, false or empty output for a missing record.
     */
    private final Store st;

    CrmViews(Store st) {
        this.st = st;
    }

    JsonObject church() {
        return st.obj("church");
    }

    // ---- people, families, groups ----

    /** A person who is not deleted, else 404. */
    JsonObject person(long uid) {
        JsonObject p = st.find("people", "uid", uid);
        if (p == null || bool(p, "deleted")) throw new Reply.Fail(404, "Person " + uid + " not found");
        return p;
    }

    List<JsonObject> people() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.items("people")) if (!bool(p, "deleted")) out.add(p);
        return out;
    }

    JsonObject group(long gid) {
        return st.need("groups", "gid", gid, "Group");
    }

    boolean isAdmin(long uid) {
        JsonObject p = st.find("people", "uid", uid);
        return p != null && bool(p, "isAdmin");
    }

    boolean isLeader(long uid, long gid) {
        JsonObject g = st.find("groups", "gid", gid);
        return g != null && Js.nums(g, "leaders").contains(uid);
    }

    boolean canManageGroup(long uid, long gid) {
        return isAdmin(uid) || isLeader(uid, gid);
    }

    List<Long> leaderGids(long uid) {
        List<Long> out = new ArrayList<>();
        for (JsonObject g : st.items("groups")) if (Js.nums(g, "leaders").contains(uid)) out.add(num(g, "gid"));
        return out;
    }

    /** The membership record of uid in gid (also removed ones), or null. */
    JsonObject membership(long uid, long gid) {
        for (JsonObject m : st.items("memberships")) {
            if (num(m, "uid") == uid && num(m, "gid") == gid) return m;
        }
        return null;
    }

    boolean isMember(long uid, long gid) {
        JsonObject g = st.find("groups", "gid", gid);
        if (g != null && bool(g, "directory")) return true;
        JsonObject m = membership(uid, gid);
        return m != null && !bool(m, "removed") && bool(m, "active");
    }

    /** Uids of the active members; the directory group holds everyone. */
    List<Long> members(long gid) {
        List<Long> out = new ArrayList<>();
        if (bool(group(gid), "directory")) {
            for (JsonObject p : people()) out.add(num(p, "uid"));
            return out;
        }
        for (JsonObject m : st.items("memberships")) {
            if (num(m, "gid") == gid && !bool(m, "removed") && bool(m, "active")
                    && st.find("people", "uid", num(m, "uid")) != null && !bool(st.find("people", "uid", num(m, "uid")), "deleted")) {
                out.add(num(m, "uid"));
            }
        }
        return out;
    }

    /** Gids of the groups the person is an active member of (directory group included). */
    List<Long> memberGids(long uid) {
        List<Long> out = new ArrayList<>();
        for (JsonObject g : st.items("groups")) if (isMember(uid, num(g, "gid"))) out.add(num(g, "gid"));
        return out;
    }

    /** Groups a user sees: all for admins, else the ones they belong to or lead. */
    List<JsonObject> visibleGroups(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.items("groups")) {
            long gid = num(g, "gid");
            boolean directoryOk = !bool(g, "directory") || bool(church(), "directoryEnabled");
            if (directoryOk && (isAdmin(uid) || isMember(uid, gid) || isLeader(uid, gid))) out.add(g);
        }
        return out;
    }

    boolean sameFamily(long a, long b) {
        JsonObject pa = st.find("people", "uid", a), pb = st.find("people", "uid", b);
        return pa != null && pb != null && num(pa, "fid") > 0 && num(pa, "fid") == num(pb, "fid");
    }

    boolean isFamilyHead(long uid, long fid) {
        JsonObject f = st.find("families", "fid", fid);
        return f != null && num(f, "primaryUid") == uid;
    }

    /** Admins, the person, and the head or spouse of the person's family may edit a person. */
    boolean canEdit(long viewer, JsonObject p) {
        long uid = num(p, "uid");
        JsonObject me = st.find("people", "uid", viewer);
        boolean parent = isFamilyHead(viewer, num(p, "fid")) || "Spouse".equalsIgnoreCase(str(me, "relationship"));
        return isAdmin(viewer) || viewer == uid || (sameFamily(viewer, uid) && parent);
    }

    static int age(JsonObject p) {
        try {
            return Period.between(LocalDate.parse(str(p, "dateBirth")), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String fullName(JsonObject p) {
        return (str(p, "fname") + " " + str(p, "lname")).trim();
    }

    static String displayName(JsonObject p) {
        String first = str(p, "preferredName").isBlank() ? str(p, "fname") : str(p, "preferredName");
        return (first + " " + str(p, "lname")).trim();
    }

    // ---- group views ----

    /** A group as PeopleGroupsMuxResponse.Data.Groups.DataGroup (also the base of other group views). */
    JsonObject groupView(JsonObject g) {
        JsonObject o = Js.pick(g, "gid", 0, "name", "", "visibleMembership", false, "visibilityUsers", false,
                "individual", false, "presentAttendanceOnly", 0, "selfCheckin", false, "childCheckin", false,
                "labelFormat", 0, "description", "", "address", "", "city", "", "state", "", "zipcode", "",
                "lat", 0.0, "lon", 0.0, "selfAdd", false, "selfRequest", false, "meetingDay", "",
                "meetingTime", "", "maxSize", 0, "active", false, "checkinChildLabelCnt", 0,
                "checkinGuardianLabelCnt", 0);
        o.addProperty("peopleCount", members(num(g, "gid")).size());
        JsonArray leaders = new JsonArray();
        for (long uid : Js.nums(g, "leaders")) {
            JsonObject p = st.find("people", "uid", uid);
            if (p == null) continue;
            leaders.add(obj("uid", uid, "fname", str(p, "fname"), "preferredName", str(p, "preferredName"),
                    "lname", str(p, "lname"), "email", str(p, "mail"), "secondaryEmail", str(p, "secondaryEmail")));
        }
        o.add("leaders", leaders);
        return o;
    }

    /** A group of a person, as PersonResponseGroup: the group plus the membership dates. */
    JsonObject personGroupView(JsonObject g, long uid) {
        JsonObject o = groupView(g);
        JsonObject m = membership(uid, num(g, "gid"));
        o.addProperty("joinDate", m == null ? "" : str(m, "joinDate"));
        o.addProperty("inactiveDate", m == null ? "" : str(m, "inactiveDate"));
        o.addProperty("mgActive", bool(g, "directory") || (m != null && bool(m, "active")));
        o.addProperty("leader", isLeader(uid, num(g, "gid")));
        return o;
    }

    // ---- person views ----

    /** A person as PeopleGroupsMuxResponse.Data.People.DataPeople (offline directory row). */
    JsonObject dataPeople(JsonObject p) {
        JsonObject o = Js.pick(p, "uid", 0, "fname", "", "preferredName", "", "lname", "", "updated", 0,
                "hasPicture", false, "fid", 0, "relationship", "", "address", "", "city", "", "state", "",
                "zipcode", "", "phoneCell", "", "phoneHome", "", "checkinNote", "");
        o.addProperty("deleted", bool(p, "deleted"));
        return o;
    }

    static final String[] PERSON_TEXT_FIELDS = {"fname", "lname", "preferredName", "formalFullName", "phoneCell",
        "phoneHome", "phoneWork", "mail", "secondaryEmail", "address", "city", "state", "zipcode", "country",
        "addressStartDate", "addressEndDate", "addressLabel", "address2", "city2", "state2", "zipcode2", "country2",
        "address2StartDate", "address2EndDate", "address2Label", "dateBirth", "dateBaptism", "dateDied", "relationship"};

    static final String[] VISIBILITY_FIELDS = {"address", "address2", "phoneHome", "phoneCell", "phoneWork", "mail",
        "secondaryEmail", "birthday", "dateBirth", "age"};

    JsonObject visibility(JsonObject p) {
        JsonObject v = p.has("visibility") && p.get("visibility").isJsonObject() ? p.getAsJsonObject("visibility") : null;
        JsonObject o = new JsonObject();
        for (String k : VISIBILITY_FIELDS) o.addProperty(k, v != null && v.has(k) ? num(v, k) : 1);
        return o;
    }

    /** The family of a person, head first, as GetPersonResult.FamilyMember. */
    JsonArray family(JsonObject p) {
        JsonArray out = new JsonArray();
        long fid = num(p, "fid");
        if (fid <= 0) return out;
        JsonObject f = st.find("families", "fid", fid);
        long head = f == null ? 0 : num(f, "primaryUid");
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject m : people()) if (num(m, "fid") == fid) members.add(m);
        members.sort((a, b) -> Boolean.compare(num(b, "uid") == head, num(a, "uid") == head));
        for (JsonObject m : members) {
            int age = age(m);
            out.add(obj("primaryUid", head, "uid", num(m, "uid"), "relationship", str(m, "relationship"),
                    "fname", str(m, "fname"), "lname", str(m, "lname"), "age", age < 0 ? "" : String.valueOf(age),
                    "hasPicture", bool(m, "hasPicture"), "visibility", visibility(m)));
        }
        return out;
    }

    /**
     * A person as seen by viewer: GetPersonResponse.data (v3 = false) or, for api/v3/people,
     * PersonData (v3 = true: notes as {text, canEdit}, custom fields, campus, picture URL).
     */
    JsonObject personView(Req r, JsonObject p, long viewer, boolean v3) {
        long uid = num(p, "uid");
        boolean canEdit = canEdit(viewer, p);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        for (String k : PERSON_TEXT_FIELDS) o.addProperty(k, str(p, k));
        o.addProperty("fid", num(p, "fid"));
        o.add("male", Js.has(p, "male") ? Js.tree(num(p, "male")) : null);
        o.addProperty("canEdit", canEdit);
        o.addProperty("canEditPicture", canEdit);
        o.addProperty("hasPicture", bool(p, "hasPicture"));
        o.add("family", family(p));
        o.add("visibility", visibility(p));
        JsonArray groups = new JsonArray();
        JsonArray active = new JsonArray();
        for (JsonObject g : st.items("groups")) {
            long gid = num(g, "gid");
            JsonObject m = membership(uid, gid);
            if (bool(g, "directory") || (m != null && !bool(m, "removed"))) {
                groups.add(personGroupView(g, uid));
                if (isMember(uid, gid)) active.add(String.valueOf(gid));
            }
        }
        o.add("groups", groups);
        if (!v3) return o;
        boolean notes = isAdmin(viewer) || !leaderGids(viewer).isEmpty();
        o.add("note", obj("text", str(p, "note"), "canEdit", notes));
        o.add("checkinNote", obj("text", str(p, "checkinNote"), "canEdit", notes || canEdit));
        o.add("groupsActive", active);
        o.addProperty("name", fullName(p));
        if (str(p, "formalFullName").isEmpty()) o.addProperty("formalFullName", fullName(p));
        String birth = str(p, "dateBirth");
        o.addProperty("birthday", birth.length() == 10 ? birth.substring(5) : "");
        if (Js.has(p, "campusId")) o.addProperty("campusId", num(p, "campusId"));
        else o.add("campusId", null);
        o.addProperty("envNum", num(p, "envNum"));
        o.addProperty("canEditAllFields", isAdmin(viewer));
        o.addProperty("hasUnApprovedChanges", false);
        o.addProperty("pictureUrl", pictureUrl(r, uid, p));
        o.addProperty("rfidtag", "");
        o.addProperty("rfidtagAlt", "");
        JsonArray dates = new JsonArray(), texts = new JsonArray();
        JsonObject custom = p.has("custom") ? p.getAsJsonObject("custom") : new JsonObject();
        for (String key : custom.keySet()) {
            int order = Integer.parseInt(key.replaceAll("\\D", ""));
            JsonObject f = obj("key", key, "label", labelOf(key), "order", order, "value", str(custom, key));
            if (key.startsWith("date")) dates.add(f);
            else {
                f.addProperty("type", "text");
                f.add("options", null);
                texts.add(f);
            }
        }
        o.add("dateFieldData", dates);
        o.add("textFieldData", texts);
        return o;
    }

    private String labelOf(String key) {
        JsonObject labels = church().has(key.startsWith("date") ? "dateFieldLabels" : "textFieldLabels")
                ? church().getAsJsonObject(key.startsWith("date") ? "dateFieldLabels" : "textFieldLabels") : null;
        return labels != null && labels.has(key) ? str(labels, key) : key;
    }

    /** Where the stub serves a person's picture ("" without one); same path as the real host. */
    String pictureUrl(Req r, long uid, JsonObject p) {
        if (!bool(p, "hasPicture")) return "";
        String host = r == null ? null : r.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/upload/" + str(church(), "subdomain")
                + "/profilePictures/" + uid + "_thumb.jpg";
    }

    /** data of LoginDataResponse: PermissionsContainer fields, plus permissions when asked. */
    JsonObject loginData(JsonObject p, String sessionId, boolean withPerms) {
        long uid = num(p, "uid");
        JsonObject o = addPersonResult(p, sessionId);
        o.addProperty("isAdmin", bool(p, "isAdmin"));
        if (withPerms) o.add("permissions", permissions(uid));
        return o;
    }

    /** data of AddPersonResponse (AddPersonResult). */
    JsonObject addPersonResult(JsonObject p, String sessionId) {
        return obj("uid", num(p, "uid"), "fname", str(p, "fname"), "lname", str(p, "lname"),
                "session_id", sessionId, "org_name", str(church(), "name"));
    }

    // ---- session metadata ----

    static final String[] ALL_GROUP_PERMS = {"view members", "add/edit members", "propose member edit",
        "add/edit attendance", "view notes", "add/edit notes", "edit child checkin notes", "mass email",
        "mass sms", "mass voice", "search"};
    static final String[] LEADER_PERMS = {"add/edit attendance", "view notes", "add/edit notes",
        "edit child checkin notes", "mass email", "mass sms", "mass voice"};
    static final String[] INTERACTION_PERMS = {"view interactions - all types", "edit interactions - all types",
        "assign interactions - all types", "log interactions - all types"};

    /** Metadata.Permissions.Perms in the server's JSON form ("ALL" or a list of gids per key). */
    JsonObject perms(long uid) {
        JsonObject o = new JsonObject();
        if (isAdmin(uid)) {
            for (String k : ALL_GROUP_PERMS) o.addProperty(k, "ALL");
            for (String k : INTERACTION_PERMS) o.addProperty(k, "ALL");
            return o;
        }
        List<Long> led = leaderGids(uid);
        Set<Long> view = new LinkedHashSet<>(led);
        for (long gid : memberGids(uid)) if (bool(group(gid), "visibleMembership")) view.add(gid);
        for (String k : ALL_GROUP_PERMS) o.add(k, arr(new ArrayList<Long>()));
        o.add("view members", arr(view));
        for (String k : LEADER_PERMS) o.add(k, arr(led));
        if (!led.isEmpty()) {
            o.add("view interactions - all types", arr(led));
            o.add("log interactions - all types", arr(led));
        }
        return o;
    }

    JsonObject permissions(long uid) {
        JsonObject c = church();
        return obj("isAdmin", isAdmin(uid), "perms", perms(uid), "currentUserInLeaderGroupWithPermission", perms(uid),
                "groupLeaderOnlyGids", leaderGids(uid), "twilioEnabled", bool(c, "twilioEnabled"),
                "hgsEnabled", bool(c, "hgsEnabled"), "directoryEnabled", bool(c, "directoryEnabled"),
                "childCheckinSelfEnabled", bool(c, "childCheckinSelfEnabled"),
                "calendarEnabled", bool(c, "calendarEnabled"),
                "memberUpdateOwnInfo", str(c, "memberUpdateOwnInfo").isEmpty() ? "yes" : str(c, "memberUpdateOwnInfo"),
                "allowedDirectoryFields", c.has("allowedDirectoryFields") ? c.get("allowedDirectoryFields") : new JsonArray());
    }

    /** data of MetaDataResponse (the app's Metadata class). */
    JsonObject metadata(long uid) {
        JsonObject c = church();
        int outstanding = 0, completed = 0, mine = 0;
        for (JsonObject i : st.items("interactions")) {
            if (!canSeeInteraction(uid, i)) continue;
            if (bool(i, "completed")) completed++;
            else outstanding++;
            if (!bool(i, "completed") && num(i, "assignedUid") == uid) mine++;
        }
        JsonObject terms = obj("groups", "Groups", "members", "Members", "group", "Group", "member", "Member",
                "state", "State", "zipcode", "Zip Code", "category", "Category", "categories", "Categories",
                "campuses", "Campuses", "campus", "Campus");
        if (c.has("displayTerms")) for (String k : c.getAsJsonObject("displayTerms").keySet()) terms.add(k, c.getAsJsonObject("displayTerms").get(k));
        return obj("uid", uid,
                "interactions", obj("outstandingCount", outstanding, "completedCount", completed, "myCount", mine),
                "displayTerms", terms,
                "permissions", permissions(uid),
                "location", c.has("location") ? c.get("location") : obj("lat", null, "lon", null),
                "excusedOptions", c.has("excusedOptions") ? c.get("excusedOptions") : new JsonArray(),
                "childCheckin", c.has("childCheckin") ? c.get("childCheckin") : new JsonObject(),
                "givingChurchId", num(c, "givingChurchId"),
                "dateFieldLabels", c.has("dateFieldLabels") ? c.get("dateFieldLabels") : new JsonObject(),
                "textFieldLabels", c.has("textFieldLabels") ? c.get("textFieldLabels") : new JsonObject(),
                "textFieldData", c.has("textFieldData") ? c.get("textFieldData") : new JsonObject(),
                "outgoingNumbersAndNames", c.has("outgoingNumbers") ? c.get("outgoingNumbers") : new JsonArray());
    }

    /** data of OrganizationResponse (the app's Organization class). */
    JsonObject organization() {
        JsonObject c = church();
        JsonObject dir = null;
        for (JsonObject g : st.items("groups")) if (bool(g, "directory")) dir = g;
        return obj("id", num(c, "id"), "name", str(c, "name"), "subdomain", str(c, "subdomain"),
                "domain", str(c, "domain"), "timezone", str(c, "timezone"),
                "selfRegistration", obj("enabled", bool(c, "selfRegistration")),
                "directory", obj("gid", dir == null ? 0 : num(dir, "gid"), "name", dir == null ? "" : str(dir, "name"),
                        "enabled", bool(c, "directoryEnabled")),
                "childCheckin", obj("selfCheckinEnabled", bool(c, "childCheckinSelfEnabled"), "active", bool(c, "checkinLive")));
    }

    // ---- interactions ----

    boolean canSeeInteraction(long uid, JsonObject i) {
        return isAdmin(uid) || num(i, "assignedUid") == uid || num(i, "creatorUid") == uid
                || !leaderGids(uid).isEmpty() && num(i, "uid") != uid;
    }

    boolean canEditInteraction(long uid, JsonObject i) {
        return isAdmin(uid) || num(i, "assignedUid") == uid || num(i, "creatorUid") == uid;
    }

    static boolean overdue(JsonObject i) {
        String by = str(i, "dateCompleteBy");
        return !bool(i, "completed") && by.length() >= 10 && by.substring(0, 10).compareTo(LocalDate.now().toString()) < 0;
    }

    private String typeName(long aid) {
        JsonObject t = st.find("interactionTypes", "aid", aid);
        return t == null ? "" : str(t, "name");
    }

    private String nameOf(long uid) {
        JsonObject p = st.find("people", "uid", uid);
        return p == null ? "" : fullName(p);
    }

    /** A list row (InteractionsResponse.Data.Interaction). */
    JsonObject interactionRow(JsonObject i, long viewer) {
        JsonObject creator = st.find("people", "uid", num(i, "creatorUid"));
        return obj("id", num(i, "id"), "uid", num(i, "uid"), "name", typeName(num(i, "aid")),
                "completed", bool(i, "completed"), "overdue", overdue(i),
                "creatorFname", str(creator, "fname"), "creatorLname", str(creator, "lname"),
                "creatorPreferredName", str(creator, "preferredName"),
                "assignedFullName", nameOf(num(i, "assignedUid")), "fullName", nameOf(num(i, "uid")),
                "instructions", str(i, "instructions"), "summary", str(i, "summary"),
                "dateCompleteBy", str(i, "dateCompleteBy"), "dateCompleted", str(i, "dateCompleted"),
                "canEdit", canEditInteraction(viewer, i));
    }

    private JsonObject member(long uid) {
        JsonObject p = st.find("people", "uid", uid);
        if (p == null) return null;
        return obj("uid", uid, "fullName", fullName(p), "hasPicture", bool(p, "hasPicture"), "canView", !bool(p, "deleted"));
    }

    /** One interaction in full (InteractionResponse.Interaction). */
    JsonObject interactionFull(JsonObject i, long viewer) {
        JsonObject o = Js.pick(i, "id", 0, "uid", 0, "aid", 0, "assignedUid", 0, "instructions", "", "summary", "",
                "dateAssigned", "", "timeAssigned", 0, "timeUpdated", 0, "dateCompleteBy", "", "dateCompleted", "",
                "timeCompleted", "", "completed", false, "notifyOnComplete", false);
        o.addProperty("overdue", overdue(i));
        o.add("person", member(num(i, "uid")));
        o.add("assignee", member(num(i, "assignedUid")));
        o.add("creator", member(num(i, "creatorUid")));
        o.add("type", obj("aid", num(i, "aid"), "name", typeName(num(i, "aid"))));
        o.addProperty("canEdit", canEditInteraction(viewer, i));
        return o;
    }

    // ---- masking for contact look-ups ----

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static String maskMail(String mail) {
        int at = mail.indexOf('@');
        return at < 1 ? mail : mail.charAt(0) + "***" + mail.substring(at);
    }

    static String maskPhone(String phone) {
        String d = digits(phone);
        return d.length() < 4 ? d : "***-***-" + d.substring(d.length() - 4);
    }
}
