/*
 * Shared fixture for the forms kit Robolectric tests. start() launches the stub server, points the
 * app at it, loads and stores the church config, initialises the kit with fixed colours and opens
 * a session with one saved card. stop() undoes this in reverse order. Tests must call start()
 * before openForm. The other helpers pump the main looper, find form fields by view tag, and read
 * what the stub server stored.
 */
package com.norrevex.fmskit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.norrevex.FmsApplication;
import com.norrevex.fmskit.activities.FormDetailsActivity;
import com.norrevex.fmskit.models.FmsUserSession;
import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.services.MinistryOneService;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import mb.android.kits.kmm.shared.config.ConfigHelper;
import org.robolectric.Robolectric;

import stubs.server.StubServer;

/** Shared set-up of the forms kit tests: the stub server, the church's config, the kit started, user 501 signed in. */
final class FmsTestSupport {
    /**
     * The session user; tests compare the stored submission's userId with this value.
     */
    static final int USER_ID = 501;
    static final String TOKEN = "fms-token-501";

    /**
     * Replaced on every start(); the helpers below read the current server through it.
     */
    static StubServer server;

    /**
     * Only static helpers; never instantiated.
     */
    private FmsTestSupport() {
    }

    static void start() throws Exception {
        server = StubServer.start(0);
        // Set before the config request below so that request and later ones use the stub server;
        // stop() clears it.
        System.setProperty("genesisapp.server.url", server.baseUrl());
        Application app = ApplicationProvider.getApplicationContext();
        // The church's config as the launcher loads and stores it before any screen (themed views read it).
        String raw = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> MinistryOneService.INSTANCE.getProjectConfig(app.getString(R.string.church_project_id), c));
        // Parses the fetched config and stores it for later screens.
        ConfigKt.store(new ConfigHelper().getConfig(raw, null));
        // A fixed light theme with set colours gives themed views values to read.
        FmsApplication.init(app, () -> new FmsAppearance("#3366CC", "#CC3366", "#111111", "#666666", KitUtils.ThemeStyle.Light));
        // The one saved card: FormPaymentTest expects "Card ending in 4242" and paymentId 9001
        // from it.
        PaymentMethod saved = PaymentMethod.fromJSON(
                "{\"paymentId\":9001,\"cardNumber\":\"************4242\",\"expMonth\":12,\"expYear\":2030,\"paymentType\":\"CC\"}");
        // The session holds the user id, token and the saved card list.
        FmsUserSession.start(USER_ID, TOKEN, Collections.singletonList(saved));
    }

    static void stop() {
        // The session ends before the server stops, mirroring start().
        FmsUserSession.end();
        server.stop();
        System.clearProperty("genesisapp.server.url");
    }

    /** Opens a form as FormDetailsActivity and waits until it is built. */
    static FormDetailsActivity openForm(String formId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FormDetailsActivity.class)
                .putExtra(Constants.argFormId, formId);
        // setup() takes the activity through create, start and resume, so the form request is
        // already sent.
        FormDetailsActivity activity = Robolectric.buildActivity(FormDetailsActivity.class, intent).setup().get();
        // formContentWrapper becomes visible once the form has loaded and been built.
        awaitUntil("the form", () -> activity.findViewById(R.id.formContentWrapper).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Runs the main looper (Volley answers land there) until the condition holds. */
    static void awaitUntil(String what, BooleanSupplier condition) {
        // A 15 second deadline; past it, fail throws AssertionError and ends the loop.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            // Runs queued main-looper tasks; the short sleep gives background threads time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // awaitUntil declares no checked exceptions, so an interrupt is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    static View field(Activity activity, String tag) {
        // Searches by tag only inside formContentLayout; findViewWithTag gives null for an unknown
        // tag.
        return activity.findViewById(R.id.formContentLayout).findViewWithTag(tag);
    }

    static EditText input(Activity activity, String tag) {
        // Each text field holds its EditText under editableTextInputEditText.
        return field(activity, tag).findViewById(R.id.editableTextInputEditText);
    }

    /** Clicks the radio button or check box with this text inside the field. */
    static void choose(Activity activity, String tag, String text) {
        for (View v : com.norrevex.fmskit.utils.ViewExtensionsKt.getNestedChildren(field(activity, tag))) {
            // Prefix match: "Small" matches any radio button or check box label that begins with
            // Small.
            if (v instanceof CompoundButton && ((TextView) v).getText().toString().startsWith(text)) {
                v.performClick();
                // Idling lets work posted by the click, such as the total update, run before the
                // test asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no compound button in the field matches.
        fail("No choice " + text + " in " + tag);
    }

    static String total(Activity activity) {
        return ((TextView) activity.findViewById(R.id.totalAmountTextView)).getText().toString();
    }

    static List<JsonObject> submissions() {
        // The store already holds one submission before a test submits, so tests wait for a count
        // of 2 and read index 1.
        return server.store().items("fmsSubmissions");
    }

    /** The value a stored submission holds under this answer name, or null. */
    static String value(JsonObject submission, String key) {
        // values is an array of key and value objects; the first entry with a matching key wins.
        for (com.google.gson.JsonElement e : submission.getAsJsonArray("values")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                return e.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }
}
