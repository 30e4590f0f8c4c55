package com.norrevex.genesisapp.helpers;

import com.norrevex.genesisapp.R;

// Enum that represents different card Types
public enum CardCompany {

    // Values should be read like so:
    // enum_value("Regex string", "String of card identifier")
    // IE:
    //    VISA("^4[0-9]{0,}$", "VISA")
    // Reads as an enum value of VISA
    // Regex: ^4[0-9]{0,}$ -- all visa cards start with 4
    // Full name: VISA    -- used for display purposes

    VISA("^4[0-9]{0,}$", "VISA"),
    /**
     * Accepts prefixes 51–55 and 2221–2720; the 222[1-9], 22[3-9], 2[3-6], 27[01] and 2720
     * branches together cover the 2-series range.
     */
    MASTERCARD("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720)[0-9]{0,}$", "MASTER"),
    AMEX("^3[47][0-9]{0,}$", "AMEX"),
    DISCOVER("^(6011|65|64[4-9]|622[0-9])[0-9]{0,}$", "DISCOVER");

    /**
     * [0-9]{0,} allows zero further digits, so a bare prefix such as "4" already matches.
     */
    private String regex; // Used to identify card
    private String issuerName; // Used for display

    CardCompany(String regex, String name){
        this.regex = regex;
        this.issuerName = name;
    }

    // Used to match card
    public boolean matches(String cardNumber){
        // String.matches must cover the whole string, so spaces or dashes make every pattern fail;
        // null throws NullPointerException.
        return cardNumber.matches(this.regex);
    }

    // Used for display
    public String getIssuerName(){
        return this.issuerName;
    }

    // Method to return id of drawable
    public static int gleanIcon(CardCompany card){
        if(card != null) {
            switch (card) {
                case VISA:
                    return R.drawable.ic_mb_visa_logo;
                case DISCOVER:
                    return R.drawable.ic_mb_discover_logo;
                case AMEX:
                    return R.drawable.ic_mb_amex_logo;
                case MASTERCARD:
                    return R.drawable.ic_mb_mastercard_logo;
            }
        }

        return R.drawable.ic_mb_bank_logo; // default in case
    }

    // Method to read enum selection by regex
    public static CardCompany gleanCompany(String number){

        // Loop through available types
        for(CardCompany c : CardCompany.values()){
            // The prefixes never overlap, so loop order does not change the result. An empty or
            // unmatched number gives null.
            if(c.matches(number)) return c; // uses match method
        }

        return null;
    }

    // Method to read enum selection using the issuer name and not the pattern itself.
    public static CardCompany gleanCompanyByIssuerName(String issuerName){

        // Loop through available types
        for(CardCompany c : CardCompany.values()) {
            // Exact and case-sensitive, so MASTERCARD is found by "MASTER".
            if (c.getIssuerName().equals(issuerName)) return c;
        }

        return null;
    }

}
