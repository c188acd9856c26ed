package com.DraneRel.model_new.pre_message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message template: a subject and the message body it fills in.
 */
public class AllPreDefinedMessage {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Spinner adapters show an item through toString, so this returns the subject.
     */
    @Override
    public String toString() {
        return subject;
    }
}
