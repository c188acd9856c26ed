/*
 * Holds one communication this teacher sent to another teacher, parsed by Gson from six keys.
 * Unlike the inbox entry it has no id of its own and is not Parcelable, so it can be listed but
 * cannot be passed to another screen as an extra.
 */
package com.DraneRel.model_new.teacher.communication.outbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One communication sent to another teacher, with that teacher's action (reply), empty when
 * none is recorded.
 */
public class AllCommunicationTeacher {

    /**
     * The recipient's id; it is the only identifier in the entry, so two messages to the same
     * teacher cannot be told apart by id.
     */
    @SerializedName("To_Teacher_id")
    @Expose
    private String toTeacherId;
    @SerializedName("To_Teacher_Name")
    @Expose
    private String toTeacherName;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * The recipient's reply text, filled by the server; this app does not set it on sent messages.
     */
    @SerializedName("Action")
    @Expose
    private String action;
    @SerializedName("Date")
    @Expose
    private String date;

    /**
     * Gson calls this no-argument constructor to create each entry before it fills the fields.
     */
    public AllCommunicationTeacher() {
    }

    public String getToTeacherId() {
        return toTeacherId;
    }

    public void setToTeacherId(String toTeacherId) {
        this.toTeacherId = toTeacherId;
    }

    public String getToTeacherName() {
        return toTeacherName;
    }

    public void setToTeacherName(String toTeacherName) {
        this.toTeacherName = toTeacherName;
    }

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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
