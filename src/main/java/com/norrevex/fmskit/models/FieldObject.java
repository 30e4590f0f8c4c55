/*
 * Builds one form field from its forms-API JSON and keeps the user's answer to it. The constructor
 * reads the description, fills either options (ordinary fields) or priced items (payment fields),
 * and reads conditions, funds and file-upload settings. For a fieldset it builds the first
 * repetition of its children, using the same constructor with the fieldset's id and the repetition
 * number. The selection methods move options or items in and out of the selected lists of a given
 * field copy while adjusting their stock, and the tag id joins parent id, repetition and own id so
 * each copy can be told apart.
 */
package com.norrevex.fmskit.models;

import androidx.core.util.Pair;

import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.fmskit.utils.KitUtils.FormFieldType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One field of a form as the forms API describes it, plus the answer being given to it. A
 * fieldset (FieldsetBasic, FieldsetPerson) holds child fields; each of its repetitions has its own
 * copies of the children, whose tags carry the fieldset id and the repetition number.
 */
public class FieldObject {
    /**
     * The raw JSON is kept so that childrenForIteration can build fresh child fields from its
     * "fields" array for each new repetition.
     */
    private final JSONObject json;
    private final String id;
    private final String name;
    private final FormFieldType type;
    private final boolean required;
    private final String helpText;
    private final String placeholder;
    private final String content;
    private final int minLength;
    private final int maxLength;
    private final double amount;
    private final int maxQuantity;
    private final int itemsQuantity;
    private final int itemsUsed;
    private final List<OptionObject> options;
    private final List<PaymentItemObject> items;
    private final List<ConditionObject> conditions = new ArrayList<>();
    private final List<FundFormObject> funds = new ArrayList<>();
    private final FileUploadOptionsObject fileUploadOptions;
    /**
     * Null for a top-level field; for a fieldset child, the id of the fieldset that built it.
     */
    private final String fieldSetParentId;
    private final List<Pair<Integer, List<FieldObject>>> fieldsetAnswers = new ArrayList<>();
    private final List<OptionObject> selectedOptions = new ArrayList<>();
    private final List<PaymentItemObject> selectedPaymentItems = new ArrayList<>();
    /**
     * A LinkedHashMap, so iterating gives the funds in the order amounts were first put in.
     */
    private final Map<Integer, Double> fundDonationsMap = new LinkedHashMap<>();

    private int fieldsetIterationNumber;
    private String answer;
    private String answerName;
    /**
     * Starts as an empty array rather than null, so callers can read its length before any answer
     * is given.
     */
    private Integer[] answerIndices = new Integer[0];
    private String otherAnswer;
    private boolean otherAnswerSelected;
    private double amountCalculatedSubtotal;

    public FieldObject(JSONObject json) throws Exception {
        this(json, null, 0);
    }

    /**
     * Used for fieldset children, which get the parent id and repetition number; the public
     * constructor passes null and 0.
     */
    private FieldObject(JSONObject json, String fieldSetParentId, int iteration) throws Exception {
        this.json = json;
        this.fieldSetParentId = fieldSetParentId;
        this.fieldsetIterationNumber = iteration;
        id = json.getString("id");
        name = json.optString("name");
        type = FormFieldType.fromName(json.getString("type"));
        if (type == null) {
            // A type name FormFieldType doesn't know aborts the whole field, and with it the form
            // being parsed, naming the raw type in the message.
            throw new Exception("FieldObject: <unknown field type " + json.getString("type") + ">");
        }
        required = json.optBoolean("required", false);
        helpText = json.optString("helpText");
        placeholder = json.optString("placeholder");
        content = json.optString("content");
        minLength = json.optInt("minLength");
        maxLength = json.optInt("maxLength");
        amount = json.optDouble("amount", 0);
        maxQuantity = json.optInt("maxQuantity");
        itemsQuantity = json.optInt("itemsQuantity");
        itemsUsed = json.optInt("itemsUsed");
        // isNull is true both for a missing key and for a JSON null, so either leaves the answer
        // null.
        answer = json.isNull("answer") ? null : json.optString("answer", null);

        JSONArray optionArray = json.optJSONArray("options");
        JSONArray itemArray = json.optJSONArray("items");
        // Exactly one of options and items is non-null: payment fields get items, every other
        // field gets options, even when the JSON has the other array.
        if (isPaymentField()) {
            options = null;
            items = new ArrayList<>();
            for (int i = 0; itemArray != null && i < itemArray.length(); i++) {
                items.add(new PaymentItemObject(itemArray.getJSONObject(i)));
            }
        } else {
            items = null;
            options = new ArrayList<>();
            for (int i = 0; optionArray != null && i < optionArray.length(); i++) {
                options.add(new OptionObject(optionArray.getJSONObject(i)));
            }
        }

        JSONArray conditionArray = json.optJSONArray("conditions");
        for (int i = 0; conditionArray != null && i < conditionArray.length(); i++) {
            conditions.add(new ConditionObject(conditionArray.getJSONObject(i)));
        }
        JSONArray fundArray = json.optJSONArray("funds");
        for (int i = 0; fundArray != null && i < fundArray.length(); i++) {
            funds.add(new FundFormObject(fundArray.getJSONObject(i)));
        }
        // Funds are ordered by FundFormObject's own comparison, not by their order in the JSON.
        Collections.sort(funds);

        JSONObject fileOptions = json.optJSONObject("fileUploadOptions");
        fileUploadOptions = new FileUploadOptionsObject(
                fileOptions != null ? fileOptions : new JSONObject().put("hasTemplate", false));

        if (isFieldset()) {
            // A fieldset starts with one repetition of its children.
            fieldsetAnswers.add(new Pair<>(1, childrenForIteration(1)));
        }
    }

