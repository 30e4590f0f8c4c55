/*
 * Calls the forms API through a Volley queue that each caller passes in, and turns each answer
 * into a result for a listener. Every URL starts from the Environment's base URL and URI-encodes
 * the ids put into its path. Each GET goes through jsonGet, which sends the Authorization header
 * and calls the success branch only when the body's success flag is true. The form and submission
 * lookups answer a HashMap keyed by Constants' success and data keys, and the other calls answer a
 * Result. The upload and submit POSTs override Volley's body content type and body methods to send
 * raw bytes.
 */
package com.norrevex.fmskit.services;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.norrevex.fmskit.models.FormObject;
import com.norrevex.fmskit.models.PreviewForm;
import com.norrevex.fmskit.models.SubmissionObject;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.ErrorHandler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forms (FMS) API over Volley. Every answer reaches the listener on the main thread, also on
 * failure (success false), so callers always stop their spinners. The user's token is sent in the
 * Authorization header.
 */
public class FMSKitServices {
    /**
     * Created eagerly; the class keeps no state of its own, so one shared instance serves every
     * caller.
     */
    private static final FMSKitServices INSTANCE = new FMSKitServices();

    public static FMSKitServices getInstance() {
        return INSTANCE;
    }

    /** Answers {success, data: the FormObject}. */
    public void getFormForId(Environment env, String token, String formId,
                             Response.Listener<HashMap<String, Object>> listener, RequestQueue queue) {
        // Uri.encode keeps the id inside one path segment; a formId of "a/b" is sent as "a%2Fb".
        String url = env.getFmsBaseUrl() + "/api/forms/" + Uri.encode(formId);
        queue.add(jsonGet(url, token, response -> {
            HashMap<String, Object> result = new HashMap<>();
            try {
                // getJSONObject throws when the data object is missing; that exception, like any
                // the FormObject constructor throws, is passed to ErrorHandler and turns into
                // success false.
                result.put(Constants.dataParam, new FormObject(response.getJSONObject(Constants.dataParam)));
                result.put(Constants.successParam, true);
            } catch (Exception e) {
                ErrorHandler.getInstance().handle(e);
                result.put(Constants.successParam, false);
            }
            // Called once on either branch, so the caller always gets an answer.
            listener.onResponse(result);
        }, () -> listener.onResponse(failure())));
    }

    /** Answers {success, data: ArrayList of SubmissionObject} with the user's submissions. */
    public void getSubmissionsForClient(Environment env, String token, String userId,
                                        Response.Listener<HashMap<String, Object>> listener, RequestQueue queue) {
        // A null userId is sent as an empty value rather than the text "null".
        String url = env.getFmsBaseUrl() + "/api/submissions?userId=" + Uri.encode(userId == null ? "" : userId);
        queue.add(jsonGet(url, token, response -> {
            HashMap<String, Object> result = new HashMap<>();
            ArrayList<SubmissionObject> submissions = new ArrayList<>();
            JSONArray array = response.optJSONArray(Constants.dataParam);
            // A missing data array gives an empty list that is still reported as a success.
            for (int i = 0; array != null && i < array.length(); i++) {
                submissions.add(new SubmissionObject(array.optJSONObject(i)));
            }
            result.put(Constants.successParam, true);
            result.put(Constants.dataParam, submissions);
            listener.onResponse(result);
        }, () -> listener.onResponse(failure())));
    }

    /** Up to count forms of a category, as previews. */
    public void getPreviewForms(Environment env, String authToken, int count, String categoryId,
                                boolean onlyAvailable, boolean onlyUpcoming, RequestQueue queue,
                                Response.Listener<Result<List<PreviewForm>>> listener) {
        // The count and flags are appended as plain text; count 5 with true and false gives
        // "&count=5&onlyAvailable=true&onlyUpcoming=false".
        String url = env.getFmsBaseUrl() + "/api/forms?categoryId=" + Uri.encode(categoryId)
                + "&count=" + count + "&onlyAvailable=" + onlyAvailable + "&onlyUpcoming=" + onlyUpcoming;
        queue.add(jsonGet(url, authToken, response -> {
            List<PreviewForm> forms = new ArrayList<>();
            JSONArray array = response.optJSONArray(Constants.dataParam);
            for (int i = 0; array != null && i < array.length(); i++) {
                forms.add(new PreviewForm(array.optJSONObject(i)));
            }
            listener.onResponse(new Result<>(true, forms));
        }, () -> listener.onResponse(new Result<>(false, null))));
    }

