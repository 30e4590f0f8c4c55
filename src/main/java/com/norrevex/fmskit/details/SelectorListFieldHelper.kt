/*
 * Builds radio-button and checkbox list fields for a form and keeps their selections, answers and
 * payment amounts in step with the FieldObject. Each builder adds a padded vertical container to
 * the builder's content layout and tags it with tagLookupId, then adds an optional title and one
 * control per entry in optionsValues. Each control is paired by index with an OptionObject or
 * PaymentItemObject, and that object is stored in the control's tag. Check listeners forward
 * selections either to the field object or, for a field inside a fieldset, to the fieldset, which
 * then refreshes matching controls in the fieldset's other copies. Amounts go to
 * mUpdateAmntListener, and every change ends by notifying mCheckCondListener with the field's
 * tagLookupId.
 */
package com.norrevex.fmskit.details

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.util.Pair
import com.norrevex.FmsApplication
import com.norrevex.fmskit.models.FieldObject
import com.norrevex.fmskit.models.OptionObject
import com.norrevex.fmskit.models.PaymentItemObject
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.fmskit.utils.firstChildWithType
import com.norrevex.fmskit.utils.getChildren
import com.norrevex.genesisapp.R
import kotlin.jvm.JvmStatic

/**
 * Stateless; all per-field state lives in the FieldObject, in view tags and in maps captured by
 * listener lambdas.
 */
object SelectorListFieldHelper {

    @JvmStatic
    fun addRadioButtonListField(
        context: Context,
        elementsBuilder: BaseElementsBuilder,
        fieldObject: FieldObject
    ) {
        // The container is attached to the content layout before anything is put into it, so the
        // title lands above the group and the clear link lands below it.
        val containerLayout = addContainerLayout(context, elementsBuilder, fieldObject)
        addTitleView(containerLayout, elementsBuilder, fieldObject)
        val radioGroup = RadioGroup(context)
        // Holds the current answer once a button is checked; see onRadioButtonCheckChanged.
        radioGroup.tag = ""  // default to empty string -- instead of null
        radioGroup.orientation = RadioGroup.VERTICAL

        containerLayout.addView(radioGroup)

        // When optionsValues is null no buttons are built, but the clear link is still added. A
        // non-null options or items list must be at least as long as optionsValues, because
        // get(index) throws on a shorter list.
        fieldObject.optionsValues?.forEachIndexed { index, optionText ->

            // If we have items or options, we can safely grab it
            val option = fieldObject.getOptions()?.get(index)
            val paymentItem = fieldObject.getItems()?.get(index)

            val answer = fieldObject.answer ?: ""
            // This is a substring test. For example, answer "Large, Red" pre-checks both the
            // "Large" and "Red" options.
            val isState = answer.contains(optionText)

            val radioButton: RadioButton =
                addRadioButtonWithText(
                    context,
                    elementsBuilder,
                    optionText,
                    isState,
                    option,
                    paymentItem
                )

            // The listener is attached after the initial setChecked inside addRadioButtonWithText,
            // so pre-checking from a saved answer does not run the selection handling.
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                onRadioButtonCheckChanged(
                    isChecked, index, elementsBuilder, fieldObject,
                    radioGroup, radioButton, option, paymentItem
                )
            }

            radioGroup.addView(radioButton)
        }

        // The clear link uses raw pixel padding, not converted dp.
        val tv = TextView(context).apply {
            text = FmsApplication.getContext().getString(R.string.clear)
            setTextColor(FmsApplication.appearance().textColor)
            setPadding(16, 4, 4, 4)
            setOnClickListener {
                onRadioButtonClearClicked(fieldObject, radioGroup, elementsBuilder)
            }
        }

