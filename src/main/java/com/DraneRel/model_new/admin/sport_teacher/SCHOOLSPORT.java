/*
 * Gson fills one of these for each element of a student's "SCHOOL_SPORTS" array, mapping Event_1
 * to Event_3 onto three separate fields.
 */
package com.DraneRel.model_new.admin.sport_teacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One school-sport selection of a student, with up to three events.
 */
public class SCHOOLSPORT {

    /**
     * Each event slot is independent: an event key absent from the JSON leaves that field null, so
     * a selection with one event has event2 and event3 null.
     */
    @SerializedName("Event_1")
    @Expose
    private String event1;
    @SerializedName("Event_2")
    @Expose
    private String event2;
    @SerializedName("Event_3")
    @Expose
    private String event3;

    public SCHOOLSPORT() {
    }

    public String getEvent1() {
        return event1;
    }

    public void setEvent1(String event1) {
        this.event1 = event1;
    }

    public String getEvent2() {
        return event2;
    }

    public void setEvent2(String event2) {
        this.event2 = event2;
    }

    public String getEvent3() {
        return event3;
    }

    public void setEvent3(String event3) {
        this.event3 = event3;
    }
}