    /**
     * The URL a file for the form is uploaded to (a POST of the file's bytes); it carries the
     * user's token. The field id and file name are added when given.
     */
    public String getUploadURL(Environment env, String token, String formId, String fieldId, String fileName) {
        // appendQueryParameter encodes each value, and a null token still adds the token parameter
        // with an empty value.
        Uri.Builder builder = Uri.parse(env.getFmsBaseUrl() + "/api/forms/" + Uri.encode(formId) + "/uploads")
                .buildUpon()
                .appendQueryParameter("token", token == null ? "" : token);
        if (fieldId != null) {
            builder.appendQueryParameter("fieldId", fieldId);
        }
        if (fileName != null) {
            builder.appendQueryParameter("fileName", fileName);
        }
        return builder.build().toString();
    }

    /** Uploads a file to an upload URL; the result's data is the stored file's URL. */
    public void uploadFile(String uploadUrl, byte[] data, String mimeType, String fileName,
                           Response.Listener<Result<String>> listener, RequestQueue queue) {
        // With a file name, the name is added as a query parameter of the upload URL; without one,
        // the URL is used unchanged.
        String url = fileName == null ? uploadUrl
                : Uri.parse(uploadUrl).buildUpon().appendQueryParameter("fileName", fileName).build().toString();
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject json = new JSONObject(response);
                // Success comes from the body's own flag, not the HTTP status; a body without
                // data.url throws and is reported as a failure.
                listener.onResponse(new Result<>(json.optBoolean(Constants.successParam),
                        json.getJSONObject(Constants.dataParam).getString("url")));
            } catch (JSONException e) {
                ErrorHandler.getInstance().handle(e);
                listener.onResponse(new Result<>(false, null));
            }
        }, error -> listener.onResponse(new Result<>(false, null))) {
            @Override
            public String getBodyContentType() {
                // The request body is the raw file bytes, labelled with the caller's MIME type;
                // this request sends no Authorization header.
                return mimeType;
            }

            @Override
            public byte[] getBody() {
                return data;
            }
        };
        queue.add(request);
    }

    /**
     * Posts a filled form (the URL-encoded answers SubmissionHelper builds). The result's data is
     * the server's message: the new submission's id on success, the reason on refusal.
     */
    public void submitForm(Environment env, String token, String formId, String answers,
                           Response.Listener<Result<String>> listener, RequestQueue queue) {
        String url = env.getFmsBaseUrl() + "/api/forms/" + Uri.encode(formId) + "/submissions";
        // Any response Volley delivers as a success counts as one; the id may still be null when
        // the body does not parse.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> listener.onResponse(new Result<>(true, submissionId(response))),
                error -> listener.onResponse(new Result<>(false, errorMessage(error.networkResponse == null
                        ? null : error.networkResponse.data)))) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                // Encoded as UTF-8 to match the charset declared in getBodyContentType.
                return answers.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return authHeaders(token);
            }
        };
        queue.add(request);
    }

    /**
     * Reads data.id from the body; it is null when the body is not JSON or has no data object, and
     * empty when data has no id.
     */
    private static String submissionId(String response) {
        try {
            return new JSONObject(response).getJSONObject(Constants.dataParam).optString(Constants.idParam);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Null when there is no response body, the body is not JSON, or it has no message key
     * (optString falls back to null).
     */
    private static String errorMessage(byte[] body) {
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("message", null);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Holds only the success key set to false and no data key, so listeners must check success
     * before reading data.
     */
    private static HashMap<String, Object> failure() {
        HashMap<String, Object> result = new HashMap<>();
        result.put(Constants.successParam, false);
        return result;
    }

    /**
     * The token goes in as is, with no scheme prefix; with a null token no header is added at all.
     */
    private static Map<String, String> authHeaders(String token) {
        Map<String, String> headers = new HashMap<>();
        if (token != null) {
            headers.put("Authorization", token);
        }
        return headers;
    }

    /**
     * The request body is null (a plain GET). A reply whose success flag is false or missing takes
     * the same onFailure path as a network error.
     */
    private static JsonObjectRequest jsonGet(String url, String token, Response.Listener<JSONObject> onSuccess,
                                             Runnable onFailure) {
        return new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            // optBoolean defaults to false, so a body without a success key counts as a failure.
            if (response.optBoolean(Constants.successParam, false)) {
                onSuccess.onResponse(response);
            } else {
                onFailure.run();
            }
        }, error -> onFailure.run()) {
            @Override
            public Map<String, String> getHeaders() {
                return authHeaders(token);
            }
        };
    }
}
