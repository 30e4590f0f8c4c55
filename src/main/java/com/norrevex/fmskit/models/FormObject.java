/*
 * Parses a whole form from its forms-API JSON into fixed settings and a list of top-level
 * FieldObjects, each of which builds its own fieldset children. Optional values fall back to
 * defaults: available true, payment and recurring false, fee 0, and an empty recurring object. The
 * getters then answer display and submission questions, such as the date text, whether the event
 * date has passed, the recurring-payment settings and the fee as submitted.
 */
package com.norrevex.fmskit.models;

import com.norrevex.fmskit.utils.KitUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** A form as the forms API returns it: its description, payment settings and fields. */
public class FormObject {
    /**
     * Kept only so toString can return the form's original JSON.
     */
    private final JSONObject json;
    private final String id;
    private final String name;
    private final String description;
    private final String imageUrl;
    private final Date occurrenceDate;
    private final Date eventDate;
    private final boolean available;
    private final boolean paymentEnabled;
    private final boolean makePaymentRecurring;
    private final JSONObject recurringPayment;
    private final String usedDiscountCode;
    private final double convenienceFee;
    private final List<FieldObject> fields = new ArrayList<>();

    public FormObject(JSONObject json) throws Exception {
        this.json = json;
        id = json.getString("id");
        name = json.optString("name");
        description = json.optString("description");
        // A missing key or a JSON null both give null, and isHasImage then reports no image.
        imageUrl = json.isNull("imageUrl") ? null : json.optString("imageUrl", null);
        // A null result from the conversion leaves the form without that date, which
        // hasOccurrenceDate and isBeforeEventDate test for.
        occurrenceDate = KitUtils.convertStringToDate(json.optString("occurrenceDate", null),
                KitUtils.DateFormatType.DATE_TIME_WEBSERVICES_RECEIVE);
        eventDate = KitUtils.convertStringToDate(json.optString("eventDate", null),
                KitUtils.DateFormatType.DATE_TIME_WEBSERVICES_RECEIVE);
        available = json.optBoolean("available", true);
        paymentEnabled = json.optBoolean("paymentEnabled", false);
        makePaymentRecurring = json.optBoolean("makePaymentRecurring", false);
        JSONObject recurring = json.optJSONObject("recurringPayment");
        // An empty object when absent, so the recurring getters fall back to 0 or null instead of
        // failing.
        recurringPayment = recurring != null ? recurring : new JSONObject();
        usedDiscountCode = json.isNull("discountCode") ? null : json.optString("discountCode", null);
        convenienceFee = json.optDouble("convenienceFee", 0);

        JSONArray fieldArray = json.optJSONArray("fields");
        for (int i = 0; fieldArray != null && i < fieldArray.length(); i++) {
            // A field that fails to parse throws out of this constructor, so no FormObject is
            // made.
            fields.add(new FieldObject(fieldArray.getJSONObject(i)));
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isHasImage() {
        // An empty URL counts as no image, just like null.
        return !KitUtils.isNullOrEmpty(imageUrl);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean hasOccurrenceDate() {
        return occurrenceDate != null;
    }

    /** For example "Sunday, June 1, 2025 10:00 AM". */
    public String getOccurrenceDateLongString() {
        if (occurrenceDate == null) {
            return "";
        }
        // FULL date with SHORT time, in US format whatever the device locale.
        return DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, Locale.US).format(occurrenceDate);
    }

    /** The top-level fields in form order (a fieldset's children are inside it). */
    public List<FieldObject> getFields() {
        return fields;
    }

    /** The top-level field with this id, or null. */
    public FieldObject getFieldWithId(String fieldId) {
        for (FieldObject field : fields) {
            // Only top-level fields are searched, so a fieldset's children are not found by id
            // here.
            if (field.getId().equals(fieldId)) {
                return field;
            }
        }
        return null;
    }

    public boolean isAvailable() {
        return available;
    }

    /** True when the form has no event date, or its event date is still to come. */
    public boolean isBeforeEventDate() {
        // Compared with the current time on every call; at the exact event instant, before() is
        // false.
        return eventDate == null || new Date().before(eventDate);
    }

    public boolean isPaymentEnabled() {
        return paymentEnabled;
    }

    public boolean isMakePaymentRecurring() {
        return makePaymentRecurring;
    }

    public int getRecurringPaymentFrequency() {
        // optInt gives 0 when the key is missing.
        return recurringPayment.optInt("frequency");
    }

    public int getRecurringPaymentInstallments() {
        return recurringPayment.optInt("installments");
    }

    public String getRecurringPaymentStartDate() {
        return recurringPayment.optString("startDate", null);
    }

    public String getRecurringPaymentSecondStartDate() {
        return recurringPayment.isNull("secondStartDate") ? null : recurringPayment.optString("secondStartDate", null);
    }

    public String getRecurringPaymentDescription() {
        return recurringPayment.isNull("description") ? null : recurringPayment.optString("description", null);
    }

    public boolean hasUsedDiscountCode() {
        return !KitUtils.isNullOrEmpty(usedDiscountCode);
    }

    public String getUsedDiscountCode() {
        return usedDiscountCode;
    }

    public boolean hasConvenienceFee() {
        // A fee of zero or less counts as none.
        return convenienceFee > 0;
    }

    public double getConvenienceFee() {
        return convenienceFee;
    }

    /** The fee the user accepted, as sent with the submission ("1.50"). */
    public String getSubmitParamForConvenienceFee() {
        // Two decimals, rounded half up, for example 1.5 gives "1.50" and 1.005 gives "1.01".
        return String.format(Locale.US, "%.2f", convenienceFee);
    }

    @Override
    public String toString() {
        // The form's original JSON text, not a summary.
        return json.toString();
    }
}
