// Stand-in for the church's servers, used by tests and the start command: the forms server's form web page (viewForm.aspx) that the app's FormFragment shows in a WebView.
package stubs.server;

import static stubs.server.Js.bool;
import static stubs.server.Js.dbl;
import static stubs.server.Js.num;
import static stubs.server.Js.str;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * A stored form (fmsForms) as a plain HTML form: its fields, named as the forms API's submissions
 * name answers, and, for a form that takes a payment, the total and a payment method (the token's
 * saved ones, a card or a bank account; nothing is charged). The form posts to its own address;
 * FmsPart stores the answers and answers {@link #done}, whose script tells the app
 * (androidInterface.formCompleted()). The page takes the app's theme colours (themecolors:
 * accent, secondary text, primary text, action, 1 light or 2 dark); opened as a scheduled-giving
 * page (embedsource 11) it first lists the token's user's scheduled gifts.
 */
final class FormPage {
    private FormPage() {
    }

    static Reply html(int status, String html) {
        return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The page of the form; error is the reason the last post was refused, or null. */
    static String page(Store st, JsonObject form, Req q, String error) {
        JsonObject user = user(st, q.get("fms-token"));
        StringBuilder h = new StringBuilder(head(q.get("themecolors")));
        h.append("<h1>").append(esc(str(form, "name"))).append("</h1><p>").append(esc(str(form, "description"))).append("</p>");
        if (error != null) h.append("<p class=\"error\" id=\"error\">").append(esc(error)).append("</p>");
        boolean scheduled = "11".equals(q.get("embedsource"));
        if (scheduled) scheduledGifts(st, form, user, h);
        if (Js.has(form, "available") && !bool(form, "available")) {
            return h.append("<p id=\"closed\">This form is closed.</p></body></html>").toString();
        }
        h.append("<form method=\"post\" id=\"form\">");
        for (JsonObject field : Js.objs(form, "fields")) field(field, "", h);
        if (bool(form, "paymentEnabled")) payment(user, scheduled || bool(form, "makePaymentRecurring"), h);
        h.append("<button type=\"submit\" id=\"submit\">Submit</button></form>");
        h.append("<script>function total(){var t=0;document.querySelectorAll('[data-amount]').forEach(function(e){")
                .append("if(e.checked)t+=parseFloat(e.dataset.amount);});document.querySelectorAll('[data-fund-amount]').forEach(function(e){")
                .append("t+=parseFloat(e.value||0);});var o=document.getElementById('totalAmount');if(o){o.value=t.toFixed(2);")
                .append("document.getElementById('total').textContent=t.toFixed(2);}}document.addEventListener('change',total);")
                .append("document.addEventListener('input',total);</script></body></html>");
        return h.toString();
    }

    /** What the form's post answers once the answers are stored: tells the app the form is done. */
    static String done(JsonObject form) {
        return head(null) + "<h1>Thank you</h1><p id=\"done\">" + esc(str(form, "name")) + " was submitted.</p>"
                + "<script>if (window.androidInterface) androidInterface.formCompleted();</script></body></html>";
    }

    private static JsonObject user(Store st, String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonObject u : st.items("fmsUsers")) if (str(u, "token").equals(token)) return u;
        return null;
    }

    private static String head(String themeColors) {
        String[] c = themeColors == null ? new String[0] : themeColors.split(",");
        String accent = color(c, 0, "2E7D32"), secondary = color(c, 1, "757575"), primary = color(c, 2, "212121"), action = color(c, 3, "1565C0");
        boolean dark = c.length > 4 && "2".equals(c[4]);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><style>"
                + "body{font-family:sans-serif;padding:12px;color:#" + primary + ";background:" + (dark ? "#121212" : "#FFFFFF") + "}"
                + "h1,h2{color:#" + accent + "}p,li{color:#" + secondary + "}label{display:block;margin-top:12px}"
                + "input,select,textarea{width:100%;box-sizing:border-box}input[type=radio],input[type=checkbox]{width:auto}"
                + "button{margin-top:16px;padding:10px 24px;border:0;color:#FFF;background:#" + action + "}.error{color:#C62828}"
                + "</style></head><body>";
    }

    private static String color(String[] c, int i, String def) {
        return c.length > i && c[i].matches("[0-9A-Fa-f]{6}") ? c[i] : def;
    }

