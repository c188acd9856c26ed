package com.DraneRel.model_new.admin.sport_teacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tournament selection of a student, with one event.
 */
public class TOURNAMENT {

    @SerializedName("Event_1")
    @Expose
    private String event1;

    public TOURNAMENT() {
    }

    public String getEvent1() {
        return event1;
    }

    public void setEvent1(String event1) {
        this.event1 = event1;
    }
}
