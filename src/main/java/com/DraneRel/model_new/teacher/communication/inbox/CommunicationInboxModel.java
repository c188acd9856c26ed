package com.DraneRel.model_new.teacher.communication.inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of a teacher's communication inbox: a status flag, a message and the
 * communications from other teachers.
 */
public class CommunicationInboxModel {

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
     * Null when the response has no "All_Communication_Inbox_Teacher" key.
     */
    @SerializedName("All_Communication_Inbox_Teacher")
    @Expose
    private List<AllCommunicationInboxTeacher> allCommunicationInboxTeacher;

    public CommunicationInboxModel() {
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

    public List<AllCommunicationInboxTeacher> getAllCommunicationInboxTeacher() {
        return allCommunicationInboxTeacher;
    }

    public void setAllCommunicationInboxTeacher(List<AllCommunicationInboxTeacher> allCommunicationInboxTeacher) {
        this.allCommunicationInboxTeacher = allCommunicationInboxTeacher;
    }
}
