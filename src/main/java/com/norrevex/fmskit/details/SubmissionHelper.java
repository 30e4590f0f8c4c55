/*
 * Checks the answers typed into a dynamically built form and turns them into a URL-encoded
 * parameter string for submission. hasValidAnswers runs every field, including each repetition of
 * a fieldset, through validateEditText. That method picks static validators by field type; they
 * show or clear errors on the input layouts. It then checks the payment and recurring-payment
 * inputs and scrolls to the first failing view. getAnswersStringData walks the same fields through
 * parseAnswerField, which reads values from views found by tag, then appends session, payment and
 * recurrence parameters. Payment type, card type, account type, saved method and final amount come
 * in through setters and are read only when the string is built.
 */
package com.norrevex.fmskit.details;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braintreepayments.cardform.utils.CardType;
import com.braintreepayments.cardform.view.CardForm;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrevex.fmskit.models.FieldObject;
import com.norrevex.fmskit.models.FmsUserSession;
import com.norrevex.fmskit.models.FormObject;
import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.CustomTextInputLayout;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.genesisapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.apache.commons.lang3.math.NumberUtils;

public class SubmissionHelper extends BaseBuilderHelper {

    /**
     * When a field's item quantity equals this value it has no stock limit, and validateQuantity
     * returns true before running any of its checks.
     */
    public static final int ITEM_QUANTITY_UNLIMITED = 0;
    /**
     * Static, so every instance and every call shares it. It holds the last header text colour
     * seen on a choice field that was not the error red, so that colour can be restored once the
     * field passes. Zero means nothing has been recorded yet, and in that case the restore steps
     * are skipped.
     */
    private static int previousColor;
    private FormObject mFormObject;
    /**
     * The scroll view is used only to bring the first failing view into sight. mContentLayout
     * holds the form's field views, which are looked up by tag. mPaymentContentLayout holds the
     * payment and recurring inputs, which are looked up by resource id.
     */
    private ScrollView mFormContentView;
    private LinearLayout mContentLayout;
    private LinearLayout mPaymentContentLayout;
    /**
     * Starts as Unknown. While it stays Unknown and the displayed total is above 0,
     * hasValidAnswers shows a dialog and fails. getAnswersStringData has no case for Unknown, so
     * it adds no payment-method parameters.
     */
    private KitUtils.PaymentType mSelectedPaymentType = KitUtils.PaymentType.Unknown;
    private CardType mSelectedCardType = CardType.UNKNOWN;
    private KitUtils.BankAccountType mSelectedAccountType = KitUtils.BankAccountType.Unknown;
    /**
     * Read only when the payment type is Saved, and then only for its payment id. It must be set
     * before getAnswersStringData runs with that type.
     */
    private PaymentMethod mSelectedPaymentMethod;
    /**
     * Sent as the total-amount parameter, formatted through a string resource. It is kept apart
     * from getTotalAmount, which parses the total shown on screen instead.
     */
    private double mFinalAmount = 0;
    /**
     * Set only to true, and only inside parseAnswerField. When it is still false after all fields
     * are parsed, getAnswersStringData returns an empty string instead of the built parameters.
     */
    private boolean hasAtLeastOneValidAnswer = false;
    /**
     * Cleared at the start of every hasValidAnswers call and set only by paymentFieldsShown. It
     * therefore reports a message only for the payment-method problem found during the latest
     * validation.
     */
    private String mLatestErrorMessage = "";

    SubmissionHelper(FormObject formObject, ScrollView formContentView, LinearLayout contentLayout,
                     LinearLayout paymentContentLayout, Context context) {

        // mContext and getMaterialDialogBuilder, used further down, come from the base class that
        // this call sets up.
        super(context);
        this.mFormObject = formObject;
        this.mFormContentView = formContentView;
        this.mContentLayout = contentLayout;
        this.mPaymentContentLayout = paymentContentLayout;
    }

    /**
     * Returns the message left by the most recent hasValidAnswers call. The result is empty when
     * that call did not reach the hidden-payment-inputs case.
     */
    public String getLatestErrorMessage() {
        return mLatestErrorMessage;
    }

    /**
     * addParamsForCCPayment maps this library card type through AcceptedCardType.fromExternalType
     * to get the name it submits.
     */
    public void setmSelectedCardType(CardType mSelectedCardType) {
        this.mSelectedCardType = mSelectedCardType;
    }

    /**
     * Only the type's name is submitted, as the account-type parameter of an ACH payment.
     */
    public void setmSelectedAccountType(KitUtils.BankAccountType mSelectedAccountType) {
        this.mSelectedAccountType = mSelectedAccountType;
    }

    /**
     * Selects which payment inputs hasValidAnswers checks and which parameter block
     * getAnswersStringData appends.
     */
    public void setmSelectedPaymentType(KitUtils.PaymentType mSelectedPaymentType) {
        this.mSelectedPaymentType = mSelectedPaymentType;
    }

    public void setmSelectedPaymentMethod(PaymentMethod mSelectedPaymentMethod) {
        this.mSelectedPaymentMethod = mSelectedPaymentMethod;
    }

    /**
     * Must be set before getAnswersStringData runs, because that method submits this value rather
     * than re-reading the total on screen.
     */
    public void setmFinalAmount(double mFinalAmount) {
        this.mFinalAmount = mFinalAmount;
    }

    /**
     * Returns null when no view in the container carries the tag. When the tagged view has no
     * child with the editable-text id, findViewById also yields null. Composite field types such
     * as name or address have other child ids, so callers treat null as "nothing to check".
     */
    protected static TextInputEditText findEditTextForTagInContainer(String tagLookupId, View container) {
        if (container.findViewWithTag(tagLookupId) == null) {
            return null;
        }

        View view = container.findViewWithTag(tagLookupId);

        return (TextInputEditText)view.findViewById(R.id.editableTextInputEditText);
    }

    /**
     * findViewWithTag searches the container and all its descendants and returns the first match,
     * or null if none matches.
     */
    protected static View findViewForTagInContainer(String tagLookupId, View container) {
        return container.findViewWithTag(tagLookupId);
    }

