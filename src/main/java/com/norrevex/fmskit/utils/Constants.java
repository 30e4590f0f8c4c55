/*
 * Holds the string keys the kit shares. They fall into three groups: argument names that screens
 * put into intents, key names read from the forms API's JSON, and the names of the URL-encoded
 * answers in a submission body. Most submission names are String.format patterns whose first %s is
 * a field id.
 */
package com.norrevex.fmskit.utils;

/**
 * Keys of the forms (FMS) API's JSON and of the submission body, and the argument keys the kit's
 * screens pass between each other.
 */
public final class Constants {
    /**
     * Private, so the class is never instantiated and is only a holder of constants.
     */
    private Constants() {
    }

    /** Base URL, form id, source (TType value). */
    public static final String FORM_URL = "%s/viewForm.aspx?formId=%s&source=%s";

    // Screen arguments
    public static final String argFormId = "formId";
    /**
     * Screen arguments travel as intent extras or bundle entries under these names;
     * FMSKitBaseFragment uses argCategoryId to pass its category to the activities it opens.
     */
    public static final String argCategoryId = "categoryId";
    public static final String argFilteringFormId = "filteringFormId";
    public static final String argFormJsonObject = "formJsonObject";
    public static final String argShowSpecial = "showSpecial";
    public static final String branded = "branded";
    public static final String fromListView = "fromListView";
    public static final String fromCalendar = "fromCalendar";

    // Response JSON
    public static final String successParam = "success";
    /**
     * FMSKitServices reads the payload under dataParam and checks the boolean successParam before
     * it trusts a response.
     */
    public static final String dataParam = "data";
    /**
     * submissionId reads the new submission's id under this key, inside the data object.
     */
    public static final String idParam = "id";
    public static final String nameParam = "name";
    public static final String activeParam = "active";
    public static final String rank = "rank";
    public static final String parentFundId = "parentFundId";
    /**
     * The keys from here to subConditionsParam name the parts of a field's display condition.
     */
    public static final String comparisonTypeParam = "comparisonType";
    public static final String dependentFieldIdParam = "dependentFieldId";
    public static final String matchingValueParam = "matchingValue";
    public static final String subPropertyNameParam = "subPropertyName";
    public static final String subConditionsParam = "subConditions";

    // Submission body: answer names (%s is the field id)
    public static final String firstNameFieldNameFormatString = "%s:first";
    /**
     * Formatting with a field id gives the answer's name; "f12" gives "f12:last". The suffixes
     * match the names in KitUtils.SubPropertyNames.
     */
    public static final String lastNameFieldNameFormatString = "%s:last";
    public static final String addressLine1FieldNameFormatString = "%s:line1";
    public static final String addressLine2FieldNameFormatString = "%s:line2";
    public static final String addressCityFieldNameFormatString = "%s:city";
    public static final String addressStateFieldNameFormatString = "%s:state";
    public static final String addressZipFieldNameFormatString = "%s:zip";
    /**
     * An upload field sends two answers: the stored file's name and the URL that the upload
     * answered.
     */
    public static final String fileNameFieldNameFormatString = "%s:fileName";
    public static final String fileUrlFieldNameFormatString = "%s:fileUrl";
    public static final String signatureNameFieldNameFormatString = "%s:signatureName";
    /**
     * Together with the previous pattern, this names the two answers a digital signature field
     * sends.
     */
    public static final String signatureStyleFieldNameFormatString = "%s:signatureStyle";
    /** Field id, option name. */
    public static final String checkboxNameFormatString = "%s:%s";
    /** Field id, item name. */
    public static final String checkboxPaymentNameFormatString = "%s:payment:items:%s";
    /**
     * The values a checkbox answer carries: "on" for a ticked option and "other" for the free-text
     * choice.
     */
    public static final String onResponseParam = "on";
    public static final String otherResponseParam = "other";

    // Submission body: payment
    public static final String payment_listItemSelectedFormatString = "%s:payment:items";
    /**
     * Keys for a field's "other" choice: whether it is ticked, the typed value and its label.
     */
    public static final String payment_otherCheckboxCheckedFormatString = "%s:other:checked";
    public static final String payment_otherValueFormatString = "%s:other";
    public static final String payment_otherLabelFormatString = "%s:other:label";
    /** Appended to the list-item key; %d is the fund's number, from 1. */
    public static final String payment_fundName = ":fund:%d:name";
    /**
     * These patterns are appended after the list-item key. For field "f7" and the second fund,
     * "f7:payment:items" plus String.format(payment_fundAmount, 2) gives
     * "f7:payment:items:fund:2:amount".
     */
    public static final String payment_fundAmount = ":fund:%d:amount";
    public static final String payment_fundNote = ":fund:%d:note";
    /**
     * The payment names from here on hold no placeholder, so they are used as they stand, once per
     * submission.
     */
    public static final String payment_discountCodeParam = "payment:discountCode";
    public static final String payment_acceptedConvenienceFeeParam = "payment:convenienceFee";
    public static final String payment_totalAmountParam = "payment:totalAmount";
    public static final String payment_paymentMethodIdParam = "payment:method";
    /**
     * Card details use the "payment:cc" prefix, and the bank details that follow use
     * "payment:ach".
     */
    public static final String payment_ccCardholderNameParam = "payment:cc:cardholderName";
    public static final String payment_ccCardTypeParam = "payment:cc:cardType";
    public static final String payment_ccCardNumberParam = "payment:cc:cardNumber";
    public static final String payment_ccCvvParam = "payment:cc:cvv";
    public static final String payment_ccExpirationMonthParam = "payment:cc:expirationMonth";
    public static final String payment_ccExpirationYearParam = "payment:cc:expirationYear";
    public static final String payment_achAccountholderNameParam = "payment:ach:accountholderName";
    public static final String payment_achAccountNumberParam = "payment:ach:accountNumber";
    public static final String payment_achRoutingNumberParam = "payment:ach:routingNumber";
    public static final String payment_achAccountTypeParam = "payment:ach:accountType";
    /**
     * Billing address answers that go with the payment.
     */
    public static final String payment_baAddressLine1Param = "payment:billing:addressLine1";
    public static final String payment_baEmailAddressParam = "payment:billing:email";
    public static final String payment_baZipParam = "payment:billing:zip";
    /**
     * Recurring payment settings; the frequency presumably carries a RecurrenceType value, which
     * runs from 1 to 4.
     */
    public static final String payment_paymentFrequencyParam = "payment:recurring:frequency";
    public static final String payment_paymentInstallmentsParam = "payment:recurring:installments";
    public static final String payment_paymentStartDateParam = "payment:recurring:startDate";
    public static final String payment_paymentStartDate2Param = "payment:recurring:startDate2";
    public static final String payment_paymentDescriptionParam = "payment:recurring:description";
    /**
     * The last three names identify the submitting user in the body.
     */
    public static final String givingUserIdParam = "givingUserId";
    public static final String userPersonIdParam = "userPersonId";
    public static final String userSessionTokenParam = "userSessionToken";
}
