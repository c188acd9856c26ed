/*
 * Gson builds one of these for each element of "All_Communication_Student" in
 * StudentCommunicationModel. Each field is the raw String under the JSON key in its
 * SerializedName, and it stays null when that key is missing.
 */
package com.DraneRel.model_new.student.communication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message a student sent to a teacher, with its date and the teacher's action on it.
 */
public class AllCommunicationStudent {

    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Date and action stay text as sent; nothing here parses the date or limits the action to
     * known values.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Action")
    @Expose
    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
