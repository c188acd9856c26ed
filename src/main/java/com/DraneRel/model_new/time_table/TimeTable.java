/*
 * Gson fills the single field from the "Images" key; the getter and setter only pass the string
 * through.
 */
package com.DraneRel.model_new.time_table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A time-table: the address of its image.
 */
public class TimeTable {

    /**
     * Null when "Images" is absent.
     */
    @SerializedName("Images")
    @Expose
    private String images;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
