// Stand-in for the church's servers, used by tests and the start command: the forms (FMS) API the forms kit calls (FMSKitServices).
package stubs.server;

import static stubs.server.Js.bool;
import static stubs.server.Js.num;
import static stubs.server.Js.obj;
import static stubs.server.Js.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The forms API: forms with their fields (fmsForms), previews of a category's forms, a user's
 * submissions (fmsSubmissions), posting a filled form (URL-encoded answers as SubmissionHelper
 * builds them; stored, then listed) and file uploads (fmsFiles, served back under files/). Users
 * are fmsUsers {userId, token, paymentMethods}; their token travels in the Authorization header
 * (in ?token= for uploads). Seeded from fms-seed.json unless seed.json already has these sections.
 * No payment is processed: a card number is kept only as its last four digits, the CVV not at all.
 * The form pages the app shows in a web view (viewForm.aspx) are FormPage's.
 */
public final class FmsPart implements Part {
    private static final DateTimeFormatter RECEIVE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private Store st;

    @Override
    public void register(Router r, Store store) {
        this.st = store;
        seed();
        r.get("api/forms/{formId}", req -> Reply.ok(form(req.param("formId"))));
        r.get("api/forms", this::previews);
        r.get("api/submissions", this::submissions);
        r.post("api/forms/{formId}/submissions", this::submit);
        r.post("api/forms/{formId}/uploads", this::upload);
        r.get("files/{id}/{name}", this::file);
        r.get("viewForm.aspx", q -> FormPage.html(200, FormPage.page(st, form(q.need("formId")), q, null)));
        r.post("viewForm.aspx", this::submitPage);
    }

    private void seed() {
        if (st.root().has("fmsForms")) return;
        try (InputStream in = FmsPart.class.getResourceAsStream("/fms-seed.json")) {
            String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : java.nio.file.Files.readString(java.nio.file.Path.of("stubs/server/fms-seed.json"));
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                if (!e.getKey().startsWith("_")) st.root().add(e.getKey(), e.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fms-seed.json", e);
        }
    }

    private JsonObject form(String formId) {
        for (JsonObject f : st.items("fmsForms")) if (str(f, "id").equals(formId)) return f;
        throw new Reply.Fail(404, "Form " + formId + " not found");
    }

    /** The user whose token this is, or 401. */
    private JsonObject user(String token) {
        for (JsonObject u : st.items("fmsUsers")) if (!token.isEmpty() && str(u, "token").equals(token)) return u;
        throw new Reply.Fail(401, "Invalid token");
    }

    private static String auth(Req req) {
        String token = req.header("Authorization");
        return token == null ? "" : token.trim();
    }

    /** Up to count forms of the category; only available ones, only those still to come, as asked. */
    private Reply previews(Req req) {
        String category = req.need("categoryId");
        long count = req.has("count") ? req.needLong("count") : Long.MAX_VALUE;
        boolean onlyAvailable = req.bool("onlyAvailable", false);
        boolean onlyUpcoming = req.bool("onlyUpcoming", false);
        LocalDateTime now = LocalDateTime.now();
        JsonArray out = new JsonArray();
        for (JsonObject f : st.items("fmsForms")) {
            if (out.size() >= count || !categories(f).contains(category)) continue;
            if (onlyAvailable && f.has("available") && !bool(f, "available")) continue;
            if (onlyUpcoming && !str(f, "eventDate").isEmpty() && LocalDateTime.parse(str(f, "eventDate"), RECEIVE).isBefore(now)) continue;
            out.add(Js.pick(f, "id", "", "name", "", "description", "", "imageUrl", null, "occurrenceDate", null));
        }
        return Reply.ok(out);
    }

    private static List<String> categories(JsonObject f) {
        List<String> out = new ArrayList<>();
        if (f.has("categories")) for (JsonElement c : f.getAsJsonArray("categories")) out.add(c.getAsString());
        return out;
    }

    /** The user's submissions, newest first, each with its form. */
    private Reply submissions(Req req) {
        JsonObject user = user(auth(req));
        if (!String.valueOf(num(user, "userId")).equals(req.need("userId"))) throw new Reply.Fail(403, "Not your submissions");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject s : st.items("fmsSubmissions")) if (num(s, "userId") == num(user, "userId")) mine.add(s);
        mine.sort((a, b) -> str(b, "submittedDate").compareTo(str(a, "submittedDate")));
        JsonArray out = new JsonArray();
        for (JsonObject s : mine) {
            JsonObject view = s.deepCopy();
            JsonObject form = form(str(s, "formId"));
            view.add("form", form.deepCopy());
            view.add("categories", form.has("categories") ? form.get("categories").deepCopy() : new JsonArray());
            out.add(view);
        }
        return Reply.ok(out);
    }

