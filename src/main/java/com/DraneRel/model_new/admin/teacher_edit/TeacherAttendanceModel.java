package com.DraneRel.model_new.admin.teacher_edit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the branch teacher list for taking attendance: a status flag, a message and
 * the teachers.
 */
public class TeacherAttendanceModel {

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
     * Null when the response has no "All_Teacher" key.
     */
    @SerializedName("All_Teacher")
    @Expose
    private List<AllTeacher> allTeacher;

    public TeacherAttendanceModel() {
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

    public List<AllTeacher> getAllTeacher() {
        return allTeacher;
    }

    public void setAllTeacher(List<AllTeacher> allTeacher) {
        this.allTeacher = allTeacher;
    }
}
