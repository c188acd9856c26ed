/*
 * Wraps the feedback list response: the status, the message and the All_Feedback entries, mapped
 * by Gson and parcelled together. The Parcel constructor reads status, msg and the list in the
 * order writeToParcel writes them.
 */
package com.DraneRel.model_new.help.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListModel implements Parcelable{

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Stays null when the response has no All_Feedback key, so check it for null before iterating.
     */
    @SerializedName("All_Feedback")
    @Expose
    private List<AllFeedback> allFeedback = null;

    public FeedbackListModel() {
    }

    protected FeedbackListModel(Parcel in) {
        status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        msg = (String) in.readValue(String.class.getClassLoader());
        // Created empty first because readList fills a list it is given. Each entry is rebuilt
        // through AllFeedback's CREATOR, found by the class loader passed here, and keeps its
        // selected flag.
        allFeedback = new ArrayList<>();
        in.readList(allFeedback, AllFeedback.class.getClassLoader());
    }

    public static final Creator<FeedbackListModel> CREATOR = new Creator<FeedbackListModel>() {
        @Override
        public FeedbackListModel createFromParcel(Parcel in) {
            return new FeedbackListModel(in);
        }

        @Override
        public FeedbackListModel[] newArray(int size) {
            return new FeedbackListModel[size];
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

    public List<AllFeedback> getAllFeedback() {
        return allFeedback;
    }

    public void setAllFeedback(List<AllFeedback> allFeedback) {
        this.allFeedback = allFeedback;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(msg);
        // Each AllFeedback is written through its own writeToParcel, so the selected flags of the
        // whole list survive the round trip.
        dest.writeList(allFeedback);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
