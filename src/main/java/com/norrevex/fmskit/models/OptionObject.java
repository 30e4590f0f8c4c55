package com.norrevex.fmskit.models;

import org.json.JSONObject;

/**
 * One choice of a radio, checkbox or dropdown field. A quantity (stock) is optional: null means
 * unlimited; selecting the option takes one, releasing it gives it back.
 */
public class OptionObject {
    private final int id;
    private final String itemValue;
    private final boolean isOther;
    private Integer quantity;

    OptionObject(JSONObject json) {
        id = json.optInt("id");
        itemValue = json.optString("value");
        isOther = json.optBoolean("isOther", false);
        quantity = json.isNull("quantity") ? null : json.optInt("quantity");
    }

    public int getId() {
        return id;
    }

    public String getItemValue() {
        return itemValue;
    }

    /** The text shown for the option: its value, with what is left when stock is limited. */
    public String getListValue() {
        return quantity == null ? itemValue : itemValue + " (" + quantity + " left)";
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
