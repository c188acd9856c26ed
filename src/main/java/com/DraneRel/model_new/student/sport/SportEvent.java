package com.DraneRel.model_new.student.sport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One school sport event a student can register for; selected marks the student's choices.
 * selected is a primitive, so it is false whenever the JSON lacks that key.
 */
public class SportEvent {

    /**
     * Public because Kotlin callers read it both as the field sPId and, through getSPId, as spId.
     */
    @SerializedName("SP_id")
    @Expose
    public String sPId;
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
