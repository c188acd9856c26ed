package com.DraneRel.model_new.subject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One subject of a class: its id and name.
 */
public class AllSubject {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Subject")
    @Expose
    private String subject;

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

    /**
     * Spinner adapters show an item through toString, so this returns the subject name.
     */
    @Override
    public String toString() {
        return subject;
    }
}
