/*
 * Gson fills the three fields from the keys in their SerializedName annotations, and the getters
 * return those same objects, the list included.
 */
package com.DraneRel.model_new.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of Notice_Board.php: status, msg and the "All_Notice" list.
 */
public class NoticeModel {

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
     * Null, not empty, when "All_Notice" is absent.
     */
    @SerializedName("All_Notice")
    @Expose
    private List<AllNotice> allNotice = null;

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
