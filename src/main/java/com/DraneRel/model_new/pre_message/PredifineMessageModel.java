/*
 * Gson fills status, msg and the template list from the keys in their SerializedName annotations.
 * Each template's toString gives its subject, so the list can back a spinner directly.
 */
package com.DraneRel.model_new.pre_message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of Pre_Defined_Message.php: status, msg and the "All_Pre_Defined_Message" list of
 * message templates.
 */
public class PredifineMessageModel {

    /**
     * Boxed, so it stays null when the response has no "status"; unboxing it unchecked throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null, not empty, when the list key is absent; the null initializer is only the starting
     * value.
     */
    @SerializedName("All_Pre_Defined_Message")
    @Expose
    private List<AllPreDefinedMessage> allPreDefinedMessage = null;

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

    public List<AllPreDefinedMessage> getAllPreDefinedMessage() {
        return allPreDefinedMessage;
    }

    public void setAllPreDefinedMessage(List<AllPreDefinedMessage> allPreDefinedMessage) {
        this.allPreDefinedMessage = allPreDefinedMessage;
    }
}
