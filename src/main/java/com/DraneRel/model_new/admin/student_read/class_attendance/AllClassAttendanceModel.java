package com.DraneRel.model_new.admin.student_read.class_attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the branch class attendance for one date: a status flag, a message and the
 * classes with their sections' counts.
 */
public class AllClassAttendanceModel {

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
     * Null when the response has no "All_Class_Attendance" key.
     */
    @SerializedName("All_Class_Attendance")
    @Expose
    private List<AllClassAttendance> allClassAttendance;

    public AllClassAttendanceModel() {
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

    public List<AllClassAttendance> getAllClassAttendance() {
        return allClassAttendance;
    }

    public void setAllClassAttendance(List<AllClassAttendance> allClassAttendance) {
        this.allClassAttendance = allClassAttendance;
    }
}
