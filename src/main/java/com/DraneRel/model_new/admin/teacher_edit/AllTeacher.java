/*
 * Gson builds one of these for each element of "All_Teacher" in TeacherAttendanceModel. Every
 * field is a String from the JSON key in its SerializedName, and a missing key leaves it null.
 * Setters change this instance in place.
 */
package com.DraneRel.model_new.admin.teacher_edit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One teacher in the take-attendance list: counts and the day's status ("P", "A", "L" or
 * "S"), which the screen changes before it submits the sheet.
 */
public class AllTeacher {

    /**
     * The JSON key "T_id" maps to tId, whose accessors are getTId and setTId.
     */
    @SerializedName("T_id")
    @Expose
    private String tId;
    @SerializedName("Teacher_Name")
    @Expose
    private String teacherName;
    /**
     * Absent, present and total stay text and are never recomputed when the status is changed.
     */
    @SerializedName("Absent")
    @Expose
    private String absent;
    @SerializedName("Present")
    @Expose
    private String present;
    @SerializedName("Total")
    @Expose
    private String total;
    /**
     * The setter stores any string; nothing here limits the status to the four codes, so an
     * unexpected value or null is kept unchanged.
     */
    @SerializedName("Attendance_Status")
    @Expose
    private String attendanceStatus;

    public AllTeacher() {
    }

    public String getTId() {
        return tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }
}
