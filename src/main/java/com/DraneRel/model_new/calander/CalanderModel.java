/*
 * Holds the top-level calendar response that Gson fills from the JSON keys status, msg and Event,
 * and lets it pass between Android components as a Parcel. Each MonthEvent in the list parcels
 * itself and its own DayEvent list in turn, so one writeToParcel call on this object carries the
 * whole tree of months and day events.
 */
package com.DraneRel.model_new.calander;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CalanderModel implements Parcelable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("Event")
    @Expose
    private List<MonthEvent> event = null;

    public CalanderModel() {
    }

    /**
     * Reads status, msg, then the list, in exactly the order writeToParcel writes them; swapping
     * any two reads would put values in the wrong fields. The list is created first because
     * readList fills a list it is given rather than returning one, so the field is a list after
     * this constructor runs.
     */
    protected CalanderModel(Parcel in) {
        status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        msg = (String) in.readValue(String.class.getClassLoader());
        event = new ArrayList<>();
        in.readList(event, MonthEvent.class.getClassLoader());
    }

    public static final Creator<CalanderModel> CREATOR = new Creator<CalanderModel>() {
        @Override
        public CalanderModel createFromParcel(Parcel in) {
            return new CalanderModel(in);
        }

        @Override
        public CalanderModel[] newArray(int size) {
            return new CalanderModel[size];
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

    public List<MonthEvent> getEvent() {
        return event;
    }

    public void setEvent(List<MonthEvent> event) {
        this.event = event;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(msg);
        dest.writeList(event);
    }

    @Override
    public int describeContents() {
        // Nothing written here holds a file descriptor, so no content flags are reported.
        return 0;
    }
}
