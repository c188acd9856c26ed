/*
 * Carries one category entry, an id and a name, filled by Gson from the "TC_id" and
 * "Category_Name" JSON keys and sent between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor both handle the id first and then the name, and they must keep that
 * order.
 */
package com.DraneRel.model_new.admin.teacher_filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllCategory implements Parcelable {

    @SerializedName("TC_id")
    @Expose
    private String tCId;
    @SerializedName("Category_Name")
    @Expose
    private String categoryName;

    /**
     * Reads the two values back in the order they were written; a field that was null when written
     * comes back null.
     */
    protected AllCategory(Parcel in) {
        tCId = (String) in.readValue(String.class.getClassLoader());
        categoryName = (String) in.readValue(String.class.getClassLoader());
    }

    public AllCategory() {
    }

    public String getTCId() {
        return tCId;
    }

    public void setTCId(String tCId) {
        this.tCId = tCId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public static final Creator<AllCategory> CREATOR = new Creator<AllCategory>() {
        @Override
        public AllCategory createFromParcel(Parcel in) {
            return new AllCategory(in);
        }

        @Override
        public AllCategory[] newArray(int size) {
            return new AllCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tCId);
        dest.writeValue(categoryName);
    }

    /**
     * Returns only the name, so wherever the object is turned into text the name is shown; the
     * result is null if no name was set.
     */
    @Override
    public String toString() {
        return categoryName;
    }
}
