/*
 * Holds a selectable fund in a form: a rank used for sorting, a parent fund id, an id, a name, a
 * comments label and two flags. It can be built from JSON, from explicit values, or as a
 * field-by-field copy of another fund. compareTo sorts funds by rank, and the parcel form writes
 * the ints as longs and the booleans as 1 or 0.
 */
package com.norrevex.fmskit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norrevex.fmskit.utils.Constants;

import org.json.JSONObject;

public class FundFormObject implements Parcelable, Comparable<FundFormObject>
{
    /**
     * Sort key used by compareTo, filled from the rank key in JSON.
     */
    private int order;
    /**
     * A value above 0 marks a child fund in isChildFund; 0 or less means top level.
     */
    private int parentFundId;
    private int fundId;
    private String fundName;
    private String commentsLabel;
    private boolean hasAdditionalComments;
    /**
     * Filled from activeParam when parsed from JSON.
     */
    private boolean isSelected;



    //region Getters & Setters
    //__________________________________________________________________


    public void setOrder(int order)
    {
        this.order = order;
    }

    public void setParentFundId(int parentFundId)
    {
        this.parentFundId = parentFundId;
    }

    public void setFundId(int fundId)
    {
        this.fundId = fundId;
    }

    public void setCommentsLabel(String commentsLabel)
    {
        this.commentsLabel = commentsLabel;
    }

    public void setFundName(String fundName)
    {
        this.fundName = fundName;
    }

    public void setAdditionalComments(boolean hasAdditionalComments)
    {
        this.hasAdditionalComments = hasAdditionalComments;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

    public int getOrder()
    {
        return order;
    }

    public int getParentFundId()
    {
        return parentFundId;
    }

    public int getFundId()
    {
        return fundId;
    }

    public String getFundName()
    {
        return fundName;
    }

    public String getCommentsLabel()
    {
        return commentsLabel;
    }

    public boolean getAdditionalComments()
    {
        return hasAdditionalComments;
    }

    public boolean getSelected()
    {
        return isSelected;
    }

    //__________________________________________________________________
    //endregion


    //region Lifecycle
    //__________________________________________________________________


    public FundFormObject()
    {
    }


    /**
     * Copies every field, so changing the copy's selection or order leaves the source unchanged;
     * the strings are shared, which is harmless because they are immutable.
     */
    public FundFormObject(FundFormObject fundFormObject)
    {
        this.order = fundFormObject.order;
        this.parentFundId = fundFormObject.parentFundId;
        this.fundId = fundFormObject.fundId;
        this.fundName = fundFormObject.fundName;
        this.commentsLabel = fundFormObject.commentsLabel;
        this.hasAdditionalComments = fundFormObject.hasAdditionalComments;
        this.isSelected = fundFormObject.isSelected;
    }


    public FundFormObject(int order, int parentFundId, int fundId, String fundName, String commentsLabel, boolean hasAdditionalComments, boolean isSelected)
    {
        this.order = order;
        this.parentFundId = parentFundId;
        this.fundId = fundId;
        this.fundName = fundName;
        this.commentsLabel = commentsLabel;
        this.hasAdditionalComments = hasAdditionalComments;
        this.isSelected = isSelected;
    }


    public FundFormObject(JSONObject jsonData) throws Exception
    {
        // Any missing key or wrong type is rethrown with the message wrapped as "FundFormObject:
        // <...>".
        try
        {
            this.order = jsonData.getInt(Constants.rank);
            this.parentFundId = jsonData.getInt(Constants.parentFundId);
            this.fundId = jsonData.getInt(Constants.idParam);
            this.fundName = jsonData.getString(Constants.nameParam);
            this.commentsLabel = jsonData.getString("commentsLabel");
            this.hasAdditionalComments = jsonData.getBoolean("additionalComments");
            isSelected = jsonData.getBoolean(Constants.activeParam);
        }
        catch (Exception e)
        {
            throw new Exception("FundFormObject: <" + e.getMessage() + ">");
        }
    }


    //__________________________________________________________________
    //endregion


    //region Utils
    //__________________________________________________________________


    protected boolean isChildFund()
    {
        return this.getParentFundId() > 0;
    }


    /**
     * Ignores this instance and tests only the given fund. For example,
     * potentialChildFund.parentFundId 12 and parentFundId 12 give true.
     */
    protected boolean isChildOfParentFund(FundFormObject potentialChildFund, int parentFundId)
    {
        return potentialChildFund.parentFundId == parentFundId;
    }


    @Override
    public int compareTo(FundFormObject compareFundObject)
    {
        // Returns only -1, 0 or 1. For example, order 2 against 5 gives -1. Comparing instead of
        // subtracting avoids int overflow, and equal ranks return 0.
        if (this.order == compareFundObject.order)
        {
            return 0;
        }
        else
        {
            return (this.order < compareFundObject.order) ? -1 : 1;
        }
    }


    //__________________________________________________________________
    //endregion



    //region Parcelable
    //__________________________________________________________________


    FundFormObject(Parcel in)
    {
        // Read as longs to match writeToParcel
        order = (int) in.readLong();
        // The casts are lossless because writeToParcel wrote these values from ints.
        parentFundId = (int) in.readLong();
        fundId = (int) in.readLong();
        fundName = in.readString();
        commentsLabel = in.readString();

        // Booleans come back from the 1 or 0 ints that writeToParcel writes.
        hasAdditionalComments = in.readInt() == 1;
        isSelected = in.readInt() == 1;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static Creator<FundFormObject> CREATOR = new Creator<FundFormObject>()
    {
        @Override
        public FundFormObject createFromParcel(Parcel in)
        {
            return new FundFormObject(in);
        }

        @Override
        public FundFormObject[] newArray(int size)
        {
            return new FundFormObject[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int i)
    {
        // This write order must match the read order in the parcel constructor field for field.
        out.writeLong(order);
        out.writeLong(parentFundId);
        out.writeLong(fundId);
        out.writeString(fundName);
        out.writeString(commentsLabel);

        out.writeInt(hasAdditionalComments ? 1 : 0);
        out.writeInt(isSelected ? 1 : 0);
    }

    //__________________________________________________________________
    //endregion


    //region Logging
    //__________________________________________________________________


    @Override
    public String toString()
    {
        // Prints only name and id, followed by Object.toString.
        return "FundFormObject{" +
                ", name='" + fundName + '\'' +
                ", id='" + fundId + '\'' +
                '}' + " " + super.toString();
    }


    //__________________________________________________________________
    //endregion
}
