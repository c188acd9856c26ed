/*
 * One class parses both notes responses, with Gson filling each field from the key in its
 * SerializedName. A key present in only one of the two responses leaves the field null for the
 * other.
 */
package com.DraneRel.model_new.notes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the notes lists (Student/Get_All_Notes_Student.php and
 * Teacher/Get_All_Notes_Teacher.php): status, msg and the "All_Notes" list.
 */
public class NotesModel {

    /**
     * Boxed, so it stays null when the response lacks "status"; unboxing it unchecked throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null, not empty, when "All_Notes" is missing; the initializer only sets the starting value.
     */
    @SerializedName("All_Notes")
    @Expose
    private List<AllNote> allNotes = null;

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

    public List<AllNote> getAllNotes() {
        return allNotes;
    }

    public void setAllNotes(List<AllNote> allNotes) {
        this.allNotes = allNotes;
    }
}
