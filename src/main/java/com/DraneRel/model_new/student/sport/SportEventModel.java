/*
 * Holds one parsed sport-event list reply. Gson fills the three fields from their JSON keys, and
 * screens read them back through plain getters and setters that do no checks and make no copies.
 */
package com.DraneRel.model_new.student.sport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of Student/Sports_List.php: status, msg and the "Sport_Events" list.
 */
public class SportEventModel {

    /**
     * Boxed, so it stays null when the reply has no "status" key, and unboxing it in a condition
     * then throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * The null initializer is what remains when the JSON has no "Sport_Events" key, so check for
     * null before iterating.
     */
    @SerializedName("Sport_Events")
    @Expose
    private List<SportEvent> sportEvents = null;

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

    /**
     * Returns the stored list itself, so an event changed through it, such as by setSelected, is
     * changed for every holder of this model.
     */
    public List<SportEvent> getSportEvents() {
        return sportEvents;
    }

    public void setSportEvents(List<SportEvent> sportEvents) {
        this.sportEvents = sportEvents;
    }
}
