/*
 * Gson builds one AllNote for each element of the "All_Notes" array in NotesModel, filling each
 * field from the JSON key in its SerializedName. A key missing from the response leaves that field
 * null.
 */
package com.DraneRel.model_new.notes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One important note: its text, subject, the teacher who wrote it and its image address.
 */
public class AllNote {

    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Teacher_Name")
    @Expose
    private String teacherName;
    /**
     * Images is a single String, not a list, and is stored exactly as sent; nothing here checks
     * that it is a usable address or non-empty.
     */
    @SerializedName("Images")
    @Expose
    private String images;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