    /** The user's scheduled gifts: those of their giving records and the scheduled gifts made on this form. */
    private static void scheduledGifts(Store st, JsonObject form, JsonObject user, StringBuilder h) {
        h.append("<h2>Scheduled gifts</h2>");
        if (user == null) {
            h.append("<p id=\"scheduled\">Sign in to see your scheduled gifts.</p>");
            return;
        }
        long userId = num(user, "userId");
        StringBuilder items = new StringBuilder();
        String[][] sources = {{"givingUsers", "scheduledGifts"}, {"etAccounts", "recurringGifts"}};
        for (String[] source : sources) {
            for (JsonObject record : st.items(source[0])) {
                if (num(record, "fmsUserId") != userId) continue;
                for (JsonObject g : Js.objs(record, source[1])) {
                    double amount = dbl(g, "amount");
                    if (amount == 0) for (JsonObject f : Js.objs(g, "funds")) amount += dbl(f, "amount");
                    items.append("<li>").append(esc(str(g, "frequency"))).append(": ").append(money(amount))
                            .append(", next on ").append(esc(str(g, "nextDate"))).append("</li>");
                }
            }
        }
        for (JsonObject s : st.items("fmsSubmissions")) {
            JsonObject payment = s.has("payment") && s.get("payment").isJsonObject() ? s.getAsJsonObject("payment") : null;
            if (num(s, "userId") != userId || !str(s, "formId").equals(str(form, "id")) || payment == null || !payment.has("recurring")) continue;
            JsonObject recurring = payment.getAsJsonObject("recurring");
            items.append("<li>").append(esc(FREQUENCIES[frequency(str(recurring, "frequency"))])).append(": ").append(money(dbl(payment, "total")))
                    .append(", from ").append(esc(str(recurring, "startDate"))).append("</li>");
        }
        h.append(items.length() == 0 ? "<p id=\"scheduled\">No scheduled gifts yet.</p>" : "<ul id=\"scheduled\">" + items + "</ul>");
    }

    private static final String[] FREQUENCIES = {"Once", "Weekly", "Every two weeks", "Monthly"};

