/*
 * Wraps a search response: a status flag, a message and the All_Student list, as mapped by Gson,
 * and parcels them in a fixed order. The list elements go through writeList and readList, with
 * AllStudent's class loader used to rebuild them.
 */
package com.DraneRel.model_new.global_search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StudentGlobalModel implements Parcelable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Stays null when the JSON has no All_Student key, because Gson leaves a missing field at its
     * initial value; check it for null before iterating.
     */
    @SerializedName("All_Student")
    @Expose
    private List<AllStudent> allStudent = null;

    public StudentGlobalModel() {
    }

    /**
     * Reads status, msg, then the list, mirroring writeToParcel. The class loader passed to
     * readList lets the elements be rebuilt as AllStudent, and creating the list first gives
     * readList a target.
     */
    protected StudentGlobalModel(Parcel in) {
        status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        msg = (String) in.readValue(String.class.getClassLoader());
        allStudent = new ArrayList<>();
        in.readList(allStudent, AllStudent.class.getClassLoader());
    }

    /**
     * Android uses this static field to rebuild the model from a Parcel; newArray returns an array
     * of nulls.
     */
    public static final Creator<StudentGlobalModel> CREATOR = new Creator<StudentGlobalModel>() {
        @Override
        public StudentGlobalModel createFromParcel(Parcel in) {
            return new StudentGlobalModel(in);
        }

        @Override
        public StudentGlobalModel[] newArray(int size) {
            return new StudentGlobalModel[size];
        }
    };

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

    public List<AllStudent> getAllStudent() {
        return allStudent;
    }

    public void setAllStudent(List<AllStudent> allStudent) {
        this.allStudent = allStudent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(msg);
        dest.writeList(allStudent);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
