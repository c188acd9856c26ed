/*
 * Gson fills status, msg and urls from the reply, and the setters let code build or change a
 * response by hand.
 */
package com.DraneRel.model_new.achievements;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of School_Achievements.php: status, msg and the "Urls" list of achievements.
 */
public class SchoolAchievements {

    /**
     * status is boxed, so it is null when the reply omits it, and unboxing it without a check
     * throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * This stays null if the reply has no Urls key, so check it before iterating.
     */
    @SerializedName("Urls")
    @Expose
    private List<Url> urls = null;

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

    public List<Url> getUrls() {
        return urls;
    }

    public void setUrls(List<Url> urls) {
        this.urls = urls;
    }
}