    private static int frequency(String value) {
        try {
            int f = Integer.parseInt(value.trim());
            return f >= 0 && f < FREQUENCIES.length ? f : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One field; prefix names the fieldset repetition ("fieldset:1:") a child answers in. */
    private static void field(JsonObject f, String prefix, StringBuilder h) {
        String id = prefix + str(f, "id"), name = esc(str(f, "name"));
        String required = bool(f, "required") ? " required" : "";
        switch (str(f, "type")) {
            case "Section":
                h.append("<h2>").append(name).append("</h2>");
                break;
            case "Static": case "Paragraph":
                h.append("<p>").append(esc(str(f, "content").isEmpty() ? str(f, "name") : str(f, "content"))).append("</p>");
                break;
            case "Divider":
                h.append("<hr>");
                break;
            case "Text": case "Letters": case "Numbers": case "Tel": case "Email": case "Url": case "Date": case "DigitalSignature": case "StarRating":
                String type = str(f, "type");
                String input = type.equals("Email") ? "email" : type.equals("Tel") ? "tel" : type.equals("Date") ? "date" : type.equals("Numbers") ? "number" : "text";
                h.append("<label>").append(name).append("<input type=\"").append(input).append("\" name=\"").append(esc(id)).append("\"")
                        .append(required).append("></label>");
                break;
            case "Memo":
                h.append("<label>").append(name).append("<textarea name=\"").append(esc(id)).append("\"").append(required).append("></textarea></label>");
                break;
            case "PersonName":
                parts(id, name, required, h, "firstName", "lastName");
                break;
            case "Address":
                parts(id, name, required, h, "addressLine1", "addressLine2", "city", "state", "zip");
                break;
            case "Dropdown":
                h.append("<label>").append(name).append("<select name=\"").append(esc(id)).append("\"").append(required).append("><option value=\"\"></option>");
                for (JsonObject o : Js.objs(f, "options")) h.append("<option>").append(esc(str(o, "value"))).append("</option>");
                h.append("</select></label>");
                break;
            case "Radio": case "Checkbox":
                boolean radio = str(f, "type").equals("Radio");
                h.append("<fieldset><legend>").append(name).append("</legend>");
                for (JsonObject o : Js.objs(f, "options")) {
                    String value = str(o, "value");
                    h.append("<label><input type=\"").append(radio ? "radio" : "checkbox").append("\" name=\"")
                            .append(esc(radio ? id : id + ":" + value)).append("\" value=\"").append(radio ? esc(value) : "on").append("\"> ")
                            .append(esc(value)).append("</label>");
                }
                h.append("</fieldset>");
                break;
            case "PaymentList": case "PaymentListRadio": case "PaymentListDropdown": case "PaymentListButton": case "PaymentListCheckbox":
                boolean many = str(f, "type").equals("PaymentListCheckbox");
                h.append("<fieldset><legend>").append(name).append("</legend>");
                for (JsonObject item : Js.objs(f, "items")) {
                    String itemName = str(item, "name");
                    h.append("<label><input type=\"").append(many ? "checkbox" : "radio").append("\" name=\"")
                            .append(esc(many ? id + ":" + itemName : id)).append("\" value=\"").append(many ? "on" : esc(itemName))
                            .append("\" data-amount=\"").append(dbl(item, "amount")).append("\"> ").append(esc(itemName)).append(" ")
                            .append(money(dbl(item, "amount"))).append("</label>");
                }
                h.append("</fieldset>");
                break;
            case "FundDropdown":
                String fund = id + ":payment:items:fund:1:";
                h.append("<label>").append(name).append("<select name=\"").append(esc(fund)).append("name\"").append(required).append(">");
                for (JsonObject o : Js.objs(f, "funds")) {
                    h.append("<option value=\"").append(num(o, "id")).append("\">").append(esc(str(o, "name"))).append("</option>");
                }
                h.append("</select></label><label>Amount<input type=\"number\" step=\"0.01\" min=\"0\" name=\"").append(esc(fund))
                        .append("amount\" data-fund-amount").append(required).append("></label>");
                break;
            case "FieldsetBasic": case "FieldsetPerson":
                h.append("<fieldset><legend>").append(name).append("</legend>");
                for (JsonObject child : Js.objs(f, "fields")) field(child, id + ":1:", h);
                h.append("</fieldset>");
                break;
            default:
                // PaymentHidden, PaymentUser, PaymentCalculated, FileUpload, EmptySpace: nothing to fill in here
                break;
        }
    }

    private static void parts(String id, String name, String required, StringBuilder h, String... parts) {
        h.append("<fieldset><legend>").append(name).append("</legend>");
        for (String p : parts) {
            h.append("<label>").append(p).append("<input name=\"").append(esc(id + ":" + p)).append("\"")
                    .append(p.equals("addressLine2") ? "" : required).append("></label>");
        }
        h.append("</fieldset>");
    }

    /** The total and how to pay: a saved method of the user, a card or a bank account; for a scheduled gift, how often and from when. */
    private static void payment(JsonObject user, boolean recurring, StringBuilder h) {
        h.append("<h2>Payment</h2><p>Total: $<span id=\"total\">0.00</span></p>")
                .append("<input type=\"hidden\" id=\"totalAmount\" name=\"payment:totalAmount\" value=\"0.00\">")
                .append("<label>Pay with<select name=\"payment:method\" id=\"method\">");
        if (user != null) {
            for (JsonObject m : Js.objs(user, "paymentMethods")) {
                h.append("<option value=\"").append(num(m, "paymentId")).append("\">").append(esc(str(m, "paymentType")))
                        .append(" ").append(esc(str(m, "cardNumber"))).append("</option>");
            }
        }
        h.append("<option value=\"cc\">New card</option><option value=\"ach\">Bank account</option></select></label>")
                .append("<label>Cardholder name<input name=\"payment:cc:cardholderName\"></label>")
                .append("<label>Card number<input name=\"payment:cc:cardNumber\" inputmode=\"numeric\"></label>")
                .append("<label>CVV<input name=\"payment:cc:cvv\" inputmode=\"numeric\"></label>")
                .append("<label>Expiration month<input name=\"payment:cc:expirationMonth\" inputmode=\"numeric\"></label>")
                .append("<label>Expiration year<input name=\"payment:cc:expirationYear\" inputmode=\"numeric\"></label>")
                .append("<label>Routing number<input name=\"payment:ach:routingNumber\" inputmode=\"numeric\"></label>")
                .append("<label>Account number<input name=\"payment:ach:accountNumber\" inputmode=\"numeric\"></label>")
                .append("<label>Account type<select name=\"payment:ach:accountType\"><option>Checking</option><option>Savings</option></select></label>");
        if (recurring) {
            h.append("<label>How often<select name=\"payment:recurring:frequency\">");
            for (int i = 1; i < FREQUENCIES.length; i++) h.append("<option value=\"").append(i).append("\">").append(FREQUENCIES[i]).append("</option>");
            h.append("</select></label><label>Starting<input type=\"date\" name=\"payment:recurring:startDate\" required></label>");
        }
    }

    private static String money(double amount) {
        return String.format(Locale.US, "$%,.2f", amount);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
