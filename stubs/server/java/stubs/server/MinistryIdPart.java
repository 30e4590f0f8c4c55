// Stand-in for the church's servers, used by tests and the start command: the MinistryID API (mb.android.kits.ministryid.MinistryIdApi) and the Auth0 userinfo stand-in.
package stubs.server;

import static stubs.server.Js.num;
import static stubs.server.Js.obj;
import static stubs.server.Js.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Iterator;

/**
 * MinistryID links an Auth0 account (its "sub") to a CRM person. Seed: auth0Users {sub, email,
 * name, accessToken} are the accounts and the access tokens the Auth0 stand-in issued (Auth0's
 * hosted login is not rebuilt); auth0Links {sub, uid} are the links made. The MinistryID API's other
 * calls (credentials and one-time-code login, password reset, account lookup, organization, self
 * sign-up, admin note) are the CRM's own paths, answered by {@link CrmPart} on the same state.
 */
public final class MinistryIdPart implements Part {
    private Store st;
    private CrmViews v;

    @Override
    public void register(Router r, Store store) {
        this.st = store;
        this.v = new CrmViews(store);
        r.get("userInfo", this::userInfo);
        r.post("api/v2/user/login_with_auth0_token", this::loginWithAuth0Token);
        r.post("api/v2/user/link_auth0_user", this::linkAuth0User);
    }

    /** The Auth0 account whose access token this is, or null. */
    private JsonObject auth0User(String token) {
        if (token == null || token.isBlank()) return null;
        for (JsonObject u : st.items("auth0Users")) if (token.trim().equals(str(u, "accessToken"))) return u;
        return null;
    }

    /** Auth0 GET /userinfo: the profile of the bearer token's account. */
    private Reply userInfo(Req r) {
        String auth = r.header("Authorization");
        JsonObject u = auth != null && auth.startsWith("Bearer ") ? auth0User(auth.substring(7)) : null;
        if (u == null) return Reply.json(401, obj("error", "invalid_token", "error_description", "Unknown or missing access token"));
        return Reply.json(obj("sub", str(u, "sub"), "email", str(u, "email"), "name", str(u, "name")));
    }

    private JsonObject needAuth0User(Req r) {
        JsonObject u = auth0User(r.get("auth0Token"));
        if (u == null) throw new Reply.Fail(401, "Invalid MinistryID token");
        return u;
    }

    /** Signs in the CRM person linked to the token's account; userLinked false when none is. */
    private Reply loginWithAuth0Token(Req r) {
        String sub = str(needAuth0User(r), "sub");
        for (JsonObject link : st.items("auth0Links")) {
            if (sub.equals(str(link, "sub"))) {
                JsonObject p = v.person(num(link, "uid"));
                JsonObject data = v.loginData(p, st.newSession(num(p, "uid")), false);
                data.addProperty("userLinked", true);
                return Reply.ok(data);
            }
        }
        return Reply.ok(obj("userLinked", false));
    }

    /** Links the token's account to the person of the session (X-SessionId); a new link replaces the old. */
    private Reply linkAuth0User(Req r) {
        Long uid = st.sessionUser(r.header("X-SessionId"));
        if (uid == null) throw new Reply.Fail(401, "Session expired or invalid");
        String sub = str(needAuth0User(r), "sub");
        for (Iterator<JsonElement> it = st.list("auth0Links").iterator(); it.hasNext(); ) {
            if (sub.equals(str(it.next().getAsJsonObject(), "sub"))) it.remove();
        }
        st.add("auth0Links", obj("sub", sub, "uid", uid));
        return Reply.ok(obj("sub", sub, "uid", uid));
    }
}
