/*
 * Represents one branch as an id and name pair, which Gson reads from the B_id and Branch_Name
 * keys. It parcels the two fields in that order and prints as its name.
 */
package com.DraneRel.model_new.branch_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Branch implements Parcelable {
    @SerializedName("B_id")
    @Expose
    private String bId;
    @SerializedName("Branch_Name")
    @Expose
    private String branchName;

    /**
     * Reads bId then branchName, the same order writeToParcel writes them. Swapping the two reads
     * would exchange the values silently.
     */
    protected Branch(Parcel in) {
        bId = (String) in.readValue(String.class.getClassLoader());
        branchName = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Branch> CREATOR = new Creator<Branch>() {
        @Override
        public Branch createFromParcel(Parcel in) {
            return new Branch(in);
        }

        @Override
        public Branch[] newArray(int size) {
            return new Branch[size];
        }
    };

    public Branch() {
    }

    public String getBId() {
        return bId;
    }

    public void setBId(String bId) {
        this.bId = bId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(bId);
        dest.writeValue(branchName);
    }

    /**
     * Any code that turns a Branch into text, such as string concatenation or an adapter that
     * calls toString, shows the branch name. When the name is null, toString returns null.
     */
    @Override
    public String toString() {
        return this.branchName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
