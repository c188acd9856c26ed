/*
 * Gson fills status, msg and the remark list from the keys in their SerializedName annotations.
 * Each AllStudentRemark in the list can then be handed on as a parcel.
 */
package com.DraneRel.model_new.student.remark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of Student/Get_All_Remark.php: status, msg and the "All_Student_Remark" list.
 */
public class AllRemarkModel {

    /**
     * Boxed, so it stays null without "status"; unboxing it unchecked throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null, not empty, when "All_Student_Remark" is absent.
     */
    @SerializedName("All_Student_Remark")
    @Expose
    private List<AllStudentRemark> allStudentRemark = null;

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

    public List<AllStudentRemark> getAllStudentRemark() {
        return allStudentRemark;
    }

    public void setAllStudentRemark(List<AllStudentRemark> allStudentRemark) {
        this.allStudentRemark = allStudentRemark;
    }
}
