/*
 * Holds the few values a list shows for one form, read once from the API's JSON when it is
 * constructed. The getters only return those stored values.
 */
package com.norrevex.fmskit.models;

import org.json.JSONObject;

/** A form as lists show it (an event of a category): no fields. */
public class PreviewForm {
    private final String id;
    private final String name;
    private final String description;
    private final String imageUrl;
    private final String occurrenceDate;

    public PreviewForm(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        description = json.optString("description");
        // isNull is true both for a missing key and for a JSON null, so either case leaves a Java
        // null here, while id, name and description fall back to optString's empty string.
        imageUrl = json.isNull("imageUrl") ? null : json.optString("imageUrl");
        occurrenceDate = json.isNull("occurrenceDate") ? null : json.optString("occurrenceDate");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOccurrenceDate() {
        return occurrenceDate;
    }
}
