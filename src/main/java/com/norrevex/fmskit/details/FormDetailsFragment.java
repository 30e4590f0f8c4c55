/*
 * Loads a form by id from FMSKitServices and builds its fields into the scroll view with
 * PaymentElementsBuilder. The fragment registers itself as the builder's condition, amount and
 * date-picker listener, so the field widgets call back here. Answers live partly in FieldObjects
 * and partly in views, and syncAnswerFromView copies typed text into the model before conditions
 * are compared. Conditional fields are shown or hidden by view tag, and the running total sums the
 * amounts of shown fields only. Submit passes the views, the payment choices and the total to
 * SubmissionHelper, which validates and serialises the answers before they are posted.
 */
package com.norrevex.fmskit.details;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.braintreepayments.cardform.view.CardForm;
import com.google.android.material.textfield.TextInputEditText;
import com.norrevex.fmskit.list.BottomSheetSelectorFragment;
import com.norrevex.fmskit.list.BottomSheetSelectorItem;
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel;
import com.norrevex.fmskit.interfaces.OnNeedsCheckConditions;
import com.norrevex.fmskit.interfaces.OnNeedsUpdateAmounts;
import com.norrevex.fmskit.interfaces.OnShowDatePicker;
import com.norrevex.fmskit.models.ConditionObject;
import com.norrevex.fmskit.models.FieldObject;
import com.norrevex.fmskit.models.FormObject;
import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.fmskit.services.Environment;
import com.norrevex.fmskit.services.FMSKitServices;
import com.norrevex.fmskit.utils.AnalyticsUtils;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.FMSKitBaseFragment;
import com.norrevex.fmskit.utils.HtmlUtils;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.genesisapp.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows one form natively: loads it from the forms API, builds its fields, keeps conditional
 * fields and the payment total up to date while the user answers, and submits the answers (with
 * the chosen payment) when they pass SubmissionHelper's checks.
 */
