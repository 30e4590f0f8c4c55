/*
 * Robolectric tests of the "evt-retreat" form from the stub server, with NATIVE graphics mode for
 * real rendering. Each test gets a fresh fixture from start() and stop(). One test fills text,
 * date, dropdown, checkbox, conditional and signature fields, submits, and checks each stored
 * answer by key. The other submits with the name and signature empty and checks the errors and
 * that nothing is stored. clickSheetRow picks a dropdown option from the bottom sheet.
 */
package com.norrevex.fmskit;

import static com.norrevex.fmskit.FmsTestSupport.awaitUntil;
import static com.norrevex.fmskit.FmsTestSupport.choose;
import static com.norrevex.fmskit.FmsTestSupport.field;
import static com.norrevex.fmskit.FmsTestSupport.input;
import static com.norrevex.fmskit.FmsTestSupport.submissions;
import static com.norrevex.fmskit.FmsTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norrevex.fmskit.activities.FormDetailsActivity;
import com.norrevex.genesisapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A form filled with fields of several kinds is submitted and stored; required fields are enforced. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test gets a new server, config and session.
        FmsTestSupport.start();
    }

    @After
    public void tearDown() {
        FmsTestSupport.stop();
    }

    @Test
    public void filledFormIsSubmittedAndStored() {
        FormDetailsActivity activity = FmsTestSupport.openForm("evt-retreat");
        input(activity, "q_name").setText("Anna Berg");
        // The date is typed as plain text and expected back unchanged in the stored answer.
        input(activity, "q_arrival").setText("10/4/2030");

        // dropdown: the bottom sheet lists the options, the pick lands in the field
        input(activity, "q_shirt").performClick();
        // Idle so the bottom sheet fragment is attached before clickSheetRow looks it up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        clickSheetRow(activity, "Medium");
        assertEquals("Medium", input(activity, "q_shirt").getText().toString());

        choose(activity, "q_agree", "I agree to the rules");
        // a condition: the details field shows only for "Yes"
        assertEquals(View.GONE, field(activity, "q_diet_details").getVisibility());
        // Choosing Yes must change the details field from GONE to VISIBLE immediately.
        choose(activity, "q_diet", "Yes");
        assertEquals(View.VISIBLE, field(activity, "q_diet_details").getVisibility());
        input(activity, "q_diet_details").setText("No nuts");

        // signature: a typed full name drawn in the chosen font, uploaded to the form's upload URL
        View signature = field(activity, "q_sign");
        ((EditText) signature.findViewById(R.id.fullName)).setText("Anna Berg");
        // Clicking the signature area draws the typed name and starts the upload.
        signature.findViewById(R.id.signatureConstraintLayout).performClick();
        TextView fileUrl = signature.findViewById(R.id.fileUrl);
        // fileUrl gets text only after the upload answer arrives, which marks the upload as
        // finished.
        awaitUntil("the signature upload", () -> fileUrl.getText().length() > 0);

        activity.findViewById(R.id.submitFormButton).performClick();
        // Count 2 means the one seeded entry plus this submission.
        awaitUntil("the submission", () -> submissions().size() == 2);

        JsonObject stored = submissions().get(1);
        assertEquals("evt-retreat", stored.get("formId").getAsString());
        assertEquals(FmsTestSupport.USER_ID, stored.get("userId").getAsInt());
        assertEquals("Anna Berg", value(stored, "q_name"));
        assertEquals("Medium", value(stored, "q_shirt"));
        assertEquals("10/4/2030", value(stored, "q_arrival"));
        // A checkbox answer is keyed by field tag and option label, with value "on".
        assertEquals("on", value(stored, "q_agree:I agree to the rules"));
        assertEquals("Yes", value(stored, "q_diet"));
        assertEquals("No nuts", value(stored, "q_diet_details"));
        // The signature stores two answers under the q_sign prefix: the typed name and the
        // uploaded file URL.
        assertEquals("Anna Berg", value(stored, "q_sign:signatureName"));
        // The URL must point at the stub server's files path, so the upload went there.
        assertTrue(value(stored, "q_sign:fileUrl").startsWith(FmsTestSupport.server.baseUrl() + "files/"));
        // The activity closes by itself after a successful submit.
        awaitUntil("the thank-you and close", activity::isFinishing);
    }

    @Test
    public void requiredFieldLeftEmptyIsRefused() {
        FormDetailsActivity activity = FmsTestSupport.openForm("evt-retreat");
        // Only the agreement is answered; the name and signature stay empty.
        choose(activity, "q_agree", "I agree to the rules");

        activity.findViewById(R.id.submitFormButton).performClick();
        // Idle so the validation errors are shown before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout nameLayout = field(activity, "q_name").findViewById(R.id.editableTextInputLayout);
        // String.valueOf turns the CharSequence error into text; no error would read "null".
        assertEquals("This field is required", String.valueOf(nameLayout.getError()));
        assertEquals(View.VISIBLE, field(activity, "q_sign").findViewById(R.id.errorTextView).getVisibility());
        // Still 1: the seeded entry only, so the refused form sent nothing.
        assertEquals(1, submissions().size());
    }

    /** Picks the row with this text in the bottom sheet selector that is showing. */
    static void clickSheetRow(FragmentActivity activity, String text) {
        // The sheet is a fragment tagged "bottomSheetSelector"; requireView throws if its view is
        // not created yet.
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("bottomSheetSelector")
                .requireView().findViewById(R.id.bottomSheetSelectorList);
        // An explicit 1000 by 2000 pixel measure and layout make the RecyclerView create its rows,
        // which exist as children only after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Only rows laid out within 2000 pixels are children, so the option must appear in that
        // space.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.bottomSheetSelectorItemText)).getText().toString().startsWith(text)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // AssertionError so a missing option fails the test with the option's text.
        throw new AssertionError("No row " + text);
    }
}
