/*
 * Gson fills the three fields from the keys in their SerializedName annotations. The getters
 * return the same objects, so changing the returned list changes this model.
 */
package com.DraneRel.model_new.student.communication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of Student/Get_All_Communication_Student.php: status, msg and the
 * "All_Communication_Student" list.
 */
public class StudentCommunicationModel {

    /**
     * Boxed, so a response without "status" leaves it null; unboxing it unchecked throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null, not empty, when "All_Communication_Student" is absent; the initializer only sets the
     * value Gson starts from.
     */
    @SerializedName("All_Communication_Student")
    @Expose
    private List<AllCommunicationStudent> allCommunicationStudent = null;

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

    public List<AllCommunicationStudent> getAllCommunicationStudent() {
        return allCommunicationStudent;
    }

    public void setAllCommunicationStudent(List<AllCommunicationStudent> allCommunicationStudent) {
        this.allCommunicationStudent = allCommunicationStudent;
    }
}
