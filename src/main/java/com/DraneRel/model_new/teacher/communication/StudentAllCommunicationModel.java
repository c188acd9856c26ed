package com.DraneRel.model_new.teacher.communication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the student communications addressed to a teacher: a status flag, a message and
 * the communications.
 */
public class StudentAllCommunicationModel {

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
     * Null when the response has no "All_Action_Teacher_Student" key.
     */
    @SerializedName("All_Action_Teacher_Student")
    @Expose
    private List<AllActionTeacherStudent> allActionTeacherStudent;

    public StudentAllCommunicationModel() {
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

    public List<AllActionTeacherStudent> getAllActionTeacherStudent() {
        return allActionTeacherStudent;
    }

    public void setAllActionTeacherStudent(List<AllActionTeacherStudent> allActionTeacherStudent) {
        this.allActionTeacherStudent = allActionTeacherStudent;
    }
}
