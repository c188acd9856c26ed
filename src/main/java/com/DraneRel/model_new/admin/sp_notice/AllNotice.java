/*
 * Holds one element of the "All_Notice" array that AllNoticeModel carries. Gson fills each field
 * from the JSON key in its SerializedName and leaves it null when that key is absent.
 */
package com.DraneRel.model_new.admin.sp_notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notice on the special-rights notice board: title, text and image address.
 */
public class AllNotice {

    /**
     * Title, notes and images all stay the server's raw strings; nothing here parses or checks
     * them.
     */
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Notes")
    @Expose
    private String notes;
    @SerializedName("Images")
    @Expose
    private String images;

    public AllNotice() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
