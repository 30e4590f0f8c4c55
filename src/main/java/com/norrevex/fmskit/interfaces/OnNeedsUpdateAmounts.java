package com.norrevex.fmskit.interfaces;

import com.norrevex.fmskit.models.FieldObject;

/** Payment fields report their amount (the typed "other" amount apart) so the total follows. */
public interface OnNeedsUpdateAmounts {
    void updateAmountsMap(FieldObject fieldObject, double amount, boolean isOther);
}
