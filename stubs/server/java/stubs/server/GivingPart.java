// Stand-in for the church's servers, used by tests and the start command: the giving API of Unity users (com.norrevex.genesisapp.api.giving.GivingApi, forms.FormsApi; paths under giving/).
package stubs.server;

import static stubs.server.Js.num;
import static stubs.server.Js.obj;
import static stubs.server.Js.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * A Unity session token (unityTokens {token, uid}) is swapped for a giving token (givingSessions,
 * a day long); with it in "Authorization: Bearer" the user reads their gifts and scheduled gifts
 * and keeps their payment methods (givingUsers, by CRM uid; a user without an entry gets an empty
 * one). The forms token call answers the user's token of the forms part (fmsUsers). No payment is
 * processed: card numbers are checked (Luhn, expiry) and kept as their last four digits only.
 * Seeded from m1-seed.json. The payment-method rules here are shared with LegacyAccountPart.
 */
public final class GivingPart implements Part {
    private static final String APP = "giving/v1/apps/{appId}/";
    private Store st;

    @Override
    public void register(Router r, Store store) {
        this.st = store;
        MinistryOnePart.seed(store);
        r.post(APP + "login", this::login);
        r.post(APP + "logout", this::logout);
        r.get(APP + "gifts", q -> Reply.json(newestFirst(Js.objs(user(q), "gifts"), "date")));
        r.get(APP + "gifts/scheduled", this::scheduled);
        r.get(APP + "payment-methods", q -> Reply.json(user(q).get("paymentMethods")));
        r.post(APP + "payment-methods/cards", q -> add(q, true));
        r.post(APP + "payment-methods/banks", q -> add(q, false));
        r.put(APP + "payment-methods/cards/{id}", q -> update(q, true));
        r.put(APP + "payment-methods/banks/{id}", q -> update(q, false));
        r.delete(APP + "payment-methods/{id}", this::remove);
        r.post("giving/v1/forms/token", this::formsToken);
    }

    // ------------------------------------------------------------ sessions

    /** The CRM uid a Unity session token stands for, or null. */
    static Long unityUid(Store st, String token) {
        for (JsonObject t : st.items("unityTokens")) {
            if (token != null && !token.isEmpty() && token.equals(str(t, "token"))) return num(t, "uid");
        }
        return null;
    }

    private JsonObject givingUser(long uid) {
        JsonObject u = st.find("givingUsers", "uid", uid);
        if (u == null) {
            JsonObject church = st.obj("church");
            u = st.add("givingUsers", obj("uid", uid, "givingChurchId", num(church, "givingChurchId"), "fmsUserId", newFmsUser(st),
                    "paymentMethods", new JsonArray(), "gifts", new JsonArray(), "scheduledGifts", new JsonArray()));
        }
        return u;
    }

    private Reply login(Req q) {
        Long uid = unityUid(st, q.header("X-Unity-Token"));
        if (q.param("appId").isBlank()) throw new Reply.Fail(400, "Missing app id");
        if (uid == null) return Reply.json(401, obj("success", false, "message", "Unknown Unity session"));
        JsonObject user = givingUser(uid);
        String token = st.randomCode(32);
        OffsetDateTime expires = OffsetDateTime.now(ZoneOffset.UTC).plusDays(1).withNano(0);
        st.add("givingSessions", obj("token", token, "uid", uid, "expires", expires.toEpochSecond()));
        return Reply.json(obj("userToken", token, "expires", expires.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                "message", "", "givingChurchId", num(user, "givingChurchId"), "success", true));
    }

    private JsonObject session(String token) {
        for (JsonObject s : st.items("givingSessions")) {
            if (token != null && !token.isEmpty() && token.equals(str(s, "token")) && num(s, "expires") > st.now()) return s;
        }
        throw new Reply.Fail(401, "Giving session expired or invalid");
    }

    private JsonObject user(Req q) {
        String auth = q.header("Authorization");
        return givingUser(num(session(auth == null ? null : auth.replaceFirst("^Bearer ", "").trim()), "uid"));
    }

    private Reply logout(Req q) {
        String token = q.header("X-Giving-Token");
        JsonArray list = st.list("givingSessions");
        for (int i = list.size() - 1; i >= 0; i--) {
            if (str(list.get(i).getAsJsonObject(), "token").equals(token)) list.remove(i);
        }
        return Reply.json(obj("success", true));
    }

    // ------------------------------------------------------------ gifts

