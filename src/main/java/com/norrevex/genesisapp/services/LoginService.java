/*
 * Builds each account, token, gift and payment-method request from a JSON body and session
 * headers. It passes the request, with two callbacks (what to do with the answer's data and where
 * failures go), to send, which uses OkHttp, or to enqueue, which uses a Volley queue or OkHttp
 * reposted to the main thread. deliver checks the status and the success flag before the data
 * callback runs, and deliverData turns anything that callback throws into a response failure.
 * Success callbacks that change the account write into UserSession and save it before calling the
 * handler.
 */
package com.norrevex.genesisapp.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.genesisapp.models.login.Gift;
import com.norrevex.genesisapp.models.login.ResetPassword;
import com.norrevex.genesisapp.models.login.User;
import com.norrevex.genesisapp.services.handlers.ResponseHandler;
import com.norrevex.genesisapp.services.handlers.ResponseListHandler;
import com.norrevex.genesisapp.services.handlers.SimpleResponseHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mb.android.kits.sccrm.session.SessionUser;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The legacy giving-account service: sign-in, sign-up, account details, password reset, the forms
 * (ET) token for a giving or CRM user, gifts and payment methods. Answers are
 * {"success", "message", "data"}; the account's session token travels in X-ET-Session, a CRM
 * session in X-SCCRM-Session. Calls given a Volley queue go through it (so the screen can cancel
 * them), the others through OkHttp and return their call. Handlers are called on the main thread
 * for queued calls and on OkHttp's thread otherwise.
 */
public class LoginService {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client shared by every instance and every call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final Context context;

    private LoginService(Context context) {
        // Keeps the application context where there is one, so the service doesn't hold a screen's
        // context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LoginService load(Context context) {
        // A new instance on each call; instances share only the static client and Gson.
        return new LoginService(context);
    }

    /** What to do with the "data" of a successful answer. */
    private interface OnData {
        /**
         * Allowed to throw, so parse errors inside the callback reach deliverData's catch.
         */
        void accept(JsonElement data) throws Exception;
    }

    /** Where failures go: one of the three handler kinds. */
    private interface Failures {
        /**
         * The call failed before any answer arrived; on the Volley path call is null.
         */
        void request(Call call, Exception error);

        /**
         * An answer came but was unusable: bad JSON, a non-2xx status, success false, or a data
         * callback that threw.
         */
        void response(String message, Exception error);
    }

    /**
     * Each overload wraps one handler kind, so send, enqueue and deliver take a single Failures
     * type.
     */
    private static Failures failures(ResponseHandler<?> h) {
        return new Failures() {
            public void request(Call call, Exception error) { h.onRequestFailure(call, error); }
            public void response(String message, Exception error) { h.onResponseFailure(message, error); }
        };
    }

    private static Failures failures(ResponseListHandler<?> h) {
        return new Failures() {
            public void request(Call call, Exception error) { h.onRequestFailure(call, error); }
            public void response(String message, Exception error) { h.onResponseFailure(message, error); }
        };
    }

    private static Failures failures(SimpleResponseHandler h) {
        return new Failures() {
            public void request(Call call, Exception error) { h.onRequestFailure(call, error); }
            public void response(String message, Exception error) { h.onResponseFailure(message, error); }
        };
    }

    // region sign-in and account

