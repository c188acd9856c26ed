/*
 * Gson builds one of these for each element of the "All_Student" array in
 * StudentSelectedSportModel, and nests SCHOOLSPORT and TOURNAMENT objects from the two arrays
 * under each student. A key missing from the JSON leaves its field null, and that includes either
 * list.
 */
package com.DraneRel.model_new.admin.sport_teacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One student selected for sports, with the school-sport and tournament selections.
 */
public class AllStudent {

    /**
     * The id stays a string as sent; nothing converts it to a number.
     */
    @SerializedName("Student_id")
    @Expose
    private String studentId;
    @SerializedName("Student_Name")
    @Expose
    private String studentName;
    @SerializedName("Profile_Pic")
    @Expose
    private String profilePic;
    /**
     * Field names copy the JSON keys with a lowercase first letter, while the getters and setters
     * keep the keys' capitals, as in getSCHOOLSPORTS.
     */
    @SerializedName("SCHOOL_SPORTS")
    @Expose
    private List<SCHOOLSPORT> sCHOOLSPORTS;
    @SerializedName("TOURNAMENT")
    @Expose
    private List<TOURNAMENT> tOURNAMENT;

    public AllStudent() {
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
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

    public List<SCHOOLSPORT> getSCHOOLSPORTS() {
        return sCHOOLSPORTS;
    }

    public void setSCHOOLSPORTS(List<SCHOOLSPORT> sCHOOLSPORTS) {
        this.sCHOOLSPORTS = sCHOOLSPORTS;
    }

    public List<TOURNAMENT> getTOURNAMENT() {
        return tOURNAMENT;
    }

    public void setTOURNAMENT(List<TOURNAMENT> tOURNAMENT) {
        this.tOURNAMENT = tOURNAMENT;
    }
}
