// Stand-in for the church's servers, used by tests and the start command: the Unity web sign-in and profile edit pages (the config's platform loginUrl / editUrl that com.norrevex.genesisapp.unity.UnityWebviewFragment loads). Not the real Unity login: a plain page that accepts the seeded people.
package stubs.server;

import static stubs.server.Js.obj;
import static stubs.server.Js.str;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/**
 * The Unity web login: a CRM person (people: mail + password) signs in on unity/login and gets a
 * Unity session token (kept in unityTokens {token, uid}, the section the giving, service-planning and
 * CRM token swaps read). The page then hands the app its message through the page's
 * {@code androidInterface.unityMessageHandler(json)}: {session: {token, userId}, org: {sccrmEnabled,
 * givingEnabled, servicePlanningEnabled}} (the church's Unity services, section unityOrg), or on the
 * edit page {deleteRequested: true} when the user asks to delete the account (kept in
 * unityDeleteRequests). The message also stands in the page as {@code var message = ...;}.
 */
public final class UnityPart implements Part {
    private Store st;

    @Override
    public void register(Router r, Store store) {
        this.st = store;
        MinistryOnePart.seed(store);
        r.get("unity/login", this::loginPage);
        r.post("unity/login", this::login);
        r.get("unity/edit", this::editPage);
        r.post("unity/edit", this::edit);
        r.post("unity/edit/delete", this::deleteAccount);
    }

    private static Reply html(int status, String body) {
        String page = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The page that hands the message to the app and shows the text. */
    private static Reply toApp(JsonObject message, String text) {
        String json = Reply.GSON.toJson(message);
        return html(200, "<p>" + esc(text) + "</p><script>var message = " + json + ";\n"
                + "if (window.androidInterface) androidInterface.unityMessageHandler(JSON.stringify(message));</script>");
    }

    /** The church's Unity services (defaults: all on). */
    private JsonObject org() {
        JsonObject o = st.obj("unityOrg");
        return obj("sccrmEnabled", !o.has("sccrmEnabled") || o.get("sccrmEnabled").getAsBoolean(),
                "givingEnabled", !o.has("givingEnabled") || o.get("givingEnabled").getAsBoolean(),
                "servicePlanningEnabled", !o.has("servicePlanningEnabled") || o.get("servicePlanningEnabled").getAsBoolean());
    }

    private Reply loginPage(Req q) {
        return html(200, "<h1>Sign in</h1><form method=\"post\" action=\"login\">"
                + "<input type=\"hidden\" name=\"device_name\" value=\"" + esc(q.get("device_name") == null ? "" : q.get("device_name")) + "\">"
                + "<input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\"><button>Sign in</button></form>");
    }

    private Reply login(Req q) {
        String email = q.get("email") == null ? "" : q.get("email").trim();
        String password = q.get("password") == null ? "" : q.get("password");
        for (JsonObject p : st.items("people")) {
            if (!email.isEmpty() && email.equalsIgnoreCase(str(p, "mail")) && password.equals(str(p, "password"))) {
                String token = "unity-" + st.randomCode(24);
                st.add("unityTokens", obj("token", token, "uid", p.get("uid").getAsLong()));
                return toApp(obj("session", obj("token", token, "userId", String.valueOf(p.get("uid").getAsLong())), "org", org()), "Signed in as " + str(p, "fname") + " " + str(p, "lname"));
            }
        }
        return html(401, "<p id=\"error\">The email or password is not right.</p>");
    }

    /** The person of a Unity session token; 401 page otherwise. */
    private JsonObject person(String token) {
        if (token != null) {
            for (JsonObject t : st.items("unityTokens")) {
                if (token.equals(str(t, "token"))) return st.find("people", "uid", t.get("uid").getAsLong());
            }
        }
        return null;
    }

    private Reply editPage(Req q) {
        String token = q.get("token");
        JsonObject p = person(token);
        if (p == null) return html(401, "<p id=\"error\">Please sign in again.</p>");
        return html(200, "<h1>Profile</h1><form method=\"post\" action=\"edit\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + esc(token) + "\">"
                + "<input name=\"fname\" value=\"" + esc(str(p, "fname")) + "\"><input name=\"lname\" value=\"" + esc(str(p, "lname")) + "\">"
                + "<button>Save</button></form><form method=\"post\" action=\"edit/delete\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + esc(token) + "\"><button>Delete my account</button></form>");
    }

    private Reply edit(Req q) {
        String token = q.get("token");
        JsonObject p = person(token);
        if (p == null) return html(401, "<p id=\"error\">Please sign in again.</p>");
        for (String field : new String[] {"fname", "lname"}) {
            String v = q.get(field);
            if (v != null && !v.isBlank()) p.addProperty(field, v.trim());
        }
        return toApp(obj("session", obj("token", token), "org", org()), "Profile saved");
    }

    private Reply deleteAccount(Req q) {
        String token = q.get("token");
        JsonObject p = person(token);
        if (p == null) return html(401, "<p id=\"error\">Please sign in again.</p>");
        st.add("unityDeleteRequests", obj("uid", p.get("uid").getAsLong(), "at", st.now()));
        return toApp(obj("deleteRequested", true), "Your request to delete your account was received");
    }
}
