// Stand-in for the church's servers, used by tests and the start command: the legacy giving-account API (com.norrevex.genesisapp.services.LoginService; paths under et/).
package stubs.server;

import static stubs.server.Js.num;
import static stubs.server.Js.obj;
import static stubs.server.Js.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Locale;

/**
 * Giving accounts (etAccounts) with a password: sign-in gives a session token (etSessions, a day
 * long) sent back in X-ET-Session; a CRM session (X-SCCRM-Session, from the CRM part) reaches the
 * account linked to that person (crmUid; one is opened for a CRM person without one). The forms
 * token is the account's token of the forms part (fmsUsers). Answers are {"success", "message",
 * "data"}. Payment methods follow GivingPart's rules. Seeded from m1-seed.json.
 */
public final class LegacyAccountPart implements Part {
    private static final long SESSION_SECONDS = 24 * 3600;
    private Store st;

    @Override
    public void register(Router r, Store store) {
        this.st = store;
        MinistryOnePart.seed(store);
        r.post("et/v1/login", this::login);
        r.post("et/v1/login/sccrm", this::loginBySccrm);
        r.get("et/v1/account", q -> ok(view(account(q))));
        r.post("et/v1/accounts", this::create);
        r.put("et/v1/account", this::update);
        r.post("et/v1/password/reset", this::resetPassword);
        r.post("et/v1/giving/login", this::givingLogin);
        r.post("et/v1/fms/token", this::fmsToken);
        r.get("et/v1/gifts", q -> ok(GivingPart.newestFirst(Js.objs(account(q), "gifts"), "date")));
        r.get("et/v1/gifts/recurring", q -> ok(account(q).get("recurringGifts")));
        r.get("et/v1/payment-methods", q -> ok(account(q).get("paymentMethods")));
        r.post("et/v1/payment-methods", this::addPayment);
        r.put("et/v1/payment-methods/{id}", this::updatePayment);
        r.delete("et/v1/payment-methods/{id}", this::removePayment);
    }

    private static Reply ok(Object data) {
        return Reply.json(obj("success", true, "message", "", "data", data));
    }

    // ------------------------------------------------------------ accounts and sessions

