package com.DraneRel.model_new.teacher.remarks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of a teacher's remark list: a status flag, a message and the remarks.
 */
public class TeacherRemarksModel {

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
     * Null when the response has no "All_Teacher_Remark" key.
     */
    @SerializedName("All_Teacher_Remark")
    @Expose
    private List<AllTeacherRemark> allTeacherRemark;

    public TeacherRemarksModel() {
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

    public List<AllTeacherRemark> getAllTeacherRemark() {
        return allTeacherRemark;
    }

    public void setAllTeacherRemark(List<AllTeacherRemark> allTeacherRemark) {
        this.allTeacherRemark = allTeacherRemark;
    }
}
