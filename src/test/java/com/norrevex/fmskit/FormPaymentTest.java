/*
 * Robolectric tests of form payments. With "evt-camp", they check how choices and conditional
 * fields change the displayed total, refuse a submit with no payment method or with missing bank
 * fields, and store card and saved-method payments. Stored card data must keep only the last four
 * digits. With an ad hoc "t-form", they check that prefilled answers count in the total before any
 * edit. Each test runs against a fresh fixture from start() and stop().
 */
package com.norrevex.fmskit;

import static com.norrevex.fmskit.FmsTestSupport.awaitUntil;
import static com.norrevex.fmskit.FmsTestSupport.choose;
import static com.norrevex.fmskit.FmsTestSupport.field;
import static com.norrevex.fmskit.FmsTestSupport.input;
import static com.norrevex.fmskit.FmsTestSupport.submissions;
import static com.norrevex.fmskit.FmsTestSupport.total;
import static com.norrevex.fmskit.FmsTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.cardform.view.CardForm;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrevex.fmskit.activities.FormDetailsActivity;
import com.norrevex.genesisapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Payment items and conditions make the total; the payment part is checked and posted. */
@RunWith(RobolectricTestRunner.class)
public class FormPaymentTest {

    @Before
    public void setUp() throws Exception {
        FmsTestSupport.start();
    }

    @After
    public void tearDown() {
        FmsTestSupport.stop();
    }

    @Test
    public void itemsAndConditionsMakeTheTotalAndTheCardPaymentIsPosted() {
        FormDetailsActivity activity = FmsTestSupport.openForm("evt-camp");
        // Nothing chosen yet, so the total starts at $0.00.
        assertEquals("$0.00", total(activity));
        input(activity, "c_child").setText("Leo Berg");

        // the full-day fee shows (and counts) only with the full-day session
        choose(activity, "c_session", "Full day");
        assertEquals(View.VISIBLE, field(activity, "c_lunch_fee").getVisibility());
        // With Full day chosen the total is $80.00; ticking Lunch raises it to $90.00.
        assertEquals("$80.00", total(activity));
        choose(activity, "c_extras", "Lunch");
        assertEquals("$90.00", total(activity));
        choose(activity, "c_session", "Half day");
        assertEquals(View.GONE, field(activity, "c_lunch_fee").getVisibility());
        // Switching to Half day hides the fee field and drops the total to $50.00, with Lunch
        // still ticked.
        assertEquals("$50.00", total(activity));

        // no payment method chosen: refused with a dialog before anything is sent
        activity.findViewById(R.id.submitFormButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is expected to be a MaterialDialog; the cast fails the test otherwise.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.must_select_payment_type), dialog.getContentView().getText().toString());
        dialog.dismiss();
        // Still only the seeded entry, so nothing was posted.
        assertEquals(1, submissions().size());

        // Selecting card payment shows the card form and cardholder fields filled below.
        activity.findViewById(R.id.paymentTypeCardRadioButton).performClick();
        CardForm cardForm = activity.findViewById(R.id.card_form);
        cardForm.getCardEditText().setText("4111111111111111");
        // Expiry is typed as digits only, month then year.
        cardForm.getExpirationDateEditText().setText("1230");
        cardForm.getCvvEditText().setText("123");
        cardForm.getPostalCodeEditText().setText("55401");
        ((EditText) activity.findViewById(R.id.cardholderNameTextInputEditText)).setText("Anna Berg");
        ((EditText) activity.findViewById(R.id.cardholderEmailAddressTextInputEditText)).setText("anna@example.org");
        ((EditText) activity.findViewById(R.id.cardholderAddressTextInputEditText)).setText("1 Lake Road");
        activity.findViewById(R.id.submitFormButton).performClick();
        // Count 2 means the card submission was stored after the seeded entry.
        awaitUntil("the submission", () -> submissions().size() == 2);