    private JsonObject byEmail(String email) {
        for (JsonObject a : st.items("etAccounts")) if (str(a, "email").equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    /** The account of the X-ET-Session, else of the X-SCCRM-Session; 401 without either. */
    private JsonObject account(Req q) {
        String token = q.header("X-ET-Session");
        if (token != null && !token.isEmpty()) {
            for (JsonObject s : st.items("etSessions")) {
                if (token.equals(str(s, "token")) && num(s, "expires") > st.now()) return st.need("etAccounts", "personId", num(s, "personId"), "Account");
            }
            throw new Reply.Fail(401, "Session expired or invalid");
        }
        String crm = q.header("X-SCCRM-Session");
        Long uid = st.sessionUser(crm);
        if (uid == null) throw new Reply.Fail(401, "Not signed in");
        for (JsonObject a : st.items("etAccounts")) if (Js.has(a, "crmUid") && num(a, "crmUid") == uid) return a;
        JsonObject person = st.need("people", "uid", uid, "Person");
        return st.add("etAccounts", obj("personId", st.nextId("etAccounts", "personId"), "email", str(person, "mail"), "password", null,
                "churchId", num(st.obj("church"), "givingChurchId"), "fname", str(person, "fname"), "lname", str(person, "lname"),
                "addr", str(person, "address"), "zip", str(person, "zipcode"), "pin", "", "crmUid", uid, "fmsUserId", GivingPart.newFmsUser(st),
                "allowCard", true, "allowACH", true, "paymentMethods", new JsonArray(), "gifts", new JsonArray(), "recurringGifts", new JsonArray()));
    }

    private static JsonObject view(JsonObject a) {
        return obj("personId", num(a, "personId"),
                "user", obj("pid", num(a, "personId"), "fname", str(a, "fname"), "lname", str(a, "lname"), "email", str(a, "email"),
                        "addr", str(a, "addr"), "zip", str(a, "zip"), "pin", str(a, "pin")),
                "organization", obj("allowCard", Js.bool(a, "allowCard"), "allowACH", Js.bool(a, "allowACH")));
    }

    private JsonObject signedIn(JsonObject a) {
        String token = st.randomCode(32);
        st.add("etSessions", obj("token", token, "personId", num(a, "personId"), "expires", st.now() + SESSION_SECONDS));
        JsonObject v = view(a);
        v.addProperty("sessionToken", token);
        v.addProperty("expiresIn", SESSION_SECONDS);
        return v;
    }

    private Reply login(Req q) {
        JsonObject j = q.json();
        JsonObject a = byEmail(str(j, "email"));
        if (a == null || str(a, "password").isEmpty() || !str(a, "password").equals(str(j, "password")) || num(a, "churchId") != num(j, "churchId")) {
            throw new Reply.Fail(401, "Invalid email or password");
        }
        return ok(signedIn(a));
    }

    private Reply create(Req q) {
        JsonObject j = q.json();
        for (String k : new String[] {"email", "fname", "lname", "password"}) {
            if (str(j, k).trim().isEmpty()) throw new Reply.Fail(400, "Missing " + k);
        }
        if (!str(j, "password").equals(str(j, "confirmPassword"))) throw new Reply.Fail(400, "Passwords do not match");
        if (!str(j, "pin").equals(str(j, "confirmPin"))) throw new Reply.Fail(400, "PINs do not match");
        if (byEmail(str(j, "email")) != null) throw new Reply.Fail(409, "User already exists with that email");
        JsonObject a = st.add("etAccounts", obj("personId", Math.max(9001, st.nextId("etAccounts", "personId")),
                "email", str(j, "email").trim().toLowerCase(Locale.ROOT), "password", str(j, "password"), "churchId", num(j, "churchId"),
                "fname", str(j, "fname"), "lname", str(j, "lname"), "addr", str(j, "addr"), "zip", str(j, "zip"), "pin", str(j, "pin"),
                "crmUid", null, "fmsUserId", GivingPart.newFmsUser(st), "allowCard", true, "allowACH", true,
                "paymentMethods", new JsonArray(), "gifts", new JsonArray(), "recurringGifts", new JsonArray()));
        return ok(signedIn(a));
    }

    private Reply update(Req q) {
        JsonObject a = account(q), j = q.json();
        if (Js.has(j, "email")) {
            JsonObject other = byEmail(str(j, "email"));
            if (other != null && other != a) throw new Reply.Fail(409, "Another account uses that email");
        }
        if ("true".equals(str(j, "isNewPassword"))) {
            if (str(j, "newPassword").length() < 6 || !str(j, "newPassword").equals(str(j, "confirmPassword"))) {
                throw new Reply.Fail(400, "The new password is too short or does not match");
            }
            a.addProperty("password", str(j, "newPassword"));
        }
        if (Js.has(j, "pin") && !str(j, "pin").equals(str(j, "confirmPin"))) throw new Reply.Fail(400, "PINs do not match");
        for (String k : new String[] {"email", "fname", "lname", "addr", "zip", "pin"}) if (Js.has(j, k)) a.addProperty(k, str(j, k).trim());
        return ok(view(a));
    }

    private Reply resetPassword(Req q) {
        JsonObject j = q.json();
        JsonObject a = byEmail(str(j, "email"));
        if (a == null) throw new Reply.Fail(404, "No account with that email");
        st.add("etPasswordResets", obj("email", str(a, "email"), "fmsClientId", str(j, "fmsClientId"), "time", st.now()));
        return ok("A link to reset your password was sent to " + str(a, "email"));
    }

    // ------------------------------------------------------------ giving and forms

    private void fmsClient(Req q, JsonObject j) {
        if (!GivingPart.fmsClientKnown(st, str(j, "fmsClientId"))) throw new Reply.Fail(400, "Unknown forms client");
    }

    private Reply givingLogin(Req q) {
        JsonObject j = q.json();
        fmsClient(q, j);
        return ok(obj("personId", num(account(q), "personId")));
    }

    private Reply fmsToken(Req q) {
        JsonObject j = q.json();
        fmsClient(q, j);
        return ok(obj("token", GivingPart.fmsToken(st, num(account(q), "fmsUserId"))));
    }

    private Reply loginBySccrm(Req q) {
        JsonObject j = q.json();
        fmsClient(q, j);
        if (q.header("X-SCCRM-Session") == null) throw new Reply.Fail(401, "Not signed in");
        JsonObject a = account(q);
        return ok(obj("personId", num(a, "personId"), "token", GivingPart.fmsToken(st, num(a, "fmsUserId")), "organization", view(a).get("organization")));
    }

    // ------------------------------------------------------------ payment methods

    private Reply addPayment(Req q) {
        JsonObject a = account(q), j = q.json();
        long id = GivingPart.nextPaymentId(st);
        boolean isCard = "CC".equals(str(j, "paymentType"));
        if (isCard ? !Js.bool(a, "allowCard") : !Js.bool(a, "allowACH")) throw new Reply.Fail(403, "The church does not take this payment type");
        JsonObject method = isCard ? GivingPart.card(id, str(j, "cardNumber"), str(j, "expMonth"), str(j, "expYear"))
                : GivingPart.bank(id, str(j, "cardNumber"), str(j, "routingNumber"));
        a.getAsJsonArray("paymentMethods").add(method);
        return ok(method);
    }

    private Reply updatePayment(Req q) {
        JsonArray methods = account(q).getAsJsonArray("paymentMethods");
        JsonObject method = methods.get(GivingPart.paymentIndex(methods, q.paramLong("id"))).getAsJsonObject(), j = q.json();
        if ("CC".equals(str(method, "paymentType"))) {
            java.time.YearMonth exp = GivingPart.expiry(str(j, "expMonth"), str(j, "expYear"));
            method.addProperty("expMonth", exp.getMonthValue());
            method.addProperty("expYear", exp.getYear());
        } else if (!str(j, "cardNumber").contains("*")) {
            JsonObject changed = GivingPart.bank(num(method, "paymentId"), str(j, "cardNumber"), str(j, "routingNumber"));
            for (String k : new String[] {"cardNumber", "routingNumber"}) method.add(k, changed.get(k));
        }
        return ok(method);
    }

    private Reply removePayment(Req q) {
        JsonArray methods = account(q).getAsJsonArray("paymentMethods");
        methods.remove(GivingPart.paymentIndex(methods, q.paramLong("id")));
        return ok(obj("removed", q.paramLong("id")));
    }
}
