/*
 * Shows a past submission read-only. The form definition arrives as a JSON string extra and the
 * submission as a parcelable extra. FormSubmissionElementsBuilder then lays out the submission's
 * values against the form's fields in the content layout, using the kit appearance for colours.
 * Any failure while parsing or building leaves the not-available message as the title.
 */
package com.norrevex.fmskit.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevex.FmsApplication;
import com.norrevex.fmskit.details.FormSubmissionElementsBuilder;
import com.norrevex.fmskit.models.FormObject;
import com.norrevex.fmskit.models.SubmissionObject;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.genesisapp.R;

import org.json.JSONObject;

/** Shows one of the user's submissions: the form's title and each answer given, read-only. */
public class SubmissionDetailsActivity extends BaseFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submission_details);

        LinearLayout contentLayout = findViewById(R.id.submissionContentLayout);
        contentLayout.setBackgroundColor(FmsApplication.appearance().getBackgroundColor());
        TextView title = findViewById(R.id.submissionTitleTextView);
        title.setTextColor(FmsApplication.appearance().getPrimaryTextColor());

        // Read outside the try but first used inside it, so a missing submission ends in the catch
        // below.
        SubmissionObject submission = getIntent().getParcelableExtra("SubmissionObject");
        try {
            FormObject form = new FormObject(new JSONObject(getIntent().getStringExtra(Constants.argFormJsonObject)));
            title.setText(form.getName());
            new FormSubmissionElementsBuilder(this, contentLayout, LayoutInflater.from(this))
                    .addFieldsForSubmission(form, submission.getValues());
        } catch (Exception e) {
            // Every exception lands here, so bad JSON, a missing form extra or a missing
            // submission shows this message instead of closing the screen.
            title.setText(R.string.form_not_available);
        }
    }
}