    /**
     * Validates one field against the views under layout and returns whether it may be submitted.
     * Composite types (name, address, fund, signature, upload, choice) check their own sub-views
     * and turn off the generic checks. Plain text types fall through to the shared min-length,
     * max-length and required checks at the end. Every sub-check runs even after one fails, so
     * each input shows its own error rather than only the first.
     */
    protected static boolean validateEditText(FieldObject fieldObj, View layout) {
        boolean isValid = true;
        // Only field types without their own validation get the length and required checks below
        boolean checkTextLength = true;

        // This may be null for types whose tagged view has no editable-text child. Composite cases
        // overwrite it with their last sub-input, so the shown check in the final return looks at
        // that input.
        TextInputEditText editText = findEditTextForTagInContainer(fieldObj.getTagLookupId(), layout);

        switch (fieldObj.getType()) {
            case PersonName:
                View personNameView = layout.findViewWithTag(fieldObj.getTagLookupId());

                // A field with no rendered view counts as valid, so fields missing from the layout
                // never block submission.
                if (null == personNameView) {
                    return true;
                }
                // isValid is first taken from the first-name check. The last-name check can then
                // only lower it, never raise it back.
                isValid = validateRequired(
                        (TextInputEditText) personNameView.findViewById(R.id.personNameFirstName),
                        fieldObj
                );

                // editText is reassigned to the last-name input, so the final return tests whether
                // that input is shown.
                editText = (TextInputEditText) personNameView.findViewById(R.id.personNameLastName);
                if (!validateRequired(
                        editText,
                        fieldObj
                )) {
                    isValid = false;
                }
                checkTextLength = false;
                break;

            case Address:
                View addressView = layout.findViewWithTag(fieldObj.getTagLookupId());

                if (null == addressView) {
                    return true;
                }
                // Line one, city, state and zip are required when the field is required; line two
                // is never checked. Zip is kept in editText for the final shown test.
                isValid = validateRequired(
                        (TextInputEditText) addressView.findViewById(R.id.addressLineOne),
                        fieldObj
                );

                if (!validateRequired(
                        (TextInputEditText) addressView.findViewById(R.id.addressCity),
                        fieldObj)
                ) {
                    isValid = false;
                }

                if (!validateRequired(
                        (TextInputEditText) addressView.findViewById(R.id.addressState),
                        fieldObj)
                ) {
                    isValid = false;
                }

                editText = (TextInputEditText) addressView.findViewById(R.id.addressZipCode);
                if (!validateRequired(
                        editText,
                        fieldObj
                )) {
                    isValid = false;
                }
                checkTextLength = false;
                break;

            case Email:
                if (null == editText) {
                    return true;
                }
                // An optional, empty email returns true before the pattern is applied. A required,
                // empty email fails the required check and then also fails validateEmail. The
                // email message is therefore the one left showing, because setError replaces the
                // layout's error.
                isValid = validateRequired(editText, fieldObj);

                if (isValid && KitUtils.isNullOrEmpty(editText.getText().toString())) {
                    return true;
                }
                if (!validateEmail(editText, fieldObj)) {
                    isValid = false;
                }
                checkTextLength = false;
                break;

            // These types get no check of their own. checkTextLength stays true, so if an editable
            // input was found, the generic length and required checks below still apply.
            case PaymentUser:
            case PaymentHidden:
                break;

            case Tel:
                if (null == editText) {
                    return true;
                }
                // Only the required check applies to phone numbers; min and max length are not
                // checked for this type.
                isValid = validateRequired(editText, fieldObj);
                checkTextLength = false;
                break;

            // The generic checks below apply only if the list's tagged view holds an editable-text
            // child.
            case PaymentList:
            case PaymentListDropdown:
            case PaymentListButton:
                break;

            case PaymentCalculated:
                // A calculated payment field without an input has nothing to check and stays
                // valid. Otherwise it must meet the required rule and stay within the stock and
                // per-submission limits set in validateQuantity.
                if (null != editText) {
                    isValid = validateRequired(editText, fieldObj);
                    if (!validateQuantity(editText, fieldObj)) {
                        isValid = false;
                    }
                }
                checkTextLength = false;
                break;

            case FundDropdown:
                View view = layout.findViewWithTag(fieldObj.getTagLookupId());
                if (null == view) {
                    return true;
                }

                // Both the fund picker text and the amount input must be filled when the field is
                // required. validateFundDropDown then checks that the amount is numeric and that a
                // sub-fund is chosen.
                isValid = validateRequired(
                        (TextInputEditText) view.findViewById(R.id.fundDropdownTextInputEditText),
                        fieldObj);

                editText = (TextInputEditText) view.findViewById(R.id.editableTextInputEditText);
                if (!validateRequired(
                        editText,
                        fieldObj)) {
                    isValid = false;
                }
                if (!validateFundDropDown(fieldObj, view)) {
                    isValid = false;
                }
                checkTextLength = false;
                break;

            case DigitalSignature:
                View signatureView = layout.findViewWithTag(fieldObj.getTagLookupId());

                // The error view is hidden first and shown again by any failing check, so a
                // signature that now passes loses its old error.
                TextView errorTextView = signatureView.findViewById(R.id.errorTextView);
                errorTextView.setVisibility(View.GONE);

                // A required signature needs a non-blank file URL. It also needs a full name that
                // still contains a space after trimming: two words pass, a single word fails.
                if (fieldObj.isRequired()) {
                    TextView filenameText = (TextView)signatureView.findViewById(R.id.fileUrl);
                    if (KitUtils.isNullOrEmptyOrWhitespace(filenameText.getText().toString())) {
                        isValid = false;
                        errorTextView.setVisibility(View.VISIBLE);
                    }

                    TextInputEditText fullNameText = (TextInputEditText)signatureView.findViewById(R.id.fullName);
                    String signerName = fullNameText.getText().toString();
                    signerName = signerName.trim();

                    if (!signerName.contains(" ")) {
                        isValid = false;
                        errorTextView.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case FileUpload:
                View fileUploadView = layout.findViewWithTag(fieldObj.getTagLookupId());

                if (null == fileUploadView) {
                    return true;
                }
                // One error view serves both checks below; it is hidden first and shown by either
                // failure.
                fileUploadView.findViewById(R.id.errorTextView).setVisibility(View.GONE);

                // A required upload needs both the stored file URL and the displayed file name to
                // be non-blank.
                if (fieldObj.isRequired()) {
                    TextView filenameText = (TextView)fileUploadView.findViewById(R.id.fileUrl);
                    if (KitUtils.isNullOrEmptyOrWhitespace(filenameText.getText().toString())) {
                        isValid = false;
                        fileUploadView.findViewById(R.id.errorTextView).setVisibility(View.VISIBLE);
                    }

                    TextView fileNameText = (TextView)fileUploadView.findViewById(R.id.filenameText);
                    if (KitUtils.isNullOrEmptyOrWhitespace(fileNameText.getText().toString())) {
                        isValid = false;
                        fileUploadView.findViewById(R.id.errorTextView).setVisibility(View.VISIBLE);
                    }
                }
                checkTextLength = false;
                break;

            // Text, Date, Dropdown and Letters leave checkTextLength true. The min-length,
            // max-length and required checks at the end then run on the editable-text input, if
            // there is one.
            case Text:
                break;

            case Date:
                break;

            case Dropdown:
                break;

            case Letters:
                break;

            case Radio:
            case Checkbox:
            case PaymentListRadio:
            case PaymentListCheckbox:
                View choiceView = findViewForTagInContainer(fieldObj.getTagLookupId(), layout);

                // The header is the layout's first child when that child is a TextView. Its colour
                // is recorded only when it is not already the error red. Otherwise, after one
                // failure the red colour would be saved and later restored as if it were the
                // normal colour.
                int errorColor = ContextCompat.getColor(choiceView.getContext(), android.R.color.holo_red_light);
                TextView headerTextView = null;
                if (choiceView instanceof LinearLayout) {
                    LinearLayout mainLayout = (LinearLayout) choiceView;

                    View v = mainLayout.getChildAt(0);
                    if (v instanceof TextView) {
                        headerTextView = (TextView) v;
                        int currentColor = headerTextView.getCurrentTextColor();
                        if (currentColor != errorColor) {
                            previousColor = currentColor;
                        }
                    }
                }
                // A required choice with no selected indices turns the header red and fails. In
                // every other case the recorded colour is restored, provided one exists and the
                // header was found.
                if (fieldObj.isRequired()) {
                    // Required
                    if (fieldObj.getAnswerIndices().length == 0) {
                        // invalid
                        if (headerTextView != null) {
                            headerTextView.setTextColor(errorColor);
                        }
                        isValid = false;
                    } else {
                        if (previousColor != 0 && headerTextView != null) {
                            headerTextView.setTextColor(previousColor);
                        }
                    }
                } else {
                    // Not required
                    if (previousColor != 0 && headerTextView != null) {
                        headerTextView.setTextColor(previousColor);
                    }
                }
                checkTextLength = false;
                break;

            // Memo, Numbers, Paragraph and Url fall through to the shared length and required
            // checks below, like the other plain types.
            case Memo:
                break;

            case Numbers:
                break;

            case Paragraph:
                break;

            case Url:
                break;

            case FieldsetPerson:
            case FieldsetBasic:
                // A fieldset is always valid in itself; hasValidAnswers validates its child fields
                // separately. The final return also ORs in isFieldset, so any generic check
                // failure below cannot make a fieldset fail.
                isValid = true;
                break;

            default:
                isValid = true;
        }

        // Min length, max length and required run in that order on the same layout. Each sets or
        // clears only its own message, so the last failing check's message is the one shown.
        // Example: an empty, required field with min 3 fails the min check ("at least 3"). The max
        // check passes, and its removeError does not match. The required check then fails last, so
        // "This field is required" is shown.
        if (checkTextLength && null != editText) {
            if (!validateMinLength(editText, fieldObj)) {
                isValid = false;
            }

            if (!validateMaxLength(editText, fieldObj)) {
                isValid = false;
            }

            if (!validateRequired(editText, fieldObj)) {
                isValid = false;
            }
        }

        // && binds tighter than ||. The field passes when all checks passed, when it is a
        // fieldset, or when it has an input that isShown reports as hidden. isShown is false when
        // the input or any ancestor is not visible. A hidden input's error text may still have
        // been set above, but it does not block submission.
        return isValid || fieldObj.isFieldset() || editText != null && !editText.isShown();
    }

    /**
     * Treats the input as required whatever its field says. The code assumes the input's
     * grandparent is its TextInputLayout and clears that layout's error as soon as any non-blank
     * text is present.
     */
    protected static boolean validateRequired(final TextInputEditText editText) {
        TextInputLayout inputLayout = (TextInputLayout) editText.getParent().getParent();
        if ((null != inputLayout)) {
            String typedText = editText.getText().toString();
            if (KitUtils.isNullOrEmptyOrWhitespace(typedText)) {
                inputLayout.setErrorEnabled(true);
                inputLayout.setError("This field is required");
                return false;
            } else {
                inputLayout.setError(null);
            }
        }

        return true;
    }

    /**
     * Optional fields always pass, and any existing error on them is left alone. For required
     * fields, blank or whitespace-only text fails. Non-blank text clears only the "This field is
     * required" message, not errors set by other checks.
     */
    protected static boolean validateRequired(final TextInputEditText editText, FieldObject fieldObj) {
        if (fieldObj.isRequired()) {
            String typedText = editText.getText().toString();
            if (KitUtils.isNullOrEmptyOrWhitespace(typedText)) {
                setError(editText, "This field is required", fieldObj.getPlaceholder());

                return false;
            } else {
                removeError(editText, "This field is required");
            }
        }

        return true;
    }

    /**
     * Runs only when the field is required, or when both the fund and amount inputs hold text. An
     * optional field with a fund chosen but no amount therefore passes. The numeric amount check
     * applies only to required fields. When the chosen fund, read from the picker's tag, has child
     * funds, the sub-fund input's tag must be above 0; otherwise its error shows and false is
     * returned at once.
     */
    protected static boolean validateFundDropDown(final FieldObject fieldObj, final View view) {
        TextInputEditText fundDropDownEditText = (TextInputEditText) view.findViewById(R.id.fundDropdownTextInputEditText);
        CustomTextInputLayout subFundDropDownTextInputLayout =
                (CustomTextInputLayout) view.findViewById(R.id.fundSubFundNameTextInputLayout);
        TextInputEditText subFundEditText =
                (TextInputEditText) view.findViewById(R.id.fundSubFundDropdownTextInputEditText);
        CustomTextInputLayout amountTextInputLayout =
                (CustomTextInputLayout) view.findViewById(R.id.fundAmountTextInputLayout);
        TextInputEditText amountEditText =
                (TextInputEditText) view.findViewById(R.id.editableTextInputEditText);

        if (fieldObj.isRequired() || (fundDropDownEditText.getText().length() > 0 &&
                amountEditText.getText().length() > 0)) {
            boolean isAmountValid = true;

            if (fieldObj.isRequired() && !NumberUtils.isNumber(amountEditText.getText().toString())) {
                // invalid amount
                amountTextInputLayout.setErrorEnabled(true);
                amountTextInputLayout.setError("Not a valid amount");
                isAmountValid = false;

            } else {
                removeError(amountEditText, String.format("Not a valid amount"));
            }

            // The fund picker stores the chosen fund in its tag, not its text, so the tag decides
            // whether a sub-fund is needed.
            if (fieldObj.hasChildFunds(KitUtils.getTagIntValue(fundDropDownEditText.getTag()))) {
                // Validate the sub fund
                int subFundTag = KitUtils.getTagIntValue(subFundEditText.getTag());

                if (subFundTag > 0) {
                    removeError(subFundEditText, String.format("Please select a child fund"));
                } else {
                    subFundDropDownTextInputLayout.setErrorEnabled(true);
                    subFundDropDownTextInputLayout.setError("Please select a child fund");
                    return false;
                }
            } else {
                removeError(subFundEditText, String.format("Please select a child fund"));
            }

            return isAmountValid;
        }

        return true;
    }

    /**
     * Checks the first recurring date and, when allowEmptyRecurringDateTwo is true, the second
     * date and the gap between them. hasValidAnswers passes true for both flags. Errors go on each
     * input's grandparent TextInputLayout. A range failure marks both inputs, and a pass clears
     * the range, format and required messages from both.
     */
    protected static boolean validateRecurringDates(TextInputEditText recurringDateEditTextOne,
                                                    boolean allowEmptyRecurringDateOne,
                                                    TextInputEditText recurringDateEditTextTwo,
                                                    boolean allowEmptyRecurringDateTwo) {
        String secondValue = recurringDateEditTextOne.getText().toString();
        TextInputLayout editTextLayout = (TextInputLayout) recurringDateEditTextOne.getParent().getParent();
        // secondValue holds the text of the first date input. When it is blank, the call passes or
        // fails on the first flag alone, and the second date is not examined at all.
        if (KitUtils.isNullOrEmptyOrWhitespace(secondValue)) {
            if (allowEmptyRecurringDateOne) {
                return true;
            } else {
                editTextLayout.setErrorEnabled(true);
                editTextLayout.setError("Not a valid Date");
                return false;
            }
        }

        // The format check uses the web-service date format. The range check below parses the same
        // text with the M/d/yyyy pattern.
        if (KitUtils.isValidDateForFormat(secondValue, KitUtils.DateFormatType.DATE_TIME_WEBSERVICES_SEND)) {
            removeError(recurringDateEditTextOne, String.format("Not a valid Date"));
            removeError(recurringDateEditTextOne, String.format("This field is required"));
        } else {
            // invalid date
            editTextLayout.setErrorEnabled(true);
            editTextLayout.setError("Not a valid Date");
            return false;
        }

        if (allowEmptyRecurringDateTwo) {
            String dateOneString = recurringDateEditTextOne.getText().toString();
            String dateTwoString = recurringDateEditTextTwo.getText().toString();
            String dateFormat = "M/d/yyyy";
            editTextLayout = (TextInputLayout) recurringDateEditTextTwo.getParent().getParent();
            // Once the first date is valid and the flag is true, a second date that fails the
            // format check fails the whole call.
            if (!KitUtils.isValidDateForFormat(dateTwoString, KitUtils.DateFormatType.DATE_TIME_WEBSERVICES_SEND)) {
                // Consider invalid
                editTextLayout.setErrorEnabled(true);
                editTextLayout.setError("Not a valid Date");
                return false;
            }

            Date dateOneDate = KitUtils.convertStringToDate(dateOneString, dateFormat);
            Calendar calendarOne = Calendar.getInstance();

            Date dateTwoDate = KitUtils.convertStringToDate(dateTwoString, dateFormat);
            Calendar calendarTwo = Calendar.getInstance();

            // If either string cannot be parsed with M/d/yyyy, the pair is accepted without the
            // range check.
            if (dateOneDate != null && dateTwoDate != null) {
                calendarOne.setTime(dateOneDate);
                calendarTwo.setTime(dateTwoDate);
            } else {
                // Dates that cannot be parsed here are accepted
                return true;
            }

            // The second date must be strictly after the first and strictly before the first plus
            // 30 days. One day after passes and 29 days after passes; the same day fails, and 30
            // or more days after fails.
            Calendar currentPlusMonth = (Calendar) calendarOne.clone();
            currentPlusMonth.add(Calendar.DATE, 30);

            // Check that date one is less than date two
            if (!(calendarOne.compareTo(calendarTwo) < 0) || !(currentPlusMonth.compareTo(calendarTwo) > 0)) {
                // Out of area
                editTextLayout = (TextInputLayout) recurringDateEditTextOne.getParent().getParent();
                editTextLayout.setErrorEnabled(true);
                editTextLayout.setError("Please enter a date today or later and less than 1 month before second start date");

                editTextLayout = (TextInputLayout) recurringDateEditTextTwo.getParent().getParent();
                editTextLayout.setErrorEnabled(true);
                editTextLayout.setError("Please enter a date tomorrow or later and between 1 day after and less than 1 month after start date");
                return false;
            }

            // In range
            removeError(recurringDateEditTextOne, String.format("Please enter a date today or later and less than 1 month before second start date"));
            removeError(recurringDateEditTextOne, String.format("Not a valid Date"));
            removeError(recurringDateEditTextOne, String.format("This field is required"));

            removeError(recurringDateEditTextTwo, String.format("Please enter a date tomorrow or later and between 1 day after and less than 1 month after start date"));
            removeError(recurringDateEditTextTwo, String.format("Not a valid Date"));
            removeError(recurringDateEditTextTwo, String.format("This field is required"));
        }

        return true;
    }

    /**
     * Compares the entered quantity with the remaining stock (item quantity minus items used) and
     * with the per-submission maximum. Non-numeric text counts as -1. Each of the three checks
     * sets or clears only its own message, so the last failing one is displayed.
     */
    protected static boolean validateQuantity(final TextInputEditText quantityOrAmountEditText,
                                              final FieldObject fieldObj) {
        if(fieldObj.getItemsQuantity() == ITEM_QUANTITY_UNLIMITED) {
            return true;
        }

        boolean isValid = true;
        // Example: item quantity 10 with 7 used gives max 3. Entering 4 then fails with "There are
        // only 3 items available". When max is 0 every value fails, including an empty optional
        // one.
        int max = fieldObj.getItemsQuantity() - fieldObj.getItemsUsed();
        Integer value;
        try {
            value = Integer.parseInt(quantityOrAmountEditText.getText().toString());
        } catch (NumberFormatException nfe) {
            value = -1;
        }

        // A value of 0 or less, including unparseable text, fails only for required fields. An
        // optional field with text such as "abc" gets -1, which exceeds neither limit, so it
        // passes while stock remains.
        if (fieldObj.isRequired() && value <= 0) {
            isValid = false;
            setError(quantityOrAmountEditText, String.format("A value greater than %1$d is required", 0), fieldObj.getPlaceholder() );
        } else {
            removeError(quantityOrAmountEditText, String.format("A value greater than %1$d is required", 0));
        }

        // A max quantity of 0 or less means no per-submission cap. Example: with a cap of 5,
        // entering 6 fails.
        if (fieldObj.getMaxQuantity() > 0 && value > fieldObj.getMaxQuantity()) {
            isValid = false;
            setError(quantityOrAmountEditText,
                    String.format("Max is %1$d", fieldObj.getMaxQuantity()),
                    fieldObj.getPlaceholder() );
        } else {
            // removeError matches the exact text, so this clears the cap message only if it was
            // produced with the same cap value.
            removeError(quantityOrAmountEditText, String.format("Max is %1$d", fieldObj.getMaxQuantity()));
        }

        if (value > max || max == 0) {
            isValid = false;
            setError(quantityOrAmountEditText, String.format("There are only %1$d items available", max),
                    fieldObj.getPlaceholder() );
        } else {
            removeError(quantityOrAmountEditText, String.format("There are only %1$d items available", max));
        }

        return isValid;
    }

    /**
     * Spaces are removed before counting, so "a b" counts as 2. An empty optional field passes. An
     * empty required field fails: the left side of the second condition is false for length 0, so
     * required decides.
     */
    protected static boolean validateMinLength(final TextInputEditText editText, final FieldObject fieldObj) {
        if (fieldObj.getMinLength() > 0) {
            final int length = editText.getText().toString().replace(" ", "").length();

            if (length < fieldObj.getMinLength() && (!(length == 0) || fieldObj.isRequired())) {
                setError(editText,
                        String.format("Please enter at least %1$d characters", fieldObj.getMinLength()),
                        fieldObj.getPlaceholder() );

                return false;

            }

            removeError(editText, String.format("Please enter at least %1$d characters", fieldObj.getMinLength()));
        } else {
            // With no minimum set, this builds the message with 0, which matches an existing error
            // only if that error was built the same way.
            removeError(editText, String.format("Please enter at least %1$d characters", fieldObj.getMinLength()));
        }

        return true;
    }

    /**
     * Also counts without spaces. Example: with max 5, "ab cd ef" counts as 6 and fails, while "ab
     * cd e" counts as 5 and passes.
     */
    protected static boolean validateMaxLength(final TextInputEditText editText, final FieldObject fieldObj) {
        if (fieldObj.getMaxLength() > 0) {
            final int length = editText.getText().toString().replace(" ", "").length();
            if (length > fieldObj.getMaxLength()) {
                setError(editText,
                        String.format("Please a max of %1$d characters", fieldObj.getMaxLength()),
                        fieldObj.getPlaceholder());

                return false;
            }

            removeError(editText, String.format("Please a max of %1$d characters", fieldObj.getMaxLength()));
        }
        return true;
    }

    protected static boolean validateEmail(final TextInputEditText editText, final FieldObject fieldObj) {
        Pattern pattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{1,63}");
        final Matcher matcher = pattern.matcher(editText.getText().toString());
        if (!matcher.matches()) {
            // fieldObj may be null, as it is for the payment email inputs; the placeholder
            // argument then becomes an empty string.
            setError(editText, "Please enter a valid email address", fieldObj != null ? fieldObj.getPlaceholder() : "");

            return false;
        }

        removeError(editText, "Please enter a valid email address");

        return true;
    }

    /**
     * Only required fields are checked, and only for blank or whitespace-only text; the content is
     * not tested against any phone format.
     */
    protected static boolean validatePhone(final TextInputEditText editText, final FieldObject fieldObj) {
        if (fieldObj.isRequired()) {
            final String typedText = editText.getText().toString();
            if (KitUtils.isNullOrEmptyOrWhitespace(typedText)) {
                setError(editText, "Please enter a valid phone number", fieldObj.getPlaceholder());

                return false;
            }
            removeError(editText, "Please enter a valid phone number");
        }

        return true;
    }

    /**
     * Does nothing unless the input's grandparent is a CustomTextInputLayout. Clearing the
     * EditText's own error keeps only one error display. Helper text is hidden while the layout
     * error is shown and comes back through removeError.
     */
    protected static void setError(final TextInputEditText editText, final String message, final String placeholder) {
        if (editText.getParent().getParent() instanceof CustomTextInputLayout) {
            editText.setError(null);
            CustomTextInputLayout inputLayout = (CustomTextInputLayout) editText.getParent().getParent();
            inputLayout.setHelperTextEnabled(false);
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(message);
        }
    }

    /**
     * Clears the layout error only when it equals the given message exactly. Each validator
     * therefore removes only the message it set itself and leaves other validators' messages in
     * place.
     */
    protected static void removeError(final TextInputEditText editText, final String messageToCheckForRemoval) {
        if (editText.getParent().getParent() instanceof CustomTextInputLayout) {
            CustomTextInputLayout inputLayout = (CustomTextInputLayout) editText.getParent().getParent();
            if (inputLayout.getError() != null && inputLayout.getError().equals(messageToCheckForRemoval)) {
                inputLayout.setHelperTextEnabled(true);
                inputLayout.setErrorEnabled(false);
            }
        }
    }

    /**
     * Strips the currency-symbol string resource from the displayed total and parses the rest. For
     * example, with symbol "$", "$12.50" gives 12.5. Text that still fails to parse gives -1, and
     * hasValidAnswers then skips the payment-type checks because it requires a total above 0.
     */
    double getTotalAmount() {
        TextView totalTextView = (TextView) mPaymentContentLayout.findViewById(R.id.totalAmountTextView);
        double amountDouble;
        try {
            amountDouble = Double.parseDouble(
                    totalTextView.getText().toString().replace(mContext.getString(R.string.currency_symbol), "")
            );
        } catch (final NumberFormatException nfe) {
            amountDouble = -1d;
        }
        return amountDouble;
    }

    /**
     * Validates the whole form and returns whether it may be submitted. First it checks fields and
     * fieldset children, then the payment inputs for the selected type, then the recurring-payment
     * inputs. It remembers the first failing view and scrolls to it. The message from
     * getLatestErrorMessage is reset here, so callers must read it after this call.
     */
    boolean hasValidAnswers() {
        mLatestErrorMessage = "";
        boolean isValid = true;
        boolean paymentRequired = false;

        View firstEditTextWithoutAnswer = null;
        for (FieldObject fieldObj: mFormObject.getFields()) {
            if (fieldObj.isFieldset()) {
                // Each repetition of a fieldset pairs something with a list of child fields. Every
                // child is validated against the same content layout before the fieldset itself is
                // validated.
                for (int i = 0; i < fieldObj.getFieldsetFieldObjectAnswers().size(); i++) {
                    final List<FieldObject> fieldObjectList =
                            fieldObj.getFieldsetFieldObjectAnswers().get(i).second;
                    for (FieldObject fieldObjCurrent: fieldObjectList) {
                        // paymentRequired becomes true once any field, child or top-level,
                        // qualifies under the paymentRequired method, and then stays true for the
                        // rest of the walk.
                        paymentRequired = paymentRequired(paymentRequired, fieldObjCurrent);

                        if (!validateEditText(fieldObjCurrent, mContentLayout)) {
                            // The first failing field's view is kept; later failures do not
                            // replace it. If the lookup finds no view, a later failure can still
                            // fill the slot.
                            firstEditTextWithoutAnswer = getFirstWithoutAnswer(firstEditTextWithoutAnswer,
                                    fieldObjCurrent);
                            isValid = false;
                        }
                    }
                }
            }

            paymentRequired = paymentRequired(paymentRequired, fieldObj);

            if (!validateEditText(fieldObj, mContentLayout)) {
                firstEditTextWithoutAnswer = getFirstWithoutAnswer(firstEditTextWithoutAnswer,
                        fieldObj);
                isValid = false;
            }
        }

        // The payment-type checks run only when the form takes payments and the displayed total is
        // above 0. A zero total, or one that cannot be parsed, skips them entirely.
        if (mFormObject.isPaymentEnabled() && (getTotalAmount() > 0)) {
            if (mSelectedPaymentType == KitUtils.PaymentType.Unknown) {
                getMaterialDialogBuilder()
                        .title(R.string.payment_type_unknown)
                        .content(R.string.must_select_payment_type)
                        .canceledOnTouchOutside(false)
                        .positiveText(R.string.ok_button)
                        .show();
                isValid = false;
            } else if (mSelectedPaymentType == KitUtils.PaymentType.ACH) {
                // Shows the select-a-method dialog and sets mLatestErrorMessage when the ACH name
                // input exists but is hidden. Its result does not stop the per-input checks that
                // follow.
                paymentFieldsShown(R.id.accountHolderNameTextInputEditText);

                int[] achViewIds = new int[]{
                        R.id.accountTypeTextInputEditText,
                        R.id.accountHolderNameTextInputEditText,
                        R.id.accountHolderEmailAddressTextInputEditText,
                        R.id.accountHolderAddressTextInputEditText,
                        R.id.accountHolderZipCodeTextInputEditText,
                        R.id.accountNumberTextInputEditText,
                        R.id.routingNumberTextInputEditText
                };

                // Every ACH input must be non-blank. A blank one gets both the EditText's own
                // error and its layout's required error, and becomes the scroll target if none has
                // been found yet.
                for (int currentViewId : achViewIds) {
                    TextInputEditText tempTextInput = (TextInputEditText) mPaymentContentLayout.findViewById(currentViewId);

                    String typedText = tempTextInput.getText().toString();
                    if (KitUtils.isNullOrEmptyOrWhitespace(typedText)) {

                        tempTextInput.setError("This field is required!");
                        TextInputLayout inputLayout = (TextInputLayout) tempTextInput.getParent().getParent();
                        if ((null != inputLayout)) {

                            inputLayout.setErrorEnabled(true);
                            inputLayout.setError("This field is required");
                        }

                        // For a blank email, validateEmail then replaces the required message with
                        // the email message, provided the layout is a CustomTextInputLayout.
                        if (tempTextInput.getId() == R.id.accountHolderEmailAddressTextInputEditText) {
                            validateEmail(tempTextInput, null);
                        }

                        if (firstEditTextWithoutAnswer == null)
                            firstEditTextWithoutAnswer = tempTextInput;

                        isValid = false;
                    }
                }
            } else if (mSelectedPaymentType == KitUtils.PaymentType.CC) {
                // Shows the select-a-method dialog and sets mLatestErrorMessage when the
                // cardholder name input exists but is hidden.
                paymentFieldsShown(R.id.cardholderNameTextInputEditText);

                int[] ccViewIds = new int[]{
                        R.id.cardholderNameTextInputEditText,
                        R.id.cardholderEmailAddressTextInputEditText,
                        R.id.cardholderAddressTextInputEditText,
                };
                // The card form's own input ids are appended after the three cardholder ids,
                // giving 3 + 4 = 7 ids. Both groups are then found by id and checked the same way.
                CardForm cardForm = (CardForm) mPaymentContentLayout.findViewById(R.id.card_form);

                int[] otherIds = {
                        cardForm.getCardEditText().getId(),
                        cardForm.getExpirationDateEditText().getId(),
                        cardForm.getCvvEditText().getId(),
                        cardForm.getPostalCodeEditText().getId(),
                };

                int currentNumIDs = ccViewIds.length;
                ccViewIds = Arrays.copyOf(ccViewIds, currentNumIDs + otherIds.length);

                System.arraycopy(otherIds, 0, ccViewIds, currentNumIDs, otherIds.length);
                for (int currentViewId : ccViewIds) {

                    TextInputEditText tempTextInput = (TextInputEditText) mPaymentContentLayout.findViewById(currentViewId);

                    String typedText = tempTextInput.getText().toString();
                    if (KitUtils.isNullOrEmptyOrWhitespace(typedText)) {

                        TextInputLayout inputLayout = (TextInputLayout) tempTextInput.getParent().getParent();
                        if ((null != inputLayout)) {

                            inputLayout.setErrorEnabled(true);
                            inputLayout.setError("This field is required");
                        }

                        if (tempTextInput.getId() == R.id.cardholderEmailAddressTextInputEditText) {
                            validateEmail(tempTextInput, null);
                        }

                        if (firstEditTextWithoutAnswer == null)
                            firstEditTextWithoutAnswer = tempTextInput;

                        isValid = false;
                    } else if (tempTextInput.getId() == R.id.cardholderEmailAddressTextInputEditText) {
                        if (!validateEmail(tempTextInput, null)) {
                            isValid = false;
                        }
                    }
                }
            } else if (mSelectedPaymentType == KitUtils.PaymentType.PayLater) {
                // Paying later cannot be combined with a recurring payment. This case fails
                // without any message or dialog.
                if (mFormObject.isMakePaymentRecurring()) {
                    // Pay later not supported for recurring payments
                    isValid = false;
                }
            }
        }

        // The recurring inputs are checked whenever the form is recurring, whatever the total or
        // payment type.
        if (mFormObject.isMakePaymentRecurring()) {
            // Validate payment options

            int[] viewTagIDs = new int[]{
                    R.id.paymentInstallmentsTextInputEditText,
                    R.id.paymentFrequencyTextInputEditText,
                    R.id.paymentStartDateTextInputEditText,
                    R.id.paymentSecondStartDateTextInputEditText
            };

            for (int tempID : viewTagIDs) {
                TextInputEditText tempTextInput = (TextInputEditText) mPaymentContentLayout.findViewById(tempID);

                TextInputLayout inputLayout = (TextInputLayout) tempTextInput.getParent().getParent();

                if (tempTextInput.getId() == R.id.paymentInstallmentsTextInputEditText) {

                    if (tempTextInput.getText() != null) {

                        final String typedText = tempTextInput.getText().toString();
                        // Installments may be empty or a whole number above 1. "1", "0" and "abc"
                        // all fail with "Must be empty or greater than 1". The continue skips the
                        // required check, so installments are never treated as required.
                        final boolean typedInt = positiveNumberGreaterThan(1, typedText);

                        if (!KitUtils.isNullOrEmptyOrWhitespace(typedText) && !typedInt) {
                            inputLayout.setErrorEnabled(true);
                            inputLayout.setError("Must be empty or greater than 1");
                            isValid = false;
                        } else {
                            removeError(tempTextInput, "Must be empty or greater than 1");
                        }
                        continue;
                    }
                }

                // The other recurring inputs are required only while their layout is visible, so a
                // hidden second start date is not demanded. A missing value becomes the scroll
                // target if none is set yet.
                if (KitUtils.isNullOrEmpty(tempTextInput.getText().toString()) && inputLayout.getVisibility() == View.VISIBLE) {

                    if ((null != inputLayout)) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("This field is required");
                        isValid = false;
                    }

                    if (firstEditTextWithoutAnswer == null)
                        firstEditTextWithoutAnswer = tempTextInput;
                } else {
                    removeError(tempTextInput, "This field is required");
                }

                // The date pair is validated once per call, when the loop reaches the second start
                // date, and only for twice-a-month frequency. Both inputs are then looked up again
                // inside the recurring wrappers and checked with both dates allowed to be empty.
                if (mFormObject.getRecurringPaymentFrequency() == KitUtils.RecurrenceType.TWICE_A_MONTH.getmValue() &&
                        (tempTextInput.getId() == R.id.paymentSecondStartDateTextInputEditText && (tempTextInput.getId() == R.id.paymentSecondStartDateTextInputEditText ||
                        tempTextInput.getId() == R.id.paymentStartDateTextInputEditText))) {
                    // Validate the dates
                    View installmentLayout = mPaymentContentLayout.findViewById(R.id.recurringPaymentElementsWrapper);

                    installmentLayout = installmentLayout.findViewById(R.id.recurringPaymentInputsWrapper);

                    TextInputEditText recurringDate1 = (TextInputEditText) installmentLayout.findViewById(R.id.paymentStartDateTextInputEditText);
                    TextInputEditText recurringDate2 = (TextInputEditText) installmentLayout.findViewById(R.id.paymentSecondStartDateTextInputEditText);

                    if (!validateRecurringDates(recurringDate1, true, recurringDate2, true)) {
                        isValid = false;
                    }
                }
            }
        }

        // The scroll runs after all checks, so every error is already set when the first failing
        // view comes into sight.
        if (firstEditTextWithoutAnswer != null) {
            scrollToView(mFormContentView, firstEditTextWithoutAnswer);
        }

        return isValid;
    }

    /**
     * Test to check if the number is greater than <code>mustBeGreaterThanThis</code>
     */
    public static boolean positiveNumberGreaterThan(final int mustBeGreaterThanThis, final String valueToParse) {
        // Unparseable text is compared as 0. For example, (1, "2") is true, (1, "1") is false and
        // (1, "x") is false.
        int valueToCheck = 0;
        try {

            valueToCheck = Integer.parseInt(valueToParse);

        } catch (NumberFormatException e) {
            // Not a number, compared as 0
        }

        return valueToCheck > mustBeGreaterThanThis;
    }

    /**
     * Keeps the first view found. When none is set yet, it looks up the current field's tagged
     * view, which may be null.
     */
    private View getFirstWithoutAnswer(View firstEditTextWithoutAnswer, FieldObject fieldObjCurrent) {
        if (firstEditTextWithoutAnswer == null) {
            return findViewForTagInContainer(fieldObjCurrent.getTagLookupId(), mContentLayout);
        }

        return firstEditTextWithoutAnswer;
    }

    /**
     * Acts as an OR accumulator. A payment field counts when it is required, is PaymentHidden, or
     * has an answer or calculated subtotal above 0. Any other field returns the previous value
     * unchanged, so once the result is true it stays true.
     */
    private boolean paymentRequired(boolean paymentRequired, FieldObject fieldObjCurrent) {
        boolean paymentReq = false;
        if ((fieldObjCurrent.isPaymentField()) &&
                (fieldObjCurrent.isRequired() ||
                        fieldObjCurrent.getType().equals(KitUtils.FormFieldType.PaymentHidden) ||
                        getAmountFromAnswer(fieldObjCurrent.getAnswer()) > 0 ||
                        fieldObjCurrent.getAmountCalculatedSubtotal() > 0))
        {
            paymentReq = true;
        } else {
            paymentReq = paymentRequired;
        }

        return paymentReq;
    }

    /**
     * A null or empty answer gives 0. Non-numeric text is logged and also gives 0, so such a field
     * never counts as a positive amount.
     */
    private double getAmountFromAnswer(@Nullable String answer) {
        double answerAmount = 0;

        if (answer != null && !answer.isEmpty()) {
            try {
                answerAmount = Double.parseDouble(answer);
            } catch (NumberFormatException nfe) {
                Log.e("SubmissionHelper", nfe.getMessage(), nfe);
            }
        }

        return answerAmount;
    }

    /**
     * Returns false, shows the select-a-method dialog and sets mLatestErrorMessage only when the
     * input exists but is not shown. A missing input counts as shown.
     */
    private boolean paymentFieldsShown(int fieldId) {
        if (mPaymentContentLayout.findViewById(fieldId) != null) {
            if (!mPaymentContentLayout.findViewById(fieldId).isShown()) {
                getMaterialDialogBuilder()
                        .title(R.string.payment_type_unknown)
                        .content(R.string.must_select_payment_type)
                        .canceledOnTouchOutside(false)
                        .positiveText(R.string.ok_button)
                        .show();

                mLatestErrorMessage = "Please make sure that you have selected a payment method";
                return false;
            }
        }

        return true;
    }

    /**
     * Starts the offset walk with the view as child and its parent as parent. It scrolls to 400
     * pixels above the view so the view is not pinned to the top edge. ScrollView clamps a
     * negative target to the top.
     */
    private void scrollToView(final ScrollView scrollViewParent, final View view) {
        // Get deepChild Offset
        Point childOffset = new Point();
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);
        final int scrollY = childOffset.y;

        // scroll to the view using scrollview internal handler
        scrollViewParent.smoothScrollTo(0, scrollY - 400);
    }

