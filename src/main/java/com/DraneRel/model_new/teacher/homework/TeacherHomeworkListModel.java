package com.DraneRel.model_new.teacher.homework;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the homework list: a status flag, a message and the homework entries.
 */
public class TeacherHomeworkListModel {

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
     * Null when the response has no "All_Home_Work" key.
     */
    @SerializedName("All_Home_Work")
    @Expose
    private List<AllHomeWork> allHomeWork;

    public TeacherHomeworkListModel() {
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

    public List<AllHomeWork> getAllHomeWork() {
        return allHomeWork;
    }

    public void setAllHomeWork(List<AllHomeWork> allHomeWork) {
        this.allHomeWork = allHomeWork;
    }
}