        JsonObject stored = submissions().get(1);
        // Payment answers carry ":payment:items" in their key; a checkbox item adds its label and
        // stores "on".
        assertEquals("Half day", value(stored, "c_session:payment:items"));
        assertEquals("on", value(stored, "c_extras:payment:items:Lunch"));
        JsonObject payment = stored.getAsJsonObject("payment");
        // The stored total matches the $50.00 on screen, compared within 0.001.
        assertEquals(50.0, payment.get("total").getAsDouble(), 0.001);
        assertEquals("cc", payment.get("method").getAsString());
        // Only the last four digits and the card type are stored.
        assertEquals("1111", payment.get("last4").getAsString());
        assertEquals("visa", payment.get("cardType").getAsString());
        // The full card number must appear nowhere in the stored JSON.
        assertFalse(stored.toString().contains("4111111111111111"));
    }

    @Test
    public void savedMethodIsPostedByItsId() {
        FormDetailsActivity activity = FmsTestSupport.openForm("evt-camp");
        input(activity, "c_child").setText("Leo Berg");
        choose(activity, "c_session", "Half day");
        // The saved option shows the session's card from FmsTestSupport.start.
        activity.findViewById(R.id.paymentTypeSavedRadioButton).performClick();
        assertEquals("Card ending in 4242",
                ((EditText) activity.findViewById(R.id.savedPaymentMethodTextInputEditText)).getText().toString());

        activity.findViewById(R.id.submitFormButton).performClick();
        awaitUntil("the submission", () -> submissions().size() == 2);
        JsonObject payment = submissions().get(1).getAsJsonObject("payment");
        assertEquals("saved", payment.get("method").getAsString());
        // A saved method is posted as "saved" with its paymentId, 9001, and no card details.
        assertEquals(9001, payment.get("paymentId").getAsInt());
    }

    @Test
    public void bankPaymentWithMissingFieldsIsRefused() {
        FormDetailsActivity activity = FmsTestSupport.openForm("evt-camp");
        input(activity, "c_child").setText("Leo Berg");
        choose(activity, "c_session", "Half day");
        // Only the account holder is filled; the routing number is left empty.
        activity.findViewById(R.id.paymentTypeBankRadioButton).performClick();
        ((EditText) activity.findViewById(R.id.accountHolderNameTextInputEditText)).setText("Anna Berg");

        activity.findViewById(R.id.submitFormButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The TextInputLayout is two parents above the routing EditText, and it is where the error
        // appears.
        com.google.android.material.textfield.TextInputLayout routing =
                (com.google.android.material.textfield.TextInputLayout) activity.findViewById(R.id.routingNumberTextInputEditText).getParent().getParent();
        assertEquals("This field is required", String.valueOf(routing.getError()));
        // Validation stops the submit, so the count stays 1.
        assertEquals(1, submissions().size());
    }

    @Test
    public void aSavedCheckboxAnswerCountsOnlyItsItemAndStaysCountedWhenAnotherIsTicked() {
        // The saved answer "Big - $25.00" pre-ticks Big, giving $25.00.
        FormDetailsActivity activity = openPaymentForm("""
                {"id": "x", "type": "PaymentListCheckbox", "name": "X", "answer": "Big - $25.00",
                 "items": [{"id": 1, "name": "Big", "amount": 25.0}, {"id": 2, "name": "Small", "amount": 5.0}]}""");
        assertEquals("$25.00", total(activity));
        choose(activity, "x", "Small");
        // Ticking Small adds $5.00 while Big stays counted: 25 + 5 = $30.00.
        assertEquals("$30.00", total(activity));
    }

    @Test
    public void prefilledAmountAndQuantityCountInTheTotalUnedited() {
        FormDetailsActivity activity = openPaymentForm("""
                {"id": "u", "type": "PaymentUser", "name": "Gift", "answer": "20"},
                {"id": "q", "type": "PaymentCalculated", "name": "Tickets", "amount": 10.0, "answer": "2"}""");
        // The gift answer 20 plus 2 tickets at 10.0 each: 20 + 2 × 10 = $40.00, counted without
        // any edit.
        assertEquals("$40.00", total(activity));
    }

    /** Adds a payment form "t-form" with these fields to the stub server and opens it. */
    private static FormDetailsActivity openPaymentForm(String fields) {
        // fields must be JSON objects separated by commas; they are placed inside the form's
        // fields array, and the form is added with payment enabled.
        FmsTestSupport.server.store().add("fmsForms", JsonParser.parseString(
                "{\"id\": \"t-form\", \"name\": \"Test\", \"paymentEnabled\": true, \"fields\": [" + fields + "]}").getAsJsonObject());
        return FmsTestSupport.openForm("t-form");
    }
}
