/*
 * Groups the events for one date: the date, a type and a count, all as strings, plus the list of
 * DayEvent entries. It is an element of CalanderModel's event list and carries its own DayEvent
 * list when parcelled.
 */
package com.DraneRel.model_new.calander;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MonthEvent implements Parcelable {

    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Type")
    @Expose
    private String type;
    /**
     * A string, as in the JSON; nothing here checks it against the size of dayEvent.
     */
    @SerializedName("Count")
    @Expose
    private String count;
    @SerializedName("DayEvent")
    @Expose
    private List<DayEvent> dayEvent = null;

    public MonthEvent() {
    }

    /**
     * Reads date, type, count, then the list, matching writeToParcel. The list is created before
     * readList so that call has a list to fill, which also leaves dayEvent non-null afterwards.
     */
    protected MonthEvent(Parcel in) {
        date = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
        count = (String) in.readValue(String.class.getClassLoader());
        dayEvent = new ArrayList<>();
        in.readList(dayEvent, DayEvent.class.getClassLoader());
    }

    public static final Creator<MonthEvent> CREATOR = new Creator<MonthEvent>() {
        @Override
        public MonthEvent createFromParcel(Parcel in) {
            return new MonthEvent(in);
        }

        @Override
        public MonthEvent[] newArray(int size) {
            return new MonthEvent[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<DayEvent> getDayEvent() {
        return dayEvent;
    }

    public void setDayEvent(List<DayEvent> dayEvent) {
        this.dayEvent = dayEvent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(date);
        dest.writeValue(type);
        dest.writeValue(count);
        // writeList writes each DayEvent through that class's own writeToParcel, so a change to
        // DayEvent's fields needs no change here.
        dest.writeList(dayEvent);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
