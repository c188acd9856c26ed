/*
 * Holds one homework entry as Gson parses it from six keys. The id is what the screen sends back
 * to edit or delete the entry, and the other fields are shown or used to prefill the edit form.
 */
package com.DraneRel.model_new.teacher.homework;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One homework entry: its id (sent back as HW_id to edit or delete it), subject, text, status
 * and date.
 */
public class AllHomeWork {

    /**
     * The only key for this entry; edits and deletes must echo it unchanged.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The subject's id, while subject holds its display name; both come from the server, and
     * nothing here keeps them consistent after a setter call.
     */
    @SerializedName("Subject_id")
    @Expose
    private String subjectId;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Home_Work")
    @Expose
    private String homeWork;
    /**
     * A string status, not a boolean, so compare it with the server's exact text.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Kept as unparsed text in whatever format the server sends.
     */
    @SerializedName("Date")
    @Expose
    private String date;

    public AllHomeWork() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getHomeWork() {
        return homeWork;
    }

    public void setHomeWork(String homeWork) {
        this.homeWork = homeWork;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