    static JsonArray newestFirst(List<JsonObject> items, String dateKey) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> str(b, dateKey).compareTo(str(a, dateKey)));
        return Js.arr(sorted);
    }

    /** Scheduled gifts, only those next due from..to (yyyy-MM-dd) when asked, soonest first. */
    private Reply scheduled(Req q) {
        String from = q.get("from"), to = q.get("to");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : Js.objs(user(q), "scheduledGifts")) {
            String next = str(g, "nextDate");
            if ((from == null || next.compareTo(from) >= 0) && (to == null || next.compareTo(to) <= 0)) out.add(g);
        }
        out.sort((a, b) -> str(a, "nextDate").compareTo(str(b, "nextDate")));
        return Reply.json(Js.arr(out));
    }

    // ------------------------------------------------------------ payment methods (shared rules)

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** Month 1-12 and a year (two or four digits) not yet past; 400 otherwise. */
    static YearMonth expiry(String month, String year) {
        try {
            int m = Integer.parseInt(month.trim()), y = Integer.parseInt(year.trim());
            YearMonth ym = YearMonth.of(y < 100 ? 2000 + y : y, m);
            if (ym.isBefore(YearMonth.now())) throw new Reply.Fail(400, "The card has expired");
            return ym;
        } catch (NumberFormatException | java.time.DateTimeException e) {
            throw new Reply.Fail(400, "Invalid expiration date");
        }
    }

    /** A new card, kept masked; 400 for a number that can't be a card. */
    static JsonObject card(long id, String number, String month, String year) {
        String n = digits(number);
        if (n.length() < 12 || n.length() > 19 || !luhn(n)) throw new Reply.Fail(400, "Invalid card number");
        YearMonth exp = expiry(month, year);
        return obj("paymentId", id, "cardNumber", "************" + n.substring(n.length() - 4), "routingNumber", "",
                "expMonth", exp.getMonthValue(), "expYear", exp.getYear(), "paymentType", "CC");
    }

    /** A new bank account, kept masked; 400 for a routing number that isn't 9 digits or a bad account number. */
    static JsonObject bank(long id, String account, String routing) {
        String a = digits(account), r = digits(routing);
        if (r.length() != 9) throw new Reply.Fail(400, "Invalid routing number");
        if (a.length() < 4 || a.length() > 17) throw new Reply.Fail(400, "Invalid account number");
        return obj("paymentId", id, "cardNumber", "******" + a.substring(a.length() - 4), "routingNumber", r,
                "expMonth", 0, "expYear", 0, "paymentType", "ACH");
    }

    /** One more than any payment id kept by the giving or the legacy accounts. */
    static long nextPaymentId(Store st) {
        long max = 8000;
        for (String section : new String[] {"givingUsers", "etAccounts"}) {
            for (JsonObject u : st.items(section)) for (JsonObject p : Js.objs(u, "paymentMethods")) max = Math.max(max, num(p, "paymentId"));
        }
        return max + 1;
    }

    /** The index of the payment method in the list, or 404. */
    static int paymentIndex(JsonArray methods, long id) {
        for (int i = 0; i < methods.size(); i++) if (num(methods.get(i).getAsJsonObject(), "paymentId") == id) return i;
        throw new Reply.Fail(404, "Payment method " + id + " not found");
    }

    /** A new user of the forms part; its id. */
    static long newFmsUser(Store st) {
        long id = st.nextId("fmsUsers", "userId");
        st.add("fmsUsers", obj("userId", id, "token", "fms-token-" + id + "-" + st.randomCode(8), "paymentMethods", new JsonArray()));
        return id;
    }

    static String fmsToken(Store st, long userId) {
        JsonObject u = st.find("fmsUsers", "userId", userId);
        return u == null ? "" : str(u, "token");
    }

    private Reply add(Req q, boolean isCard) {
        JsonObject user = user(q);
        JsonObject j = q.json();
        long id = nextPaymentId(st);
        JsonObject method = isCard ? card(id, str(j, "cardNumber"), str(j, "expirationMonth"), str(j, "expirationYear"))
                : bank(id, str(j, "accountNumber"), str(j, "routingNumber"));
        user.getAsJsonArray("paymentMethods").add(method);
        return Reply.json(201, obj("success", true, "paymentId", id));
    }

    private Reply update(Req q, boolean isCard) {
        JsonArray methods = user(q).getAsJsonArray("paymentMethods");
        JsonObject method = methods.get(paymentIndex(methods, q.paramLong("id"))).getAsJsonObject();
        if (isCard != "CC".equals(str(method, "paymentType"))) throw new Reply.Fail(400, "Not a " + (isCard ? "card" : "bank account"));
        JsonObject j = q.json();
        if (isCard) {
            YearMonth exp = expiry(str(j, "expirationMonth"), str(j, "expirationYear"));
            method.addProperty("expMonth", exp.getMonthValue());
            method.addProperty("expYear", exp.getYear());
        } else {
            JsonObject changed = bank(num(method, "paymentId"), str(j, "accountNumber"), str(j, "routingNumber"));
            for (String k : new String[] {"cardNumber", "routingNumber"}) method.add(k, changed.get(k));
        }
        return Reply.json(obj("success", true));
    }

    private Reply remove(Req q) {
        JsonArray methods = user(q).getAsJsonArray("paymentMethods");
        methods.remove(paymentIndex(methods, q.paramLong("id")));
        return Reply.json(obj("success", true, "message", "Payment method removed"));
    }

    /** The forms token of the giving token's user, for the church's forms client. */
    private Reply formsToken(Req q) {
        JsonObject j = q.json();
        JsonObject s;
        try {
            s = session(str(j, "givingToken"));
        } catch (Reply.Fail f) {
            return Reply.json(401, obj("success", false, "message", f.getMessage(), "data", null));
        }
        if (!fmsClientKnown(st, str(j, "fmsClientId"))) throw new Reply.Fail(400, "Unknown forms client");
        JsonObject user = givingUser(num(s, "uid"));
        return Reply.json(obj("success", true, "message", "", "data", obj("token", fmsToken(st, num(user, "fmsUserId")))));
    }

    /** The forms client id of one of the seeded projects. */
    static boolean fmsClientKnown(Store st, String fmsClientId) {
        for (JsonObject p : st.items("m1Projects")) {
            JsonElement app = p.getAsJsonObject("config").getAsJsonObject("data").getAsJsonObject("settings").get("app");
            if (str(app.getAsJsonObject(), "fmsClientId").equals(fmsClientId)) return true;
        }
        return false;
    }
}
