/*
 * Collects static helpers for text checks, dp conversion, strict date parsing, view tags, name
 * input filtering, camel-case labels and bitmap rotation. Its enums map the forms API's names and
 * numeric codes to Java values, through lookups that return null, fall back to a default or throw
 * for unknown input, each as noted on its method. None of the helpers keep state between calls.
 */
package com.norrevex.fmskit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.InputFilter;
import android.util.DisplayMetrics;

import com.braintreepayments.cardform.utils.CardType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the forms kit and the app, and the enums that name the forms API's
 * values (field types, date formats, condition comparisons, payment kinds).
 */
public class KitUtils {

    public static boolean isNullOrEmpty(String value) {
        // An empty string is rejected but a blank one is not; " " passes here and fails
        // isNullOrEmptyOrWhitespace.
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmptyOrWhitespace(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static int convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over 160 and truncates; 8dp at 480 dpi gives 24 pixels, and 1.5dp
        // at 240 dpi gives 2.25, which becomes 2.
        return (int) (dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static Date convertStringToDate(String value, DateFormatType formatType) {
        return convertStringToDate(value, formatType.getFormat());
    }

    /** Null when the text is null or does not parse (strictly) with the pattern. */
    public static Date convertStringToDate(String value, String pattern) {
        if (value == null) {
            return null;
        }
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; the US locale
        // makes month and day names parse in English.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects impossible dates; "2/30/2025" with "M/d/yyyy" gives null instead
        // of rolling into March.
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isValidDateForFormat(String value, DateFormatType formatType) {
        return convertStringToDate(value, formatType) != null;
    }

    /** A view tag read as an int: an Integer, or a String holding one; 0 otherwise. */
    public static int getTagIntValue(Object tag) {
        // "12" gives 12, while "x", null or any other type gives 0, so a missing tag and a tag of
        // 0 read the same.
        if (tag instanceof Integer) {
            return (Integer) tag;
        }
        if (tag instanceof String) {
            try {
                return Integer.parseInt((String) tag);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** Lets through letters, spaces, apostrophes, hyphens and dots (names); drops the rest. */
    public static InputFilter getEditTextFilter() {
        // Under the InputFilter contract, returning null keeps the typed text and returning a
        // string replaces it.
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetter(c) || c == ' ' || c == '\'' || c == '-' || c == '.') {
                    kept.append(c);
                }
            }
            // Null when every character was kept; typing "Ann3" inserts "Ann".
            return kept.length() == end - start ? null : kept.toString();
        };
    }

    /** "firstName" becomes "First Name". */
    public static String splitCamelCase(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        // Inserts a space between a lower-case letter or digit and a capital, or before the last
        // capital of a run that precedes a lower-case letter; "HTMLParser" gives "HTML Parser".
        String spaced = value.replaceAll("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])", " ");
        // Only the first character is upper-cased; "addressLine1" ends as "Address Line1".
        return Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1);
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The result is sized to the rotated bounds, so a 90 degree turn of a 100x50 bitmap gives
        // 50x100, and filtering smooths the result.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** The forms API's field types, sent by name. */
    public enum FormFieldType {
        Section, Static, Divider, EmptySpace, StarRating, Text, Memo, Email, Tel, Letters, Numbers,
        DigitalSignature, PersonName, Checkbox, Radio, Dropdown, Address, Date, FileUpload,
        PaymentUser, PaymentHidden, PaymentList, PaymentListDropdown, PaymentListButton,
        PaymentListRadio, PaymentListCheckbox, PaymentCalculated, FundDropdown, Paragraph, Url,
        FieldsetPerson, FieldsetBasic;

        /** Null for a name the kit does not know. */
        public static FormFieldType fromName(String name) {
            // The match ignores case, so "text" finds Text.
            for (FormFieldType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * SEND is the pattern for dates posted to the API and RECEIVE for dates read from it;
     * UNIVERSAL has the same pattern as RECEIVE.
     */
    public enum DateFormatType {
        DATE_TIME_WEBSERVICES_SEND("M/d/yyyy"),
        DATE_TIME_WEBSERVICES_RECEIVE("yyyy-MM-dd'T'HH:mm:ss"),
        DATE_TIME_UNIVERSAL("yyyy-MM-dd'T'HH:mm:ss"),
        DATE_TIME_EVENT("yyyy-MM-dd'T'HH:mm:ss'Z'"),
        DATE_SHORT("MM/dd/yyyy"),
        DATE_YEAR_SHORT_MONTH("MMM d, yyyy"),
        DAY_OF_WEEK("EEEE"),
        SERVICE_PLANNING_DIALOG_DATE_UNIVERSAL("EEEE, MMMM d"),
        SERVICE_PLANNING_DIALOG_TIME_UNIVERSAL("h:mm a"),
        MY_AVAILABILITY_MONTH_DATE_FORMATTER("MMMM d"),
        MY_AVAILABILITY_ONLY_TIME_FORMATTER("h:mm a"),
        MY_AVAILABILITY_DATE_TIME_FORMATTER("MMM d, yyyy h:mm a");

        private final String format;

        DateFormatType(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }
    }

    /**
     * The numeric codes from 0 to 7 are fixed by the API, and fromValue looks a comparison up by
     * its code.
     */
    public enum ComparisonType {
        Equals(0), DoesNotEqual(1), GreaterThan(2), GreaterThanOrEqual(3), LessThan(4),
        LessThanOrEqual(5), Contains(6), DoesNotContain(7);

        private final int mValue;

        ComparisonType(int value) {
            mValue = value;
        }

        public int getmValue() {
            return mValue;
        }

        public static ComparisonType fromValue(int value) {
            for (ComparisonType type : values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            // Unlike SubPropertyNames.fromValue, an unknown code here throws instead of falling
            // back to a default.
            throw new IllegalArgumentException("Unknown comparison type " + value);
        }
    }

    /** Which part of a multi-part answer a condition looks at (None: the whole answer). */
    public enum SubPropertyNames {
        /**
         * The names match the suffixes of Constants' person-name and address answer patterns, such
         * as "%s:first" and "%s:line1".
         */
        None(0, ""), FirstName(1, "first"), LastName(2, "last"), Line1(3, "line1"),
        Line2(4, "line2"), City(5, "city"), State(6, "state"), Zip(7, "zip");

        private final int mValue;
        private final String mName;

        SubPropertyNames(int value, String name) {
            mValue = value;
            mName = name;
        }

        public int getmValue() {
            return mValue;
        }

        public String getmName() {
            return mName;
        }

        public static SubPropertyNames fromValue(int value) {
            for (SubPropertyNames name : values()) {
                if (name.mValue == value) {
                    return name;
                }
            }
            // An unknown code reads as None, meaning the whole answer.
            return None;
        }

        public static SubPropertyNames fromName(String value) {
            for (SubPropertyNames name : values()) {
                // A null value never matches because equalsIgnoreCase returns false for null, so
                // it gives None; an empty value matches None's empty name directly.
                if (name.mName.equalsIgnoreCase(value)) {
                    return name;
                }
            }
            return None;
        }
    }

    /** The order matters: callers pick a type by its ordinal (the add dialog's items: Credit Card, Bank Account). */
    public enum PaymentType {
        /**
         * Adding a constant anywhere but at the end would shift the ordinals that callers select
         * by.
         */
        CC, ACH, Unknown, Saved, PayLater
    }

    public enum BankAccountType {
        /**
         * The lower-case names are the values these types carry in the API; Unknown carries an
         * empty name.
         */
        Unknown(""), Checking("checking"), Savings("savings");

        private final String mName;

        BankAccountType(String name) {
            mName = name;
        }

        public String getmName() {
            return mName;
        }
    }

    public enum AcceptedCardType {
        Unknown(""), Visa("visa"), MasterCard("mastercard"), Amex("amex"), Discover("discover");

        private final String mName;

        AcceptedCardType(String name) {
            mName = name;
        }

        public String getmName() {
            return mName;
        }

        /**
         * Maps Braintree card form's card type; null and any type other than the four listed give
         * Unknown.
         */
        public static AcceptedCardType fromExternalType(CardType cardType) {
            if (cardType == null) {
                return Unknown;
            }
            switch (cardType) {
                case VISA:
                    return Visa;
                case MASTERCARD:
                    return MasterCard;
                case AMEX:
                    return Amex;
                case DISCOVER:
                    return Discover;
                default:
                    return Unknown;
            }
        }
    }

    public enum RecurrenceType {
        /**
         * The codes run from 1, so they differ from the ordinals, which start at 0.
         */
        WEEKLY(1), EVERY_OTHER_WEEK(2), TWICE_A_MONTH(3), MONTHLY(4);

        private final int mValue;

        RecurrenceType(int value) {
            mValue = value;
        }

        public int getmValue() {
            return mValue;
        }
    }

    public enum ThemeStyle {
        Light(1), Dark(2);

        private final int mValue;

        ThemeStyle(int value) {
            mValue = value;
        }

        public int getmValue() {
            return mValue;
        }

        /** Anything but the dark value is light. */
        public static ThemeStyle fromValue(int value) {
            // Any value other than 2 reads as Light; 0 and 3 both give Light.
            return value == Dark.mValue ? Dark : Light;
        }
    }
}
