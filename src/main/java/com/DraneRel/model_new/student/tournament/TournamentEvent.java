package com.DraneRel.model_new.student.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tournament a student can register for; selected marks the student's choice.
 * selected is a primitive, so it is false whenever the JSON lacks that key.
 */
public class TournamentEvent {

    @SerializedName("SP_id")
    @Expose
    private String sPId;
    @SerializedName("Event_Name")
    @Expose
    private String eventName;
    @SerializedName("Last_Date")
    @Expose
    private String lastDate;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public String getSPId() {
        return sPId;
    }

    public void setSPId(String sPId) {
        this.sPId = sPId;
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

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
