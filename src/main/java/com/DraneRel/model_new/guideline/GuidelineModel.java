/*
 * Wraps the guideline response: the status, the message and the All_Guideline list of AllGuideline
 * entries, filled by Gson and parcelled as one unit. writeToParcel and the Parcel constructor must
 * keep the same field order, and each entry is written and read through AllGuideline's own
 * Parcelable code.
 */
package com.DraneRel.model_new.guideline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GuidelineModel implements Parcelable{

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null until Gson sets it or the object is rebuilt from a Parcel; a response without
     * All_Guideline leaves it null.
     */
    @SerializedName("All_Guideline")
    @Expose
    private List<AllGuideline> allGuideline = null;

    public GuidelineModel() {
    }

    protected GuidelineModel(Parcel in) {
        status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        msg = (String) in.readValue(String.class.getClassLoader());
        // Creating the list before readList gives that call a target to fill, so after
        // unparcelling this field is a list, possibly empty.
        allGuideline = new ArrayList<>();
        in.readList(allGuideline, AllGuideline.class.getClassLoader());
    }

    public static final Creator<GuidelineModel> CREATOR = new Creator<GuidelineModel>() {
        @Override
        public GuidelineModel createFromParcel(Parcel in) {
            return new GuidelineModel(in);
        }

        @Override
        public GuidelineModel[] newArray(int size) {
            return new GuidelineModel[size];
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

    public List<AllGuideline> getAllGuideline() {
        return allGuideline;
    }

    public void setAllGuideline(List<AllGuideline> allGuideline) {
        this.allGuideline = allGuideline;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(msg);
        dest.writeList(allGuideline);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