    /**
     * Used to get deep child offset.
     * <p/>
     * 1. We need to scroll to child in scrollview, but the child may not the direct child to scrollview.
     * 2. So to get correct child position to scroll, we need to iterate all of its parent views till the main parent.
     *
     * @param mainParent        Main Top parent.
     * @param parent            Parent.
     * @param child             Child.
     * @param accumulatedOffset Accumulated Offset.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent,
                                    final View child, final Point accumulatedOffset) {
        // Adds each child's left and top, which are measured from its direct parent, then moves up
        // one level until the parent is the scroll view. Example: a view 20 px into a layout that
        // sits 300 px into the scroll content gives y = 320. The view must be a descendant of
        // mainParent.
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent)) {
            return;
        }

        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

    /**
     * Builds the form-encoded submission. Field answers come first, then the discount code,
     * convenience fee and giving user id. Payment total, session and method parameters follow, and
     * recurrence parameters come last. Each pair ends with '&', so a non-empty result ends with
     * '&'. When no field produced an answer, the result is an empty string and everything else is
     * dropped too.
     */
    String getAnswersStringData() throws UnsupportedEncodingException {
        FmsUserSession userSession = FmsUserSession.get();
        StringBuilder answersParams = new StringBuilder();

        for (FieldObject element: mFormObject.getFields()) {
            parseAnswerField(answersParams, element);
        }

        // Save Discount Code
        if(mFormObject.hasUsedDiscountCode()) {
            answersParams.append(addAnswerForFieldName(Constants.payment_discountCodeParam,
                    "", "", mFormObject.getUsedDiscountCode()));
        }

        // Save Convenience Fee
        if(mFormObject.hasConvenienceFee()) {
            answersParams.append(addAnswerForFieldName(Constants.payment_acceptedConvenienceFeeParam,
                    "", "", mFormObject.getSubmitParamForConvenienceFee()));
        }

        // Without a session, neither the giving user id nor the payment user id and token are
        // sent.
        if (null != userSession) {
            // add the giving user Id
            answersParams.append(addAnswerForFieldName(Constants.givingUserIdParam,
                    "", Integer.toString(userSession.getUserId()), ""));
        }

        // The total comes from mFinalAmount, formatted with the amount format resource. The amount
        // shown on screen is not used here.
        if (mFormObject.isPaymentEnabled()) {
            // add payment params
            answersParams.append(
                    addAnswerForFieldName(
                            Constants.payment_totalAmountParam,
                            "",
                            "",
                            mContext.getString(R.string.answer_amount_format_string, mFinalAmount)
                    )
            );

            if (null != userSession) {
                // add the user person Id
                answersParams.append(addAnswerForFieldName(Constants.userPersonIdParam,
                        "", Integer.toString(userSession.getUserId()), ""));

                // add the user Token
                answersParams.append(addAnswerForFieldName(Constants.userSessionTokenParam,
                        "", userSession.getToken(), ""));
            }

            // Unknown adds no method parameters. Saved sends the stored method's id, and PayLater
            // sends the literal value "pl" as the method id.
            switch (mSelectedPaymentType) {
                case CC: {
                    answersParams.append(addParamsForCCPayment());
                    break;
                }
                case ACH: {
                    answersParams.append(addParamsForACHPayment());
                    break;
                }
                case Saved: {
                    answersParams.append(
                            addAnswerForFieldName(
                                    Constants.payment_paymentMethodIdParam, "", Integer.toString(mSelectedPaymentMethod.getPaymentId()), ""
                            )
                    );
                    break;
                }
                case PayLater: {
                    answersParams.append(
                            addAnswerForFieldName(
                                    Constants.payment_paymentMethodIdParam, "", "", "pl"
                            )
                    );
                    break;
                }
            }
        }

        // The recurrence values come from the form object, not from the inputs checked in
        // hasValidAnswers. Description and second start date are sent only when they are non-null.
        if (mFormObject.isMakePaymentRecurring()) {
            answersParams.append(
                    addAnswerForFieldName(
                            Constants.payment_paymentFrequencyParam,
                            "",
                            "",
                            Integer.toString(mFormObject.getRecurringPaymentFrequency()))
            );

            answersParams.append(
                    addAnswerForFieldName(
                            Constants.payment_paymentInstallmentsParam,
                            "",
                            "",
                            Integer.toString(mFormObject.getRecurringPaymentInstallments()))
            );

            answersParams.append(
                    addAnswerForFieldName(
                            Constants.payment_paymentStartDateParam,
                            "",
                            "",
                            mFormObject.getRecurringPaymentStartDate())
            );

            if (mFormObject.getRecurringPaymentDescription() != null) {
                answersParams.append(
                        addAnswerForFieldName(
                                Constants.payment_paymentDescriptionParam,
                                "",
                                "",
                                mFormObject.getRecurringPaymentDescription())
                );
            }

            if (mFormObject.getRecurringPaymentSecondStartDate() != null) {
                answersParams.append(
                        addAnswerForFieldName(
                                Constants.payment_paymentStartDate2Param,
                                "",
                                "",
                                mFormObject.getRecurringPaymentSecondStartDate())
                );
            }
        }

        if (hasAtLeastOneValidAnswer) {
            return answersParams.toString();
        }

        return "";
    }

