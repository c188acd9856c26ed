package com.DraneRel.model_new.admin.sport_teacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the selected-sport view: a status flag, a message and the students selected for
 * school sports or tournaments.
 */
public class StudentSelectedSportModel {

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
     * Null when the response has no "All_Student" key.
     */
    @SerializedName("All_Student")
    @Expose
    private List<AllStudent> allStudent;

    public StudentSelectedSportModel() {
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

    public List<AllStudent> getAllStudent() {
        return allStudent;
    }

    public void setAllStudent(List<AllStudent> allStudent) {
        this.allStudent = allStudent;
    }
}