        containerLayout.addView(tv)
    }

    /**
     * Creates the field's outer vertical LinearLayout, styles it through the builder, and attaches
     * it to the content layout using the builder's default params.
     */
    private fun addContainerLayout(
        context: Context,
        elementsBuilder: BaseElementsBuilder,
        fieldObject: FieldObject
    ): LinearLayout {
        val containerLayout = LinearLayout(context)

        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )

        containerLayout.layoutParams = layoutParams
        containerLayout.setPadding(
            KitUtils.convertDpToPixel(16f, context),
            KitUtils.convertDpToPixel(24f, context),
            KitUtils.convertDpToPixel(10f, context),
            0
        )
        containerLayout.orientation = LinearLayout.VERTICAL
        // The fieldset refresh methods find this container again with findViewWithTag, so this tag
        // must stay tagLookupId.
        containerLayout.tag = fieldObject.tagLookupId

        elementsBuilder.setViewBackground(containerLayout, fieldObject)

        elementsBuilder.contentLayoutAddView(
            fieldObject,
            containerLayout,
            elementsBuilder.mDefaultParams
        )

        return containerLayout
    }

    private fun addTitleView(
        containerLayout: ViewGroup,
        elementsBuilder: BaseElementsBuilder,
        fieldObject: FieldObject
    ) {
        // A title is added only when combinedNamePlaceholder has text; otherwise the controls
        // start at the top of the container.
        if (!fieldObject.combinedNamePlaceholder.isNullOrEmpty()) {
            val titleView = TextView(containerLayout.context).apply {
                setTextColor(FmsApplication.appearance().accentColor)
                textSize = KitUtils.convertDpToPixel(6f, containerLayout.context).toFloat()
                setPadding(0, 8, 0, 8)
                text = fieldObject.combinedNamePlaceholder
            }

            containerLayout.addView(titleView)
        }
    }

    /**
     * The button's tag is the option when present, otherwise the payment item. The fieldset
     * refresh reads it back and branches on its type.
     */
    private fun addRadioButtonWithText(
        context: Context,
        elementsBuilder: BaseElementsBuilder,
        text: String,
        isChecked: Boolean,
        option: OptionObject?,
        paymentItem: PaymentItemObject?
    ): RadioButton {
        return RadioButton(context).apply {
            tag = option ?: paymentItem

            setText(text)
            setChecked(isChecked)
            // A fresh id per button gives RadioGroup distinct ids to track which single child is
            // checked.
            id = View.generateViewId()

            setTextColor(FmsApplication.appearance().secondaryTextColor)

            val colorStates = ColorStateList.valueOf(FmsApplication.appearance().secondaryTextColor)
            buttonTintList = colorStates

            // A null quantity means no limit. Zero or below disables the button and dims it to
            // half alpha; for example, quantity 0 gives isEnabled false and alpha 0.5.
            val quantity = option?.quantity ?: paymentItem?.quantity
            isEnabled = quantity == null || quantity > 0
            alpha = if (isEnabled) 1.0f else 0.5f

        }
    }

    /**
     * Only the first entry of selectedOptions, or else of selectedPaymentItems, is released, since
     * a radio field holds one selection. Option selections take precedence when both lists are
     * non-empty.
     */
    private fun onRadioButtonClearClicked(
        fieldObject: FieldObject,
        radioGroup: RadioGroup,
        elementsBuilder: BaseElementsBuilder
    ) {
        if (fieldObject.selectedOptions.isNotEmpty()) {
            val selectedOption = fieldObject.selectedOptions.first()
            if (fieldObject.fieldSetParentId != null) updateFieldsetRadioButtonOptionQuantities(
                false,
                selectedOption,
                elementsBuilder,
                fieldObject
            )
            else fieldObject.onOptionSelectionChanged(false, selectedOption.id, fieldObject, false)
        } else if (fieldObject.selectedPaymentItems.isNotEmpty()) {
            val selectedPaymentItem = fieldObject.selectedPaymentItems.first()
            if (fieldObject.fieldSetParentId != null) updateFieldsetRadioButtonPaymentItemQuantities(
                false,
                selectedPaymentItem,
                elementsBuilder,
                fieldObject
            )
            else fieldObject.onPaymentItemSelectionChanged(
                false,
                selectedPaymentItem.id,
                fieldObject,
                false
            )
        }

        // The release above runs before clearCheck. clearCheck unchecks the current button, which
        // runs onRadioButtonCheckChanged with isChecked false, so its text and enablement are
        // re-read afterwards.
        radioGroup.clearCheck()
        fieldObject.answer = ""
        fieldObject.answerIndices = arrayOf()
        fieldObject.setOtherAnswerSelected(false)
        // Zeroes the amount entry with the other flag false and, for payment fields, also the
        // entry with the flag true. The third argument is the same other flag that
        // onRadioButtonCheckChanged passes.
        elementsBuilder.mUpdateAmntListener.updateAmountsMap(fieldObject, 0.0, false)
        fieldObject.amountCalculatedSubtotal = 0.0
        if (fieldObject.isPaymentField) {
            elementsBuilder.mUpdateAmntListener.updateAmountsMap(fieldObject, 0.0, true)
        }
    }

    /**
     * Runs for both checking and unchecking; RadioGroup unchecking the previously checked button
     * also arrives here with isChecked false. When unchecking, no selection is released and no
     * answer is changed. Only the text and enablement refresh, the other-amount reset and the
     * condition notification run.
     */
    private fun onRadioButtonCheckChanged(
        isChecked: Boolean,
        index: Int,
        elementsBuilder: BaseElementsBuilder,
        selectedFieldObject: FieldObject,
        radioGroup: RadioGroup,
        radioButton: RadioButton,
        option: OptionObject?,
        paymentItem: PaymentItemObject?
    ) {
        // Captured before the other flag is overwritten below, so it holds the other flag of the
        // previously stored answer.
        val isOtherSelected = selectedFieldObject.isOtherAnswerSelected

        if (isChecked) {
            if (option != null) {
                // Inside a fieldset the fieldset receives the selection; otherwise the field
                // itself does. The last argument is false here and true in the checkbox path.
                if (selectedFieldObject.fieldSetParentId != null) updateFieldsetRadioButtonOptionQuantities(
                    true,
                    option,
                    elementsBuilder,
                    selectedFieldObject
                )
                else selectedFieldObject.onOptionSelectionChanged(
                    true,
                    option.id,
                    selectedFieldObject,
                    false
                )
            } else if (paymentItem != null) {
                if (selectedFieldObject.fieldSetParentId != null) updateFieldsetRadioButtonPaymentItemQuantities(
                    true,
                    paymentItem,
                    elementsBuilder,
                    selectedFieldObject
                )
                else selectedFieldObject.onPaymentItemSelectionChanged(
                    true,
                    paymentItem.id,
                    selectedFieldObject,
                    false
                )
            }
            selectedFieldObject.answerIndices = arrayOf(index)
            // Null when the button has neither an option nor a payment item.
            selectedFieldObject.answer = option?.itemValue ?: paymentItem?.name
            selectedFieldObject.isOtherAnswerSelected = option?.isOther ?: paymentItem?.isOther ?: false
            // The group's tag mirrors the answer; it starts as an empty string rather than null.
            radioGroup.tag = selectedFieldObject.answer

            // Example: switching from a 10.0 item to a 25.0 item first zeroes the old entry under
            // the old flag, then stores 25.0 under the new flag, and leaves a subtotal of 25.0.
            if (paymentItem != null) {
                // First, remove any previous payment item amount from the overall amount collection
                elementsBuilder.mUpdateAmntListener.updateAmountsMap(
                    selectedFieldObject,
                    0.0,
                    isOtherSelected
                )

                // Update AmountsMap with the latest payment item amount
                elementsBuilder.mUpdateAmntListener.updateAmountsMap(
                    selectedFieldObject,
                    paymentItem.amount,
                    selectedFieldObject.isOtherAnswerSelected
                )

                // Update the field object with what the latest amount is
                selectedFieldObject.amountCalculatedSubtotal = paymentItem.amount
            }
        }

        // The label is reset to listValue, which can differ from the optionsValues text used when
        // the button was built.
        radioButton.text = option?.listValue ?: paymentItem?.listValue
        val quantity = option?.quantity ?: paymentItem?.quantity
        // A checked button stays enabled even at quantity 0, so the current choice remains visible
        // and can still be cleared. Once it is unchecked at quantity 0, it becomes disabled at
        // alpha 0.5.
        radioButton.isEnabled = radioButton.isChecked || quantity == null || quantity > 0
        radioButton.alpha = if (radioButton.isEnabled) 1.0f else 0.5f

        // Reads the flag as updated above. An unchecked button reaches the else branch only while
        // the flag is still true from the previously checked other choice. In that case its
        // payment amount is zeroed under the captured flag.
        if (selectedFieldObject.isOtherAnswerSelected) {
            if (isChecked) {
                elementsBuilder.getOtherOptionBuilder(
                    radioButton,
                    selectedFieldObject
                ).show()
            } else if (paymentItem != null) {
                elementsBuilder.mUpdateAmntListener.updateAmountsMap(
                    selectedFieldObject,
                    0.0,
                    isOtherSelected
                )
            }
        }

        // Notifies the condition listener after every change, checked or not, keyed by this
        // field's tagLookupId.
        elementsBuilder.mCheckCondListener.update(selectedFieldObject.tagLookupId, true)
        elementsBuilder.mCheckCondListener.checkForKey(selectedFieldObject.tagLookupId)
    }

    @JvmStatic
    fun updateFieldsetRadioButtonOptionQuantities(
        isChecked: Boolean,
        option: OptionObject,
        elementsBuilder: BaseElementsBuilder,
        selectedFieldObject: FieldObject
    ) {
        val formObject = elementsBuilder.mFormObject
        val fieldSet = formObject.getFieldWithId(selectedFieldObject.fieldSetParentId)

        fieldSet.onOptionSelectionChanged(isChecked, option.id, selectedFieldObject, false)

        fieldSet.fieldsetFieldObjectAnswers.forEach { fieldObjectAnswers ->
            val second = fieldObjectAnswers.second
            if (second != null) {
                second.forEach { fieldObject ->
                    if (fieldObject !== selectedFieldObject && fieldObject.id == selectedFieldObject.id) {
                        val view = elementsBuilder.mContentLayout.findViewWithTag<View>(
                            fieldObject.tagLookupId
                        )
                        val target = view as ViewGroup
                        target.firstChildWithType(RadioGroup::class.java)?.let { radioGroup ->
                            radioGroup.getChildren().filter {
                                it is RadioButton
                            }.forEach { optionView ->
                                val rb = optionView as RadioButton
                                val radioGroupOption = rb.tag
                                if (radioGroupOption is OptionObject) {
                                    rb.text = radioGroupOption.listValue
                                    val quantity = radioGroupOption.quantity
                                    // This uses the same rule as a single field: a checked button
                                    // stays enabled, and otherwise the quantity must be null or
                                    // positive.
                                    rb.isEnabled = rb.isChecked || quantity == null || quantity > 0
                                    rb.alpha = if (rb.isEnabled) 1.0f else 0.5f
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun updateFieldsetRadioButtonPaymentItemQuantities(
        isChecked: Boolean,
        item: PaymentItemObject,
        elementsBuilder: BaseElementsBuilder,
        selectedFieldObject: FieldObject
    ) {
        val formObject = elementsBuilder.mFormObject
        val fieldSet = formObject.getFieldWithId(selectedFieldObject.fieldSetParentId)

        fieldSet.onPaymentItemSelectionChanged(isChecked, item.id, selectedFieldObject, false)

        fieldSet.fieldsetFieldObjectAnswers.forEach { fieldObjectAnswers ->
            val second = fieldObjectAnswers.second
            if (second != null) {
                second.forEach { fieldObject ->
                    if (fieldObject !== selectedFieldObject && fieldObject.id == selectedFieldObject.id) {
                        val view = elementsBuilder.mContentLayout.findViewWithTag<View>(
                            fieldObject.tagLookupId
                        )
                        val target = view as ViewGroup
                        target.firstChildWithType(RadioGroup::class.java)?.let { radioGroup ->
                            radioGroup.getChildren().filter {
                                it is RadioButton
                            }.forEach { optionView ->
                                val rb = optionView as RadioButton
                                val radioGroupPaymentItem = rb.tag
                                if (radioGroupPaymentItem is PaymentItemObject) {
                                    rb.text = radioGroupPaymentItem.listValue
                                    val quantity = radioGroupPaymentItem.quantity
                                    rb.isEnabled = rb.isChecked || quantity == null || quantity > 0
                                    rb.alpha = if (rb.isEnabled) 1.0f else 0.5f
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun addCheckboxListField(
        context: Context,
        elementsBuilder: BaseElementsBuilder,
        fieldObject: FieldObject
    ) {
        val containerLayout = addContainerLayout(context, elementsBuilder, fieldObject)
        addTitleView(containerLayout, elementsBuilder, fieldObject)

        // A hidden view that accumulates the concatenated texts of the checked options.
        val answerTextView = TextView(context)
        answerTextView.text = ""
        answerTextView.visibility = View.GONE
        containerLayout.addView(answerTextView)

        // One entry per option text, starting at the item's amount when pre-checked and 0.0
        // otherwise, shared by all listeners of this field.
        // Options with the same text share a single entry.
        val paymentFieldAmounts = mutableMapOf<String, Double>()

        fieldObject.optionsValues?.forEachIndexed { index, optionText ->

            // If we have items or options, we can safely grab it
            val option = fieldObject.getOptions()?.get(index)
            val paymentItem = fieldObject.getItems()?.get(index)

            // A null answer means nothing is pre-checked; the test is the same substring match as
            // in the radio field.
            val isChecked: Boolean = fieldObject.answer?.contains(optionText) ?: false

            val checkBox = addCheckBoxWithText(
                context,
                optionText,
                isChecked,
                option,
                paymentItem
            )

            // Example: a pre-checked item priced 5.0 starts its entry at 5.0; an unchecked item or
            // a plain option starts at 0.0.
            paymentFieldAmounts[optionText] = if (isChecked) paymentItem?.amount ?: 0.0 else 0.0

            containerLayout.addView(checkBox)
            // This listener is attached after the initial setChecked inside addCheckBoxWithText,
            // so pre-checked boxes do not fire it.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                onCheckboxCheckChanged(
                    isChecked, index, optionText, elementsBuilder, fieldObject,
                    paymentFieldAmounts, checkBox, answerTextView, option, paymentItem
                )
            }
        }
    }

    /**
     * Builds the checkbox with the same tagging, id and quantity-based enablement as
     * addRadioButtonWithText.
     */
    private fun addCheckBoxWithText(
        context: Context,
        text: String,
        isChecked: Boolean,
        option: OptionObject?,
        paymentItem: PaymentItemObject?
    ): CheckBox {
        return CheckBox(context).apply {
            tag = option ?: paymentItem

            setText(text)
            setChecked(isChecked)
            id = View.generateViewId()

            setTextColor(FmsApplication.appearance().secondaryTextColor)

            val colorStates = ColorStateList.valueOf(FmsApplication.appearance().secondaryTextColor)
            buttonTintList = colorStates

            val quantity = option?.quantity ?: paymentItem?.quantity
            isEnabled = quantity == null || quantity > 0
            alpha = if (isEnabled) 1.0f else 0.5f
        }
    }

    /**
     * Both checking and unchecking are forwarded with isChecked, and the last argument is true,
     * unlike the radio path.
     */
    private fun onCheckboxCheckChanged(
        isChecked: Boolean,
        index: Int,
        optionText: String,
        elementsBuilder: BaseElementsBuilder,
        fieldObject: FieldObject,
        paymentFieldAmounts: MutableMap<String, Double>,
        checkbox: CheckBox,
        answerTextView: TextView,
        option: OptionObject?,
        paymentItem: PaymentItemObject?
    ) {
        if (option != null) {
            if (fieldObject.fieldSetParentId != null) updateFieldsetCheckboxOptionQuantities(
                isChecked,
                option,
                elementsBuilder,
                fieldObject
            )
            else fieldObject.onOptionSelectionChanged(isChecked, option.id, fieldObject, true)
        } else if (paymentItem != null) {
            if (fieldObject.fieldSetParentId != null) updateFieldsetCheckboxPaymentItemQuantities(
                isChecked,
                paymentItem,
                elementsBuilder,
                fieldObject
            )
            else fieldObject.onPaymentItemSelectionChanged(
                isChecked,
                paymentItem.id,
                fieldObject,
                true
            )
        }

        if (isChecked) {
            // Texts are appended with no separator, and unchecking removes every occurrence of the
            // text. For example, checking "Tea" then "Milk" gives "TeaMilk", and unchecking "Tea"
            // leaves "Milk".
            answerTextView.text = answerTextView.text.toString() + optionText
            // Checking appends the index; unchecking removes its first occurrence.
            fieldObject.answerIndices += index
        } else {
            answerTextView.text = answerTextView.text.toString().replace(optionText, "")
            fieldObject.answerIndices = fieldObject.answerIndices
                .toList()
                .minus(index)
                .toTypedArray()
        }

        checkbox.text = option?.listValue ?: paymentItem?.listValue
        val isOther = (option?.isOther ?: paymentItem?.isOther) == true

        // Payment fields need an items list at least index+1 long; getItems()[index] has no null
        // or bounds guard.
        if (fieldObject.isPaymentField) {
            val paymentItemAmount =
                if (isChecked) fieldObject.getItems()[index].amount else 0.0
            // The map is updated before the sums below, so they include this change.
            paymentFieldAmounts[optionText] = paymentItemAmount

            // If we have other as a payment type whose amount came from input,
            // then pass it along to update the amounts map
            if (isOther) {
                elementsBuilder.mUpdateAmntListener.updateAmountsMap(
                    fieldObject,
                    paymentItemAmount,
                    true
                )
            } else {
                // This is not the other amount, so remove its amount in order to get the sum for the rest
                val otherAmount = if (fieldObject.isOtherAnswerSelected)
                    paymentFieldAmounts.values.lastOrNull() ?: 0.0
                else
                    0.0

                val amount = paymentFieldAmounts.values.sum() - otherAmount
                elementsBuilder.mUpdateAmntListener.updateAmountsMap(fieldObject, amount, false)
            }
        }

        // The other flag is set after the amount sums, so the non-other branch above uses the flag
        // left by earlier changes. Checking the other box also opens the builder's other-option
        // input.
        if (isOther) {
            fieldObject.isOtherAnswerSelected = isChecked
            if (isChecked) elementsBuilder
                .getOtherOptionBuilder(checkbox, fieldObject).show()
        }

        elementsBuilder.mCheckCondListener.update(fieldObject.tagLookupId, true)
        elementsBuilder.mCheckCondListener.checkForKey(fieldObject.tagLookupId)
    }

    @JvmStatic
    fun updateFieldsetCheckboxOptionQuantities(
        isChecked: Boolean,
        option: OptionObject,
        elementsBuilder: BaseElementsBuilder,
        selectedFieldObject: FieldObject
    ) {
        val formObject = elementsBuilder.mFormObject
        val fieldSet = formObject.getFieldWithId(selectedFieldObject.fieldSetParentId)

        fieldSet.onOptionSelectionChanged(isChecked, option.id, selectedFieldObject, true)

        fieldSet.fieldsetFieldObjectAnswers.forEach { fieldObjectAnswer ->
            val second = fieldObjectAnswer.second
            if (second != null) {
                second.forEach { fieldObject ->
                    if (fieldObject !== selectedFieldObject && fieldObject.id == selectedFieldObject.id) {
                        val view = elementsBuilder.mContentLayout.findViewWithTag<View>(
                            fieldObject.tagLookupId
                        )
                        val target = view as ViewGroup
                        target.getChildren().filterIsInstance<CheckBox>().forEach { cb ->
                            val checkBoxOption = cb.tag
                            if (checkBoxOption is OptionObject) {
                                if (checkBoxOption.id == option.id) {
                                    cb.text = checkBoxOption.listValue
                                    val quantity = checkBoxOption.quantity
                                    cb.isEnabled = cb.isChecked || quantity == null || quantity > 0
                                    cb.alpha = if (cb.isEnabled) 1.0f else 0.5f
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun updateFieldsetCheckboxPaymentItemQuantities(
        isChecked: Boolean,
        item: PaymentItemObject,
        elementsBuilder: BaseElementsBuilder,
        selectedFieldObject: FieldObject
    ) {
        val formObject = elementsBuilder.mFormObject
        val fieldSet = formObject.getFieldWithId(selectedFieldObject.fieldSetParentId)

        fieldSet.onPaymentItemSelectionChanged(isChecked, item.id, selectedFieldObject, true)

        fieldSet.fieldsetFieldObjectAnswers.forEach { fieldObjectAnswer ->
            val second = fieldObjectAnswer.second
            if (second != null) {
                second.forEach { fieldObject ->
                    if (fieldObject !== selectedFieldObject && fieldObject.id == selectedFieldObject.id) {
                        val view = elementsBuilder.mContentLayout.findViewWithTag<View>(
                            fieldObject.tagLookupId
                        )
                        val target = view as ViewGroup
                        target.getChildren().filterIsInstance<CheckBox>().forEach { cb ->
                            val checkBoxPaymentItem = cb.tag
                            if (checkBoxPaymentItem is PaymentItemObject) {
                                if (checkBoxPaymentItem.id == item.id) {
                                    cb.text = checkBoxPaymentItem.listValue
                                    val quantity = checkBoxPaymentItem.quantity
                                    cb.isEnabled = cb.isChecked || quantity == null || quantity > 0
                                    cb.alpha = if (cb.isEnabled) 1.0f else 0.5f
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
