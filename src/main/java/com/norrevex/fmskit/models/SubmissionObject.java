package com.norrevex.fmskit.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the user's submissions: when it was made, to which form (kept as the API's JSON), in
 * which categories, and the answers stored. Newest first when sorted.
 */
public class SubmissionObject implements Parcelable, Comparable<SubmissionObject> {
    private final JSONObject json;

    public SubmissionObject(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id");
    }

    public String getFormName() {
        return json.optJSONObject("form") != null ? json.optJSONObject("form").optString("name") : "";
    }

    /** When it was submitted, in the receive format ("2025-06-01T10:00:00"). */
    public String getSubmittedDate() {
        return json.optString("submittedDate");
    }

    public List<String> getCategories() {
        JSONArray array = json.optJSONArray("categories");
        if (array == null) {
            return null;
        }
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            categories.add(array.optString(i));
        }
        return categories;
    }

    /** The form the submission answers, as the API's JSON. */
    public JSONObject getFormObject() {
        return json.optJSONObject("form");
    }

    public List<SubmissionValueObject> getValues() {
        List<SubmissionValueObject> values = new ArrayList<>();
        JSONArray array = json.optJSONArray("values");
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(new SubmissionValueObject(array.optJSONObject(i)));
        }
        return values;
    }

    @Override
    public int compareTo(SubmissionObject other) {
        // The receive format sorts as text in time order; newest first.
        return other.getSubmittedDate().compareTo(getSubmittedDate());
    }

    protected SubmissionObject(Parcel in) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(in.readString());
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    public static final Creator<SubmissionObject> CREATOR = new Creator<SubmissionObject>() {
        @Override
        public SubmissionObject createFromParcel(Parcel in) {
            return new SubmissionObject(in);
        }

        @Override
        public SubmissionObject[] newArray(int size) {
            return new SubmissionObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(json.toString());
    }
}
