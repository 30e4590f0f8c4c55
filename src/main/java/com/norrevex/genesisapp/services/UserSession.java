package com.norrevex.genesisapp.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.genesisapp.GenesisAppApplication;
import com.norrevex.genesisapp.models.login.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user of the app's own sign-ins: the legacy giving account (sessionToken, user,
 * paymentMethods, organization), the forms token (etToken) and a Unity sign-in (unityToken, with
 * the giving token it was swapped for). Kept as JSON in app-private preferences, so it survives a
 * restart; every load reads what was last saved.
 */
public class UserSession {
    private static final String PREFS = "com.norrevex.genesisapp.usersession";
    private static final String KEY_SESSION = "session";
    private static final Gson GSON = new Gson();

    /** What the church allows a giving account to pay with. */
    public static class Organization {
        public boolean allowCard;
        public boolean allowACH;
    }

    public String sessionToken;
    /** When sessionToken stops being valid, in epoch milliseconds; 0 when it doesn't expire. */
    public long sessionTokenExpires;
    public String etToken;
    public String unityToken;
    public String unityGivingToken;
    public String unityAvatarUrl;
    public User user;
    public String username;
    public String password;
    public long personID;
    public List<PaymentMethod> paymentMethods = new ArrayList<>();
    public Organization organization = new Organization();

    private transient Context context;

    public static UserSession load() {
        return load(GenesisAppApplication.getInstance());
    }

    /** The stored session, or an empty (signed-out) one. */
    public static UserSession load(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String json = prefs(app).getString(KEY_SESSION, null);
        UserSession session = null;
        if (json != null) {
            try {
                session = GSON.fromJson(json, UserSession.class);
            } catch (JsonParseException e) {
                session = null;
            }
        }
        if (session == null) session = new UserSession();
        if (session.paymentMethods == null) session.paymentMethods = new ArrayList<>();
        if (session.organization == null) session.organization = new Organization();
        session.context = app;
        return session;
    }

    /** The session as last saved by any screen or service. */
    public static UserSession sync(Context context) {
        return load(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Context context() {
        return context != null ? context : GenesisAppApplication.getInstance();
    }

    /** Signed in to a legacy giving account. */
    public boolean isLoggedIn() {
        return sessionToken != null && user != null;
    }

    /** Drops an expired legacy token (and the forms token got with it), so the user signs in again. */
    public void ensureSessionTokenIsValid() {
        if (sessionToken != null && sessionTokenExpires > 0 && System.currentTimeMillis() >= sessionTokenExpires) {
            sessionToken = null;
            etToken = null;
            save();
        }
    }

    public boolean multiplePaymentMethodTypesAllowed() {
        return organization.allowCard && organization.allowACH;
    }

    public void save() {
        prefs(context()).edit().putString(KEY_SESSION, GSON.toJson(this)).commit();
    }

    /** Forgets every sign-in, here and in storage. */
    public void logout(Context context) {
        prefs(context.getApplicationContext() != null ? context.getApplicationContext() : context).edit().remove(KEY_SESSION).commit();
        sessionToken = null;
        sessionTokenExpires = 0;
        etToken = null;
        unityToken = null;
        unityGivingToken = null;
        unityAvatarUrl = null;
        user = null;
        username = null;
        password = null;
        personID = 0;
        paymentMethods = new ArrayList<>();
        organization = new Organization();
    }
}