    /**
     * Each call builds new FieldObjects from the JSON, so every repetition has its own answers,
     * selections and option stock. A child that is itself a fieldset builds its own first
     * repetition in turn.
     */
    private List<FieldObject> childrenForIteration(int iteration) throws Exception {
        List<FieldObject> children = new ArrayList<>();
        JSONArray childArray = json.optJSONArray("fields");
        for (int i = 0; childArray != null && i < childArray.length(); i++) {
            children.add(new FieldObject(childArray.getJSONObject(i), id, iteration));
        }
        return children;
    }

    //region Description

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public FormFieldType getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getContent() {
        return content;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /** The fixed amount of a hidden payment, or the price of one fieldset repetition. */
    public double getAmount() {
        return amount;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public int getItemsQuantity() {
        return itemsQuantity;
    }

    public int getItemsUsed() {
        return itemsUsed;
    }

    public List<ConditionObject> getConditions() {
        return conditions;
    }

    public List<FundFormObject> getFunds() {
        return funds;
    }

    public FileUploadOptionsObject fileUploadOptionsObject() {
        return fileUploadOptions;
    }

    public String getNameWithRequired() {
        // For example, a required field "Email" gives "Email *".
        return required ? name + " *" : name;
    }

    /** The name (marked when required), or the placeholder when the field has no name. */
    public String getCombinedNamePlaceholder() {
        return KitUtils.isNullOrEmpty(name) ? placeholder : getNameWithRequired();
    }

    public String getEncodedName() {
        try {
            // Form-encodes the name, for example "First Name" becomes "First+Name"; on the
            // exception the raw name is returned.
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    public boolean isPaymentField() {
        // Any type whose enum name begins with "Payment", plus FundDropdown, counts as a payment
        // field and so holds items, not options.
        return type.name().startsWith("Payment") || type == FormFieldType.FundDropdown;
    }

    public boolean isButtonList() {
        return type == FormFieldType.PaymentListButton;
    }

    /** Lists where one choice at most is kept. */
    public boolean isSingleChoiceList() {
        switch (type) {
            case Radio:
            case Dropdown:
            case PaymentList:
            case PaymentListDropdown:
            case PaymentListButton:
            case PaymentListRadio:
                return true;
            default:
                return false;
        }
    }

    /** Options of a non-payment field; null for payment fields. */
    public List<OptionObject> getOptions() {
        return options;
    }

    /** Items of a payment field; null for other fields. */
    public List<PaymentItemObject> getItems() {
        return items;
    }

    /** The texts of the options or items, in order. */
    public List<String> getOptionsValues() {
        // Only one of the two lists is non-null, so the result holds either option texts or item
        // texts, including any "left" counts.
        List<String> values = new ArrayList<>();
        if (options != null) {
            for (OptionObject option : options) {
                values.add(option.getListValue());
            }
        }
        if (items != null) {
            for (PaymentItemObject item : items) {
                values.add(item.getListValue());
            }
        }
        return values;
    }

    /** True when one of the funds has this fund as its parent. */
    public boolean hasChildFunds(int fundId) {
        for (FundFormObject fund : funds) {
            // Each fund is asked, with itself as first argument, whether it is a child of fundId;
            // the first yes ends the search.
            if (fund.isChildOfParentFund(fund, fundId)) {
                return true;
            }
        }
        return false;
    }

    /** Amounts given per fund id, in the order they were given. */
    public Map<Integer, Double> getFundDonationsMap() {
        return fundDonationsMap;
    }

    //endregion

    //region Tags and fieldsets

    public String getTagLookupId() {
        // For example, child "f7" in repetition 2 of fieldset "fs1" gives "fs1:2:f7"; a top-level
        // field gives just its id.
        return isFieldsetChildField() ? fieldSetParentId + ":" + fieldsetIterationNumber + ":" + id : id;
    }

    public static String getTagLookupIdFromParts(String id, String suffix) {
        return id + ":" + suffix;
    }

    public String getFieldSetParentId() {
        return fieldSetParentId;
    }

    public boolean isFieldset() {
        return type == FormFieldType.FieldsetBasic || type == FormFieldType.FieldsetPerson;
    }

    public boolean isFieldsetChildField() {
        return fieldSetParentId != null;
    }

    public int getFieldsetIterationNumber() {
        return fieldsetIterationNumber;
    }

    public void setFieldsetIterationNumber(int fieldsetIterationNumber) {
        // Changing the repetition number also changes the tag id this field reports.
        this.fieldsetIterationNumber = fieldsetIterationNumber;
    }

    /** Each repetition of a fieldset: its number (from 1) and its own copies of the child fields. */
    public List<Pair<Integer, List<FieldObject>>> getFieldsetFieldObjectAnswers() {
        return fieldsetAnswers;
    }

    //endregion

    //region Answer

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerName() {
        return answerName;
    }

    public void setAnswerName(String answerName) {
        this.answerName = answerName;
    }

    public Integer[] getAnswerIndices() {
        return answerIndices;
    }

    public void setAnswerIndices(Integer[] answerIndices) {
        this.answerIndices = answerIndices;
    }

    public String getOtherAnswer() {
        return otherAnswer;
    }

    public void setOtherAnswer(String otherAnswer) {
        this.otherAnswer = otherAnswer;
    }

    public boolean isOtherAnswerSelected() {
        return otherAnswerSelected;
    }

    public void setOtherAnswerSelected(boolean otherAnswerSelected) {
        this.otherAnswerSelected = otherAnswerSelected;
    }

    public double getAmountCalculatedSubtotal() {
        return amountCalculatedSubtotal;
    }

    public void setAmountCalculatedSubtotal(double amountCalculatedSubtotal) {
        this.amountCalculatedSubtotal = amountCalculatedSubtotal;
    }

    public List<OptionObject> getSelectedOptions() {
        return selectedOptions;
    }

    public List<PaymentItemObject> getSelectedPaymentItems() {
        return selectedPaymentItems;
    }

    /**
     * Records that the option with this id was selected or released on selectedField (this field,
     * or a copy inside a fieldset). Selecting takes one from the option's stock and releasing gives
     * it back. On a single-choice list, selecting first releases the option held before.
     */
    public void onOptionSelectionChanged(boolean isSelected, int optionId, FieldObject selectedField, boolean multiSelect) {
        OptionObject option = null;
        // Searches selectedField's own options, because each fieldset copy has separate option
        // objects and separate stock. The loop doesn't stop, so the last option with that id wins.
        for (OptionObject candidate : selectedField.options) {
            if (candidate.getId() == optionId) {
                option = candidate;
            }
        }
        if (option == null) {
            // An id the field doesn't have is ignored.
            return;
        }
        if (isSelected) {
            if (selectedField.selectedOptions.contains(option)) {
                // Selecting an option that is already held does nothing, so its stock isn't taken
                // twice.
                return;
            }
            if (!multiSelect) {
                // Iterates over a copy, because each recursive release removes from
                // selectedOptions.
                for (OptionObject held : new ArrayList<>(selectedField.selectedOptions)) {
                    onOptionSelectionChanged(false, held.getId(), selectedField, false);
                }
            }
            selectedField.selectedOptions.add(option);
            if (option.getQuantity() != null) {
                // For example, stock 3 becomes 2, and the option then shows "(2 left)".
                option.setQuantity(option.getQuantity() - 1);
            }
        } else if (selectedField.selectedOptions.remove(option) && option.getQuantity() != null) {
            option.setQuantity(option.getQuantity() + 1);
        }
    }

    /** As {@link #onOptionSelectionChanged}, for the items of a payment field. */
    public void onPaymentItemSelectionChanged(boolean isSelected, int itemId, FieldObject selectedField, boolean multiSelect) {
        PaymentItemObject item = null;
        // Searches selectedField's own items, so each fieldset copy keeps its own stock; as with
        // options, the last item with that id wins.
        for (PaymentItemObject candidate : selectedField.items) {
            if (candidate.getId() == itemId) {
                item = candidate;
            }
        }
        if (item == null) {
            return;
        }
        if (isSelected) {
            if (selectedField.selectedPaymentItems.contains(item)) {
                return;
            }
            if (!multiSelect) {
                // Iterates over a copy, because each recursive release removes from
                // selectedPaymentItems.
                for (PaymentItemObject held : new ArrayList<>(selectedField.selectedPaymentItems)) {
                    onPaymentItemSelectionChanged(false, held.getId(), selectedField, false);
                }
            }
            selectedField.selectedPaymentItems.add(item);
            if (item.getQuantity() != null) {
                item.setQuantity(item.getQuantity() - 1);
            }
        } else if (selectedField.selectedPaymentItems.remove(item) && item.getQuantity() != null) {
            item.setQuantity(item.getQuantity() + 1);
        }
    }

    //endregion
}
