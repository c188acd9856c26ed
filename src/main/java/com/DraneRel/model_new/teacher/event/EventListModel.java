package com.DraneRel.model_new.teacher.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the sport event list: a status flag, a message and the events.
 */
public class EventListModel {

    /**
     * Null when the response has no "status"; unboxing it unchecked throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when the response has no "All_Event" key.
     */
    @SerializedName("All_Event")
    @Expose
    private List<AllEvent> allEvent;

    public EventListModel() {
    }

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

    public List<AllEvent> getAllEvent() {
        return allEvent;
    }

    public void setAllEvent(List<AllEvent> allEvent) {
        this.allEvent = allEvent;
    }
}
