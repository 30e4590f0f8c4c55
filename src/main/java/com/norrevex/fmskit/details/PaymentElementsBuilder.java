/*
 * Extends the base form builder. addElementToLayout first lets the superclass try each field, then
 * handles only the types left over, reading and setting the two inherited flags. Payment inputs
 * turn their text into an amount with parseAmount and report it through mUpdateAmntListener once
 * when built and again on every edit, so the total is already right before the user types. Fund
 * gifts choose funds through the activity's shared bottomSheetSelectorViewModel and a
 * BottomSheetSelectorFragment. Fieldsets send each child back through addElementToLayout, so
 * children go through the same base-then-payment dispatch.
 */
package com.norrevex.fmskit.details;

import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrevex.FmsApplication;
import com.norrevex.fmskit.list.BottomSheetSelectorFragment;
import com.norrevex.fmskit.list.BottomSheetSelectorItem;
import com.norrevex.fmskit.models.FieldObject;
import com.norrevex.fmskit.models.FormObject;
import com.norrevex.fmskit.models.FundFormObject;
import com.norrevex.fmskit.utils.CustomTextInputLayout;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.fmskit.utils.TextWatcherAdapter;
import com.norrevex.genesisapp.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the fields BaseElementsBuilder leaves to it: the payment fields (fund gifts among them),
 * fieldsets and the plain paragraph and link texts. A field it cannot build either marks the form
 * as not buildable natively.
 */
class PaymentElementsBuilder extends BaseElementsBuilder {

    PaymentElementsBuilder(FormObject formObject, ScrollView sv, LayoutInflater inflater, FragmentActivity activity) {
        super(formObject, sv, inflater, activity);
    }

    /**
     * After super returns, either flag being set means the field is already built or already
     * rejected. The found flag is set before the switch and reset in default, so an unhandled type
     * leaves found false and unknown true.
     */
    @Override
    void addElementToLayout(FieldObject fieldObject, DatePickerDialog.OnDateSetListener datePickerListener) {
        super.addElementToLayout(fieldObject, datePickerListener);
        if (elementFoundInBaseElementBuilder || unknownElementFound) {
            return;
        }
        elementFoundInBaseElementBuilder = true;
        switch (fieldObject.getType()) {
            case PaymentListRadio:
                SelectorListFieldHelper.addRadioButtonListField(mContext, this, fieldObject);
                break;
            case PaymentListCheckbox:
                SelectorListFieldHelper.addCheckboxListField(mContext, this, fieldObject);
                break;
            case PaymentList:
            case PaymentListDropdown:
            case PaymentListButton:
                addDropdownField(fieldObject);
                break;
            case PaymentUser:
                addUserAmountField(fieldObject);
                break;
            case PaymentCalculated:
                addQuantityField(fieldObject);
                break;
            case PaymentHidden:
                addHiddenAmountField(fieldObject);
                break;
            case Paragraph:
            case Url:
                addTextViewForField(fieldObject);
                break;
            case FundDropdown:
                addFundDropdown(fieldObject);
                break;
            case FieldsetBasic:
            case FieldsetPerson:
                addFieldset(fieldObject, datePickerListener);
                break;
            default:
                elementFoundInBaseElementBuilder = false;
                unknownElementFound = true;
                break;
        }
    }

