/*
 * Builds the Android views for one form from its FormObject and FieldObjects and adds them in
 * order to the content layout found in the supplied ScrollView. addTitleElements fills in the
 * banner, title and header. addElementToLayout then sends each field, by its FormFieldType, to a
 * builder that inflates a layout, styles it from the shared FmsAppearance and attaches it through
 * contentLayoutAddView. The views report user actions back through listener fields set by the
 * setters: condition checks on focus and text changes, amount updates for payment fields,
 * date-picker display and sharing. Dropdowns use the activity-scoped BottomSheetSelectorViewModel,
 * and the "other" option for payment fields runs a name dialog followed by an amount dialog.
 */
package com.norrevex.fmskit.details;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.norrevex.FmsApplication;
import com.norrevex.fmskit.FmsAppearance;
import com.norrevex.fmskit.interfaces.OnFragmentInteractionListener;
import com.norrevex.fmskit.interfaces.OnNeedsCheckConditions;
import com.norrevex.fmskit.interfaces.OnNeedsUpdateAmounts;
import com.norrevex.fmskit.interfaces.OnRetrieveFundNames;
import com.norrevex.fmskit.interfaces.OnShowDatePicker;
import com.norrevex.fmskit.list.BottomSheetSelectorFragment;
import com.norrevex.fmskit.list.BottomSheetSelectorItem;
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel;
import com.norrevex.fmskit.list.SignatureViewModel;
import com.norrevex.fmskit.models.FieldObject;
import com.norrevex.fmskit.models.FormObject;
import com.norrevex.fmskit.models.OptionObject;
import com.norrevex.fmskit.models.PaymentItemObject;
import com.norrevex.fmskit.services.Environment;
import com.norrevex.fmskit.utils.CompatUtils;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.CustomTextInputLayout;
import com.norrevex.fmskit.utils.HtmlUtils;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.fmskit.utils.KitUtils.FormFieldType;
import com.norrevex.fmskit.utils.TType;
import com.norrevex.fmskit.utils.TextWatcherAdapter;
import com.norrevex.genesisapp.R;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.math.NumberUtils;

public class BaseElementsBuilder extends BaseBuilderHelper {
    /**
     * Set to true at the start of each addElementToLayout call and reset only in the switch's
     * default branch, so after a call it tells whether this builder recognized the field's type.
     */
    boolean elementFoundInBaseElementBuilder = false;
    /**
     * Shared by every view added here: full width, wrapped height, and 5px left and right margins
     * set in the constructor.
     */
    LinearLayout.LayoutParams mDefaultParams;
    LayoutInflater mLayoutInflater;
    LinearLayout mPaymentContentLayout;
    LinearLayout mContentLayout;
    LinearLayout mBannerWrapperLayout;
    LinearLayout mFormContentWrapper;
    OnNeedsCheckConditions mCheckCondListener;
    OnNeedsUpdateAmounts mUpdateAmntListener;
    OnRetrieveFundNames mRetrieveFundNames;
    OnShowDatePicker mShowDP;
    OnFragmentInteractionListener mInteractionListener;
    /**
     * Keeps the most recent listener passed to addElementToLayout; date fields get it handed on
     * when they are built.
     */
    DatePickerDialog.OnDateSetListener onDateSetListener;
    FormObject mFormObject;
    protected final FragmentActivity fragmentActivity;
    /**
     * Both view models come from a ViewModelProvider scoped to the activity, so anything else that
     * asks that activity's provider for these classes gets the same instances.
     */
    protected final BottomSheetSelectorViewModel bottomSheetSelectorViewModel;
    protected final SignatureViewModel signatureViewModel;

    /**
     * Read once per builder; every color applied to the views below comes from this object.
     */
    private final FmsAppearance appearance = FmsApplication.INSTANCE.appearance();

    /**
     * Intent extra key that carries the field's tag lookup id with the file-picker request, so the
     * picked file can be matched to its upload field.
     */
    public static final String PICKFILE_ID = "PICKFILE_ID";

    /**
     * The ScrollView must contain the banner, content, payment and wrapper layouts by id, because
     * every builder method adds its views to mContentLayout without checking it.
     */
    BaseElementsBuilder(FormObject formObject, ScrollView sv, LayoutInflater inflater, FragmentActivity activity) {
        super(activity);

        mLayoutInflater = inflater;
        mFormObject = formObject;
        mBannerWrapperLayout = sv.findViewById(R.id.formBannerWrapperLayout);
        mContentLayout = sv.findViewById(R.id.formContentLayout);
        mPaymentContentLayout = sv.findViewById(R.id.paymentContentLayout);
        mFormContentWrapper = sv.findViewById(R.id.formContentWrapper);
        mDefaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDefaultParams.setMargins(5, 0, 5, 0);

        // The interaction listener is set only when the activity implements the interface; if it
        // doesn't, the share button and the Done editor action have no listener to call.
        if (activity instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) activity;
        }

