/*
 * Holds one calendar event: its id, name, description, and a date and time range. Every value
 * stays the raw string sent in the JSON, so nothing here parses or checks dates or times.
 * Instances sit in a MonthEvent's list and are parcelled through that list's writeList and
 * readList calls.
 */
package com.DraneRel.model_new.calander;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DayEvent implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Event_Name")
    @Expose
    private String eventName;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Kept as the string the server sent; its format is not checked here, so any code that parses
     * it must handle format errors itself.
     */
    @SerializedName("From_Date")
    @Expose
    private String fromDate;
    @SerializedName("To_Date")
    @Expose
    private String toDate;
    @SerializedName("From_Time")
    @Expose
    private String fromTime;
    @SerializedName("To_Time")
    @Expose
    private String toTime;

    /**
     * Seven readValue calls match the seven writeValue calls in writeToParcel one to one. A new
     * field must be added at the same position on both sides, or every later field would shift
     * into the wrong slot.
     */
    protected DayEvent(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        eventName = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        fromDate = (String) in.readValue(String.class.getClassLoader());
        toDate = (String) in.readValue(String.class.getClassLoader());
        fromTime = (String) in.readValue(String.class.getClassLoader());
        toTime = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android uses this static field to rebuild a DayEvent from a Parcel, including when it sits
     * inside a MonthEvent list; newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<DayEvent> CREATOR = new Creator<DayEvent>() {
        @Override
        public DayEvent createFromParcel(Parcel in) {
            return new DayEvent(in);
        }

        @Override
        public DayEvent[] newArray(int size) {
            return new DayEvent[size];
        }
    };

    /**
     * Public no-argument constructor, so Gson or other code can create an event; all fields start
     * null.
     */
    public DayEvent() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records each value's type with it, so a null field comes back as null instead
        // of failing.
        dest.writeValue(id);
        dest.writeValue(eventName);
        dest.writeValue(description);
        dest.writeValue(fromDate);
        dest.writeValue(toDate);
        dest.writeValue(fromTime);
        dest.writeValue(toTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
