package com.DraneRel.model_new.teacher.communication.outbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of a teacher's communication outbox: a status flag, a message and the
 * communications sent to other teachers.
 */
public class TeacherAllCommunicationOutboxModel {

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
     * Null when the response has no "All_Communication_Teacher" key.
     */
    @SerializedName("All_Communication_Teacher")
    @Expose
    private List<AllCommunicationTeacher> allCommunicationTeacher;

    public TeacherAllCommunicationOutboxModel() {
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

    public List<AllCommunicationTeacher> getAllCommunicationTeacher() {
        return allCommunicationTeacher;
    }

    public void setAllCommunicationTeacher(List<AllCommunicationTeacher> allCommunicationTeacher) {
        this.allCommunicationTeacher = allCommunicationTeacher;
    }
}