        fragmentActivity = activity;
        bottomSheetSelectorViewModel = new ViewModelProvider(activity).get(BottomSheetSelectorViewModel.class);
        signatureViewModel = new ViewModelProvider(activity).get(SignatureViewModel.class);
    }

    /**
     * Dispatches one field to its builder, then reports amounts for payment fields loaded with a
     * stored answer. Once unknownElementFound is set, the method still marks the flag true and
     * stores the date listener, but it adds no view.
     */
    void addElementToLayout(FieldObject fieldObject, DatePickerDialog.OnDateSetListener datePickerListener) {
        elementFoundInBaseElementBuilder = true;
        onDateSetListener = datePickerListener;

        if (unknownElementFound) {
            return;
        }

        FormFieldType type = fieldObject.getType();
        switch (type) {
            case Section:
                addSectionHeaderForField(fieldObject);
                break;
            case Static:
                addTextViewForField(fieldObject);
                break;
            case Divider:
                addDividerForField(fieldObject);
                break;
            case EmptySpace:
                addEmptySpaceForField(fieldObject);
                break;
            case StarRating:
                addStarRatingForField(fieldObject);
                break;
            // Text, Email, Tel, Letters and Numbers are single-line; only Memo adds the multi-line
            // flag and passes false so the field can wrap.
            case Text:
                addEditTextForFieldWithInputType(fieldObject, InputType.TYPE_CLASS_TEXT, true);
                break;
            case Memo:
                addEditTextForFieldWithInputType(fieldObject,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                        false);
                break;
            case Email:
                addEditTextForFieldWithInputType(fieldObject,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                        true);
                break;
            case Tel:
                addEditTextForFieldWithInputType(fieldObject, InputType.TYPE_CLASS_PHONE, true);
                break;
            case Letters:
                addEditTextForFieldWithInputType(fieldObject, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, true);
                break;
            case Numbers:
                // The decimal flag lets the soft keyboard offer a decimal point, so values such as
                // 12.5 can be typed.
                addEditTextForFieldWithInputType(fieldObject, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, true);
                break;
            case DigitalSignature:
                addDigitalSignatureField(fieldObject);
                break;
            case PersonName:
                addPersonNameSectionForField(fieldObject);
                break;
            case Checkbox:
                // Checkbox and Radio lists are built by a static helper that receives this
                // builder, so it can reach the shared layouts and listeners.
                SelectorListFieldHelper.addCheckboxListField(mContext, this, fieldObject);
                break;
            case Radio:
                SelectorListFieldHelper.addRadioButtonListField(mContext, this, fieldObject);
                break;
            case Dropdown:
                addDropdownField(fieldObject);
                break;
            case Address:
                addAddressForField(fieldObject);
                break;
            case Date:
                addDatePickerForField(fieldObject, onDateSetListener);
                break;
            case FileUpload:
                addFileUploadForField(fieldObject);
                break;
            // Types not listed here leave the flag false, which tells the caller that some other
            // builder has to handle the field.
            default:
                elementFoundInBaseElementBuilder = false;
                break;
        }

        // Calculate amount for loaded fields that had a pre-defined amount.
        if (fieldObject.isPaymentField() && fieldObject.getAnswer() != null && !fieldObject.getAnswer().isEmpty()
                && fieldObject.getItems() != null) {
            // Reached only for payment fields whose answer is non-empty and whose item list
            // exists, so a field loaded without an answer reports no amount here.
            for (int i = 0; i < fieldObject.getItems().size(); i++) {
                PaymentItemObject item1 = fieldObject.getItems().get(i);
                // The match looks for String.valueOf(double) not preceded by a digit or point and not followed
                // by digits that change its value (trailing zeros, as in "$25.00", still match). An amount of 25 is
                // searched for as "25.0", so the stored answer must contain the amount in that
                // form. Each matching item reports its amount, and setmUpdateAmntListener must
                // have been called before a payment field with an answer reaches this loop.
                if (Pattern.compile("(?<![\\d.])" + Pattern.quote(String.valueOf(item1.getAmount())) + "(?!0*[1-9])")
                        .matcher(fieldObject.getAnswer()).find()) {
                    mUpdateAmntListener.updateAmountsMap(fieldObject, item1.getAmount(), false);
                }
            }
        }
    }

    /**
     * Drops every listener reference. Handlers that check mCheckCondListener for null, such as the
     * generic focus listener and the text-change validation, then do nothing.
     */
    @Override
    protected void prepareToRelease() {
        super.prepareToRelease();
        mInteractionListener = null;
        mCheckCondListener = null;
        mUpdateAmntListener = null;
        mRetrieveFundNames = null;
        mShowDP = null;
    }

    /**
     * Condition-check listener that the focus, editor-action, date and dropdown handlers call. Set
     * it before any field is built.
     */
    public void setmCheckCondListener(OnNeedsCheckConditions mCheckCondListener) {
        this.mCheckCondListener = mCheckCondListener;
    }

    public void setmShowDP(OnShowDatePicker mShowDP) {
        this.mShowDP = mShowDP;
    }

    /**
     * Needs to be set before a payment field with a stored answer is added, and before an "other"
     * amount is entered.
     */
    public void setmUpdateAmntListener(OnNeedsUpdateAmounts mUpdateAmntListener) {
        this.mUpdateAmntListener = mUpdateAmntListener;
    }

    public void setmRetrieveFundNames(OnRetrieveFundNames mRetrieveFundNames) {
        this.mRetrieveFundNames = mRetrieveFundNames;
    }

    /**
     * Builds the header: banner first, then a layout with title, description, occurrence date and
     * share button, added to mContentLayout before any field.
     */
    protected void addTitleElements() {
        handleBannerImage();

        String formTitle = mFormObject.getName();
        String formDescription = mFormObject.getDescription();

        // Inflated without a parent, so the layout params applied when it is added are
        // mDefaultParams.
        View headerView = mLayoutInflater.inflate(R.layout.fms_header_elements_layout, null);
        TextView titleTextView = headerView.findViewById(R.id.titleHeaderTextView);
        titleTextView.setTextColor(appearance.getPrimaryTextColor());
        // A missing or empty form name shows a fixed "not available" string instead; otherwise the
        // name is rendered as HTML with CSS colors kept.
        if (KitUtils.isNullOrEmpty(formTitle)) {
            titleTextView.setText(mContext.getText(R.string.form_not_available));
        } else {
            titleTextView.setClickable(true);
            // LinkMovementMethod makes links inside the HTML title respond to taps; without it
            // they would render as plain text.
            titleTextView.setMovementMethod(LinkMovementMethod.getInstance());
            titleTextView.setText(CompatUtils.fromHtml(formTitle, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        }

        TextView subtitleTextView = headerView.findViewById(R.id.subtitleHeaderTextView);
        subtitleTextView.setTextColor(appearance.getSecondaryTextColor());
        // An empty description hides the subtitle with GONE, so it takes no space in the header.
        if (KitUtils.isNullOrEmpty(formDescription)) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setClickable(true);
            subtitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
            subtitleTextView.setText(CompatUtils.fromHtml(formDescription, Html.FROM_HTML_MODE_COMPACT));
        }

        TextView occurrenceDate = headerView.findViewById(R.id.occurrenceDateTextView);
        if (mFormObject.hasOccurrenceDate()) {
            occurrenceDate.setVisibility(View.VISIBLE);
            occurrenceDate.setText(mFormObject.getOccurrenceDateLongString());
        } else {
            occurrenceDate.setVisibility(View.GONE);
        }

        ImageView shareImageButton = headerView.findViewById(R.id.shareItemImageButton);
        shareImageButton.setColorFilter(appearance.getPrimaryTextColor());
        shareImageButton.setBackgroundColor(appearance.getBackgroundColor());
        shareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locale.US keeps any numeric formatting in the URL ASCII whatever the device
                // locale. The URL combines the current environment's base URL, the form id and the
                // TType value.
                String shareUrl = String.format(
                        Locale.US, Constants.FORM_URL,
                        Environment.current().getFmsBaseUrl(), mFormObject.getId(), TType.ministryOne.getValue());
                mInteractionListener.shareMessage(mContext.getString(R.string.share_event_format_string, mFormObject.getName(), shareUrl));
            }
        });

        // Goes straight into mContentLayout rather than through contentLayoutAddView, since the
        // header never belongs to a fieldset.
        mContentLayout.addView(headerView, mDefaultParams);
    }

    /**
     * Shows the banner wrapper and loads the image asynchronously with Picasso when the form has
     * one, and hides the wrapper otherwise.
     */
    private void handleBannerImage() {
        if (mFormObject.isHasImage()) {
            mBannerWrapperLayout.setVisibility(View.VISIBLE);
            ImageView bannerImageView = mBannerWrapperLayout.findViewById(R.id.bannerImageView);
            Picasso.with(mContext).load(mFormObject.getImageUrl()).into(bannerImageView);
        } else {
            mBannerWrapperLayout.setVisibility(View.GONE);
        }
    }

    protected void addDividerForField(FieldObject fieldObject) {
        View divider = mLayoutInflater.inflate(R.layout.fms_section_divider_layout, null);
        // The generated id keeps the inflated view from sharing its layout id with other dividers
        // in the same content layout.
        divider.setId(View.generateViewId());
        setViewBackground(divider, fieldObject);

        LinearLayout linearLayout = divider.findViewById(R.id.divider);
        linearLayout.setId(View.generateViewId());
        int marginTopBottom = 10;
        int marginStartEnd = KitUtils.convertDpToPixel(16f, mContext);
        // A height of exactly 1px makes the inner layout a thin rule colored with the primary text
        // color.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Top and bottom margins are raw 10px, while the side margins are 16dp converted to
        // pixels, so only the sides scale with screen density.
        layoutParams.setMargins(marginStartEnd, marginTopBottom, marginStartEnd, marginTopBottom);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(appearance.getPrimaryTextColor());
        contentLayoutAddView(fieldObject, divider, mDefaultParams);
    }

    protected void addSectionHeaderForField(FieldObject fieldObject) {
        View sectionLayout = mLayoutInflater.inflate(R.layout.fms_section_layout, null);
        setViewBackground(sectionLayout, fieldObject);
        sectionLayout.setId(View.generateViewId());
        // The tag lookup id is how views are later found with findViewWithTag, for example by
        // findEditTextForTag and contentLayoutAddView.
        sectionLayout.setTag(fieldObject.getTagLookupId());

        TextView sectionHeader = sectionLayout.findViewById(R.id.sectionHeaderTextView);
        sectionHeader.setText(fieldObject.getContent());
        sectionHeader.setTextColor(appearance.getPrimaryTextColor());

        contentLayoutAddView(fieldObject, sectionLayout, mDefaultParams);
    }

    // Inflates empty space layout for field.
    protected void addEmptySpaceForField(FieldObject fieldObject) {
        View emptySpaceView = mLayoutInflater.inflate(R.layout.fms_empty_space_layout, null);
        setViewBackground(emptySpaceView, fieldObject);
        emptySpaceView.setId(View.generateViewId());
        emptySpaceView.setTag(fieldObject.getTagLookupId());

        contentLayoutAddView(fieldObject, emptySpaceView, mDefaultParams);
    }

    /**
     * Builds the focus listener shared by text fields. On focus it clears the key's condition
     * state and shows the placeholder as a hint. On blur it re-checks the key, clears the hint and
     * flags a required field left blank.
     */
    protected View.OnFocusChangeListener onFocusChangeListenerForViewTag(final String viewTag, final String placeHolderText, final boolean isRequired) {

        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Styling runs before the listener check, so the underline tint is applied even
                // after prepareToRelease.
                handleFocusStyling(view);

                // All condition and hint work depends on the listener; after prepareToRelease,
                // focus changes only restyle the field.
                if (mCheckCondListener != null) {
                    if (hasFocus) {
                        mCheckCondListener.update(viewTag, false);
                        if ((view instanceof TextInputEditText) && !KitUtils.isNullOrEmptyOrWhitespace(placeHolderText)) {
                            TextInputEditText editText = (TextInputEditText) view;
                            // The hint is set 100 ms after focus through a Handler on the current
                            // thread's looper, so it lands after the focus change has been
                            // handled.
                            Handler mHandler = new Handler();
                            if (editText != null) {
                                mHandler.postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                editText.setHint(placeHolderText);
                                            }
                                        }, 100
                                );
                            }
                        }
                    } else {
                        mCheckCondListener.checkForKey(viewTag);
                        if (view instanceof TextInputEditText) {
                            TextInputEditText editText = (TextInputEditText) view;
                            if (editText != null) {
                                if (!KitUtils.isNullOrEmptyOrWhitespace(placeHolderText)) {
                                    editText.setHint("");
                                }

                                // Only blank required fields get the error; a whitespace-only
                                // value such as "   " counts as blank.
                                if (isRequired && KitUtils.isNullOrEmptyOrWhitespace(editText.getText().toString())) {
                                    // Casts the edit text's grandparent, so the edit text has to
                                    // sit one level below a CustomTextInputLayout, with a
                                    // container in between.
                                    CustomTextInputLayout customTextInputLayout = (CustomTextInputLayout) editText.getParent().getParent();
                                    if (customTextInputLayout != null) {
                                        customTextInputLayout.setError("This field is required");
                                        customTextInputLayout.setHelperTextEnabled(false);
                                        customTextInputLayout.setErrorEnabled(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Editor-action listener: Next or Done re-checks conditions for the key, and Done also hides
     * the keyboard and drops focus.
     */
    protected TextView.OnEditorActionListener onEditorActionListenerForViewTag(final String viewTag) {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Assumes mCheckCondListener is set, since unlike the focus listener this handler
                // has no null check.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    mCheckCondListener.checkForKey(viewTag);
                }

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mInteractionListener.hideSoftKeyboard();
                    v.clearFocus();
                }
                // Returning false leaves the action unconsumed, so the system still handles it,
                // for example by moving focus on Next.
                return false;
            }
        };
    }

    private void tintView(View view, int color) {
        Drawable drawable;
        try {
            drawable = view.getBackground().getConstantState().newDrawable();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            view.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the upload card: title, help text, optional label, progress bar, file-name row,
     * optional template download link, and a bordered area that opens the file picker when tapped.
     */
    private void addFileUploadForField(FieldObject fieldObject) {
        View fileUploadView = mLayoutInflater.inflate(R.layout.fms_file_upload_layout, null);
        setViewBackground(fileUploadView, fieldObject);
        fileUploadView.setTag(fieldObject.getTagLookupId());
        fileUploadView.setId(View.generateViewId());

        int redColor = ContextCompat.getColor(mContext, android.R.color.holo_red_light);
        TextView errorTextView = fileUploadView.findViewById(R.id.errorTextView);
        errorTextView.setTextColor(redColor);

        TextView nameField = fileUploadView.findViewById(R.id.fieldTitle);
        nameField.setText(fieldObject.getName());
        nameField.setTextColor(appearance.getPrimaryTextColor());

        TextView descriptionField = fileUploadView.findViewById(R.id.fieldDescription);
        descriptionField.setText(fieldObject.getHelpText());
        descriptionField.setTextColor(appearance.getSecondaryTextColor());

        TextView optional = fileUploadView.findViewById(R.id.optionalText);
        optional.setTextColor(appearance.getPrimaryTextColor());

        // The optional label is only ever made visible here, so whatever visibility the layout
        // declares is kept for required fields.
        if (!fieldObject.isRequired()) {
            optional.setVisibility(View.VISIBLE);
        }

        ProgressBar progressBar = fileUploadView.findViewById(R.id.progressBar);
        progressBar.setProgressTintList(ColorStateList.valueOf(appearance.getActionColor()));

        // File name layout
        ImageView doneIcon = fileUploadView.findViewById(R.id.filenameIconCompleted);
        doneIcon.setImageTintList(ColorStateList.valueOf(appearance.getActionColor()));

        ImageView fileIcon = fileUploadView.findViewById(R.id.filenameIcon);
        fileIcon.setImageTintList(ColorStateList.valueOf(appearance.getPrimaryTextColor()));

        TextView fileNameText = fileUploadView.findViewById(R.id.filenameText);
        fileNameText.setTextColor(appearance.getPrimaryTextColor());

        ImageButton closeButton = fileUploadView.findViewById(R.id.closeButton);
        closeButton.setImageTintList(ColorStateList.valueOf(appearance.getPrimaryTextColor()));

        TextView templateText = fileUploadView.findViewById(R.id.fileTemplateText);
        // With a template, the link shows a tinted download icon and starts a download on tap;
        // without one it is hidden with GONE.
        if (fieldObject.fileUploadOptionsObject().hasTemplate()) {
            templateText.setTextColor(appearance.getActionColor());
            templateText.setText(fieldObject.fileUploadOptionsObject().getTemplateText());
            templateText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_download_icon, 0, 0, 0);
            ColorStateList colorList = ColorStateList.valueOf(appearance.getActionColor());
            // Compound drawable tint lists need API 23, so on older releases the icon keeps its
            // own colors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                templateText.setCompoundDrawableTintList(colorList);
            }
            templateText.setCompoundDrawablePadding(16);
            templateText.setOnClickListener(view -> startDownload(fieldObject));
        } else {
            templateText.setVisibility(View.GONE);
        }

        // The cast needs the layout's background to be a GradientDrawable; it is filled with the
        // theme background and stroked with a 2px secondary-text-colored border.
        ConstraintLayout constraintLayout = fileUploadView.findViewById(R.id.uploadConstraintLayout);
        GradientDrawable drawable = (GradientDrawable) constraintLayout.getBackground();
        drawable.setColor(appearance.getBackgroundColor());
        drawable.setStroke(2, appearance.getSecondaryTextColor());
        constraintLayout.setClipToOutline(true);

        ImageView uploadImageView = fileUploadView.findViewById(R.id.uploadImageView);
        ColorStateList colorList = ColorStateList.valueOf(appearance.getSecondaryTextColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uploadImageView.setImageTintList(colorList);
        }
        uploadImageView.setBackgroundColor(appearance.getBackgroundColor());

        TextView uploadText = fileUploadView.findViewById(R.id.uploadTextView);
        uploadText.setTextColor(appearance.getSecondaryTextColor());

        // The whole bordered area is the tap target, not just the icon or text inside it.
        constraintLayout.setOnClickListener(view -> requestBrowseFiles(fieldObject));

        contentLayoutAddView(fieldObject, fileUploadView, mDefaultParams);
    }

    private void requestBrowseFiles(FieldObject fieldObject) {
        String[] validMimeTypes = {"image/jpg", "image/jpeg", "image/tiff", "image/tif", "image/bmp", "image/png",
                "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/pdf", "application/mspowerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-excel",
                "application/zip", "audio/mpeg", "video/3gpp", "video/mp4", "video/avi", "video/quicktime",
                "audio/x-wav"};

        Intent getFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getFileIntent.setType("*/*");
        getFileIntent.putExtra(Intent.EXTRA_MIME_TYPES, validMimeTypes);
        // The field's tag lookup id goes with the request under PICKFILE_ID, so the result can be
        // routed back to this field.
        getFileIntent.putExtra(PICKFILE_ID, fieldObject.getTagLookupId());

        ((Activity) mContext).startActivityForResult(getFileIntent, 478);
        ((Activity) mContext).onActivityReenter(478, getFileIntent);
    }

    /**
     * Queues the template file with the system DownloadManager. It is saved under its template
     * file name in the public Downloads folder, with a notification shown while downloading and
     * after completion.
     */
    private void startDownload(FieldObject fieldObject) {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(fieldObject.fileUploadOptionsObject().getTemplateFileUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fieldObject.fileUploadOptionsObject().getTemplateFileName());
        request.setDescription("Downloading");
        // The MIME type comes from the file name, e.g. from its extension, so apps opening the
        // download know what it holds.
        request.setMimeType(HtmlUtils.getMimeType(fieldObject.fileUploadOptionsObject().getTemplateFileName()));
        request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, fieldObject.fileUploadOptionsObject().getTemplateFileName());
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
    }

    /**
     * Inflates a text input row, tags it with viewTag, applies colors, default text, input type,
     * helper text and the focus and editor listeners, adds it through contentLayoutAddView and
     * returns the inner edit text so callers can adjust it.
     */
    protected TextInputEditText addEditTextWithDetails(final String viewTag, String nameText, String helperText, String defaultText, int inputType, boolean singleLine, FieldObject fieldObject) {
        View testView = mLayoutInflater.inflate(R.layout.fms_edit_text_layout, null);
        setViewBackground(testView, fieldObject);
        testView.setTag(viewTag);
        testView.setId(View.generateViewId());

        CustomTextInputLayout inputTextLayout = testView.findViewById(R.id.editableTextInputLayout);
        TextInputEditText inputEditText = testView.findViewById(R.id.editableTextInputEditText);

        if (inputTextLayout != null) {
            // The floating hint is the field name with its required marker, not the nameText
            // argument.
            inputTextLayout.setHint(fieldObject.getNameWithRequired());

            setInputTextLayoutDefaultColor(appearance.getAccentColor(), inputTextLayout);
            setInputTextLayoutFocusedColor(appearance.getSecondaryTextColor(), inputTextLayout);
            inputTextLayout.setErrorEnabled(true);

            if (fieldObject != null) {
                // Wires live validation that re-checks conditions and validates the field on every
                // edit.
                setTextInputLayoutValidation(inputEditText, fieldObject);
            }
        }

        // A stored answer is shown as the starting text; null or empty answers leave the field
        // blank.
        if (!KitUtils.isNullOrEmpty(defaultText)) {
            inputEditText.setText(defaultText);
        }

        setEditTextStyle(inputEditText, fieldObject);
        inputEditText.setSingleLine(singleLine);
        inputEditText.setInputType(inputType);
        inputTextLayout.setHelperText(helperText);
        inputTextLayout.setError("ERR");

        ColorStateList colorStates = ColorStateList.valueOf(appearance.getSecondaryTextColor());

        inputTextLayout.setHelperTextColor(colorStates);
        inputTextLayout.setHelperTextEnabled(true);
        inputTextLayout.setErrorEnabled(false);

        // The placeholder and required flag go into the shared focus listener. Callers such as the
        // date and dropdown builders replace this listener afterwards.
        inputEditText.setOnFocusChangeListener(onFocusChangeListenerForViewTag(viewTag, fieldObject.getPlaceholder(), fieldObject.isRequired()));
        inputEditText.setOnEditorActionListener(onEditorActionListenerForViewTag(viewTag));

        contentLayoutAddView(fieldObject, testView, mDefaultParams);

        return inputEditText;
    }

    /**
     * After every text change, re-checks conditions for the field's key and runs SubmissionHelper
     * validation against the content layout, but only while the condition listener is set.
     */
    private void setTextInputLayoutValidation(final TextInputEditText editText, final FieldObject fieldObject) {
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (mCheckCondListener != null) {
                    mCheckCondListener.checkForKey(fieldObject.getTagLookupId());
                    SubmissionHelper.validateEditText(fieldObject, mContentLayout);
                }
            }
        });
    }

    /**
     * Adds a typed text field, then applies length and letter filters. setFilters replaces the
     * whole filter array, so each call below has to include every filter that should stay.
     */
    protected void addEditTextForFieldWithInputType(FieldObject fieldObject, int inputType, boolean singleLine) {
        TextInputEditText inputEditText = addEditTextWithDetails(fieldObject.getTagLookupId(), fieldObject.getCombinedNamePlaceholder(), fieldObject.getHelpText(), fieldObject.getAnswer(), inputType, singleLine, fieldObject);
        // A max length of zero or less means no limit, and the default filters stay in place.
        if (fieldObject.getMaxLength() > 0) {
            inputEditText.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(fieldObject.getMaxLength())}
            );
        }

        // Letters fields need both filters in one array, e.g. max length 20 gives
        // [LengthFilter(20), letter filter]; with no max length only the letter filter is set.
        if (fieldObject.getType() == FormFieldType.Letters) {
            if (fieldObject.getMaxLength() > 0) {
                inputEditText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(fieldObject.getMaxLength()),
                        KitUtils.getEditTextFilter()}
                );
            } else {
                inputEditText.setFilters(new InputFilter[]{KitUtils.getEditTextFilter()});
            }
        }
    }

    /**
     * Renders a static content field as sanitized HTML in a WebView, with text color, link color,
     * font size and padding taken from the appearance and passed through a string-resource
     * template.
     */
    protected void addTextViewForField(FieldObject fieldObject) {
        View textViewLayout = mLayoutInflater.inflate(R.layout.fms_static_text_layout, null);
        setViewBackground(textViewLayout, fieldObject);
        textViewLayout.setTag(fieldObject.getTagLookupId());

        final WebView webView = textViewLayout.findViewById(R.id.staticWebView);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);

        // Text view defaults
        Context context = webView.getContext();
        float textSize = KitUtils.convertDpToPixel(16f, context);
        float margin = KitUtils.convertDpToPixel(16f, context);
        // Despite its name, this value is used only as the WebView background: the theme
        // background, or the secondary button background for fields inside a fieldset.
        int textColor = appearance.getBackgroundColor();
        if (fieldObject.isFieldsetChildField()) {
            textColor = appearance.getSecondaryButtonBackgroundColor();
        }

        setViewBackground(textViewLayout, fieldObject);

        // The template takes hex digits without the leading '#', e.g. "#336699" is passed as
        // "336699".
        String foregroundColor = appearance.getSecondaryTextColorString().replace("#", "");
        String linkColor = appearance.getAccentColorString().replace("#", "");
        String html = wrapHtml(context, HtmlUtils.sanitizeHtmlTags(fieldObject.getContent()), foregroundColor, linkColor, textSize, margin);
        webView.setBackgroundColor(textColor);
        // A null base URL with inline data loads the wrapped HTML directly, with no network page
        // as its origin.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        contentLayoutAddView(fieldObject, textViewLayout, mDefaultParams);
    }

    /**
     * Fills the wrapper_html resource in argument order: content, foreground hex, link hex, text
     * size and padding. Both sizes are converted with HtmlUtils.dpToHtmlPx first.
     */
    private String wrapHtml(Context context, String html, String foregroundColorHex, String linkColorHex, float textSizePx, float padding) {
        return context.getString(R.string.wrapper_html, html, foregroundColorHex, linkColorHex,
                HtmlUtils.dpToHtmlPx(context, textSizePx), HtmlUtils.dpToHtmlPx(context, padding));
    }

    /**
     * Builds the person-name group: a header, optional help text, and first and last name inputs
     * that share one focus listener and one editor listener keyed to the field's single tag.
     */
    protected void addPersonNameSectionForField(final FieldObject fieldObject) {
        View personNameSection = mLayoutInflater.inflate(R.layout.fms_person_name_layout, null);
        setViewBackground(personNameSection, fieldObject);
        personNameSection.setTag(fieldObject.getTagLookupId());

        TextView header = personNameSection.findViewById(R.id.personNameSectionHeaderTextView);
        header.setText(fieldObject.getName());
        header.setTextColor(appearance.getAccentColor());

        TextView helperTextView = personNameSection.findViewById(R.id.helperTextView);
        if (KitUtils.isNullOrEmpty(fieldObject.getHelpText())) {
            helperTextView.setVisibility(View.GONE);
        } else {
            helperTextView.setVisibility(View.VISIBLE);
            helperTextView.setText(fieldObject.getHelpText());
            helperTextView.setTextColor(appearance.getSecondaryTextColor());
        }

        CustomTextInputLayout firstNameLayout = personNameSection.findViewById(R.id.personNameFirstNameTextInputLayout);
        CustomTextInputLayout lastNameLayout = personNameSection.findViewById(R.id.personNameLastNameTextInputLayout);
        CustomTextInputLayout[] textInputLayouts = {firstNameLayout, lastNameLayout};

        for (CustomTextInputLayout inputLayout : textInputLayouts) {
            setInputTextLayoutDefaultColor(appearance.getSecondaryTextColor(), inputLayout);
            setInputTextLayoutFocusedColor(appearance.getSecondaryTextColor(), inputLayout);
            setViewBackground(inputLayout, fieldObject);
        }

        // Required fields swap in hint strings that mark both name parts as required; optional
        // fields keep the hints from the layout.
        if (fieldObject.isRequired()) {
            firstNameLayout.setHint(mContext.getString(R.string.person_name_first_name_required));
            lastNameLayout.setHint(mContext.getString(R.string.person_name_last_name_required));
        }

        // One listener instance serves both inputs, so leaving either one re-checks conditions for
        // the same field key.
        View.OnFocusChangeListener focusChangeListener = onFocusChangeListenerForViewTag(fieldObject.getTagLookupId(), fieldObject.getPlaceholder(), fieldObject.isRequired());
        TextView.OnEditorActionListener editorActionListener = onEditorActionListenerForViewTag(fieldObject.getTagLookupId());

        TextInputEditText firstNameEditText = personNameSection.findViewById(R.id.personNameFirstName);
        TextInputEditText lastNameEditText = personNameSection.findViewById(R.id.personNameLastName);
        // The same LengthFilter instance is given to both inputs, so each half is capped
        // separately at the field's max length.
        if (fieldObject.getMaxLength() > 0) {
            InputFilter.LengthFilter mixLengthFilter = new InputFilter.LengthFilter(fieldObject.getMaxLength());
            firstNameEditText.setFilters(new InputFilter[]{mixLengthFilter});
            lastNameEditText.setFilters(new InputFilter[]{mixLengthFilter});
        }

        TextInputEditText[] textInputEditTexts = {firstNameEditText, lastNameEditText};

        for (TextInputEditText inputEditText : textInputEditTexts) {
            setEditTextStyle(inputEditText);
            inputEditText.setOnFocusChangeListener(focusChangeListener);
            inputEditText.setOnEditorActionListener(editorActionListener);

            // Validation watchers are added only for required fields, so optional name fields are
            // checked only when focus or editor actions run.
            if (fieldObject.isRequired()) {
                setTextInputLayoutValidation(inputEditText, fieldObject);
            }
        }

        contentLayoutAddView(fieldObject, personNameSection, mDefaultParams);
    }

    /**
     * Builds the address group with five inputs (two address lines, city, state, zip). All of them
     * share the field's tag, listeners, length cap and, when required, validation.
     */
    protected void addAddressForField(final FieldObject fieldObject) {
        View addressLayout = mLayoutInflater.inflate(R.layout.fms_address_layout, null);
        setViewBackground(addressLayout, fieldObject);
        addressLayout.setTag(fieldObject.getTagLookupId());

        TextView header = addressLayout.findViewById(R.id.addressSectionHeader);
        header.setText(fieldObject.getName());
        header.setTextColor(appearance.getAccentColor());

        TextView helperTextView = addressLayout.findViewById(R.id.helperTextView);
        if (KitUtils.isNullOrEmpty(fieldObject.getHelpText())) {
            helperTextView.setVisibility(View.GONE);
        } else {
            helperTextView.setVisibility(View.VISIBLE);
            helperTextView.setText(fieldObject.getHelpText());
            helperTextView.setTextColor(appearance.getSecondaryTextColor());
        }

        CustomTextInputLayout addressLineOneLayout = addressLayout.findViewById(R.id.addressLineOneTextInputLayout);
        CustomTextInputLayout addressLineTwoLayout = addressLayout.findViewById(R.id.addressLineTwoTextInputLayout);
        CustomTextInputLayout addressCityLayout = addressLayout.findViewById(R.id.addressCityTextInputLayout);
        CustomTextInputLayout addressStateLayout = addressLayout.findViewById(R.id.addressStateTextInputLayout);
        CustomTextInputLayout addressZipCodeLayout = addressLayout.findViewById(R.id.addressZipCodeTextInputLayout);

        CustomTextInputLayout[] textInputLayouts = {addressLineOneLayout, addressLineTwoLayout, addressCityLayout, addressStateLayout, addressZipCodeLayout};

        for (CustomTextInputLayout inputLayout : textInputLayouts) {
            setInputTextLayoutDefaultColor(appearance.getSecondaryTextColor(), inputLayout);
            setInputTextLayoutFocusedColor(appearance.getSecondaryTextColor(), inputLayout);
        }

        // Address line two keeps its layout hint even for required fields, since only the other
        // four get required-marked hints.
        if (fieldObject.isRequired()) {
            addressLineOneLayout.setHint(mContext.getString(R.string.address_line_one_required));
            addressCityLayout.setHint(mContext.getString(R.string.address_city_required));
            addressStateLayout.setHint(mContext.getString(R.string.address_state_required));
            addressZipCodeLayout.setHint(mContext.getString(R.string.address_zip_code_required));
        }

        View.OnFocusChangeListener focusChangeListener = onFocusChangeListenerForViewTag(fieldObject.getTagLookupId(), fieldObject.getPlaceholder(), fieldObject.isRequired());
        TextView.OnEditorActionListener editorActionListener = onEditorActionListenerForViewTag(fieldObject.getTagLookupId());

        TextInputEditText addressLineOneEditText = addressLayout.findViewById(R.id.addressLineOne);
        TextInputEditText addressLineTwoEditText = addressLayout.findViewById(R.id.addressLineTwo);
        TextInputEditText addressCityEditText = addressLayout.findViewById(R.id.addressCity);
        TextInputEditText addressStateEditText = addressLayout.findViewById(R.id.addressState);
        TextInputEditText addressZipCodeEditText = addressLayout.findViewById(R.id.addressZipCode);

        // Starts as an empty array; it is applied only when a max length exists, so the inputs'
        // default filters otherwise stay untouched.
        InputFilter[] filterArray = new InputFilter[]{};
        if (fieldObject.getMaxLength() > 0) {
            filterArray = new InputFilter[]{
                    new InputFilter.LengthFilter(fieldObject.getMaxLength())
            };
        }

        TextInputEditText[] textInputEditTexts = {addressLineOneEditText, addressLineTwoEditText, addressCityEditText, addressStateEditText, addressZipCodeEditText};
        for (TextInputEditText inputEditText : textInputEditTexts) {
            setEditTextStyle(inputEditText);
            inputEditText.setOnFocusChangeListener(focusChangeListener);
            inputEditText.setOnEditorActionListener(editorActionListener);
            if (fieldObject.getMaxLength() > 0) {
                inputEditText.setFilters(filterArray);
            }

            if (fieldObject.isRequired()) {
                setTextInputLayoutValidation(inputEditText, fieldObject);
            }
        }

        // Setting Next on the zip code makes its editor action run the shared listener's condition
        // check and lets focus move on past the group.
        addressZipCodeEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        contentLayoutAddView(fieldObject, addressLayout, mDefaultParams);
    }

    /**
     * Looks up the row tagged with the field's lookup id and returns its editable input. The tag
     * must belong to a row built from fms_edit_text_layout, because the result of findViewWithTag
     * is used directly.
     */
    private TextInputEditText findEditTextForTag(String tag) {
        View viewWithTag = mContentLayout.findViewWithTag(tag);
        return viewWithTag.findViewById(R.id.editableTextInputEditText);
    }

    /**
     * Date fields reuse the text row and add a watcher that checks the typed text against the
     * web-services date format, plus focus and click handlers that open the date picker.
     */
    protected void addDatePickerForField(final FieldObject fieldObject, final DatePickerDialog.OnDateSetListener dateSetListener) {
        final TextInputEditText editText = addEditTextWithDetails(fieldObject.getTagLookupId(), fieldObject.getCombinedNamePlaceholder(),
                fieldObject.getHelpText(), fieldObject.getAnswer(), InputType.TYPE_DATETIME_VARIATION_DATE, true, fieldObject);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Valid text clears the inline error and re-runs the condition update and check;
                // any other text, including a partial date while typing, shows the date format
                // error.
                if (KitUtils.isValidDateForFormat(s.toString(), KitUtils.DateFormatType.DATE_TIME_WEBSERVICES_SEND)) {
                    editText.setError(null);
                    mCheckCondListener.update(fieldObject.getTagLookupId(), false);
                    mCheckCondListener.checkForKey(fieldObject.getTagLookupId());
                } else {
                    editText.setError(mContext.getString(R.string.date_format_error));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not needed for date picker
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Not needed for date picker
            }
        });

        // This replaces the focus listener set by addEditTextWithDetails, so date fields get no
        // placeholder hint and no required-blank error on blur.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCheckCondListener.update(fieldObject.getTagLookupId(), false);
                    showDatePickerWithListenerAndTitleForView(dateSetListener,
                            fieldObject.getCombinedNamePlaceholder(), fieldObject.getTagLookupId());
                }
            }
        });

        // Click opens the picker as well, because tapping a field that already has focus fires no
        // new focus event.
        editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePickerWithListenerAndTitleForView(dateSetListener,
                        fieldObject.getCombinedNamePlaceholder(), fieldObject.getTagLookupId());
            }
        });
    }

    /**
     * Creates a picker that starts on today's date, themed from the appearance, opening on the
     * year view and dismissed if the host pauses. It is handed to mShowDP together with the
     * field's view tag.
     */
    protected void showDatePickerWithListenerAndTitleForView(DatePickerDialog.OnDateSetListener listener, String dialogTitle, String viewTag) {
        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                listener,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        dpd.setThemeDark(!appearance.isLightTheme());
        dpd.vibrate(true);
        dpd.dismissOnPause(true);
        dpd.showYearPickerFirst(true);
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(appearance.getActionColor());
        dpd.setCancelColor(appearance.getActionColor());
        dpd.setOkColor(appearance.getActionColor());
        dpd.setTitle(dialogTitle);

        // Highlights three days around today: for example, on the 15th of a month the 8th, the
        // 15th and the 22nd are marked.
        Calendar today = Calendar.getInstance();
        Calendar oneWeekAgo = Calendar.getInstance();
        oneWeekAgo.add(Calendar.WEEK_OF_MONTH, -1);
        Calendar oneWeekFromNow = Calendar.getInstance();
        oneWeekFromNow.add(Calendar.WEEK_OF_MONTH, 1);
        Calendar[] dateRange = {today, oneWeekAgo, oneWeekFromNow};
        dpd.setHighlightedDays(dateRange);

        // Requires mShowDP to be set through setmShowDP before any date field is used.
        mShowDP.showDatePickerWithTag(dpd, viewTag);
    }

    /**
     * Dropdowns are text rows with TYPE_NULL input, so typing is not accepted and choices come
     * only from the bottom sheet.
     */
    protected void addDropdownField(FieldObject fieldObject) {
        final TextInputEditText editText = addEditTextWithDetails(fieldObject.getTagLookupId(), fieldObject.getCombinedNamePlaceholder(), fieldObject.getHelpText(), fieldObject.getAnswer(), InputType.TYPE_NULL, true, fieldObject);
        // Replaces the shared focus listener: gaining focus resets the key's condition state and
        // opens the selector; losing focus re-checks the key.
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            handleFocusStyling(view);

            if (hasFocus) {
                mCheckCondListener.update(fieldObject.getTagLookupId(), false);
                showBottomSheetSelectorForField(fieldObject);
            } else {
                mCheckCondListener.checkForKey(fieldObject.getTagLookupId());
            }
        });

        // Click opens the selector too, covering taps on a field that already has focus.
        editText.setOnClickListener(view -> showBottomSheetSelectorForField(fieldObject));
    }

    private void addDigitalSignatureField(FieldObject fieldObject) {
        DigitalSignature.Companion.addDigitalSignatureField(this, fieldObject);
    }

    /**
     * Tints the underline of text inputs with the secondary text color. Other view types are left
     * as they are.
     */
    protected void handleFocusStyling(View v) {
        if (v instanceof TextInputEditText) {
            // A single empty state set matches every state, so the tint is the same whether the
            // field is focused or not.
            int[][] states = new int[][] {
                new int[] {}
            };

            int[] colors = new int[] {
                appearance.getSecondaryTextColor()
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            ((TextInputEditText)v).setBackgroundTintList(colorStateList);
        }
    }

    /**
     * Builds the selector rows from the field's items or options and shows the bottom sheet. The
     * selected row is applied through DropdownFieldHelper, and choosing "none" undoes the previous
     * choice.
     */
    protected void showBottomSheetSelectorForField(final FieldObject fieldObject) {
        Object selected = null;

        // Only the first answer index counts, e.g. indices [2] on a non-payment field make
        // options.get(2) the current selection.
        if (fieldObject.getAnswerIndices() != null && fieldObject.getAnswerIndices().length > 0) {
            if (fieldObject.isPaymentField()) {
                selected = fieldObject.getItems().get(fieldObject.getAnswerIndices()[0]);
            } else {
                selected = fieldObject.getOptions().get(fieldObject.getAnswerIndices()[0]);
            }
        }

        final List<BottomSheetSelectorItem<Object>> selectableItems = new ArrayList<>();
        String noneSelected = mContext.getString(R.string.none_selected);
        // A leading "none selected" row carries a null value and is checked exactly when nothing
        // is selected yet.
        selectableItems.add(new BottomSheetSelectorItem<>(noneSelected, selected == null, null));

        if (fieldObject.isPaymentField()) {
            for (PaymentItemObject paymentItem : fieldObject.getItems()) {
                // A row is enabled when it has no quantity, has quantity left, or is already
                // selected. An item with quantity 0 that the user already picked therefore stays
                // selectable.
                boolean isEnabled = paymentItem.getQuantity() == null || paymentItem.getQuantity() > 0 || fieldObject.getSelectedPaymentItems().contains(paymentItem);
                selectableItems.add(new BottomSheetSelectorItem<>(paymentItem.getListValue(), paymentItem == selected, paymentItem, null, isEnabled));
            }
        } else {
            for (OptionObject option : fieldObject.getOptions()) {
                boolean isEnabled = option.getQuantity() == null || option.getQuantity() > 0 || fieldObject.getSelectedOptions().contains(option);
                selectableItems.add(new BottomSheetSelectorItem<>(option.getListValue(), option == selected, option, null, isEnabled));
            }
        }

        // The rows and title are loaded into the shared view model before the fragment is shown.
        bottomSheetSelectorViewModel.initialize(selectableItems, fieldObject.getCombinedNamePlaceholder(), false, true, false);

        final Object finalSelected = selected;
        // Runs with the activity as lifecycle owner, so events are delivered only while the
        // activity is at least started.
        bottomSheetSelectorViewModel.getItemSelectedEvent().observe(fragmentActivity, (selectedValue) -> {
            final TextInputEditText editText = findEditTextForTag(fieldObject.getTagLookupId());
            editText.clearFocus();
            
            // A null value means the "none" row was chosen; with nothing previously selected there
            // is nothing to undo.
            if (selectedValue.getValue() == null) {
                // Deselect all
                if (finalSelected == null) {
                    return;
                }

                // The type of the earlier selection decides which helper clears it, because the
                // "none" row carries no type of its own.
                if (finalSelected instanceof PaymentItemObject) {
                    DropdownFieldHelper.deselectPaymentItem(editText, (PaymentItemObject)finalSelected, this, fieldObject);
                } else {
                    DropdownFieldHelper.deselectOption(editText, (OptionObject)finalSelected, this, fieldObject);
                }
            } else if (fieldObject.isPaymentField()) {
                DropdownFieldHelper.selectPaymentItem(editText, (PaymentItemObject)selectedValue.getValue(), this, fieldObject);
            } else {
                DropdownFieldHelper.selectOption(editText, (OptionObject)selectedValue.getValue(), this, fieldObject);
            }
        });

        // Shown under the "bottomSheetSelector" tag through the activity's support fragment
        // manager.
        final BottomSheetSelectorFragment<Object> fragment = new BottomSheetSelectorFragment<>();
        fragment.show(fragmentActivity.getSupportFragmentManager(), "bottomSheetSelector");
    }

    /**
     * Returns an unshown dialog builder for entering an "other" answer. Payment fields get a name
     * dialog that leads to an amount dialog; other fields get a single text dialog whose input
     * becomes the answer.
     */
    protected MaterialDialog.Builder getOtherOptionBuilder(final View view, final FieldObject fieldObject) {
        if (fieldObject.isPaymentField()) {
            return getMaterialDialogBuilder()
                    .title(fieldObject.getCombinedNamePlaceholder())
                    .content(R.string.button_list_item_name_title)
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .canceledOnTouchOutside(!fieldObject.isRequired())
                    .autoDismiss(false)
                    .onPositive((dialog, action) -> otherOptionPositiveClick(fieldObject, dialog))
                    .cancelListener(cancelListener -> {
                        // Cancelling the name dialog does not abandon the entry: the name falls
                        // back to the "other" string and the amount dialog still opens.
                        fieldObject.setAnswerName(FmsApplication.application.getString(R.string.other));
                        showOtherOptionPriceInput(view, fieldObject);
                    })
                    .input(R.string.button_list_item_name_hint, R.string.input_name_prefill, !fieldObject.isRequired(), (dialog, input) -> {
                        // With autoDismiss off, returning here leaves the name dialog open until a
                        // non-blank name is entered.
                        if (fieldObject.isRequired()) {
                            if (KitUtils.isNullOrEmptyOrWhitespace(dialog.getInputEditText().getText().toString())) {
                                return;
                            }
                        }

                        // An empty name on an optional field becomes the "other" string, e.g. ""
                        // gives "Other" while "Gift" stays "Gift".
                        fieldObject.setAnswerName(TextUtils.isEmpty(input.toString()) ? dialog.getContext().getString(R.string.other) : input.toString());
                        showOtherOptionPriceInput(view, fieldObject);
                    });
        }

        // The input is allowed to be empty only when the field is optional, so the positive button
        // stays disabled for a blank required answer.
        return getMaterialDialogBuilder()
                .title(fieldObject.getCombinedNamePlaceholder())
                .content(R.string.other_button_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .canceledOnTouchOutside(!fieldObject.isRequired())
                .input(R.string.other_input_hint,
                        R.string.other_input_prefill,
                        !fieldObject.isRequired(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                otherOptionValidationInputNonPayment(view, fieldObject, input);
                            }
                        });
    }

    /**
     * Asks for the "other" amount. The input callback applies it only when isValidOtherAmount
     * passes, and the positive handler shows a toast and keeps the dialog open until the amount is
     * acceptable.
     */
    private void showOtherOptionPriceInput(View view, FieldObject fieldObject) {
        getMaterialDialogBuilder().title(fieldObject.getCombinedNamePlaceholder())
                .content(fieldObject.getAnswerName())
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .autoDismiss(false)
                .cancelListener(dialog -> {
                    // Cancelling applies the default price string from resources under the name
                    // already chosen.
                    String pre = FmsApplication.application.getString(R.string.other_option_default_price);
                    otherOptionValidationInputPayment(fieldObject.getAnswerName(), view, fieldObject, pre);
                }).onPositive((dialog, action) -> otherOptionValidationPositive(fieldObject, dialog))
                .input(R.string.button_list_item_amount_hint, R.string.input_prefill,
                        (dialog, input) -> {
                            if (isValidOtherAmount(fieldObject, dialog)) {
                                otherOptionValidationInputPayment(fieldObject.getAnswerName(), view, fieldObject, input);
                            }
                        })
                .show();
    }

    /**
     * Writes a non-payment "other" answer into the tapped view's text and stores the raw input on
     * the field. Single-choice lists show "Other: X"; other lists put the view's current text in
     * front, e.g. a checkbox "Other" with input "Blue" becomes "Other: Blue".
     */
    private void otherOptionValidationInputNonPayment(View view, FieldObject fieldObject, CharSequence input) {
        String answerName = input.toString();

        if (fieldObject.isSingleChoiceList()) {
            answerName = "Other: " + answerName;
        } else {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                answerName = editText.getText() + ": " + answerName;


            } else if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                answerName = checkBox.getText() + ": " + answerName;

            } else if (view instanceof RadioButton) {
                RadioButton radio = (RadioButton) view;
                answerName = radio.getText() + ": " + answerName;
            }
        }

        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setText(answerName);

        } else if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setText(answerName);

        } else if (view instanceof RadioButton) {
            RadioButton radio = (RadioButton) view;
            radio.setText(answerName);
        }

        // The field keeps the bare input, without any label prefix, as its other answer.
        fieldObject.setOtherAnswer(input.toString());
        fieldObject.setOtherAnswerSelected(true);
    }

    /**
     * Shows "name: amount" on the tapped view, stores the amount without a leading currency
     * symbol, reports a numeric amount to the amounts listener and, on single-choice lists, clears
     * the existing selection.
     */
    private void otherOptionValidationInputPayment(String answerName, View view, FieldObject fieldObject, CharSequence input) {
        // A null or empty amount changes nothing, so the view text and stored answer stay as they
        // were.
        if (input == null || input.length() < 1) {
            return;
        }

        String answerNameAndPrice = answerName + ": " + input.toString();
        boolean singleChoiceList = fieldObject.isSingleChoiceList();

        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setText(answerNameAndPrice);

        } else if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setText(answerNameAndPrice);

        } else if (view instanceof RadioButton) {
            RadioButton radio = (RadioButton) view;
            radio.setText(answerNameAndPrice);
        }

        // Only the first character is removed; with a one-character symbol such as "$", input
        // "$15" gives "15".
        String priceString = input.toString();
        if (input.toString().startsWith(mContext.getString(R.string.currency_symbol))) {
            priceString = input.toString().substring(1);
        }
        fieldObject.setOtherAnswer(priceString);
        fieldObject.setOtherAnswerSelected(true);

        Double totalAmnt = 0.0;
        Integer[] indexes = fieldObject.getAnswerIndices();
        for (Integer index : indexes) {
            PaymentItemObject item = fieldObject.getItems().get(index);
            totalAmnt = totalAmnt + item.getAmount();
        }

        // Only numeric text is reported, e.g. "15" adds 15.0 with the other-answer flag true; text
        // like "abc" is stored as the answer but adds no amount.
        if (NumberUtils.isNumber(priceString)) {
            mUpdateAmntListener.updateAmountsMap(fieldObject, Double.parseDouble(priceString), true);
            totalAmnt = totalAmnt + Double.parseDouble(priceString);
        }

        // On single-choice lists the "other" answer replaces any item, so the answer indices are
        // emptied and a 0.0 non-other amount is reported for the field.
        if (singleChoiceList) {
            fieldObject.setAnswerIndices(new Integer[0]);
            mUpdateAmntListener.updateAmountsMap(fieldObject, 0.0d, false);
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setText(answerNameAndPrice);

        } else if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setText(answerNameAndPrice);

        } else if (view instanceof RadioButton) {
            RadioButton radio = (RadioButton) view;
            radio.setText(answerNameAndPrice);
        }
    }

    /**
     * Positive-button check for the amount dialog. It dismisses only when a required amount is
     * present, numeric and at least 0.01, and shows a toast for each failure.
     */
    private void otherOptionValidationPositive(FieldObject fieldObject, MaterialDialog dialog) {
        if (fieldObject.isRequired()) {
            if (KitUtils.isNullOrEmptyOrWhitespace(dialog.getInputEditText().getText().toString())) {
                Toast.makeText(mContext, "Amount is required", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The currency symbol is stripped before parsing, so "$12.50" is checked as "12.50" when
        // "$" is the symbol.
        String amountString = cleanEnteredAmount(dialog);
        if (!NumberUtils.isNumber(amountString)) {
            Toast.makeText(mContext, "Valid amount required", Toast.LENGTH_SHORT).show();
            return;
        }

        // Zero is allowed only for optional fields, e.g. required "0.00" parses to 0.0, which is
        // below 0.01, and is rejected.
        if (fieldObject.isRequired() && Double.parseDouble(amountString) < 0.01) {
            Toast.makeText(mContext, "Value must be an amount and cannot be $0.00", Toast.LENGTH_SHORT).show();
            return;
        }

        dialog.dismiss();
    }

    /**
     * Same rules as otherOptionValidationPositive, without toasts. An empty amount fails even on
     * an optional field, because the empty string is not a number.
     */
    private boolean isValidOtherAmount(FieldObject fieldObject, MaterialDialog dialog) {
        if (fieldObject.isRequired() && KitUtils.isNullOrEmptyOrWhitespace(dialog.getInputEditText().getText().toString())) {
            return false;
        }
        String amountString = cleanEnteredAmount(dialog);
        if (!NumberUtils.isNumber(amountString)) {
            return false;
        }
        return !(fieldObject.isRequired() && Double.parseDouble(amountString) < 0.01);
    }

    /**
     * Positive handler for the name dialog: blocks a blank name on a required field with a toast,
     * and otherwise dismisses.
     */
    private void otherOptionPositiveClick(FieldObject fieldObject, MaterialDialog dialog) {
        if (fieldObject.isRequired()) {
            if (KitUtils.isNullOrEmptyOrWhitespace(dialog.getInputEditText().getText().toString())) {
                Toast.makeText(mContext, R.string.error_materialdialog_text_required, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        dialog.dismiss();
    }

    /**
     * Reads the dialog's input and removes a single leading character when the text starts with
     * the currency symbol resource.
     */
    private String cleanEnteredAmount(MaterialDialog dialog) {
        String amount = dialog.getInputEditText().getText().toString();
        if (amount.startsWith(mContext.getString(R.string.currency_symbol))) {
            amount = amount.toString().substring(1);
        }
        return amount;
    }

    /**
     * Attaches a field's view to the content layout. Views belonging to a fieldset go in front of
     * that fieldset's END marker, so copied fieldset members stay grouped; all other views are
     * appended.
     */
    public void contentLayoutAddView(FieldObject fieldObject, View view, LinearLayout.LayoutParams params) {
        View end;
        int index;

        if (isACopiedFieldset(fieldObject)) {
            // Child fields use their parent's id and a fieldset itself uses its own, so both map
            // to the same END marker tag.
            String fsId = fieldObject.getFieldSetParentId() != null ? fieldObject.getFieldSetParentId() : fieldObject.getId();
            String tagLookupID = FieldObject.getTagLookupIdFromParts(fsId, "END");
            end = mContentLayout.findViewWithTag(tagLookupID);
            index = mContentLayout.indexOfChild(end);
            // If no END marker exists, findViewWithTag returns null, indexOfChild returns -1, and
            // addView with index -1 appends the view at the end.
            mContentLayout.addView(view, index, params);
        } else {
            mContentLayout.addView(view, params);
        }
    }

    /**
     * True for a fieldset or any field inside one; either way its view is placed relative to that
     * fieldset's END marker.
     */
    private boolean isACopiedFieldset(FieldObject fieldObject) {
        return fieldObject.isFieldset() || fieldObject.isFieldsetChildField();
    }

    protected void addStarRatingForField(FieldObject fieldObject) {

    }
}
