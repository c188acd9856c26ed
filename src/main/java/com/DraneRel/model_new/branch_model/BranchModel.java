/*
 * Holds the list of Branch objects found under the Branch key of a JSON reply. It also keeps one
 * instance in a static slot that any code in the process can read or replace.
 */
package com.DraneRel.model_new.branch_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BranchModel implements Parcelable {
    public static BranchModel getBranchModel() {
        return branchModel;
    }

    public static void setBranchModel(BranchModel branchModel) {
        BranchModel.branchModel = branchModel;
    }

    /**
     * This static field is public, so code can write it directly without going through
     * setBranchModel. It is never written to a parcel, and it holds whatever instance was last
     * stored.
     */
    public static BranchModel branchModel;
    @SerializedName("Branch")
    @Expose
    private List<Branch> branch = null;


    public BranchModel() {
    }

    protected BranchModel(Parcel in) {
        // readList fills an existing list, so one must be present
        branch = new ArrayList<>();
        // Only the branch list travels through the parcel. A list written as null comes back
        // empty.
        in.readList(branch, Branch.class.getClassLoader());
    }

    public List<Branch> getBranch() {
        return branch;
    }

    public void setBranch(List<Branch> branch) {
        this.branch = branch;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList parcels each Branch through its own writeToParcel.
        dest.writeList(branch);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BranchModel> CREATOR = new Creator<BranchModel>() {
        @Override
        public BranchModel createFromParcel(Parcel in) {
            return new BranchModel(in);
        }

        @Override
        public BranchModel[] newArray(int size) {
            return new BranchModel[size];
        }
    };
}
