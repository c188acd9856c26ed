/*
 * Gson builds one of these for each element of the "All_Notice" array in NoticeModel. Each field
 * is filled from the JSON key in its SerializedName and is left null when the key is absent.
 */
package com.DraneRel.model_new.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notice: title, text, date (shown as sent) and image address.
 */
public class AllNotice {

    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Notes")
    @Expose
    private String notes;
    /**
     * The date stays the server's text and is never parsed, so comparing or sorting it as a String
     * follows character order, not calendar order.
     */
    @SerializedName("Notes_Date")
    @Expose
    private String notesDate;
    @SerializedName("Images")
    @Expose
    private String images;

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

    public String getNotesDate() {
        return notesDate;
    }

    public void setNotesDate(String notesDate) {
        this.notesDate = notesDate;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
