/*
 * Gson maps Title and Url onto title and url, and each stays null when its key is absent.
 */
package com.DraneRel.model_new.achievements;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One achievement: its title and the address of its page.
 */
public class Url {

    @SerializedName("Title")
    @Expose
    private String title;
    /**
     * The Url key is kept as text; nothing here checks that it is a well-formed address.
     */
    @SerializedName("Url")
    @Expose
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
