/*
 * Asks the implementer to show a given DatePickerDialog under a string tag.
 */
package com.norrevex.fmskit.interfaces;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

public interface OnShowDatePicker {
    void showDatePickerWithTag(DatePickerDialog datePickerDialog, String tag);
}
