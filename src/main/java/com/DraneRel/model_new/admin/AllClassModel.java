package com.DraneRel.model_new.admin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the branch class request: a status flag, a message and the branch's classes,
 * each with its sections.
 */
public class AllClassModel {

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
     * Null when the response has no "All_Class" key.
     */
    @SerializedName("All_Class")
    @Expose
    private List<AllClas> allClass;

    public AllClassModel() {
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

    public List<AllClas> getAllClass() {
        return allClass;
    }

    public void setAllClass(List<AllClas> allClass) {
        this.allClass = allClass;
    }
}
