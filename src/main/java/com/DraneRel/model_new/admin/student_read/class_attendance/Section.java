/*
 * Gson builds one Section for each element of a class's "Section" array. Every count is left as a
 * String from the JSON key in its SerializedName, and a missing key leaves that field null.
 */
package com.DraneRel.model_new.admin.student_read.class_attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Attendance counts of one section for the chosen date. The counts stay the server's text.
 */
public class Section {

    @SerializedName("Section_Name")
    @Expose
    private String sectionName;
    /**
     * The "Student" key maps to a plain String. Like the other counts it is never parsed or
     * cross-checked here, so callers doing arithmetic must parse it and handle null or non-numeric
     * text.
     */
    @SerializedName("Student")
    @Expose
    private String student;
    @SerializedName("Present")
    @Expose
    private String present;
    @SerializedName("Absent")
    @Expose
    private String absent;
    @SerializedName("Sports")
    @Expose
    private String sports;

    public Section() {
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getSports() {
        return sports;
    }

    public void setSports(String sports) {
        this.sports = sports;
    }
}
