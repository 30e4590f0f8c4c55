/*
 * Applies a dropdown choice to a field's model and to its input box, both for plain option lists
 * and for priced payment lists. Each call first reports the selection change to the field. It then
 * sets the answer, the answer index and the 'other' flag, updates the box, and finally passes the
 * field's tag to the builder's condition listener so that dependent fields are re-evaluated. The
 * payment paths also keep the builder's amount listener in step. Each field has a regular slot and
 * an 'other' slot, and the old slot is zeroed before any new amount is written.
 */
package com.norrevex.fmskit.details;

import com.google.android.material.textfield.TextInputEditText;
import com.norrevex.fmskit.models.FieldObject;
import com.norrevex.fmskit.models.OptionObject;
import com.norrevex.fmskit.models.PaymentItemObject;

/**
 * What picking or clearing a dropdown entry does: the field's answer, its selected entry (and
 * stock), the total for priced entries, the "other" input, and the conditions that follow it.
 */
final class DropdownFieldHelper {
    private DropdownFieldHelper() {
    }

    static void selectOption(TextInputEditText editText, OptionObject option, BaseElementsBuilder builder, FieldObject fieldObject) {
        fieldObject.onOptionSelectionChanged(true, option.getId(), fieldObject, false);
        fieldObject.setAnswer(option.getItemValue());
        // The index is the entry's position in the field's own option list; indexOf gives -1 for
        // an entry not in that list.
        fieldObject.setAnswerIndices(new Integer[]{fieldObject.getOptions().indexOf(option)});
        fieldObject.setOtherAnswerSelected(option.isOther());
        editText.setText(option.getItemValue());
        // Choosing an 'other' entry opens the free-text input that the builder makes for this
        // field.
        if (option.isOther()) {
            builder.getOtherOptionBuilder(editText, fieldObject).show();
        }
        conditionsChanged(builder, fieldObject);
    }

    static void deselectOption(TextInputEditText editText, OptionObject option, BaseElementsBuilder builder, FieldObject fieldObject) {
        fieldObject.onOptionSelectionChanged(false, option.getId(), fieldObject, false);
        clearAnswer(editText, fieldObject);
        conditionsChanged(builder, fieldObject);
    }

    static void selectPaymentItem(TextInputEditText editText, PaymentItemObject item, BaseElementsBuilder builder, FieldObject fieldObject) {
        // Read before the new selection overwrites the flag, so the call below zeroes the slot
        // that the previous entry used.
        boolean wasOther = fieldObject.isOtherAnswerSelected();
        fieldObject.onPaymentItemSelectionChanged(true, item.getId(), fieldObject, false);
        fieldObject.setAnswer(item.getName());
        fieldObject.setAnswerIndices(new Integer[]{fieldObject.getItems().indexOf(item)});
        fieldObject.setOtherAnswerSelected(item.isOther());
        editText.setText(item.getListValue());
        // The amount of the previous entry leaves the total before the new one is added.
        builder.mUpdateAmntListener.updateAmountsMap(fieldObject, 0.0, wasOther);
        // An 'other' item writes no amount here; only a priced item sets the regular slot and the
        // subtotal, for example 25.0 for both.
        if (item.isOther()) {
            builder.getOtherOptionBuilder(editText, fieldObject).show();
        } else {
            builder.mUpdateAmntListener.updateAmountsMap(fieldObject, item.getAmount(), false);
            fieldObject.setAmountCalculatedSubtotal(item.getAmount());
        }
        conditionsChanged(builder, fieldObject);
    }

    static void deselectPaymentItem(TextInputEditText editText, PaymentItemObject item, BaseElementsBuilder builder, FieldObject fieldObject) {
        fieldObject.onPaymentItemSelectionChanged(false, item.getId(), fieldObject, false);
        clearAnswer(editText, fieldObject);
        // Both slots are zeroed because either of them may hold the field's amount; for example,
        // 10.0 regular and 0 other leaves 0 for this field.
        builder.mUpdateAmntListener.updateAmountsMap(fieldObject, 0.0, false);
        builder.mUpdateAmntListener.updateAmountsMap(fieldObject, 0.0, true);
        fieldObject.setAmountCalculatedSubtotal(0);
        conditionsChanged(builder, fieldObject);
    }

    /**
     * Shared reset for a cleared choice: empty answer, no indices, not 'other', and an empty box.
     */
    private static void clearAnswer(TextInputEditText editText, FieldObject fieldObject) {
        fieldObject.setAnswer("");
        fieldObject.setAnswerIndices(new Integer[0]);
        fieldObject.setOtherAnswerSelected(false);
        editText.setText("");
    }

    /**
     * update is told that the answer is already set, so nothing is copied from the view;
     * checkForKey then re-evaluates the fields that depend on this tag.
     */
    private static void conditionsChanged(BaseElementsBuilder builder, FieldObject fieldObject) {
        builder.mCheckCondListener.update(fieldObject.getTagLookupId(), true);
        builder.mCheckCondListener.checkForKey(fieldObject.getTagLookupId());
    }
}
