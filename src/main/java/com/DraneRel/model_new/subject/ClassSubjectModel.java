/*
 * Holds one parsed subject list reply. Gson maps the three keys onto the fields, and the getters
 * return them unchanged, so the subject list can go straight into a spinner adapter that shows
 * each entry by its subject name.
 */
package com.DraneRel.model_new.subject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of Get_Subject.php: status, msg and the "All_Subject" list of a class's subjects.
 */
public class ClassSubjectModel {

    /**
     * Null when "status" is absent; compare it with Boolean.TRUE rather than unboxing it.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Keeps its null initializer if the reply lacks "All_Subject", so callers must null-check
     * before use.
     */
    @SerializedName("All_Subject")
    @Expose
    private List<AllSubject> allSubject = null;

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
     * The same list instance Gson built, so sorting or filtering it changes what every holder
     * sees.
     */
    public List<AllSubject> getAllSubject() {
        return allSubject;
    }

    public void setAllSubject(List<AllSubject> allSubject) {
        this.allSubject = allSubject;
    }
}
