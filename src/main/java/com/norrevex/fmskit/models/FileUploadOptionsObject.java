/*
 * Holds a file-upload field's template settings: a flag, plus template text, file name and URL,
 * which are read from JSON only when the flag is true. The parcel form writes the flag as 1 or 0
 * and adds the three strings only when it is set, and the parcel constructor reads them back the
 * same way. Equality looks only at the flag and the URL, and the hash only at the URL.
 */
package com.norrevex.fmskit.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.json.JSONObject;

public class FileUploadOptionsObject implements Parcelable
{
    private boolean hasTemplate;
    private String templateText;
    private String templateFileName;
    private String templateFileUrl;



    //region Lifecycle
    //_________________________________________________________________________________________

    FileUploadOptionsObject(JSONObject jsonData) throws Exception
    {
        // hasTemplate is required; a missing key makes getBoolean throw, and the exception is not
        // wrapped here.
        hasTemplate = jsonData.getBoolean("hasTemplate");

        // Without a template the three strings stay null.
        if (hasTemplate)
        {
            templateText = jsonData.getString("templateText");
            templateFileName = jsonData.getString("templateFileName");
            templateFileUrl = jsonData.getString("templateFileUrl");
        }
    }


    //_________________________________________________________________________________________
    //endregion



    //region Getters
    //_________________________________________________________________________________________

    public boolean hasTemplate()
    {
        return hasTemplate;
    }

    public String getTemplateText()
    {
        return templateText;
    }

    public String getTemplateFileName()
    {
        return templateFileName;
    }

    public String getTemplateFileUrl()
    {
        return templateFileUrl;
    }

    //_________________________________________________________________________________________
    //endregion



    //region Parcelable
    //_________________________________________________________________________________________

    FileUploadOptionsObject(Parcel in)
    {
        // The flag decides whether three strings follow, so the read must mirror writeToParcel
        // exactly or later reads shift.
        boolean tempHasTemplate =  in.readInt() == 1;
        hasTemplate = tempHasTemplate;

        if (tempHasTemplate)
        {
            templateText = in.readString();
            templateFileName = in.readString();
            templateFileUrl = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Creator<FileUploadOptionsObject> CREATOR = new Creator<FileUploadOptionsObject>()
    {
        @Override
        public FileUploadOptionsObject createFromParcel(Parcel in) {
            return new FileUploadOptionsObject(in);
        }

        @Override
        public FileUploadOptionsObject[] newArray(int size) {
            return new FileUploadOptionsObject[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int i)
    {
        // Booleans are written as 1 or 0, and the strings only when a template exists.
        out.writeInt(hasTemplate ? 1 : 0);

        if (hasTemplate)
        {
            out.writeString(templateText);
            out.writeString(templateFileName);
            out.writeString(templateFileUrl);
        }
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
        FileUploadOptionsObject objectToCompare = (FileUploadOptionsObject) o;
        // Template text and file name are ignored. Objects.equals handles nulls, so two objects
        // without a template are equal because both URLs are null.
        return hasTemplate == objectToCompare.hasTemplate
                && Objects.equals(templateFileUrl, objectToCompare.templateFileUrl);
    }


    //_________________________________________________________________________________________


    @Override
    public int hashCode()
    {
        // Hashing only the URL keeps equal objects' hashes equal, since equal objects always share
        // the URL.
        return Objects.hash(templateFileUrl);
    }


    //_________________________________________________________________________________________


    @Override
    public String toString()
    {
        // Prints only the flag, followed by Object.toString.
        return "FileUploadOptionsObject{" +
                " hasTemplate='" + hasTemplate + '\'' +
                '}'  + " " + super.toString();
    }

    //_________________________________________________________________________________________
    //endregion
}
