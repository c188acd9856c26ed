/*
 * Holds one teacher of the teacher list, parsed by Gson from five keys, plus a local check mark
 * the screen toggles. Because toString returns the name, an ArrayAdapter can show these objects in
 * a spinner without a custom view.
 */
package com.DraneRel.model_new.teacher.communication.all_teacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One teacher of the teacher list. selected is only the screen's check mark and does not come
 * from the server.
 */
public class AllTeacher {

    /**
     * Read through getTId and setTId, with a capital T.
     */
    @SerializedName("T_id")
    @Expose
    private String tId;
    @SerializedName("Teacher_Name")
    @Expose
    private String teacherName;
    @SerializedName("Designation_Name")
    @Expose
    private String designationName;
    @SerializedName("Profile_Picture")
    @Expose
    private String profilePicture;
    /**
     * Kept as text, so leading zeros or a plus sign are not lost.
     */
    @SerializedName("Registered_Mobile_NO")
    @Expose
    private String registeredMobileNO;
    private boolean selected;

    /**
     * Gson calls this no-argument constructor to create each teacher before it fills the fields.
     */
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

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getRegisteredMobileNO() {
        return registeredMobileNO;
    }

    public void setRegisteredMobileNO(String registeredMobileNO) {
        this.registeredMobileNO = registeredMobileNO;
    }

    /**
     * Named isSelected, unlike the getSelected of the event models, so code written for one shape
     * does not fit the other.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * ArrayAdapter shows this text in the spinner; it is null when teacherName is null.
     */
    @Override
    public String toString() {
        return teacherName;
    }
}
