/*
 * Holds one student row of a class attendance sheet. Gson fills eight string fields from the JSON
 * keys. The screen then edits only the day's status through setAttendanceStatus before sending the
 * sheet back. The counts arrive as text and stay text here, so any sum or percentage needs parsing
 * first.
 */
package com.DraneRel.model_new.teacher.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student in the take-attendance list: counts and the day's status ("P", "A", "L" or
 * "S"), which the screen changes before it submits the sheet.
 */
public class AllStudent {

    @SerializedName("Stu_id")
    @Expose
    private String stuId;
    @SerializedName("Roll_No")
    @Expose
    private String rollNo;
    @SerializedName("Student_Name")
    @Expose
    private String studentName;
    @SerializedName("Profile_Pic")
    @Expose
    private String profilePic;
    /**
     * Stored as a string, such as "3"; parse it before adding or comparing, since a non-numeric
     * value makes Integer.parseInt throw NumberFormatException.
     */
    @SerializedName("Absent")
    @Expose
    private String absent;
    @SerializedName("Present")
    @Expose
    private String present;
    /**
     * Also a string; computing a rate, for example 17 present of "20" total, needs both values
     * parsed to numbers first.
     */
    @SerializedName("Total")
    @Expose
    private String total;
    /**
     * Null when the reply has no "Attendance_Status" key, so compare it with a literal first, as
     * in "P".equals(status).
     */
    @SerializedName("Attendance_Status")
    @Expose
    private String attendanceStatus;

    /**
     * Gson calls this no-argument constructor to create each row before it sets the fields.
     */
    public AllStudent() {
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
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

    /**
     * Accepts any string; nothing here limits it to the four status codes, so callers must pass
     * one of them.
     */
    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }
}
