/*
 * Wraps a response holding a status flag, a message and two lists, designations and categories,
 * which Gson fills from the keys on the fields; the whole response can be sent between components
 * as a Parcelable. The Parcel constructor reads status, message, the designation list and then the
 * category list, matching the order in which writeToParcel writes them. The list elements are
 * themselves Parcelable and are rebuilt through their own CREATOR fields.
 */
package com.DraneRel.model_new.admin.teacher_filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TeacherFilterModel implements Parcelable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("All_Designation")
    @Expose
    private List<AllDesignation> allDesignation = null;
    @SerializedName("All_Category")
    @Expose
    private List<AllCategory> allCategory = null;

    public TeacherFilterModel() {
    }

    protected TeacherFilterModel(Parcel in) {
        status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        msg = (String) in.readValue(String.class.getClassLoader());
        // readList fills an existing list, so the targets must not be null
        allDesignation = new ArrayList<>();
        in.readList(allDesignation, AllDesignation.class.getClassLoader());
        allCategory = new ArrayList<>();
        in.readList(allCategory, AllCategory.class.getClassLoader());
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<AllDesignation> getAllDesignation() {
        return allDesignation;
    }

    public void setAllDesignation(List<AllDesignation> allDesignation) {
        this.allDesignation = allDesignation;
    }

    public List<AllCategory> getAllCategory() {
        return allCategory;
    }

    public void setAllCategory(List<AllCategory> allCategory) {
        this.allCategory = allCategory;
    }

    public static final Creator<TeacherFilterModel> CREATOR = new Creator<TeacherFilterModel>() {
        @Override
        public TeacherFilterModel createFromParcel(Parcel in) {
            return new TeacherFilterModel(in);
        }

        @Override
        public TeacherFilterModel[] newArray(int size) {
            return new TeacherFilterModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(msg);
        // writeList writes the size and then each element; a null list is written with size -1 and
        // reads back as an empty list.
        dest.writeList(allDesignation);
        dest.writeList(allCategory);
    }
}
