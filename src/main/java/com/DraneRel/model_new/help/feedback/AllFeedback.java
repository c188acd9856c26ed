/*
 * Holds one feedback option, its id and name from the JSON, plus a selected flag that marks
 * whether the option is picked. The flag is a primitive boolean, so it is false when the JSON has
 * no selected key.
 */
package com.DraneRel.model_new.help.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllFeedback implements Parcelable {

    @SerializedName("Feed_id")
    @Expose
    private String feedId;
    @SerializedName("Feedback_Name")
    @Expose
    private String feedbackName;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    /**
     * Reads feedId, selected, feedbackName, which is the order writeToParcel writes them, not the
     * order the fields are declared; change both together. The Boolean read here is unboxed into
     * the primitive, and the write side boxes a primitive, so it is never null.
     */
    protected AllFeedback(Parcel in) {
        feedId = (String) in.readValue(String.class.getClassLoader());
        selected = (Boolean) in.readValue(String.class.getClassLoader());
        feedbackName = (String) in.readValue(String.class.getClassLoader());
    }

    public AllFeedback() {
    }

    public static final Creator<AllFeedback> CREATOR = new Creator<AllFeedback>() {
        @Override
        public AllFeedback createFromParcel(Parcel in) {
            return new AllFeedback(in);
        }

        @Override
        public AllFeedback[] newArray(int size) {
            return new AllFeedback[size];
        }
    };

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this object in memory; a copy parcelled earlier keeps its old value.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFeedbackName() {
        return feedbackName;
    }

    public void setFeedbackName(String feedbackName) {
        this.feedbackName = feedbackName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(feedId);
        dest.writeValue(selected);
        dest.writeValue(feedbackName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
