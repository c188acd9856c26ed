/*
 * Gson builds one of these for each element of the "All_Student" array in
 * AllStudentAttendanceModel. Every field, the counts included, is a String taken from the JSON key
 * in its SerializedName, and a missing key leaves that field null.
 */
package com.DraneRel.model_new.admin.student_read;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student of a class with attendance counts. The counts stay the server's text.
 */
public class AllStudent {

    @SerializedName("Scholar_No")
    @Expose
    private String scholarNo;
    @SerializedName("Student_Name")
    @Expose
    private String studentName;
    @SerializedName("Student_Father_Name")
    @Expose
    private String studentFatherName;
    @SerializedName("Profile_Pic")
    @Expose
    private String profilePic;
    /**
     * Absent, present and total are never checked against each other here, so a total need not
     * equal absent plus present. Code that does arithmetic must parse them and handle null or
     * non-numeric text.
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

    public AllStudent() {
    }

    /**
     * The scholar number keeps the server's text, so leading zeros or letters survive unchanged.
     */
    public String getScholarNo() {
        return scholarNo;
    }

    public void setScholarNo(String scholarNo) {
        this.scholarNo = scholarNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentFatherName() {
        return studentFatherName;
    }

    public void setStudentFatherName(String studentFatherName) {
        this.studentFatherName = studentFatherName;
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
}
