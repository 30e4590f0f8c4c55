/*
 * Shows the signed-in user's form submissions as list rows, each with the form name and the
 * submission date, and passes a tapped row's submission to the listener. The RecyclerView asks
 * getItemCount for the row count, creates holders from the submission row layout, then binds each
 * position's SubmissionObject. The colours are read from the app's appearance on every bind, and
 * the date is parsed from the web-service text into a medium US date.
 */
package com.norrevex.fmskit.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.FmsApplication;
import com.norrevex.fmskit.FmsAppearance;
import com.norrevex.fmskit.interfaces.OnSelectSubmissionItemListener;
import com.norrevex.fmskit.models.SubmissionObject;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.genesisapp.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Rows of the user's submissions: the form's name and when it was submitted; a tap opens one. */
public class MyFormSubmissionRecyclerViewAdapter extends RecyclerView.Adapter<MyFormSubmissionRecyclerViewAdapter.ViewHolder> {
    private final List<SubmissionObject> mValues;
    private final OnSelectSubmissionItemListener mListener;
    private final Activity mActivity;

    public MyFormSubmissionRecyclerViewAdapter(List<SubmissionObject> items, OnSelectSubmissionItemListener listener, Activity activity) {
        mValues = items;
        mListener = listener;
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fms_submission_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SubmissionObject submission = mValues.get(position);
        FmsAppearance appearance = FmsApplication.appearance();
        holder.mNameView.setText(submission.getFormName());
        holder.mNameView.setTextColor(appearance.getPrimaryTextColor());
        // When the submitted date text can't be converted (null result), the date line is left
        // blank rather than showing the format string with nothing in it.
        Date submitted = KitUtils.convertStringToDate(submission.getSubmittedDate(), KitUtils.DateFormatType.DATE_TIME_WEBSERVICES_RECEIVE);
        holder.mDateView.setText(submitted == null ? ""
                : mActivity.getString(R.string.submitted_on_format, DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(submitted)));
        holder.mDateView.setTextColor(appearance.getSecondaryTextColor());
        // The listener is set again on every bind because holders are reused for other positions,
        // and the lambda captures this bind's submission.
        holder.itemView.setOnClickListener(v -> {
            // With no listener, taps do nothing.
            if (mListener != null) {
                mListener.onSelectItemPressed(submission);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mValues == null ? 0 : mValues.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final TextView mDateView;

        ViewHolder(View view) {
            super(view);
            // Both text views are looked up once per holder, not on every bind.
            mNameView = view.findViewById(R.id.submissionFormNameTextView);
            mDateView = view.findViewById(R.id.submissionDateTextView);
        }
    }
}
