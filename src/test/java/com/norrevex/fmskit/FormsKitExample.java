/*
 * Drives the forms kit's own screens end to end under Robolectric and prints what they show
 * instead of asserting it. A host activity from the list test shows one category's submissions.
 * Clicking a row gives a recorded intent, which is replayed to build the submission details
 * screen. A form is then opened and submitted twice, first with one required field blank and then
 * filled, and the main looper is drained after each click. The stub server is started first and
 * stopped in the finally block, and the printed submission counts come from its store.
 */
package com.norrevex.fmskit;

import static com.norrevex.fmskit.FmsTestSupport.awaitUntil;
import static com.norrevex.fmskit.FmsTestSupport.field;
import static com.norrevex.fmskit.FmsTestSupport.input;
import static com.norrevex.fmskit.FmsTestSupport.submissions;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.norrevex.fmskit.activities.FormDetailsActivity;
import com.norrevex.fmskit.activities.SubmissionDetailsActivity;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.ViewExtensionsKt;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.pages.PagesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's forms kit example (not a test: its name keeps it out of `mvn test`). As a calling app
 * uses the kit's own screens, against the stub server, signed in as user 501: the submissions list
 * of category cat-events, one submission's details, then the native form contact-us submitted once
 * with a required field empty and once filled. Prints what each screen shows and what the stub stored.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsKitExample {

    @Test
    public void run() throws Exception {
        // Must run before any screen is built, because the screens below fetch from the stub; the
        // finally block stops it even when an await times out or a lookup throws.
        FmsTestSupport.start();
        try {
            // The category id travels as the host's intent extra, which HostActivity reads in
            // onCreate and hands to the list fragment.
            Intent hostIntent = new Intent().putExtra(Constants.argCategoryId, "cat-events");
            FormsWithSubmissionsListFragmentTest.HostActivity host =
                    Robolectric.buildActivity(FormsWithSubmissionsListFragmentTest.HostActivity.class, hostIntent).setup().get();
            RecyclerView list = host.findViewById(R.id.fmsFormSubmissionsRecyclerView);
            // A non-null adapter is the only signal awaited here before the rows are read.
            awaitUntil("the submissions", () -> list.getAdapter() != null);
            System.out.println("Forms of cat-events with my submissions: " + PagesTestSupport.INSTANCE.listTexts(list, 2000));

            PagesTestSupport.INSTANCE.rowWith(list, "Fall Retreat Registration").performClick();
            // Robolectric records the intent the row click starts rather than launching it, so the
            // intent is fetched here and the details screen is built from it by hand.
            Intent opened = shadowOf(host).getNextStartedActivity();
            print("Submission", Robolectric.buildActivity(SubmissionDetailsActivity.class, opened).setup().get());

            FormDetailsActivity form = FmsTestSupport.openForm("contact-us");
            print("Form", form);
            // Email and message are filled but cu_name is left blank, so the first submit should
            // be refused for that field; the printout shows its error, the latest toast and the
            // stored count.
            input(form, "cu_email").setText("anna.berg@example.com");
            input(form, "cu_message").setText("Could someone call me about the retreat?");
            submit(form);
            TextInputLayout name = field(form, "cu_name").findViewById(R.id.editableTextInputLayout);
            System.out.println("Submitted without Name: Name shows \"" + name.getError() + "\", toast \""
                    + ShadowToast.getTextOfLatestToast() + "\"; stored submissions: " + submissions().size());

            input(form, "cu_name").setText("Anna Berg");
            submit(form);
            // A count of two assumes the stub held exactly one submission beforehand, so get(1)
            // below is the one just sent.
            awaitUntil("the submission", () -> submissions().size() == 2);
            // The screen closing is awaited too, so the success path has run to its end before the
            // latest toast is read.
            awaitUntil("the form to close", form::isFinishing);
            System.out.println("Submitted filled: toast \"" + ShadowToast.getTextOfLatestToast() + "\"; the stub stored "
                    + submissions().get(1));
        } finally {
            FmsTestSupport.stop();
        }
    }

    /**
     * Clicks submit, then runs every queued main-looper task, so validation errors and toasts
     * posted by the click are in place when the caller reads them.
     */
    private static void submit(Activity form) {
        form.findViewById(R.id.submitFormButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's shown texts, with each input field's label (its hint). */
    private static void print(String what, Activity screen) {
        System.out.println(what + " (" + screen.getClass().getSimpleName() + "):");
        // Walks the whole window's view tree, not just the content area, so toolbar texts print as
        // well.
        for (View v : ViewExtensionsKt.getNestedChildren(screen.getWindow().getDecorView())) {
            // A TextView gives its text, a TextInputLayout its hint in brackets, and any other
            // view null, which the check below drops.
            CharSequence text = v instanceof TextView ? ((TextView) v).getText()
                    : v instanceof TextInputLayout ? "[" + ((TextInputLayout) v).getHint() + "]" : null;
            // isShown also requires every ancestor to be visible, so views inside hidden
            // containers are skipped, along with null and whitespace-only texts.
            if (v.isShown() && text != null && !text.toString().isBlank()) {
                System.out.println("  " + text);
            }
        }
    }
}
