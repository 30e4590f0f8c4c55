/*
 * Holds one saved card or bank account and turns it to and from a JSON string. The JSON string
 * lets a payment method be carried as text and rebuilt: toJSONString writes all six fields and
 * fromJSON reads them back. Card and bank account share the number field, and the payment type
 * decides which it is. The expiry helpers turn the 1-based month and the year into a Calendar or
 * into "MM/yyyy" text.
 */
package com.norrevex.fmskit.models;

import com.norrevex.fmskit.utils.KitUtils;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved payment method of the user: a card (number shown masked, expiry) or a bank account
 * (account number in cardNumber, routing number).
 */
public class PaymentMethod {
    private int paymentId;
    /**
     * Empty strings rather than null, so text getters are safe to display before setters run.
     */
    private String cardNumber = "";
    private String routingNumber = "";
    private int expMonth;
    private int expYear;
    /**
     * Unknown until set, so isCard is false for a fresh object.
     */
    private KitUtils.PaymentType paymentType = KitUtils.PaymentType.Unknown;

    public int getPaymentId() {
        return paymentId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(int expMonth) {
        this.expMonth = expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    public void setExpYear(int expYear) {
        this.expYear = expYear;
    }

    public KitUtils.PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(KitUtils.PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isCard() {
        return paymentType == KitUtils.PaymentType.CC;
    }

    /** The first day of the expiry month (month 1 to 12). */
    public Calendar getExpirationDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is midnight on the first day of the month.
        calendar.clear();
        // Calendar months start at 0, so expMonth 3 (March) becomes 2; a month of 0 or below is
        // clamped to January.
        calendar.set(expYear, Math.max(expMonth - 1, 0), 1);
        return calendar;
    }

    /** "03/2027". */
    public String getExpirationDateString() {
        // %02d pads the month, so month 3 of 2027 gives "03/2027".
        return String.format(Locale.US, "%02d/%d", expMonth, expYear);
    }

    /** The payment method of toJSONString()'s text; null when the text isn't one (PaymentMethodDetailsActivity then closes). */
    public static PaymentMethod fromJSON(String json) {
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (JSONException e) {
            // Text that isn't JSON gives null instead of throwing.
            return null;
        }
        PaymentMethod method = new PaymentMethod();
        method.paymentId = o.optInt("paymentId");
        method.cardNumber = o.optString("cardNumber");
        method.routingNumber = o.optString("routingNumber");
        method.expMonth = o.optInt("expMonth");
        method.expYear = o.optInt("expYear");
        // A missing paymentType reads as "Unknown"; a name that is not a PaymentType constant
        // makes valueOf throw IllegalArgumentException instead of returning null.
        method.paymentType = KitUtils.PaymentType.valueOf(o.optString("paymentType", "Unknown"));
        return method;
    }

    public String toJSONString() {
        try {
            // The keys match those fromJSON reads, so a method survives the round trip.
            return new JSONObject()
                    .put("paymentId", paymentId)
                    .put("cardNumber", cardNumber)
                    .put("routingNumber", routingNumber)
                    .put("expMonth", expMonth)
                    .put("expYear", expYear)
                    .put("paymentType", paymentType.name())
                    .toString();
        } catch (JSONException e) {
            // JSONException is checked, so it is wrapped in an unchecked exception, keeping the
            // method free of a throws clause.
            throw new IllegalStateException(e);
        }
    }
}