    /**
     * Appends the parameters for one field. Composite cases (name, address, fund, fieldset,
     * upload, signature) append directly and reset the key. The others only set answer, key,
     * other-selected and multi-select, and the shared tail then emits them. Fieldsets call this
     * method again for each child field.
     */
    private void parseAnswerField(StringBuilder answersParams, FieldObject element) throws UnsupportedEncodingException {
        String fieldAnswerKey = "";
        String answer = "";
        String answerIndex = "";
        boolean hasOther = false;
        boolean multiSelect = false;

        switch (element.getType()) {
            case PersonName:
                // First name, last name
                View personNameView = mContentLayout.findViewWithTag(element.getTagLookupId());

                TextInputEditText firstNameText =
                        (TextInputEditText) personNameView.findViewById(R.id.personNameFirstName);

                // Each part is sent only when its input is shown and its text is non-empty. The
                // key is built from a format constant and the field id.
                if (firstNameText.isShown()) {
                    fieldAnswerKey = String.format(Locale.US, Constants.firstNameFieldNameFormatString,
                            element.getId());

                    if (!KitUtils.isNullOrEmpty(firstNameText.getText().toString())) {
                        answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", firstNameText.getText().toString(), element));
                    }
                }

                TextInputEditText lastNameText =
                        (TextInputEditText) personNameView.findViewById(R.id.personNameLastName);

                if (lastNameText.isShown()) {
                    fieldAnswerKey = String.format(Locale.US, Constants.lastNameFieldNameFormatString,
                            element.getId());

                    if (!KitUtils.isNullOrEmpty(lastNameText.getText().toString())) {
                        answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", lastNameText.getText().toString(), element));
                    }
                }
                // The key is reset and answer stays empty, so the tail adds nothing more unless
                // the field reports an other answer as selected.
                fieldAnswerKey = "";
                break;

            case Address:
                // line 1, line 2, city, state, zip
                View addressView = mContentLayout.findViewWithTag(element.getTagLookupId());
                TextInputEditText addressLineOneText = (TextInputEditText) addressView.findViewById(R.id.addressLineOne);

                if (addressLineOneText.isShown()) {
                    fieldAnswerKey = String.format(Locale.US, Constants.addressLine1FieldNameFormatString,
                            element.getId());

                    if (!KitUtils.isNullOrEmpty(addressLineOneText.getText().toString())) {
                        answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", addressLineOneText.getText().toString(), element));
                    }
                }

                TextInputEditText addressLineTwoText = (TextInputEditText) addressView.findViewById(R.id.addressLineTwo);

                if (addressLineTwoText.isShown()) {
                    fieldAnswerKey = String.format(Locale.US, Constants.addressLine2FieldNameFormatString,
                            element.getId());

                    if (!KitUtils.isNullOrEmpty(addressLineTwoText.getText().toString())) {
                        answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", addressLineTwoText.getText().toString(), element));
                    }
                }

                TextInputEditText addressCityText = (TextInputEditText) addressView.findViewById(R.id.addressCity);

                if (addressCityText.isShown()) {
                    fieldAnswerKey = String.format(Locale.US, Constants.addressCityFieldNameFormatString,
                            element.getId());

                    if (!KitUtils.isNullOrEmpty(addressCityText.getText().toString())) {
                        answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", addressCityText.getText().toString(), element));
                    }
                }

                TextInputEditText addressStateText = (TextInputEditText) addressView.findViewById(R.id.addressState);

                if (addressStateText.isShown()) {
                    fieldAnswerKey = String.format(Locale.US, Constants.addressStateFieldNameFormatString,
                            element.getId());

                    if (!KitUtils.isNullOrEmpty(addressStateText.getText().toString())) {
                        answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", addressStateText.getText().toString(), element));
                    }
                }

                TextInputEditText addressZipCodeText = (TextInputEditText) addressView.findViewById(R.id.addressZipCode);

                if (addressZipCodeText.isShown()) {
                    fieldAnswerKey = String.format(Locale.US, Constants.addressZipFieldNameFormatString,
                            element.getId());

                    if (!KitUtils.isNullOrEmpty(addressZipCodeText.getText().toString())) {
                        answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", addressZipCodeText.getText().toString(), element));
                    }
                }
                fieldAnswerKey = "";
                break;

            case Letters:
            case Numbers:
            case Text:
            case Memo:
            case Date:
            case Tel:
            case PaymentCalculated:
            case Email:
                // The value is read only from a shown input. Payment fields are keyed with the
                // list-item format, others with their plain id. A hidden input leaves answer
                // empty, so nothing is sent for it.
                TextInputEditText genericEditText =
                        findEditTextForTagInContainer(element.getTagLookupId(), mContentLayout);

                if (genericEditText.isShown()) {
                    answer = genericEditText.getText().toString();

                    if (element.isPaymentField()) {
                        fieldAnswerKey = String.format(Locale.US, Constants.payment_listItemSelectedFormatString, element.getId());
                    } else {
                        fieldAnswerKey = element.getId();
                    }
                }
                break;

            case Dropdown:
            case PaymentList:
            case PaymentListDropdown:
            case PaymentListButton:
            case PaymentListRadio:
            case Radio:
                // id + selected index
                answer = element.getAnswer();
                answerIndex = element.getAnswerName();
                hasOther = element.isOtherAnswerSelected();
                fieldAnswerKey = element.isPaymentField()
                        ? String.format(Locale.US, Constants.payment_listItemSelectedFormatString, element.getId())
                        : element.getId();
                break;

            case PaymentListCheckbox:
                genericEditText =
                        findEditTextForTagInContainer(element.getTagLookupId(), mContentLayout);

                // multiSelect is set on both paths. The tail then emits from getAnswerIndices and
                // never uses answer or fieldAnswerKey here; the branch only affects the
                // hasAtLeastOneValidAnswer test.
                if (genericEditText != null && genericEditText.isShown() && genericEditText.getText() != null) {
                    // The user selected the "Other" option
                    answer = genericEditText.getText().toString();
                    fieldAnswerKey = String.format(Locale.US, Constants.payment_listItemSelectedFormatString,
                            element.getId());
                    hasOther = element.isOtherAnswerSelected();
                    multiSelect = true;
                } else {
                    answer = element.getAnswer();
                    fieldAnswerKey = element.getEncodedName();
                    hasOther = element.isOtherAnswerSelected();
                    multiSelect = true;
                }
                break;

            case Checkbox:
                genericEditText =
                        findEditTextForTagInContainer(element.getTagLookupId(), mContentLayout);

                // Same as the payment checkbox case, except both paths use the encoded name as the
                // key.
                if (genericEditText != null && genericEditText.isShown() && genericEditText.getText() != null) {
                    // The user selected the "Other" option
                    answer = genericEditText.getText().toString();
                    fieldAnswerKey = element.getEncodedName();
                    hasOther = element.isOtherAnswerSelected();
                    multiSelect = true;
                } else {
                    answer = element.getAnswer();
                    fieldAnswerKey = element.getEncodedName();
                    hasOther = element.isOtherAnswerSelected();
                    multiSelect = true;
                }
                break;

            case FundDropdown:
                // For each fund add its name, amount and note, numbered from 1
                if (element.getFundDonationsMap() != null) {
                    // Funds are numbered from 1 in the map's key-iteration order. Each fund sends
                    // three parameters: its tag as the fund name, its donation with two decimals
                    // (5.0 becomes "5.00") and a note.
                    int fundIndex = 0;
                    for (int fundTag: element.getFundDonationsMap().keySet()) {
                        fundIndex++;

                        String fieldPrefix = String.format(Locale.US, Constants.payment_listItemSelectedFormatString, element.getId());
                        // Fund name
                        String fundFieldName =
                                fieldPrefix + String.format(Locale.US, Constants.payment_fundName, fundIndex);
                        answersParams.append(addAnswerForFieldName(
                                fundFieldName, "", "", Long.toString(fundTag), element));

                        // Fund Donation
                        String fundDonationFieldName =
                                fieldPrefix + String.format(Locale.US, Constants.payment_fundAmount, fundIndex);
                        answersParams.append(addAnswerForFieldName(
                                fundDonationFieldName,
                                "",
                                "",
                                String.format(Locale.US, "%.2f", element.getFundDonationsMap().get(fundTag)),
                                element));

                        // Fund Comment
                        String fundCommentFieldName =
                                fieldPrefix + String.format(Locale.US, Constants.payment_fundNote, fundIndex);
                        // Get the text of the comment
                        View v = mContentLayout.findViewWithTag(element.getTagLookupId());
                        // The comment input is looked up on the field's one tagged view on every
                        // pass. The same comment text is therefore sent as the note for every fund
                        // in the map.
                        TextInputLayout commentInputLayout = (TextInputLayout) v.findViewById(R.id.commentTextInputLayout);
                        TextInputEditText commentTextInputEditText = (TextInputEditText) v.findViewById(R.id.commentTextInputEditText);

                        String comment = "";
                        if (commentTextInputEditText != null && commentTextInputEditText.isShown() && commentTextInputEditText.getText() != null && !KitUtils.isNullOrEmpty(commentTextInputEditText.getText().toString())) {
                            comment = commentTextInputEditText.getText().toString();
                        }
                        answersParams.append(addAnswerForFieldName(
                                fundCommentFieldName, "", "", comment, element));
                    }
                }
                break;

            case Url:
                break;

            case Paragraph:
                break;

            case PaymentUser:
                genericEditText =
                        findEditTextForTagInContainer(element.getTagLookupId(), mContentLayout);

                // The model's answer is parsed as a double and reformatted with the amount format
                // resource. This only happens while the input is shown.
                if (genericEditText.isShown()) {
                    answer = mContext.getString(
                            R.string.answer_amount_format_string,
                            Double.parseDouble(element.getAnswer())
                    );
                    fieldAnswerKey = String.format(
                            Locale.US,
                            Constants.payment_listItemSelectedFormatString,
                            element.getId()
                    );
                    break;
                }
                break;

            case PaymentHidden:
                // Obtain the value

                View paymentHiddenView = mContentLayout.findViewWithTag(element.getTagLookupId());

                TextView amountTextView = paymentHiddenView.findViewById(R.id.paymentAmountTextView);

                // The amount comes from the field model. The displayed amount view only decides
                // whether anything is sent.
                if (amountTextView.isShown()) {
                    answer = mContext.getString(
                            R.string.answer_amount_format_string,
                            element.getAmount()
                    );

                    fieldAnswerKey = String.format(
                            Locale.US,
                            Constants.payment_listItemSelectedFormatString,
                            element.getId()
                    );
                }

                break;

            case FieldsetPerson:
            case FieldsetBasic:
                // Each filled-in repetition of the fieldset is numbered from 1
                for (int i = 0; i < element.getFieldsetFieldObjectAnswers().size(); i++) {
                    List<FieldObject> fieldsetCurrentFieldObjectList = element.getFieldsetFieldObjectAnswers().get(i).second;
                    answersParams.append(addAnswerForFieldName(
                            element.getId() + ":" + (i + 1),
                            ":payment:items:amount",
                            "",
                            Double.toString(element.getAmount()), element));

                    for (FieldObject fieldsetFieldObj : fieldsetCurrentFieldObjectList) {
                        fieldsetFieldObj.setFieldsetIterationNumber(i + 1);

                        parseAnswerField(answersParams, fieldsetFieldObj);
                    }
                }

                break;

            case FileUpload:
                View fileUploadView = mContentLayout.findViewWithTag(element.getTagLookupId());

                TextView fileUrlTextView = fileUploadView.findViewById(R.id.fileUrl);
                TextView filenameTextView = fileUploadView.findViewById(R.id.filenameText);

                // Name and URL are sent only while the file name view is shown, and each only when
                // non-empty.
                if (filenameTextView.isShown()) {
                    fieldAnswerKey = String.format(Locale.US, Constants.fileNameFieldNameFormatString,
                            element.getId());

                    if (!KitUtils.isNullOrEmpty(filenameTextView.getText().toString())) {
                        answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", filenameTextView.getText().toString(), element));
                    }

                    fieldAnswerKey = String.format(Locale.US, Constants.fileUrlFieldNameFormatString,
                            element.getId());

                    if (!KitUtils.isNullOrEmpty(fileUrlTextView.getText().toString())) {
                        answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", fileUrlTextView.getText().toString(), element));
                    }
                }
                fieldAnswerKey = "";
                break;

            case DigitalSignature:
                View signatureView = mContentLayout.findViewWithTag(element.getTagLookupId());

                fileUrlTextView = signatureView.findViewById(R.id.fileUrl);
                TextView fontText = (TextView) signatureView.findViewById(R.id.selectedFontStyleName);
                TextView fontChooser = (TextView) signatureView.findViewById(R.id.signatureFontChooser);
                TextInputEditText fullNameInput = (TextInputEditText) signatureView.findViewById(R.id.fullName);

                // Sent only when the name input is shown and a file URL exists. The file name is
                // the part after the last "/": ".../x/sig.png" gives "sig.png", and a URL with no
                // slash is used whole, because lastIndexOf gives -1 and +1 gives 0.
                if (fullNameInput.isShown() && !KitUtils.isNullOrEmpty(fileUrlTextView.getText().toString())) {
                    String url = fileUrlTextView.getText().toString();
                    String filename = url.substring(url.lastIndexOf("/") + 1);
                    filename = filename.trim();

                    // File name
                    fieldAnswerKey = String.format(Locale.US, Constants.fileNameFieldNameFormatString,
                            element.getId());

                    answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", filename, element));

                    // File Url (full path)
                    fieldAnswerKey = String.format(Locale.US, Constants.fileUrlFieldNameFormatString,
                            element.getId());

                    answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", url, element));

                    // Field answer (the full name)
                    fieldAnswerKey = String.format(Locale.US, Constants.signatureNameFieldNameFormatString,
                            element.getId());

                    if (!KitUtils.isNullOrEmpty(fullNameInput.getText().toString())) {
                        answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", fullNameInput.getText().toString(), element));
                    }

                    // Field style (the font style)
                    if (fontChooser.isShown()) {
                        fieldAnswerKey = String.format(
                                Locale.US,
                                Constants.signatureStyleFieldNameFormatString,
                                element.getId()
                        );

                        if (!KitUtils.isNullOrEmpty(fullNameInput.getText().toString())) {
                            answersParams.append(
                                    addAnswerForFieldName(
                                            fieldAnswerKey,
                                            "",
                                            "",
                                            fontText.getText().toString(),
                                            element
                                    )
                            );
                        }
                    }
                }
                fieldAnswerKey = "";
                break;
        }

        // For multi-select fields, each selected index is looked up in items (payment fields) or
        // options (other fields). The option named exactly "Other" is skipped here, because the
        // hasOther block sends it instead. For payment fields the checkbox-format key is replaced
        // by the list-item key plus ':' and the item name.
        if (multiSelect && element.getAnswerIndices().length > 0) {

            for (int i = 0; i < element.getAnswerIndices().length; i++) {
                int index = element.getAnswerIndices()[i];

                String strAnswerName;
                if (element.isPaymentField()) {
                    strAnswerName = element.getItems().get(index).getName();
                } else {
                    strAnswerName = element.getOptions().get(index).getItemValue();
                }

                // "Other" is sent separately below
                if (!strAnswerName.equals("Other")) {

                    String fieldCompleteName;
                    if (element.isPaymentField()) {
                        fieldCompleteName = String.format(Locale.US, Constants.checkboxPaymentNameFormatString, element.getId(), strAnswerName);

                        if (element.isPaymentField()) {
                            fieldCompleteName = String.format(Locale.US, Constants.payment_listItemSelectedFormatString, element.getId())
                                    + ":" + strAnswerName;
                        }
                    } else {
                        fieldCompleteName = String.format(Locale.US, Constants.checkboxNameFormatString, element.getId(), strAnswerName);
                    }

                    answersParams.append(addAnswerForFieldName(fieldCompleteName, "", "", Constants.onResponseParam, element));
                }
            }

            // When the other option is selected, three things follow: a checked flag, the other
            // text, and for payment fields the label taken from the answer name.
            if (hasOther) {

                String otherCheckboxParam = String.format(Locale.US, Constants.payment_otherCheckboxCheckedFormatString, element.getId());
                answersParams.append(addAnswerForFieldName(otherCheckboxParam, "", "", Constants.onResponseParam, element));

                String otherParam = String.format(Locale.US, Constants.payment_otherValueFormatString, element.getId());
                answersParams.append(addAnswerForFieldName(otherParam, "", "", element.getOtherAnswer(), element));

                if (element.isPaymentField()) {
                    String otherLabelParam = String.format(Locale.US, Constants.payment_otherLabelFormatString, element.getId());
                    answersParams.append(addAnswerForFieldName(otherLabelParam, "", "", element.getAnswerName(), element));
                }
            }
        } else if (!multiSelect && (!KitUtils.isNullOrEmpty(answer) || element.isOtherAnswerSelected())) {
            if (hasOther) {
                answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", Constants.otherResponseParam, element));

                if (element.isPaymentField()) {
                    String otherLabelParam = String.format(Locale.US, Constants.payment_otherLabelFormatString, fieldAnswerKey);
                    answersParams.append(addAnswerForFieldName(otherLabelParam, "", "", answerIndex, element));
                }

                String otherParam = String.format(Locale.US, Constants.payment_otherValueFormatString, fieldAnswerKey);
                answersParams.append(addAnswerForFieldName(otherParam, "", "", answer, element));
            } else {
                answersParams.append(addAnswerForFieldName(fieldAnswerKey, "", "", answer, element));
            }
        }

        // The flag is set unless both this field's answer and the whole accumulated builder are
        // blank. Because the builder is shared, once any earlier field has appended something,
        // every later call sets the flag too.
        if (!(KitUtils.isNullOrEmptyOrWhitespace(answer) && KitUtils.isNullOrEmptyOrWhitespace(answersParams.toString()))) {
            hasAtLeastOneValidAnswer = true;
        }
    }

