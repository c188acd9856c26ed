/*
 * Holds one guideline entry, a topic and its detail text, read by Gson from Topics and Details.
 * Entries sit in GuidelineModel's list and are parcelled as elements of that list.
 */
package com.DraneRel.model_new.guideline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllGuideline implements Parcelable {

    @SerializedName("Topics")
    @Expose
    private String topics;
    @SerializedName("Details")
    @Expose
    private String details;

    /**
     * Reads topics before details, the same order writeToParcel uses; a null in either field comes
     * back as null because writeValue records it.
     */
    protected AllGuideline(Parcel in) {
        topics = (String) in.readValue(String.class.getClassLoader());
        details = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * A public no-argument constructor sits beside the protected Parcel one, so Gson and other
     * code can create an empty entry.
     */
    public AllGuideline() {
    }

    public static final Creator<AllGuideline> CREATOR = new Creator<AllGuideline>() {
        @Override
        public AllGuideline createFromParcel(Parcel in) {
            return new AllGuideline(in);
        }

        @Override
        public AllGuideline[] newArray(int size) {
            return new AllGuideline[size];
        }
    };

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(topics);
        dest.writeValue(details);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
