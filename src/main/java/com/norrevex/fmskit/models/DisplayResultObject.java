/*
 * Holds one key/value pair for display that can be built, parcelled, compared ignoring case and
 * printed. When requested, the key is passed through KitUtils.splitCamelCase at construction time.
 */
package com.norrevex.fmskit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norrevex.fmskit.utils.KitUtils;

public class DisplayResultObject implements Parcelable
{
    private String value;
    private String key;



    //region Lifecycle
    //_________________________________________________________________________________________

    DisplayResultObject(String key, String value, boolean shouldSplit)
    {
        // The transform happens once, here; the parcel carries the already transformed key, so
        // unparcelling never applies it again.
        if (shouldSplit)
        {
            this.key = KitUtils.splitCamelCase(key);
        }
        else
        {
            this.key = key;
        }
        this.value = value;
    }


    //_________________________________________________________________________________________
    //endregion



    //region Getters
    //_________________________________________________________________________________________

    public String getValue()
    {
        return value;
    }

    public String getKey()
    {
        return key;
    }

    //_________________________________________________________________________________________
    //endregion



    //region Parcelable
    //_________________________________________________________________________________________

    DisplayResultObject(Parcel in)
    {
        // Value is read before key, the same order writeToParcel writes them.
        value = in.readString();
        key = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Creator<DisplayResultObject> CREATOR = new Creator<DisplayResultObject>()
    {
        @Override
        public DisplayResultObject createFromParcel(Parcel in) {
            return new DisplayResultObject(in);
        }

        @Override
        public DisplayResultObject[] newArray(int size) {
            return new DisplayResultObject[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int i)
    {
        // Writing value first and key second must stay in step with the parcel constructor.
        out.writeString(value);
        out.writeString(key);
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
        DisplayResultObject objectToCompare = (DisplayResultObject) o;
        // Both fields are compared ignoring case, which requires this object's value and key to be
        // non-null.
        return value.equalsIgnoreCase(objectToCompare.value) && key.equalsIgnoreCase(objectToCompare.key);
    }


    //_________________________________________________________________________________________


    @Override
    public String toString()
    {
        // Appends Object.toString after the two fields.
        return "DisplayResultObject{" +
                " value='" + value + '\'' +
                ", key='" + key + '\'' +
                '}'  + " " + super.toString();
    }

    //_________________________________________________________________________________________
    //endregion
}