    /**
     * Passing no field means no fieldset prefix and no fallback to a field id; the name is exactly
     * prefix plus postfix.
     */
    private StringBuilder addAnswerForFieldName(String namePrefix, String namePostfix,
                                                String answerPrefix, String value) throws UnsupportedEncodingException {

        return addAnswerForFieldName(namePrefix, namePostfix, answerPrefix, value, null);
    }

    /**
     * Builds one "name=value&" pair. For a fieldset child the name starts with
     * "parentId:iteration:". A blank prefix with a field present uses the field's id, and the
     * postfix is dropped in that case. Only the value side is URL-encoded as UTF-8, so a space
     * becomes '+'. Example: a child of parent p in repetition 2, with prefix "first" and value "a
     * b", gives "p:2:first=a+b&".
     */
    private StringBuilder addAnswerForFieldName(String namePrefix, String namePostfix,
                                                String answerPrefix, String value,
                                                FieldObject fieldObj) throws UnsupportedEncodingException {
        StringBuilder answer = new StringBuilder();

        // A null value becomes empty, so the pair is still written as "name=&".
        if (value == null) {
            value = "";
        }

        if (fieldObj != null && fieldObj.isFieldsetChildField()) {
            answer.append(fieldObj.getFieldSetParentId());
            answer.append(":");
            answer.append(fieldObj.getFieldsetIterationNumber());
            answer.append(":");
        }

        if (fieldObj != null) {
            if (KitUtils.isNullOrEmptyOrWhitespace(namePrefix)) {
                answer.append(fieldObj.getId());
            } else {
                answer.append(namePrefix);
                answer.append(namePostfix);
            }
        } else {
            answer.append(namePrefix);
            answer.append(namePostfix);
        }

        answer.append('=');

        answer.append(URLEncoder.encode(answerPrefix == null ? "" : answerPrefix, "UTF-8"));
        answer.append(URLEncoder.encode(value, "UTF-8"));
        answer.append('&');

        return answer;
    }

