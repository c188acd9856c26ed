/*
 * Carries one designation entry, an id and a name, filled by Gson from the "TD_id" and
 * "Designation_Name" JSON keys and sent between Android components as a Parcelable. The id is
 * written and read first and the name second, and both methods must keep that order.
 */
package com.DraneRel.model_new.admin.teacher_filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllDesignation implements Parcelable {

    @SerializedName("TD_id")
    @Expose
    private String tDId;
    @SerializedName("Designation_Name")
    @Expose
    private String designationName;

    /**
     * readValue returns exactly what writeValue stored, including null, so an unset id or name
     * comes back from a round trip as null.
     */
    protected AllDesignation(Parcel in) {
        tDId = (String) in.readValue(String.class.getClassLoader());
        designationName = (String) in.readValue(String.class.getClassLoader());
    }

    public AllDesignation() {
    }

    public String getTDId() {
        return tDId;
    }

    public void setTDId(String tDId) {
        this.tDId = tDId;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public static final Creator<AllDesignation> CREATOR = new Creator<AllDesignation>() {
        @Override
        public AllDesignation createFromParcel(Parcel in) {
            return new AllDesignation(in);
        }

        @Override
        public AllDesignation[] newArray(int size) {
            return new AllDesignation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tDId);
        dest.writeValue(designationName);
    }

    /**
     * Gives just the designation name as the text form of the object, or null when the name is
     * unset.
     */
    @Override
    public String toString() {
        return designationName;
    }
}
