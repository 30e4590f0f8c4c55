package com.norrevex.fmskit.models;

import java.util.Locale;

import org.json.JSONObject;

/** One priced choice of a payment list field; stock works as for {@link OptionObject}. */
public class PaymentItemObject {
    private final int id;
    private final String name;
    private final double amount;
    private final boolean isOther;
    private Integer quantity;

    PaymentItemObject(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        amount = json.optDouble("amount", 0);
        isOther = json.optBoolean("isOther", false);
        quantity = json.isNull("quantity") ? null : json.optInt("quantity");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    /** "T-shirt - $10.00", with what is left when stock is limited; an "other" item has no price. */
    public String getListValue() {
        String text = isOther ? name : String.format(Locale.US, "%s - $%.2f", name, amount);
        return quantity == null ? text : text + " (" + quantity + " left)";
    }

    public Integer getQuantity() {
        return quantity;
    }

    void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public boolean isOther() {
        return isOther;
    }
}