    /**
     * Reads the ACH inputs by id after hasValidAnswers has required them to be non-blank. The
     * method id is "ach". Address and email use the same parameter constants as card payments, and
     * the account type comes from the setter rather than an input.
     */
    private StringBuilder addParamsForACHPayment() throws UnsupportedEncodingException {
        StringBuilder achParams = new StringBuilder();
        // Payment method
        achParams.append(
                addAnswerForFieldName(
                        Constants.payment_paymentMethodIdParam, "", "", "ach"
                )
        );

        // Account holder name
        final TextInputEditText nameInput = (TextInputEditText) mPaymentContentLayout.findViewById(R.id.accountHolderNameTextInputEditText);
        achParams.append(
                addAnswerForFieldName(
                        Constants.payment_achAccountholderNameParam, "", "",
                        nameInput.getText().toString()
                )
        );

        // Address
        TextInputEditText tempAddressInput = (TextInputEditText) mPaymentContentLayout.findViewById(R.id.accountHolderAddressTextInputEditText);
        achParams.append(
                addAnswerForFieldName(
                        Constants.payment_baAddressLine1Param, "", "",
                        tempAddressInput.getText().toString()
                )
        );

        // Email
        TextInputEditText emailInput = (TextInputEditText) mPaymentContentLayout.findViewById(R.id.accountHolderEmailAddressTextInputEditText);
        achParams.append(
                addAnswerForFieldName(
                        Constants.payment_baEmailAddressParam, "", "",
                        emailInput.getText().toString()
                )
        );

        // Zip Code
        TextInputEditText zipInput = (TextInputEditText) mPaymentContentLayout.findViewById(R.id.accountHolderZipCodeTextInputEditText);
        achParams.append(
                addAnswerForFieldName(
                        Constants.payment_baZipParam, "", "",
                        zipInput.getText().toString()
                )
        );

        // Routing number
        TextInputEditText routingNumberInput = (TextInputEditText) mPaymentContentLayout.findViewById(R.id.routingNumberTextInputEditText);
        achParams.append(
                addAnswerForFieldName(
                        Constants.payment_achRoutingNumberParam, "", "",
                        routingNumberInput.getText().toString()
                )
        );

        // Account number
        TextInputEditText accountNumberInput = (TextInputEditText) mPaymentContentLayout.findViewById(R.id.accountNumberTextInputEditText);
        achParams.append(
                addAnswerForFieldName(
                        Constants.payment_achAccountNumberParam, "", "",
                        accountNumberInput.getText().toString()
                )
        );

        // Account type
        achParams.append(
                addAnswerForFieldName(
                        Constants.payment_achAccountTypeParam, "", "",
                        mSelectedAccountType.getmName()
                )
        );

        return achParams;
    }

