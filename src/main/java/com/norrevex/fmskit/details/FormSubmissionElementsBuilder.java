/*
 * Fills a vertical LinearLayout with read-only rows for a stored submission.
 * addFieldsForSubmission walks the form's fields and, after each one, the children of every
 * fieldset repetition, passing each to addField. addField picks the row by field type: a title for
 * sections and fieldsets, a filename row for uploads, nothing for Static, Divider, EmptySpace,
 * Paragraph and Url, and a name-and-answer row for the other types. Answers come from the flat
 * list of submission values, matched by field id and, for fieldset children, by the repetition
 * prefix of their key. Rows are appended to mContentLayout in walk order.
 */
package com.norrevex.fmskit.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevex.FmsApplication;
import com.norrevex.fmskit.FmsAppearance;
import com.norrevex.fmskit.models.FieldObject;
import com.norrevex.fmskit.models.FormObject;
import com.norrevex.fmskit.models.SubmissionValueObject;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.genesisapp.R;

import java.util.List;

/** Builds the read-only view of a submission: each answered field with what was given. */
public class FormSubmissionElementsBuilder {
    /**
     * These fields are package-visible, and addField hands the whole builder to DigitalSignature's
     * companion when it adds a signature field.
     */
    final LayoutInflater mLayoutInflater;
    final Context mContext;
    final LinearLayout mContentLayout;
    /**
     * Full width and content height, reused for every row this builder adds.
     */
    final LinearLayout.LayoutParams mDefaultParams;
    /**
     * Read once when the builder is created; rows take their text colours from it.
     */
    private final FmsAppearance appearance = FmsApplication.appearance();

    public FormSubmissionElementsBuilder(Context context, LinearLayout contentLayout, LayoutInflater inflater) {
        mContext = context;
        mContentLayout = contentLayout;
        mLayoutInflater = inflater;
        mDefaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Order matters here: each field's row comes before the rows of its fieldset children,
     * repetition by repetition, so a fieldset title sits above its answers. A field with no
     * repetitions adds only its own row.
     */
    public void addFieldsForSubmission(FormObject form, List<SubmissionValueObject> values) {
        for (FieldObject field : form.getFields()) {
            addField(field, values);
            for (androidx.core.util.Pair<Integer, List<FieldObject>> repetition : field.getFieldsetFieldObjectAnswers()) {
                for (FieldObject child : repetition.second) {
                    addField(child, values);
                }
            }
        }
    }

    private void addField(FieldObject field, List<SubmissionValueObject> values) {
        switch (field.getType()) {
            case DigitalSignature:
                DigitalSignature.Companion.addDigitalSignatureForFieldSubmission(this, field, values);
                break;
            case FileUpload:
                addFileUpload(field, values);
                break;
            case Section:
            case FieldsetBasic:
            case FieldsetPerson:
                // A fieldset always shows its name. A section shows its content text, or its name
                // when the content is null or empty. The null answer hides the answer view.
                addTextRow(field.isFieldset() || KitUtils.isNullOrEmpty(field.getContent()) ? field.getName() : field.getContent(), null);
                break;
            case Static:
            case Divider:
            case EmptySpace:
            case Paragraph:
            case Url:
                break;
            default:
                // A field with no non-empty stored answer gets no row at all.
                String answer = answerText(field, values);
                if (!answer.isEmpty()) {
                    addTextRow(field.getName(), answer);
                }
                break;
        }
    }

    /**
     * A stored answer belongs to a fieldset's child only when it was sent for that repetition
     * ("fieldsetId:repetition:..."); answers of fields outside fieldsets always match.
     */
    boolean checkFieldsetMatchIfApplicable(FieldObject fieldObject, SubmissionValueObject value) {
        if (!fieldObject.isFieldsetChildField()) {
            return true;
        }
        // Example: a child of fieldset 5 in repetition 2 matches keys that start with "5:2:". A
        // key such as "5:20:x" does not match, because of the trailing colon.
        return value.getKey().startsWith(fieldObject.getFieldSetParentId() + ":" + fieldObject.getFieldsetIterationNumber() + ":");
    }

    /** The field's answers joined: a checked entry ("on") shows its name. */
    private String answerText(FieldObject field, List<SubmissionValueObject> values) {
        StringBuilder text = new StringBuilder();
        for (SubmissionValueObject value : values) {
            if (!value.getFieldId().equals(field.getId()) || !checkFieldsetMatchIfApplicable(field, value)) {
                continue;
            }
            // When the value equals Constants.onResponseParam, the text after the key's last colon
            // is shown, so key "7:Red" gives "Red". A key with no colon is shown whole. Shown
            // values are joined with ", " in list order, and null or empty ones are skipped.
            String shown = Constants.onResponseParam.equals(value.getValue())
                    ? value.getKey().substring(value.getKey().lastIndexOf(':') + 1) : value.getValue();
            if (!KitUtils.isNullOrEmpty(shown)) {
                text.append(text.length() == 0 ? "" : ", ").append(shown);
            }
        }
        return text.toString();
    }

    private void addTextRow(String name, String answer) {
        // The row is inflated without a parent, so it gets mDefaultParams when it is added, not
        // params from its layout's root.
        View row = mLayoutInflater.inflate(R.layout.fms_submission_text_layout, null);
        TextView nameView = row.findViewById(R.id.fieldName);
        nameView.setText(name);
        nameView.setTextColor(appearance.getPrimaryTextColor());
        TextView answerView = row.findViewById(R.id.fieldAnswer);
        // A null answer (used for titles) hides the answer view. Any string, even an empty one,
        // leaves it visible.
        answerView.setVisibility(answer == null ? View.GONE : View.VISIBLE);
        answerView.setText(answer);
        answerView.setTextColor(appearance.getSecondaryTextColor());
        mContentLayout.addView(row, mDefaultParams);
    }

    private void addFileUpload(FieldObject field, List<SubmissionValueObject> values) {
        for (SubmissionValueObject value : values) {
            // Only the value whose key ends in ":fileName" carries the file's name. The first
            // match adds the row and the method returns, so a field gets at most one upload row,
            // and none when no such value exists.
            if (value.getFieldId().equals(field.getId()) && value.getKey().endsWith(":fileName")
                    && checkFieldsetMatchIfApplicable(field, value)) {
                View layout = mLayoutInflater.inflate(R.layout.fms_submission_file_upload_layout, null);
                ((TextView) layout.findViewById(R.id.fieldName)).setText(field.getName());
                ((TextView) layout.findViewById(R.id.fieldHelpText)).setText(field.getHelpText());
                ((TextView) layout.findViewById(R.id.filenameText)).setText(value.getValue());
                mContentLayout.addView(layout, mDefaultParams);
                return;
            }
        }
    }
}