    public Call authenticate(String email, String password, int etChurchId, ResponseHandler<User> handler) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        body.addProperty("churchId", etChurchId);
        // A sign-in sends no session header; the credentials are stored and the session saved
        // before the handler sees the user.
        return send("POST", "et/v1/login", body, null, null, data -> {
            UserSession session = UserSession.load(context);
            applyAccount(session, data.getAsJsonObject());
            session.username = email;
            session.password = password;
            session.save();
            handler.onSuccess(session.user);
        }, failures(handler));
    }

    /** Reloads the account (user, church options) into the session and saves it. */
    public Call updateMetaDataForSession(UserSession session, ResponseHandler<Boolean> handler) {
        // Sends the account's session token as X-ET-Session and writes the returned account fields
        // into the given session.
        return send("GET", "et/v1/account", null, session.sessionToken, null, data -> {
            applyAccount(session, data.getAsJsonObject());
            session.save();
            handler.onSuccess(true);
        }, failures(handler));
    }

    /** Creates the account and signs it in (details: email, fname, lname, addr, zip, password, pin). */
    public Call createAccount(HashMap<String, String> details, int etChurchId, UserSession session, ResponseHandler<User> handler) {
        // Every entry of details becomes a top-level field of the body, with churchId added beside
        // them.
        JsonObject body = GSON.toJsonTree(details).getAsJsonObject();
        body.addProperty("churchId", etChurchId);
        return send("POST", "et/v1/accounts", body, null, null, data -> {
            // Writes into the session passed in, not one loaded here.
            applyAccount(session, data.getAsJsonObject());
            session.username = details.get("email");
            session.password = details.get("password");
            session.save();
            handler.onSuccess(session.user);
        }, failures(handler));
    }

    /** Changes the account's details, and its password when details say isNewPassword. */
    public Call updateAccountDetails(HashMap<String, String> details, UserSession session, SimpleResponseHandler handler) {
        return send("PUT", "et/v1/account", GSON.toJsonTree(details), session.sessionToken, null, data -> {
            applyAccount(session, data.getAsJsonObject());
            // The email changes only when details carry one, and the password only when
            // isNewPassword is exactly "true".
            session.username = details.containsKey("email") ? details.get("email") : session.username;
            if ("true".equals(details.get("isNewPassword"))) session.password = details.get("newPassword");
            session.save();
            handler.onSuccess();
        }, failures(handler));
    }

    public void resetPasswordForBothETAndFMS(String fmsClientId, String email, ResponseHandler<ResetPassword> handler, RequestQueue queue) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("fmsClientId", fmsClientId);
        // The answer's data is ignored; any successful answer gives a ResetPassword with success
        // set.
        enqueue(queue, "et/v1/password/reset", body, null, null, data -> {
            ResetPassword reset = new ResetPassword();
            reset.success = true;
            handler.onSuccess(reset);
        }, failures(handler));
    }

    /** First step after a sign-in: links the account to the church's giving (forms) client. */
    public void loginWithGiving(String fmsClientId, ResponseHandler<Boolean> handler, RequestQueue queue) {
        UserSession session = UserSession.load(context);
        // Without a signed-in session no request is sent, and the handler gets false rather than a
        // failure.
        if (!session.isLoggedIn()) {
            handler.onSuccess(false);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("fmsClientId", fmsClientId);
        enqueue(queue, "et/v1/giving/login", body, session.sessionToken, null, data -> {
            UserSession stored = UserSession.load(context);
            // A missing personId throws here and ends as a response failure, with nothing saved.
            stored.personID = data.getAsJsonObject().get("personId").getAsLong();
            stored.save();
            handler.onSuccess(true);
        }, failures(handler));
    }

    /** Gets the forms (ET) token of the signed-in account into the session. */
    public void getETAuthTokenForGivingUser(String fmsClientId, ResponseHandler<Boolean> handler, RequestQueue queue) {
        UserSession session = UserSession.load(context);
        if (!session.isLoggedIn()) {
            handler.onSuccess(false);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("fmsClientId", fmsClientId);
        // The account's session token identifies the user here; the CRM variant below sends a CRM
        // session instead.
        enqueue(queue, "et/v1/fms/token", body, session.sessionToken, null, data -> storeEtToken(data, handler), failures(handler));
    }

    /** Gets the forms (ET) token of a CRM user into the session. */
    public void getETAuthTokenForSccrmUser(String fmsClientId, String sccrmSessionId, ResponseHandler<Boolean> handler, RequestQueue queue) {
        JsonObject body = new JsonObject();
        body.addProperty("fmsClientId", fmsClientId);
        enqueue(queue, "et/v1/fms/token", body, null, sccrmSessionId, data -> storeEtToken(data, handler), failures(handler));
    }

    /** Signs a CRM user in to the giving side: stores their giving person id, the church's payment types and forms token. */
    public void loginBySccrmSession(String fmsClientId, String sccrmSessionId, int etChurchId, ResponseHandler<Boolean> handler, RequestQueue queue) {
        JsonObject body = new JsonObject();
        body.addProperty("fmsClientId", fmsClientId);
        body.addProperty("churchId", etChurchId);
        // Only the CRM session header is sent; the answer fills the account fields and the forms
        // token.
        enqueue(queue, "et/v1/login/sccrm", body, null, sccrmSessionId, data -> {
            UserSession session = UserSession.load(context);
            applyAccount(session, data.getAsJsonObject());
            // A missing token throws after applyAccount has changed the session in memory but
            // before save, so nothing is stored.
            session.etToken = data.getAsJsonObject().get("token").getAsString();
            session.save();
            handler.onSuccess(true);
        }, failures(handler));
    }

    private void storeEtToken(JsonElement data, ResponseHandler<Boolean> handler) {
        UserSession session = UserSession.load(context);
        session.etToken = data.getAsJsonObject().get("token").getAsString();
        // Shared by both token calls: the new token replaces the stored one, and the session is
        // saved before the handler hears true.
        session.save();
        handler.onSuccess(true);
    }

    private static void applyAccount(UserSession session, JsonObject data) {
        if (data.has("sessionToken")) {
            session.sessionToken = data.get("sessionToken").getAsString();
            // expiresIn counts seconds from now, so 3600 gives now plus 3,600,000 ms; a missing
            // value or 0 gives an expiry of 0.
            long expiresIn = data.has("expiresIn") ? data.get("expiresIn").getAsLong() : 0;
            session.sessionTokenExpires = expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : 0;
        }
        // Each field is replaced only when the answer has it, so a partial answer keeps the rest
        // of the session.
        if (data.has("personId")) session.personID = data.get("personId").getAsLong();
        if (data.has("user")) session.user = GSON.fromJson(data.get("user"), User.class);
        if (data.has("organization")) session.organization = GSON.fromJson(data.get("organization"), UserSession.Organization.class);
    }

    // endregion

    // region gifts and payment methods

    public Call getGivingHistoryForCurrentSession(UserSession session, ResponseListHandler<Gift> handler) {
        // data is expected to be a JSON array of gifts.
        return send("GET", "et/v1/gifts", null, session.sessionToken, null,
                data -> handler.onSuccess(gifts(data)), failures(handler));
    }

    public Call getRecurringGiftsForCurrentSession(UserSession session, ResponseListHandler<Gift> handler) {
        return send("GET", "et/v1/gifts/recurring", null, session.sessionToken, null,
                data -> handler.onSuccess(gifts(data)), failures(handler));
    }

    public Call getRecurringGiftsForCurrentSessionBySccrmSession(UserSession session, ResponseListHandler<Gift> handler) {
        // Sends the CRM session from SessionUser instead of the account's token.
        return send("GET", "et/v1/gifts/recurring", null, null, SessionUser.INSTANCE.sessionId(),
                data -> handler.onSuccess(gifts(data)), failures(handler));
    }

    /** Loads the account's payment methods into the session and saves it. */
    public Call updatePaymentMethodsForSession(UserSession session, ResponseHandler<Boolean> handler) {
        return send("GET", "et/v1/payment-methods", null, session.sessionToken, null,
                data -> storePaymentMethods(session, data, handler), failures(handler));
    }

    public Call getPaymentMethodsBySccrmSession(UserSession session, ResponseHandler<Boolean> handler) {
        return send("GET", "et/v1/payment-methods", null, null, SessionUser.INSTANCE.sessionId(),
                data -> storePaymentMethods(session, data, handler), failures(handler));
    }

    public Call createPaymentMethod(PaymentMethod paymentMethod, UserSession session, SimpleResponseHandler handler) {
        // Sends both the account token and the CRM session. The payment method's own JSON is
        // parsed back into a tree so send serialises it like the other bodies.
        return send("POST", "et/v1/payment-methods", JsonParser.parseString(paymentMethod.toJSONString()), session.sessionToken,
                SessionUser.INSTANCE.sessionId(), data -> handler.onSuccess(), failures(handler));
    }

    public Call updatePaymentMethod(PaymentMethod paymentMethod, UserSession session, SimpleResponseHandler handler) {
        return send("PUT", "et/v1/payment-methods/" + paymentMethod.getPaymentId(), JsonParser.parseString(paymentMethod.toJSONString()),
                session.sessionToken, SessionUser.INSTANCE.sessionId(), data -> handler.onSuccess(), failures(handler));
    }

    public Call removePaymentMethod(PaymentMethod paymentMethod, UserSession session, SimpleResponseHandler handler) {
        return send("DELETE", "et/v1/payment-methods/" + paymentMethod.getPaymentId(), null, session.sessionToken, SessionUser.INSTANCE.sessionId(),
                data -> handler.onSuccess(), failures(handler));
    }

    private static List<Gift> gifts(JsonElement data) {
        // The TypeToken keeps the List<Gift> element type, which a plain class literal would lose.
        return GSON.fromJson(data, new TypeToken<List<Gift>>() {}.getType());
    }

    private static void storePaymentMethods(UserSession session, JsonElement data, ResponseHandler<Boolean> handler) {
        // Replaces the whole list in the session before saving.
        session.paymentMethods = GSON.fromJson(data, new TypeToken<List<PaymentMethod>>() {}.getType());
        session.save();
        handler.onSuccess(true);
    }

    // endregion

    // region transport

    private static Map<String, String> headers(String etSession, String sccrmSession) {
        Map<String, String> headers = new HashMap<>();
        // Headers are added only for sessions that are set, and both can travel together.
        if (etSession != null) headers.put("X-ET-Session", etSession);
        if (sccrmSession != null) headers.put("X-SCCRM-Session", sccrmSession);
        return headers;
    }

    /** Sends through OkHttp; the answer goes to onData or to failures on OkHttp's thread. */
    private Call send(String method, String path, JsonElement body, String etSession, String sccrmSession, OnData onData, Failures failures) {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(RetrofitInstances.legacyBaseUrl() + path);
        for (Map.Entry<String, String> h : headers(etSession, sccrmSession).entrySet()) request.header(h.getKey(), h.getValue());
        RequestBody requestBody = body == null ? null : RequestBody.create(GSON.toJson(body), JSON);
        // OkHttp refuses POST and PUT without a body, so they get an empty JSON one; GET and
        // DELETE go without.
        if (requestBody == null && !method.equals("GET") && !method.equals("DELETE")) requestBody = RequestBody.create(new byte[0], JSON);
        Call call = CLIENT.newCall(request.method(method, requestBody).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // No answer at all, such as after a lost connection.
                failures.request(c, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // A missing body becomes an empty string, which fails to parse and becomes a
                // response failure.
                String text = response.body() == null ? "" : response.body().string();
                deliver(response.code(), text, onData, failures);
            }
        });
        // Returned so the caller can cancel it.
        return call;
    }

    /** Posts through the screen's Volley queue (OkHttp when there is none); answers on the main thread. */
    private void enqueue(RequestQueue queue, String path, JsonObject body, String etSession, String sccrmSession, OnData onData, Failures failures) {
        // Without a queue the OkHttp path is used, and both data and failures are reposted to the
        // main looper, matching the thread of the Volley path.
        if (queue == null) {
            Handler main = new Handler(Looper.getMainLooper());
            send("POST", path, body, etSession, sccrmSession,
                    data -> main.post(() -> deliverData(data, onData, failures)),
                    new Failures() {
                        public void request(Call call, Exception error) { main.post(() -> failures.request(call, error)); }
                        public void response(String message, Exception error) { main.post(() -> failures.response(message, error)); }
                    });
            return;
        }
        // A one-element array lets the lambdas read the status that parseNetworkResponse records;
        // it stays 200 until then.
        final int[] status = {200};
        StringRequest request = new StringRequest(Request.Method.POST, RetrofitInstances.legacyBaseUrl() + path,
                text -> deliver(status[0], text, onData, failures),
                error -> {
                    NetworkResponse r = error.networkResponse;
                    // No network response, as on a timeout or with no connection, is a request
                    // failure. An error status still runs through deliver, so the server's message
                    // reaches the handler.
                    if (r == null) {
                        failures.request(null, error);
                    } else {
                        deliver(r.statusCode, new String(r.data, StandardCharsets.UTF_8), onData, failures);
                    }
                }) {
            @Override
            public byte[] getBody() {
                // The body is the JSON object in UTF-8, matching the content type below.
                return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same headers the OkHttp path uses.
                return headers(etSession, sccrmSession);
            }

            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs before the success listener, so deliver gets the real status.
                status[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        queue.add(request);
    }

    /** A 2xx answer with success true goes to onData; anything else is a response failure. */
    private static void deliver(int status, String text, OnData onData, Failures failures) {
        JsonObject answer;
        try {
            // Text that isn't a JSON object becomes a response failure carrying the raw text.
            answer = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            failures.response(text, e);
            return;
        }
        // A missing success flag counts as false.
        boolean success = answer.has("success") && answer.get("success").getAsBoolean();
        if (status < 200 || status >= 300 || !success) {
            // For example, status 401 with {"success":false,"message":"Expired"} gives
            // response("Expired", HTTP 401: Expired). A 500 with success true fails too, with an
            // empty message when there is none.
            String message = answer.has("message") && !answer.get("message").isJsonNull() ? answer.get("message").getAsString() : "";
            failures.response(message, new IOException("HTTP " + status + ": " + message));
            return;
        }
        // A missing data field passes null, and a callback that reads it throws into deliverData's
        // catch.
        deliverData(answer.get("data"), onData, failures);
    }

    private static void deliverData(JsonElement data, OnData onData, Failures failures) {
        try {
            onData.accept(data);
        } catch (Exception e) {
            // Exceptions from the handler's own onSuccess land here too, as a response failure
            // carrying the data's text.
            failures.response(String.valueOf(data), e);
        }
    }

    // endregion
}
