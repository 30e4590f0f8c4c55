/*
 * Holds one condition parsed from JSON that tests a field's value against matchingValue using
 * comparisonType, as case-insensitive text, as numbers, or as calendar days. The constructor
 * builds nested subConditions recursively from the same JSON shape. verifies tests only this
 * condition and never looks at subConditions, which callers reach through getSubConditions. The
 * parcel form keeps the comparison type, the field id, the sub-property, the matching value and
 * the sub-conditions, but not originalJsonData, which is null after unparcelling.
 */
package com.norrevex.fmskit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.KitUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConditionObject implements Parcelable
{
    /**
     * Chooses the operator used in verifies and verifiesDate.
     */
    private KitUtils.ComparisonType comparisonType;
    private String dependentFieldId;
    private KitUtils.SubPropertyNames subPropertyName;
    private String matchingValue;
    /**
     * Never null after either constructor; an empty list means a leaf condition.
     */
    private List<ConditionObject> subConditions;

    /**
     * Kept only for getOriginalJsonData; it is not written to the parcel.
     */
    private JSONObject originalJsonData;



    //region Lifecycle
    //_________________________________________________________________________________________

    public ConditionObject(JSONObject jsonData) throws Exception
    {
        // Any missing key or wrong type, including one in a nested condition, is rethrown with the
        // message wrapped as "ConditionObject: <...>". A failure two levels deep therefore reads
        // "ConditionObject: <ConditionObject: <...>>", and the original exception is not attached
        // as the cause.
        try
        {
            originalJsonData = jsonData;
            comparisonType = KitUtils.ComparisonType.fromValue(jsonData.getInt(Constants.comparisonTypeParam));
            dependentFieldId = jsonData.getString(Constants.dependentFieldIdParam);
            matchingValue = jsonData.getString(Constants.matchingValueParam);
            // The sub-property is read by name here, but it is parcelled by its integer value.
            subPropertyName = KitUtils.SubPropertyNames.fromName(jsonData.getString(Constants.subPropertyNameParam));
            subConditions = new ArrayList();

            if (jsonData.has(Constants.subConditionsParam))
            {
                JSONArray subConditionsArray = jsonData.getJSONArray(Constants.subConditionsParam);
                if (subConditionsArray.length() > 0)
                {
                    for (int i = 0; i < subConditionsArray.length(); i++)
                    {
                        JSONObject subConditionJsonObject = subConditionsArray.getJSONObject(i);

                        // The recursion goes as deep as the JSON nesting, and each level wraps its
                        // own errors.
                        ConditionObject subCondition = new ConditionObject(subConditionJsonObject);
                        subConditions.add(subCondition);
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw new Exception("ConditionObject: <" + e.getMessage() + ">");
        }
    }

    //_________________________________________________________________________________________
    //endregion



    //region Getters
    //_________________________________________________________________________________________

    public String getDependentFieldId()
    {
        return dependentFieldId;
    }

    public void setDependentFieldId(String newDependentFieldId)
    {
        dependentFieldId = newDependentFieldId;
    }


    public JSONObject getOriginalJsonData()
    {
        return originalJsonData;
    }


    public KitUtils.SubPropertyNames getSubPropertyName()
    {
        return subPropertyName;
    }


    public boolean hasSubConditions()
    {
        return !subConditions.isEmpty();
    }


    public List<ConditionObject> getSubConditions()
    {
        return subConditions;
    }

    //_________________________________________________________________________________________
    //endregion



    //region Validation
    //_________________________________________________________________________________________

    private boolean verifiesDate(Date dateValue)
    {
        boolean verifies = true;

        // The matching value is parsed with the RECEIVE date format, while verifies parses the
        // field value with the SEND format, so the two strings are expected in different formats.
        Date matchingDate = KitUtils.convertStringToDate(matchingValue, KitUtils.DateFormatType.DATE_TIME_WEBSERVICES_RECEIVE);

        // If either date fails to parse, the result is false for every operator, including
        // DoesNotEqual.
        if (matchingDate != null && dateValue != null)
        {
            // Equality compares calendar days only, and before/after are set only when the days
            // differ. For example, 10:00 and 18:00 on the same day give Equals true, GreaterThan
            // false and GreaterThanOrEqual true.
            boolean dateResult = DateUtils.isSameDay(dateValue, matchingDate);
            boolean before = false; boolean after = false;
            if (dateResult == false)
            {
                before = dateValue.before(matchingDate);
                after = dateValue.after(matchingDate);
            }

            // Operators not listed here, such as Contains, leave verifies at its initial true.
            switch (comparisonType)
            {
                case Equals:
                {
                    verifies = dateResult;
                    break;
                }
                case DoesNotEqual:
                {
                    verifies = !dateResult;
                    break;
                }
                case GreaterThan:
                {
                    verifies = after;
                    break;
                }
                case GreaterThanOrEqual:
                {
                    verifies = after || dateResult;
                    break;
                }
                case LessThan:
                {
                    verifies = before;
                    break;
                }
                case LessThanOrEqual:
                {
                    verifies = before || dateResult;
                    break;
                }
            }
        }
        else
        {
            verifies = false;
        }

        return verifies;
    }


    /**
     * For text comparisons fieldValue must be non-null. Equals and DoesNotEqual ignore case, while
     * Contains and DoesNotContain are case-sensitive.
     */
    public boolean verifies(String fieldValue, boolean isDate)
    {
        if (isDate)
        {
            Date dateToCompare = KitUtils.convertStringToDate(fieldValue, KitUtils.DateFormatType.DATE_TIME_WEBSERVICES_SEND);
            return verifiesDate(dateToCompare);
        }
        else
        {
            switch (comparisonType)
            {
                case Equals:
                {
                    return fieldValue.equalsIgnoreCase(matchingValue);
                }
                case DoesNotEqual:
                {
                    return !fieldValue.equalsIgnoreCase(matchingValue);
                }
                case Contains:
                {
                    return fieldValue.contains(matchingValue);
                }
                case DoesNotContain:
                {
                    return !fieldValue.contains(matchingValue);
                }
                default:
                {
                    // Ordering operators work only when both strings parse as numbers, so "10" >
                    // "9.5" is true numerically rather than by text order. Any non-numeric side,
                    // for example "abc", gives false.
                    if (NumberUtils.isNumber(fieldValue) && NumberUtils.isNumber(matchingValue))
                    {
                        double matchingValueDouble = NumberUtils.toDouble(matchingValue);
                        double fieldValueDouble = NumberUtils.toDouble(fieldValue);

                        switch (comparisonType)
                        {
                            case GreaterThan:
                            {
                                if (fieldValueDouble > matchingValueDouble)
                                {
                                    return true;
                                }
                                // A GreaterThan that does not hold breaks out to the final return
                                // false.
                                break;
                            }
                            case GreaterThanOrEqual:
                            {
                                return fieldValueDouble >= matchingValueDouble;
                            }
                            case LessThan:
                            {
                                return fieldValueDouble < matchingValueDouble;
                            }
                            case LessThanOrEqual:
                            {
                                return fieldValueDouble <= matchingValueDouble;
                            }
                            default:
                            {
                                break;
                            }
                        }
                    }

                    return false;
                }
            }
        }
    }

    //_________________________________________________________________________________________
    //endregion



    //region Parcelable
    //_________________________________________________________________________________________

    ConditionObject(Parcel in)
    {
        // The read order must match writeToParcel: int, string, int, string, typed list.
        comparisonType = KitUtils.ComparisonType.fromValue(in.readInt());
        dependentFieldId = in.readString();
        subPropertyName = KitUtils.SubPropertyNames.fromValue(in.readInt());
        matchingValue = in.readString();

        subConditions = new ArrayList();
        // Each nested condition is rebuilt through CREATOR, so the whole tree is restored
        // recursively.
        in.readTypedList(subConditions, ConditionObject.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks for this static CREATOR when rebuilding the object from a parcel.
     */
    public static Creator<ConditionObject> CREATOR = new Creator<ConditionObject>()
    {
        @Override
        public ConditionObject createFromParcel(Parcel in) {
            return new ConditionObject(in);
        }

        @Override
        public ConditionObject[] newArray(int size) {
            return new ConditionObject[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The enums travel as their integer codes, and fromValue in the parcel constructor maps
        // them back.
        out.writeInt(comparisonType.getmValue());
        out.writeString(dependentFieldId);
        out.writeInt(subPropertyName.getmValue());
        out.writeString(matchingValue);

        out.writeTypedList(subConditions);
    }

    //_________________________________________________________________________________________
    //endregion



    //region Utils
    //_________________________________________________________________________________________


    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConditionObject objectToCompare = (ConditionObject) o;
        // Field id and matching value are compared ignoring case. Sub-conditions and
        // originalJsonData take no part, so conditions with different nested lists can still be
        // equal.
        return dependentFieldId.equalsIgnoreCase(objectToCompare.dependentFieldId) &&
                matchingValue.equalsIgnoreCase(objectToCompare.matchingValue) &&
                subPropertyName == objectToCompare.subPropertyName &&
                comparisonType == objectToCompare.comparisonType;
    }

    //_________________________________________________________________________________________


    @Override
    public String toString()
    {
        // Appends Object.toString, the class name and hash code, after the field dump.
        return "ConditionObject{" +
                "comparisonType ='" + comparisonType.name() + '\'' +
                ", dependentFieldId='" + dependentFieldId + '\'' +
                ", subPropertyName='" + subPropertyName.getmName() + '\'' +
                ", matchingValue='" + matchingValue + '\'' +
                '}' + " " + super.toString();
    }

    //_________________________________________________________________________________________
    //endregion
}
