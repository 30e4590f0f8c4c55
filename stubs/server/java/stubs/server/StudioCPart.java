// Stand-in for the church's servers, used by tests and the start command: the StudioC dashboard (the call behind com.norrevex.genesisapp.studioc.StudioCViewModel, and the dashboard page its web view opens).
package stubs.server;

import static stubs.server.Js.obj;
import static stubs.server.Js.str;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/**
 * A signed-in CRM user (Authorization: Bearer the CRM session id) of a church with the StudioC
 * feature gets the dashboard's address and a token for it (kept in studiocTokens); the dashboard
 * page answers only to "Authorization: Bearer" that token.
 */
public final class StudioCPart implements Part {
    private Store st;

    @Override
    public void register(Router r, Store store) {
        this.st = store;
        MinistryOnePart.seed(store);
        r.get("m1/v1/organizations/{organizationId}/studioc/dashboard", this::dashboardAccess);
        r.get("studioc/dashboard", this::dashboardPage);
    }

    private static String bearer(Req q) {
        String auth = q.header("Authorization");
        return auth == null ? "" : auth.replaceFirst("^Bearer ", "").trim();
    }

    private boolean studioCEnabled(String organizationId) {
        for (JsonObject f : st.items("featureFlags")) {
            if (str(f, "organizationId").equals(organizationId)) {
                JsonObject features = f.getAsJsonObject("features");
                return features != null && features.has("feature.studioc") && features.get("feature.studioc").getAsBoolean();
            }
        }
        return false;
    }

    private Reply dashboardAccess(Req q) {
        Long uid = st.sessionUser(bearer(q));
        if (uid == null) throw new Reply.Fail(401, "Not signed in");
        String org = q.param("organizationId");
        if (!studioCEnabled(org)) throw new Reply.Fail(403, "StudioC is not enabled for " + org);
        String token = st.randomCode(32);
        st.add("studiocTokens", obj("token", token, "uid", uid, "organizationId", org));
        String host = q.header("Host");
        return Reply.json(obj("success", true, "data", obj("dashboardUrl", "http://" + host + "/studioc/dashboard", "dashboardJwt", token)));
    }

    private Reply dashboardPage(Req q) {
        String token = bearer(q);
        for (JsonObject t : st.items("studiocTokens")) {
            if (!token.isEmpty() && str(t, "token").equals(token)) {
                String html = "<html><body><h1>StudioC dashboard</h1><p id=\"org\">" + str(t, "organizationId")
                        + "</p><p id=\"user\">" + t.get("uid").getAsLong() + "</p></body></html>";
                return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Reply(401, "text/html; charset=utf-8", "<html><body>Unauthorized</body></html>".getBytes(StandardCharsets.UTF_8));
    }
}