    /**
     * Stores a filled form. Refused (400) when the form is closed, a required field has no answer,
     * or a payment is due without a usable payment method.
     */
    private Reply submit(Req req) {
        return Reply.ok(obj("id", store(form(req.param("formId")), req, auth(req))));
    }

    /**
     * The form page's own post (FormPage): stored like the API's, then a page that tells the app
     * the form is done; a refused post shows the form again with the reason.
     */
    private Reply submitPage(Req req) {
        JsonObject form = form(req.need("formId"));
        try {
            store(form, req, req.get("fms-token") == null ? "" : req.get("fms-token"));
        } catch (Reply.Fail f) {
            return FormPage.html(f.status, FormPage.page(st, form, req, f.getMessage()));
        }
        return FormPage.html(200, FormPage.done(form));
    }

    /** Stores the answers (and the user's, when the token is given); the new submission's id. */
    private long store(JsonObject form, Req req, String token) {
        if (form.has("available") && !bool(form, "available")) throw new Reply.Fail(400, "This form is closed");
        Long userId = null;
        if (!token.isEmpty()) userId = num(user(token), "userId");
        for (JsonObject field : Js.objs(form, "fields")) {
            if (bool(field, "required") && answerable(field) && !answered(req, str(field, "id"))) {
                throw new Reply.Fail(400, "Please answer: " + str(field, "name"));
            }
        }
        JsonArray values = new JsonArray();
        for (String key : req.form.keySet()) {
            String fieldId = fieldIdOf(form, key);
            if (fieldId != null) values.add(obj("fieldId", fieldId, "key", key, "value", req.get(key)));
        }
        JsonObject payment = payment(req, form, userId);
        if (payment != null && req.has("payment:recurring:frequency")) {
            payment.add("recurring", obj("frequency", req.get("payment:recurring:frequency"), "startDate", req.get("payment:recurring:startDate")));
        }
        long id = st.nextId("fmsSubmissions", "id");
        JsonObject submission = obj("id", id, "formId", str(form, "id"), "userId", userId,
                "submittedDate", LocalDateTime.now().withNano(0).format(RECEIVE), "values", values, "payment", payment);
        st.add("fmsSubmissions", submission);
        return id;
    }

    /** Fields that take an answer (not texts, dividers or fieldsets). */
    private static boolean answerable(JsonObject field) {
        switch (str(field, "type")) {
            case "Section": case "Static": case "Divider": case "EmptySpace": case "Paragraph": case "Url":
            case "FieldsetBasic": case "FieldsetPerson": case "PaymentHidden":
                return false;
            default:
                return true;
        }
    }

    private static boolean answered(Req req, String fieldId) {
        for (String key : req.form.keySet()) {
            if ((key.equals(fieldId) || key.startsWith(fieldId + ":")) && !req.get(key).isBlank()) return true;
        }
        return false;
    }

