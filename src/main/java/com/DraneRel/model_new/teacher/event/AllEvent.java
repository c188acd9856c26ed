/*
 * Holds one sport event as Gson parses it: a name and a last registration date, both plain strings
 * with no id.
 */
package com.DraneRel.model_new.teacher.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sport event with its last date of registration.
 */
public class AllEvent {

    @SerializedName("Event_Name")
    @Expose
    private String eventName;
    /**
     * Kept as the server's text, not a date type; comparing it with today means parsing it in the
     * server's format first.
     */
    @SerializedName("Last_Date")
    @Expose
    private String lastDate;

    public AllEvent() {
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }
}