    /** The user types the amount to pay; an empty amount counts as 0. */
    private void addUserAmountField(FieldObject fieldObject) {
        TextInputEditText editText = addEditTextWithDetails(fieldObject.getTagLookupId(), fieldObject.getCombinedNamePlaceholder(),
                fieldObject.getHelpText(), fieldObject.getAnswer(),
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, true, fieldObject);
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the parsed number as the answer. "12.5" stays 12.5, while ""
                // or "abc" becomes "0.0" and reports 0.
                double amount = parseAmount(s.toString());
                fieldObject.setAnswer(Double.toString(amount));
                fieldObject.setAmountCalculatedSubtotal(amount);
                mUpdateAmntListener.updateAmountsMap(fieldObject, amount, false);
            }
        });
        // Runs once at build time, so the total already includes any text the input holds before
        // the first edit.
        double initialAmount = parseAmount(editText.getText().toString());
        fieldObject.setAnswer(Double.toString(initialAmount));
        fieldObject.setAmountCalculatedSubtotal(initialAmount);
        mUpdateAmntListener.updateAmountsMap(fieldObject, initialAmount, false);
    }

    /** The user types how many to buy; the amount is the quantity times the field's price. */
    private void addQuantityField(FieldObject fieldObject) {
        // The label shows the unit price with a dollar sign and two decimals in US format, e.g.
        // "Tickets ($4.50)".
        TextInputEditText editText = addEditTextWithDetails(fieldObject.getTagLookupId(),
                String.format(Locale.US, "%s ($%.2f)", fieldObject.getCombinedNamePlaceholder(), fieldObject.getAmount()),
                fieldObject.getHelpText(), fieldObject.getAnswer(), InputType.TYPE_CLASS_NUMBER, true, fieldObject);
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // The typed quantity is truncated to a whole number, and negatives count as 0. At
                // a price of 4.50, "3" gives 13.5, "2.9" gives 9.0 and "" gives 0. The raw text,
                // not the number, is stored as the answer.
                double amount = Math.max(0, (int) parseAmount(s.toString())) * fieldObject.getAmount();
                fieldObject.setAnswer(s.toString());
                fieldObject.setAmountCalculatedSubtotal(amount);
                mUpdateAmntListener.updateAmountsMap(fieldObject, amount, false);
            }
        });
        // Same calculation at build time; the answer is left as it was.
        double initialAmount = Math.max(0, (int) parseAmount(editText.getText().toString())) * fieldObject.getAmount();
        fieldObject.setAmountCalculatedSubtotal(initialAmount);
        mUpdateAmntListener.updateAmountsMap(fieldObject, initialAmount, false);
    }

    /** A fixed amount the form adds; it shows and counts while the field is shown. */
    private void addHiddenAmountField(FieldObject fieldObject) {
        View view = mLayoutInflater.inflate(R.layout.fms_payment_hidden_layout, null);
        setViewBackground(view, fieldObject);
        view.setTag(fieldObject.getTagLookupId());
        TextView amountView = view.findViewById(R.id.paymentAmountTextView);
        // Shows the name, the currency_symbol string and the amount to two decimals in US format,
        // e.g. "Fee: " followed by the symbol and "5.00".
        amountView.setText(String.format(Locale.US, "%s: %s%.2f", fieldObject.getName(),
                mContext.getString(R.string.currency_symbol), fieldObject.getAmount()));
        amountView.setTextColor(FmsApplication.appearance().getPrimaryTextColor());
        contentLayoutAddView(fieldObject, view, mDefaultParams);
        // The field has no input, so this is the only amount report it makes here.
        mUpdateAmntListener.updateAmountsMap(fieldObject, fieldObject.getAmount(), false);
    }

    /**
     * A fieldset: its title, then the fields of each repetition, which contentLayoutAddView puts
     * before the fieldset's END marker. A priced fieldset adds its price once per repetition.
     */
    private void addFieldset(FieldObject fieldset, DatePickerDialog.OnDateSetListener datePickerListener) {
        addSectionHeaderForField(fieldset);
        // The marker is added right after the title and before any child is built, so it already
        // exists when the children are placed.
        View end = new View(mContext);
        end.setTag(FieldObject.getTagLookupIdFromParts(fieldset.getId(), "END"));
        mContentLayout.addView(end, mDefaultParams);
        for (int i = 0; i < fieldset.getFieldsetFieldObjectAnswers().size(); i++) {
            for (FieldObject child : fieldset.getFieldsetFieldObjectAnswers().get(i).second) {
                // The child goes through the full dispatch, so it may itself be a fieldset or any
                // type the base builder handles.
                addElementToLayout(child, datePickerListener);
            }
        }
        // Example: a price of 10 with 3 repetitions reports 30. A fieldset with no price reports
        // nothing at all.
        if (fieldset.getAmount() > 0) {
            mUpdateAmntListener.updateAmountsMap(fieldset,
                    fieldset.getAmount() * fieldset.getFieldsetFieldObjectAnswers().size(), false);
        }
    }

    /**
     * A gift to one fund (or one of its child funds, which must then be picked): the chosen fund's
     * id is the input's tag, and the amount given counts toward the total and the fund's entry in
     * the field's donations.
     */
    private void addFundDropdown(FieldObject fieldObject) {
        View view = mLayoutInflater.inflate(R.layout.fms_fund_dropdown_layout, null);
        setViewBackground(view, fieldObject);
        view.setTag(fieldObject.getTagLookupId());
        CustomTextInputLayout fundLayout = view.findViewById(R.id.fundNameTextInputLayout);
        fundLayout.setHint(fieldObject.getNameWithRequired());
        TextInputEditText fundInput = view.findViewById(R.id.fundDropdownTextInputEditText);
        View subFundLayout = view.findViewById(R.id.fundSubFundNameTextInputLayout);
        TextInputEditText subFundInput = view.findViewById(R.id.fundSubFundDropdownTextInputEditText);
        TextInputEditText amountInput = view.findViewById(R.id.editableTextInputEditText);
        TextInputLayout commentLayout = view.findViewById(R.id.commentTextInputLayout);
        for (TextInputEditText input : new TextInputEditText[]{fundInput, subFundInput, amountInput}) {
            setEditTextStyle(input);
        }
        // The fund pickers and the amount input all share this update. The sub-fund's id is used
        // when its tag is above 0, otherwise the fund's id, and with no fund picked the amount is
        // 0. The donations map is cleared each time and holds at most one entry: fund 7 with
        // sub-fund 12 and "25" gives {12: 25.0} and reports 25.
        Runnable update = () -> {
            int fundId = KitUtils.getTagIntValue(subFundInput.getTag()) > 0
                    ? KitUtils.getTagIntValue(subFundInput.getTag()) : KitUtils.getTagIntValue(fundInput.getTag());
            double amount = fundId > 0 ? parseAmount(amountInput.getText().toString()) : 0;
            fieldObject.getFundDonationsMap().clear();
            if (amount > 0) {
                fieldObject.getFundDonationsMap().put(fundId, amount);
            }
            mUpdateAmntListener.updateAmountsMap(fieldObject, amount, false);
        };
        // Picking a top-level fund clears the sub-fund and sets its tag to 0, so the gift falls
        // back to the new fund until a sub-fund is chosen. The sub-fund input is shown only if the
        // fund has child funds, and the comment input only if the fund asks for comments.
        fundInput.setOnClickListener(v -> showFundSelector(fieldObject, 0, fund -> {
            fundInput.setText(fund.getFundName());
            fundInput.setTag(fund.getFundId());
            subFundInput.setText("");
            subFundInput.setTag(0);
            subFundLayout.setVisibility(fieldObject.hasChildFunds(fund.getFundId()) ? View.VISIBLE : View.GONE);
            commentLayout.setVisibility(fund.getAdditionalComments() ? View.VISIBLE : View.GONE);
            commentLayout.setHint(fund.getCommentsLabel());
            update.run();
        }));
        // The list offers only the children of the fund whose id is in fundInput's tag.
        subFundInput.setOnClickListener(v -> showFundSelector(fieldObject, KitUtils.getTagIntValue(fundInput.getTag()), fund -> {
            subFundInput.setText(fund.getFundName());
            subFundInput.setTag(fund.getFundId());
            update.run();
        }));
        amountInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                update.run();
                SubmissionHelper.validateEditText(fieldObject, mContentLayout);
            }
        });
        contentLayoutAddView(fieldObject, view, mDefaultParams);
    }

    /**
     * Callback from showFundSelector with the fund the user tapped.
     */
    private interface OnFundPicked {
        void picked(FundFormObject fund);
    }

    /** The funds whose parent is parentFundId (0: the top-level funds) in a bottom sheet. */
    private void showFundSelector(FieldObject fieldObject, int parentFundId, OnFundPicked onPicked) {
        List<BottomSheetSelectorItem<?>> items = new ArrayList<>();
        for (FundFormObject fund : fieldObject.getFunds()) {
            // Negative parent ids are clamped to 0, so those funds are listed as top-level.
            if (Math.max(fund.getParentFundId(), 0) == parentFundId) {
                items.add(new BottomSheetSelectorItem<>(fund.getFundName(), false, fund));
            }
        }
        // Single choice, no search and no dividers. The view model is shared, so this replaces
        // whatever a previous selector left in it.
        bottomSheetSelectorViewModel.initialize(items, fieldObject.getCombinedNamePlaceholder(), false, false, false);
        // Under the view model's one-observer rule, this observer replaces the last, so a tap
        // reaches only this call's callback.
        bottomSheetSelectorViewModel.getItemSelectedEvent().observe(fragmentActivity,
                item -> onPicked.picked((FundFormObject) item.getValue()));
        new BottomSheetSelectorFragment<Object>().show(fragmentActivity.getSupportFragmentManager(), "bottomSheetSelector");
    }

    /**
     * Surrounding whitespace is ignored. Text that is not a number, such as "1,000" or "", gives 0
     * instead of an exception.
     */
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