    /** The field an answer name belongs to (a fieldset child's, not its fieldset's), or null (payment, user keys). */
    private static String fieldIdOf(JsonObject form, String key) {
        if (key.startsWith("payment:")) return null;
        List<String> ids = new ArrayList<>();
        collectIds(Js.objs(form, "fields"), ids);
        String[] parts = key.split(":");
        for (int i = parts.length - 1; i >= 0; i--) {
            // a fieldset child's answer is "fieldset:repetition:child...": the child wins
            if (ids.contains(parts[i]) && (i == 0 || i >= 2)) return parts[i];
        }
        return ids.contains(parts[0]) ? parts[0] : null;
    }

    private static void collectIds(List<JsonObject> fields, List<String> into) {
        for (JsonObject f : fields) {
            into.add(str(f, "id"));
            collectIds(Js.objs(f, "fields"), into);
        }
    }

    /** What was chosen to pay with; checks a due payment has a usable method (nothing is charged). */
    private JsonObject payment(Req req, JsonObject form, Long userId) {
        if (!bool(form, "paymentEnabled")) return null;
        double total = req.has("payment:totalAmount") ? Double.parseDouble(req.get("payment:totalAmount")) : 0;
        String method = req.get("payment:method");
        if (total <= 0) return obj("total", total, "method", method);
        if (method == null || method.isEmpty()) throw new Reply.Fail(400, "A payment method is required");
        switch (method) {
            case "cc":
                String number = req.get("payment:cc:cardNumber");
                if (number == null || !number.matches("\\d{12,19}") || !luhn(number)) throw new Reply.Fail(400, "Invalid card number");
                String cvv = req.get("payment:cc:cvv");
                if (cvv == null || !cvv.matches("\\d{3,4}")) throw new Reply.Fail(400, "Invalid CVV");
                return obj("total", total, "method", "cc", "last4", number.substring(number.length() - 4),
                        "cardType", req.get("payment:cc:cardType"));
            case "ach":
                String routing = req.get("payment:ach:routingNumber");
                if (routing == null || !routing.matches("\\d{9}")) throw new Reply.Fail(400, "Invalid routing number");
                return obj("total", total, "method", "ach", "accountType", req.get("payment:ach:accountType"));
            case "pl":
                if (bool(form, "makePaymentRecurring")) throw new Reply.Fail(400, "Pay later is not possible for recurring payments");
                return obj("total", total, "method", "pl");
            default:
                if (userId == null) throw new Reply.Fail(401, "Sign in to use a saved payment method");
                for (JsonObject u : st.items("fmsUsers")) {
                    if (num(u, "userId") != userId) continue;
                    for (JsonObject m : Js.objs(u, "paymentMethods")) {
                        if (String.valueOf(num(m, "paymentId")).equals(method)) return obj("total", total, "method", "saved", "paymentId", num(m, "paymentId"));
                    }
                }
                throw new Reply.Fail(400, "Unknown payment method " + method);
        }
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** Stores an uploaded file (the request body) and answers the URL it is served from. */
    private Reply upload(Req req) {
        user(req.get("token") == null ? "" : req.get("token"));
        form(req.param("formId"));
        if (req.body.length == 0) throw new Reply.Fail(400, "Empty file");
        long id = st.nextId("fmsFiles", "id");
        String name = req.get("fileName") == null ? "file" : req.get("fileName").replaceAll("[^A-Za-z0-9._-]", "_");
        String type = req.header("Content-Type") == null ? "application/octet-stream" : req.header("Content-Type");
        st.add("fmsFiles", obj("id", id, "formId", req.param("formId"), "fieldId", req.get("fieldId"), "fileName", name,
                "contentType", type, "data", Base64.getEncoder().encodeToString(req.body)));
        return Reply.ok(obj("url", "http://" + req.header("Host") + "/files/" + id + "/" + name));
    }

    private Reply file(Req req) {
        JsonObject f = st.need("fmsFiles", "id", req.paramLong("id"), "File");
        return new Reply(200, str(f, "contentType"), Base64.getDecoder().decode(str(f, "data")));
    }
}
