/*
 * Gson makes one of these for each student in a global search result. Each field takes the JSON
 * key in its SerializedName, and a key missing from the response leaves the field null. With no
 * constructor declared, Java supplies the implicit no-argument one.
 */
package com.DraneRel.model_new.global_search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student found by Global_Search.php, with the names shown in the search list.
 */
public class AllStudent {

    @SerializedName("Scholar_No")
    @Expose
    private String scholarNo;
    @SerializedName("Student_Name")
    @Expose
    private String studentName;
    /**
     * The JSON key "Student_Father_Name" lands in fatherName, so the accessors are getFatherName
     * and setFatherName rather than the key's spelling. Renaming the field keeps the mapping as
     * long as the SerializedName stays.
     */
    @SerializedName("Student_Father_Name")
    @Expose
    private String fatherName;
    @SerializedName("Branch_Name")
    @Expose
    private String branchName;
    @SerializedName("Class_Name")
    @Expose
    private String className;
    @SerializedName("Profile_Pic")
    @Expose
    private String profilePic;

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

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }
}
