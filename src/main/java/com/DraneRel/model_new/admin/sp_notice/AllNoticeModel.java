package com.DraneRel.model_new.admin.sp_notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the special-rights notice board: a status flag, a message and the notices.
 */
public class AllNoticeModel {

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
     * Null when the response has no "All_Notice" key.
     */
    @SerializedName("All_Notice")
    @Expose
    private List<AllNotice> allNotice;

    public AllNoticeModel() {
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

    public List<AllNotice> getAllNotice() {
        return allNotice;
    }

    public void setAllNotice(List<AllNotice> allNotice) {
        this.allNotice = allNotice;
    }
}
