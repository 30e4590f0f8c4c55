package com.norrevex.fmskit.interfaces;

/** Fields report here when their answer may have changed, so conditional fields follow it. */
public interface OnNeedsCheckConditions {
    /** answerAlreadySet: the field's model answer is current (selectors); else it is read from its view. */
    void update(String tag, boolean answerAlreadySet);

    /** Re-evaluates the conditions that depend on the field with this tag. */
    void checkForKey(String tag);
}
