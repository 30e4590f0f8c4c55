package com.norrevex.fmskit.models;

import org.json.JSONObject;

/** One stored answer of a submission: the field it belongs to, the name it was sent under, its value. */
public class SubmissionValueObject {
    private final String fieldId;
    private final String key;
    private final String value;

    public SubmissionValueObject(JSONObject json) {
        fieldId = json.optString("fieldId");
        key = json.optString("key");
        value = json.optString("value");
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
