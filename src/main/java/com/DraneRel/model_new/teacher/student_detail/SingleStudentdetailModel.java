package com.DraneRel.model_new.teacher.student_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the single student request: a status flag, a message and the student's
 * details (the screens show the first entry).
 */
public class SingleStudentdetailModel {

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
     * Null when the response has no "Student_Details" key.
     */
    @SerializedName("Student_Details")
    @Expose
    private List<StudentDetail> studentDetails;

    public SingleStudentdetailModel() {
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

    public List<StudentDetail> getStudentDetails() {
        return studentDetails;
    }

    public void setStudentDetails(List<StudentDetail> studentDetails) {
        this.studentDetails = studentDetails;
    }
}