    /**
     * The cardholder name, address and email come from inputs. Postal code, number, CVV and expiry
     * come from the CardForm's getters, and the card type comes from the setter, mapped to an
     * accepted type name.
     */
    private StringBuilder addParamsForCCPayment() throws UnsupportedEncodingException {
        StringBuilder ccParams = new StringBuilder();

        // Payment method
        ccParams.append(
                addAnswerForFieldName(
                        Constants.payment_paymentMethodIdParam, "", "", "cc"
                )
        );

        // Cardholder Name
        final TextInputEditText cardholderNameInput = (TextInputEditText) mPaymentContentLayout.findViewById(R.id.cardholderNameTextInputEditText);
        ccParams.append(
                addAnswerForFieldName(
                        Constants.payment_ccCardholderNameParam, "", "", cardholderNameInput.getText().toString()
                )
        );

        // Address
        final TextInputEditText cardholderAddressInput = (TextInputEditText) mPaymentContentLayout.findViewById(R.id.cardholderAddressTextInputEditText);
        ccParams.append(
                addAnswerForFieldName(
                        Constants.payment_baAddressLine1Param, "", "", cardholderAddressInput.getText().toString()
                )
        );

        // Email
        final TextInputEditText cardholderEmailInput = (TextInputEditText) mPaymentContentLayout.findViewById(R.id.cardholderEmailAddressTextInputEditText);
        ccParams.append(
                addAnswerForFieldName(
                        Constants.payment_baEmailAddressParam, "", "", cardholderEmailInput.getText().toString()
                )
        );

        final CardForm cardForm = (CardForm) mPaymentContentLayout.findViewById(R.id.card_form);

        // Zip Code
        ccParams.append(
                addAnswerForFieldName(
                        Constants.payment_baZipParam, "", "", cardForm.getPostalCode()
                )
        );

        // Card type
        ccParams.append(
                addAnswerForFieldName(
                        Constants.payment_ccCardTypeParam, "", "",
                        KitUtils.AcceptedCardType.fromExternalType(mSelectedCardType).getmName()
                )
        );

        // Card number
        ccParams.append(
                addAnswerForFieldName(
                        Constants.payment_ccCardNumberParam, "", "", cardForm.getCardNumber()
                )
        );

        // CVV
        ccParams.append(
                addAnswerForFieldName(
                        Constants.payment_ccCvvParam, "", "", cardForm.getCvv()
                )
        );

        // Expiration Month
        ccParams.append(
                addAnswerForFieldName(
                        Constants.payment_ccExpirationMonthParam, "", "", cardForm.getExpirationMonth()
                )
        );

        // Expiration Year
        ccParams.append(
                addAnswerForFieldName(
                        Constants.payment_ccExpirationYearParam, "", "", cardForm.getExpirationYear()
                )
        );

        return ccParams;
    }
}