public class FormDetailsFragment extends FMSKitBaseFragment
        implements OnNeedsCheckConditions, OnNeedsUpdateAmounts, OnShowDatePicker, DatePickerDialog.OnDateSetListener {

    /**
     * Name reported to analytics for this screen.
     */
    public static final String SCREEN_NAME = "Form Details";
    /**
     * Argument key used only by this fragment; the other keys come from Constants.
     */
    private static final String ARG_SHOW_HEADER = "showHeader";

    private String mFormId;
    private boolean mShowHeader;

    private ScrollView mFormContentView;
    private LinearLayout mContentLayout;
    private LinearLayout mPaymentContentLayout;
    private LinearLayout mFormContentWrapper;
    private TextView mTotalAmountTextView;
    private TextView mMessageTextView;
    private Button mSubmitButton;

    private FormObject mFormObject;
    private PaymentElementsBuilder mBuilder;
    /**
     * Two amounts per field: index 0 holds the regular amount and index 1 the 'other' amount.
     * LinkedHashMap keeps fields in the order they first reported.
     */
    private final Map<FieldObject, double[]> mAmounts = new LinkedHashMap<>();
    /**
     * Total from the last recompute, handed to SubmissionHelper as the final amount.
     */
    private double mTotal;
    /**
     * Tag of the field whose date picker was opened last, read back in onDateSet.
     */
    private String mDatePickerTag;

    /**
     * Stays Unknown until a payment radio button is checked.
     */
    private KitUtils.PaymentType mPaymentType = KitUtils.PaymentType.Unknown;
    private KitUtils.BankAccountType mAccountType = KitUtils.BankAccountType.Unknown;
    /**
     * Null until a saved method is picked or chosen automatically.
     */
    private PaymentMethod mSavedPaymentMethod;

    /**
     * Every option is packed into the arguments bundle, so it survives the fragment being
     * recreated; this class reads back only the form id and the header flag.
     */
    public static FormDetailsFragment newInstance(String formId, String branded, boolean fromListView,
                                                  boolean fromCalendar, boolean showHeader, boolean showSpecial) {
        FormDetailsFragment fragment = new FormDetailsFragment();
        Bundle args = new Bundle();
        args.putString(Constants.argFormId, formId);
        args.putString(Constants.branded, branded);
        args.putBoolean(Constants.fromListView, fromListView);
        args.putBoolean(Constants.fromCalendar, fromCalendar);
        args.putBoolean(ARG_SHOW_HEADER, showHeader);
        args.putBoolean(Constants.argShowSpecial, showSpecial);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        mFormId = args.getString(Constants.argFormId);
        // The header is shown when the argument is absent.
        mShowHeader = args.getBoolean(ARG_SHOW_HEADER, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_details, container, false);
        // The inflated root is the ScrollView itself, and the builder and SubmissionHelper receive
        // it as the form container.
        mFormContentView = (ScrollView) view;
        mContentLayout = view.findViewById(R.id.formContentLayout);
        mPaymentContentLayout = view.findViewById(R.id.paymentContentLayout);
        mFormContentWrapper = view.findViewById(R.id.formContentWrapper);
        mTotalAmountTextView = view.findViewById(R.id.totalAmountTextView);
        mMessageTextView = view.findViewById(R.id.formMessageTextView);
        mSubmitButton = view.findViewById(R.id.submitFormButton);
        mSubmitButton.setOnClickListener(v -> submit());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the views exist, because the response callback writes into
        // them.
        loadForm();
        AnalyticsUtils.trackScreenView(this, SCREEN_NAME);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBuilder != null) {
            // The builder is released along with the views and then set to null, so nothing keeps
            // it alive past this view's life.
            mBuilder.prepareToRelease();
            mBuilder = null;
        }
    }

    //region Loading and building

    private void loadForm() {
        // The form stays hidden until buildForm finishes; both failure branches leave it hidden.
        mFormContentWrapper.setVisibility(View.GONE);
        FMSKitServices.getInstance().getFormForId(Environment.current(), userToken(), mFormId, response -> {
            // A response that arrives after the fragment was removed or its view destroyed is
            // dropped.
            if (!isAdded() || getView() == null) {
                return;
            }
            // Boolean.TRUE.equals treats a missing or non-Boolean success value as a failure.
            if (Boolean.TRUE.equals(response.get(Constants.successParam))) {
                buildForm((FormObject) response.get(Constants.dataParam));
            } else {
                showMessage(R.string.form_not_available);
            }
        }, mRequestQueue);
    }

    private void buildForm(FormObject form) {
        mFormObject = form;
        // A rebuild starts with no amounts left over from an earlier form.
        mAmounts.clear();
        mBuilder = new PaymentElementsBuilder(form, mFormContentView, LayoutInflater.from(requireContext()), requireActivity());
        // Widgets report changes through these listeners, so the listeners are set before any
        // element is added.
        mBuilder.setmCheckCondListener(this);
        mBuilder.setmUpdateAmntListener(this);
        mBuilder.setmShowDP(this);
        if (mShowHeader) {
            mBuilder.addTitleElements();
        }
        for (FieldObject field : form.getFields()) {
            mBuilder.addElementToLayout(field, this);
        }
        // A single unsupported field type discards the whole form instead of showing it in part.
        if (mBuilder.unknownElementFound) {
            mContentLayout.removeAllViews();
            showMessage(R.string.form_not_supported);
            return;
        }
        // Checked after building, so the fields exist in the layout but the wrapper stays hidden.
        if (!form.isAvailable()) {
            showMessage(R.string.form_not_available);
            return;
        }
        // Every field's conditions are applied once, so the starting visibility matches the
        // starting answers.
        for (FieldObject field : allFields()) {
            applyConditions(field);
        }
        setupPayment(form);
        // Computed after the conditions, because hidden fields are left out of the total.
        recomputeTotal();
        mFormContentWrapper.setVisibility(View.VISIBLE);
    }

    private void showMessage(int stringResId) {
        mMessageTextView.setText(stringResId);
        mMessageTextView.setVisibility(View.VISIBLE);
    }

    /** Every field, a fieldset's children (each repetition) after the fieldset. */
    private List<FieldObject> allFields() {
        // A new list is built on every call, so fieldset repetitions added since are included. For
        // example, A and B, where B has two repetitions of one child, gives A, B, C1, C2.
        List<FieldObject> fields = new ArrayList<>();
        for (FieldObject field : mFormObject.getFields()) {
            fields.add(field);
            for (androidx.core.util.Pair<Integer, List<FieldObject>> repetition : field.getFieldsetFieldObjectAnswers()) {
                fields.addAll(repetition.second);
            }
        }
        return fields;
    }

    /**
     * Linear search in allFields order; if two fields shared a tag, the first one would be
     * returned.
     */
    private FieldObject fieldForTag(String tag) {
        for (FieldObject field : allFields()) {
            if (field.getTagLookupId().equals(tag)) {
                return field;
            }
        }
        return null;
    }

    //endregion

    //region Conditions

    @Override
    public void update(String tag, boolean answerAlreadySet) {
        // When the caller says the answer is already set, nothing is copied; otherwise the typed
        // text is pulled from the view into the field.
        FieldObject field = fieldForTag(tag);
        if (field != null && !answerAlreadySet) {
            syncAnswerFromView(field);
        }
    }

    @Override
    public void checkForKey(String tag) {
        // Called when the field with this tag changed; every field with a condition on it is
        // re-evaluated, and then the total is recomputed.
        FieldObject source = fieldForTag(tag);
        if (source == null || mFormObject == null) {
            return;
        }
        // The source's typed answer is synced first so the comparisons see its latest text.
        syncAnswerFromView(source);
        for (FieldObject field : allFields()) {
            for (ConditionObject condition : field.getConditions()) {
                // Conditions name their field by id, not by tag; the break re-evaluates a field
                // once even when several of its conditions name the source.
                if (source.getId().equals(condition.getDependentFieldId())) {
                    applyConditions(field);
                    break;
                }
            }
        }
        // Visibility may have changed, and hidden fields drop out of the total, so the total is
        // recomputed.
        recomputeTotal();
    }

    /** A field with conditions is shown only while all of them hold. */
    private void applyConditions(FieldObject field) {
        // A field without conditions keeps whatever visibility it already has.
        if (field.getConditions().isEmpty()) {
            return;
        }
        boolean visible = true;
        for (ConditionObject condition : field.getConditions()) {
            // All conditions must hold (AND); after the first failure, && skips evaluating the
            // rest.
            visible = visible && conditionHolds(condition);
        }
        // The field's view is found by tag; if the layout has no such view, nothing changes.
        View view = mContentLayout.findViewWithTag(field.getTagLookupId());
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The condition on its field's answer, and all its sub-conditions. */
    private boolean conditionHolds(ConditionObject condition) {
        FieldObject dependent = null;
        for (FieldObject field : allFields()) {
            if (field.getId().equals(condition.getDependentFieldId())) {
                dependent = field;
                break;
            }
        }
        // A condition on a field that is not in the form never holds, which keeps its own field
        // hidden.
        if (dependent == null) {
            return false;
        }
        String value = answerValue(dependent, condition.getSubPropertyName());
        // A null answer is compared as empty text, and the flag tells verifies whether the
        // dependent field is a Date field.
        boolean holds = condition.verifies(value == null ? "" : value, dependent.getType() == KitUtils.FormFieldType.Date);
        for (ConditionObject sub : condition.getSubConditions()) {
            // Sub-conditions must hold as well, checked recursively; once holds is false, the
            // remaining ones are skipped.
            holds = holds && conditionHolds(sub);
        }
        return holds;
    }

    /** The answer a condition compares: a part of a name or address, or the chosen entries' values. */
    private String answerValue(FieldObject field, KitUtils.SubPropertyNames part) {
        // Synced first so the default case below returns the current typed text.
        syncAnswerFromView(field);
        View view = mContentLayout.findViewWithTag(field.getTagLookupId());
        switch (field.getType()) {
            case PersonName:
                if (view == null) {
                    return "";
                }
                String first = textOf(view, R.id.personNameFirstName);
                String last = textOf(view, R.id.personNameLastName);
                // FirstName or LastName gives one part; any other part gives both joined by a
                // space and trimmed, so "Ann" and "" gives "Ann".
                return part == KitUtils.SubPropertyNames.FirstName ? first
                        : part == KitUtils.SubPropertyNames.LastName ? last : (first + " " + last).trim();
            case Address:
                if (view == null) {
                    return "";
                }
                switch (part) {
                    case Line1:
                        return textOf(view, R.id.addressLineOne);
                    case Line2:
                        return textOf(view, R.id.addressLineTwo);
                    case City:
                        return textOf(view, R.id.addressCity);
                    case State:
                        return textOf(view, R.id.addressState);
                    case Zip:
                        return textOf(view, R.id.addressZipCode);
                    default:
                        // Without a specific part, line one and the city are joined by a space.
                        return textOf(view, R.id.addressLineOne) + " " + textOf(view, R.id.addressCity);
                }
            case Checkbox:
            case PaymentListCheckbox:
                StringBuilder chosen = new StringBuilder();
                // Each chosen index maps to an item name for payment fields, or to the option's
                // value otherwise, joined with ", ". For example, indices 0 and 2 over Red, Green,
                // Blue give "Red, Blue".
                for (Integer index : field.getAnswerIndices()) {
                    String name = field.isPaymentField() ? field.getItems().get(index).getName()
                            : field.getOptions().get(index).getItemValue();
                    chosen.append(chosen.length() == 0 ? "" : ", ").append(name);
                }
                return chosen.toString();
            default:
                return field.getAnswer();
        }
    }

    private static String textOf(View container, int viewId) {
        TextView textView = container.findViewById(viewId);
        // A missing view reads as empty text instead of failing.
        return textView == null ? "" : textView.getText().toString();
    }

    /** Typed answers live in their views; copy them into the field. */
    private void syncAnswerFromView(FieldObject field) {
        // Only text-entry types are copied here; the choice helpers set choice answers when an
        // entry is picked.
        switch (field.getType()) {
            case Text:
            case Memo:
            case Email:
            case Tel:
            case Letters:
            case Numbers:
            case Date:
                TextInputEditText editText = SubmissionHelper.findEditTextForTagInContainer(field.getTagLookupId(), mContentLayout);
                // If no edit text carries this tag, the field keeps its previous answer.
                if (editText != null) {
                    field.setAnswer(editText.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    //endregion

    //region Amounts

    @Override
    public void updateAmountsMap(FieldObject fieldObject, double amount, boolean isOther) {
        // Each field gets its two-slot array the first time it reports an amount.
        double[] amounts = mAmounts.get(fieldObject);
        if (amounts == null) {
            amounts = new double[2];
            mAmounts.put(fieldObject, amounts);
        }
        // Only the named slot is overwritten; for example, 10.0 regular and then 5.0 other gives
        // 15.0 for that field.
        amounts[isOther ? 1 : 0] = amount;
        recomputeTotal();
    }

    /** The total of the amounts of the fields that are shown (a hidden field pays nothing). */
    private void recomputeTotal() {
        // Does nothing before onCreateView has found the total view.
        if (mTotalAmountTextView == null) {
            return;
        }
        double total = 0;
        for (Map.Entry<FieldObject, double[]> entry : mAmounts.entrySet()) {
            // A hidden field's amounts stay in the map but are not summed, so showing the field
            // again brings them back.
            if (isFieldShown(entry.getKey())) {
                total += entry.getValue()[0] + entry.getValue()[1];
            }
        }
        mTotal = total;
        // Always two decimals with a dot, whatever the device locale, so 12.5 is shown as the
        // currency symbol followed by 12.50.
        mTotalAmountTextView.setText(getString(R.string.currency_symbol) + String.format(Locale.US, "%.2f", total));
    }

    private boolean isFieldShown(FieldObject field) {
        // Walks up from the field's view to the content layout, and any ancestor that is not
        // visible, such as a hidden fieldset, hides the field. A field whose view is not found
        // counts as shown.
        View view = mContentLayout.findViewWithTag(field.getTagLookupId());
        while (view != null && view != mContentLayout) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
            view = (View) view.getParent();
        }
        return true;
    }

    //endregion

    //region Payment

    private void setupPayment(FormObject form) {
        // Without payments the section is hidden and none of its listeners are set.
        if (!form.isPaymentEnabled()) {
            mPaymentContentLayout.setVisibility(View.GONE);
            return;
        }
        mPaymentContentLayout.setVisibility(View.VISIBLE);
        View cardLayout = mPaymentContentLayout.findViewById(R.id.cardPaymentLayout);
        View bankLayout = mPaymentContentLayout.findViewById(R.id.bankPaymentLayout);
        View savedLayout = mPaymentContentLayout.findViewById(R.id.savedPaymentLayout);
        TextInputEditText savedInput = mPaymentContentLayout.findViewById(R.id.savedPaymentMethodTextInputEditText);

        CardForm cardForm = mPaymentContentLayout.findViewById(R.id.card_form);
        // The card form requires every card detail, including the postal code.
        cardForm.cardRequired(true).expirationRequired(true).cvvRequired(true).postalCodeRequired(true)
                .setup((AppCompatActivity) requireActivity());

        List<PaymentMethod> savedMethods = mUserDetailsProvider == null ? new ArrayList<>()
                : mUserDetailsProvider.getSavedPaymentDetails();
        // The saved option is shown only when there is at least one saved method, which the get(0)
        // below relies on.
        mPaymentContentLayout.findViewById(R.id.paymentTypeSavedRadioButton)
                .setVisibility(savedMethods.isEmpty() ? View.GONE : View.VISIBLE);

        RadioGroup paymentTypes = mPaymentContentLayout.findViewById(R.id.paymentTypeRadioGroup);
        paymentTypes.setOnCheckedChangeListener((group, checkedId) -> {
            // Maps the checked radio id to a payment type; any other id, including -1 when the
            // group is cleared, gives Unknown.
            mPaymentType = checkedId == R.id.paymentTypeCardRadioButton ? KitUtils.PaymentType.CC
                    : checkedId == R.id.paymentTypeBankRadioButton ? KitUtils.PaymentType.ACH
                    : checkedId == R.id.paymentTypeSavedRadioButton ? KitUtils.PaymentType.Saved
                    : checkedId == R.id.paymentTypePayLaterRadioButton ? KitUtils.PaymentType.PayLater
                    : KitUtils.PaymentType.Unknown;
            // Only the chosen type's layout is shown; PayLater and Unknown show none of the three.
            cardLayout.setVisibility(mPaymentType == KitUtils.PaymentType.CC ? View.VISIBLE : View.GONE);
            bankLayout.setVisibility(mPaymentType == KitUtils.PaymentType.ACH ? View.VISIBLE : View.GONE);
            savedLayout.setVisibility(mPaymentType == KitUtils.PaymentType.Saved ? View.VISIBLE : View.GONE);
            // A saved payment needs a method: the first one until the user picks another.
            if (mPaymentType == KitUtils.PaymentType.Saved && mSavedPaymentMethod == null) {
                selectSavedMethod(savedInput, savedMethods.get(0));
            }
        });

        savedInput.setOnClickListener(v -> {
            List<BottomSheetSelectorItem<?>> items = new ArrayList<>();
            for (PaymentMethod method : savedMethods) {
                // Compared by reference, so the mark goes to the very object that was selected
                // last.
                items.add(new BottomSheetSelectorItem<>(describe(method), method == mSavedPaymentMethod, method));
            }
            // Picking an entry replaces the saved method and the text shown in the box.
            showSelector(items, getString(R.string.saved_payment_method), item -> selectSavedMethod(savedInput, (PaymentMethod) item.getValue()));
        });

        TextInputEditText accountTypeInput = mPaymentContentLayout.findViewById(R.id.accountTypeTextInputEditText);
        // The account type is chosen from a bottom sheet with two entries, and the current one is
        // marked.
        accountTypeInput.setOnClickListener(v -> {
            List<BottomSheetSelectorItem<?>> items = new ArrayList<>();
            items.add(new BottomSheetSelectorItem<>(getString(R.string.checking), mAccountType == KitUtils.BankAccountType.Checking, KitUtils.BankAccountType.Checking));
            items.add(new BottomSheetSelectorItem<>(getString(R.string.savings), mAccountType == KitUtils.BankAccountType.Savings, KitUtils.BankAccountType.Savings));
            showSelector(items, getString(R.string.account_type), item -> {
                mAccountType = (KitUtils.BankAccountType) item.getValue();
                accountTypeInput.setText(item.getName());
            });
        });

        View recurringWrapper = mPaymentContentLayout.findViewById(R.id.recurringPaymentElementsWrapper);
        // The recurring section appears only when the form makes the payment recurring, and it is
        // then filled from the form's settings.
        recurringWrapper.setVisibility(form.isMakePaymentRecurring() ? View.VISIBLE : View.GONE);
        if (form.isMakePaymentRecurring()) {
            setText(R.id.paymentFrequencyTextInputEditText, frequencyName(form.getRecurringPaymentFrequency()));
            setText(R.id.paymentInstallmentsTextInputEditText,
                    form.getRecurringPaymentInstallments() > 0 ? Integer.toString(form.getRecurringPaymentInstallments()) : "");
            setText(R.id.paymentStartDateTextInputEditText, form.getRecurringPaymentStartDate());
            setText(R.id.paymentSecondStartDateTextInputEditText, form.getRecurringPaymentSecondStartDate());
            setText(R.id.paymentDescriptionTextInputEditText, form.getRecurringPaymentDescription());
            // The second start date applies only when the frequency equals TWICE_A_MONTH's value.
            boolean twiceAMonth = form.getRecurringPaymentFrequency() == KitUtils.RecurrenceType.TWICE_A_MONTH.getmValue();
            mPaymentContentLayout.findViewById(R.id.paymentSecondStartDateTIL).setVisibility(twiceAMonth ? View.VISIBLE : View.GONE);
        }
    }

    private interface OnPicked {
        void picked(BottomSheetSelectorItem<?> item);
    }

    private void showSelector(List<BottomSheetSelectorItem<?>> items, String title, OnPicked onPicked) {
        // Taken from the activity's view model store, so one instance serves every selector this
        // fragment opens.
        BottomSheetSelectorViewModel viewModel = new ViewModelProvider(requireActivity()).get(BottomSheetSelectorViewModel.class);
        viewModel.initialize(items, title, false, false, false);
        // Bound to the view lifecycle, so the observer is removed when this fragment's view is
        // destroyed.
        viewModel.getItemSelectedEvent().observe(getViewLifecycleOwner(), onPicked::picked);
        new BottomSheetSelectorFragment<Object>().show(requireActivity().getSupportFragmentManager(), "bottomSheetSelector");
    }

    private void selectSavedMethod(TextInputEditText savedInput, PaymentMethod method) {
        mSavedPaymentMethod = method;
        savedInput.setText(describe(method));
    }

    private String describe(PaymentMethod method) {
        String number = method.getCardNumber();
        // Shows the last four characters at most, so "123456789" gives "6789"; numbers of four
        // characters or fewer are shown whole.
        String last4 = number.length() > 4 ? number.substring(number.length() - 4) : number;
        return getString(method.isCard() ? R.string.saved_card_format : R.string.saved_bank_format, last4);
    }

    private String frequencyName(int frequency) {
        for (KitUtils.RecurrenceType type : KitUtils.RecurrenceType.values()) {
            // The matching constant's name is lowercased with underscores turned into spaces
            // before splitCamelCase; a value with no match gives empty text.
            if (type.getmValue() == frequency) {
                return KitUtils.splitCamelCase(type.name().toLowerCase(Locale.US).replace('_', ' '));
            }
        }
        return "";
    }

    private void setText(int viewId, String text) {
        TextView view = mPaymentContentLayout.findViewById(viewId);
        // A null value shows as an empty box.
        view.setText(text == null ? "" : text);
    }

    //endregion

    //region Submitting

    private void submit() {
        // There is nothing to submit before the form has loaded.
        if (mFormObject == null) {
            return;
        }
        // A fresh helper for each attempt, given the current payment choices and the last computed
        // total.
        SubmissionHelper helper = new SubmissionHelper(mFormObject, mFormContentView, mContentLayout, mPaymentContentLayout, requireActivity());
        helper.setmSelectedPaymentType(mPaymentType);
        helper.setmSelectedAccountType(mAccountType);
        helper.setmSelectedPaymentMethod(mSavedPaymentMethod);
        if (mFormObject.isPaymentEnabled()) {
            CardForm cardForm = mPaymentContentLayout.findViewById(R.id.card_form);
            // The card type is read from the card form only when payments are enabled.
            helper.setmSelectedCardType(cardForm.getCardEditText().getCardType());
        }
        helper.setmFinalAmount(mTotal);

        if (!helper.hasValidAnswers()) {
            String error = helper.getLatestErrorMessage();
            // Falls back to a generic message when the helper gives no specific error.
            if (KitUtils.isNullOrEmpty(error)) {
                toast(R.string.form_has_errors);
            } else {
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String answers;
        try {
            answers = helper.getAnswersStringData();
        } catch (Exception e) {
            toast(R.string.form_submit_failed);
            return;
        }
        if (answers.isEmpty()) {
            toast(R.string.form_empty);
            return;
        }
        // Disabled while the request runs so that a second tap cannot post again; it is re-enabled
        // when the result arrives.
        mSubmitButton.setEnabled(false);
        FMSKitServices.getInstance().submitForm(Environment.current(), userToken(), mFormObject.getId(), answers, result -> {
            // A result that arrives after the fragment is gone is ignored.
            if (!isAdded()) {
                return;
            }
            mSubmitButton.setEnabled(true);
            if (result.getSuccess()) {
                toast(R.string.form_submitted);
                // A successful submit closes the host activity.
                requireActivity().finish();
            } else if (result.getData() != null) {
                // A failure shows the server's message, if there is one, in a long toast.
                Toast.makeText(requireContext(), result.getData(), Toast.LENGTH_LONG).show();
            } else {
                toast(R.string.form_submit_failed);
            }
        }, mRequestQueue);
    }

    private void toast(int stringResId) {
        // The host's toast is used when an interaction listener is present, otherwise a plain
        // short toast.
        if (mInteractionListener != null) {
            mInteractionListener.showToastWithMessage(stringResId);
        } else {
            Toast.makeText(requireContext(), stringResId, Toast.LENGTH_SHORT).show();
        }
    }

    private String userToken() {
        // Null when there is no user details provider.
        return mUserDetailsProvider == null ? null : mUserDetailsProvider.getUserToken();
    }

    //endregion

    //region Dates and files

    @Override
    public void showDatePickerWithTag(DatePickerDialog datePickerDialog, String tag) {
        // Remembered so onDateSet knows which field's box to fill; only the tag of the last opened
        // picker is kept.
        mDatePickerTag = tag;
        datePickerDialog.show(requireActivity().getSupportFragmentManager(), tag);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        TextInputEditText editText = SubmissionHelper.findEditTextForTagInContainer(mDatePickerTag, mContentLayout);
        if (editText != null) {
            Calendar date = Calendar.getInstance();
            // clear() zeroes the time fields, so only the picked day is formatted; monthOfYear is
            // zero-based, just as Calendar.set expects.
            date.clear();
            date.set(year, monthOfYear, dayOfMonth);
            editText.setText(new java.text.SimpleDateFormat(KitUtils.DateFormatType.DATE_TIME_WEBSERVICES_SEND.getFormat(), Locale.US)
                    .format(date.getTime()));
        }
    }

    /** Uploads a picked file for the file field with this tag; its name and stored URL then show in the field. */
    public void startUpload(Uri uri, String tag, String name) {
        View fieldView = mContentLayout.findViewWithTag(tag);
        FieldObject field = fieldForTag(tag);
        // Both the field's view and its model must be found; otherwise the upload is skipped
        // without a message.
        if (fieldView == null || field == null) {
            return;
        }
        byte[] data;
        ContentResolver resolver = requireContext().getContentResolver();
        // The whole file is read into memory before uploading, and both streams are closed when
        // the block ends.
        try (InputStream in = resolver.openInputStream(uri); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            data = out.toByteArray();
        } catch (Exception e) {
            toast(R.string.upload_failed);
            return;
        }
        ProgressBar progressBar = fieldView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // The resolver's type is used when it has one; otherwise the type is guessed from the file
        // name, and a generic binary type is sent if that gives nothing too.
        String mimeType = resolver.getType(uri) != null ? resolver.getType(uri) : HtmlUtils.getMimeType(name);
        String uploadUrl = FMSKitServices.getInstance().getUploadURL(Environment.current(), userToken(), mFormObject.getId(), field.getId(), null);
        FMSKitServices.getInstance().uploadFile(uploadUrl, data, mimeType == null ? "application/octet-stream" : mimeType, name, result -> {
            progressBar.setVisibility(View.GONE);
            if (result.getSuccess()) {
                ((TextView) fieldView.findViewById(R.id.fileUrl)).setText(result.getData());
                ((TextView) fieldView.findViewById(R.id.filenameText)).setText(name);
                fieldView.findViewById(R.id.filenameLayout).setVisibility(View.VISIBLE);
                ((ImageView) fieldView.findViewById(R.id.filenameIconCompleted)).setVisibility(View.VISIBLE);
                // The field is validated again now that its view holds the stored file URL and
                // name.
                SubmissionHelper.validateEditText(field, mContentLayout);
            } else {
                toast(R.string.upload_failed);
            }
        }, mRequestQueue);
    }

    //endregion
}
