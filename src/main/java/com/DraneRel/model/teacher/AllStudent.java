/*
 * Gson maps one student of a class list onto private fields that are exposed through getters only,
 * so a parsed student's server values stay read-only to callers. Only selected has a setter.
 */
package com.DraneRel.model.teacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student of a class list. selected is not sent by the server; the list screens tick it
 * locally.
 */
public class AllStudent {

    /**
     * The Stu_id key lands in id, which getId returns as text.
     */
    @SerializedName("Stu_id")
    @Expose
    private String id;
    /**
     * This field carries no annotations and starts false on each new object, and screens toggle it
     * through setSelected.
     */
    private boolean selected;
    @SerializedName("Scholar_No")
    @Expose
    private String scholarNo;
    @SerializedName("Student_Name")
    @Expose
    private String name;
    @SerializedName("Student_Father_Name")
    @Expose
    private String father;
    @SerializedName("Student_Father_Mobile_No")
    @Expose
    private String mobileFather;
    /**
     * The student's own number, the father's number and Registered_Mobile_No are held as three
     * separate strings, and none of them is validated here.
     */
    @SerializedName("Student_Mobile_No")
    @Expose
    private String mobileSelf;
    @SerializedName("Registered_Mobile_No")
    @Expose
    private String registeredMobileNo;
    /**
     * Profile_Pic is kept as the string the server sends; this class neither loads nor checks it.
     */
    @SerializedName("Profile_Pic")
    @Expose
    private String profilePic;

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getScholarNo() {
        return scholarNo;
    }

    public String getName() {
        return name;
    }

    public String getFather() {
        return father;
    }

    public String getMobileFather() {
        return mobileFather;
    }

    public String getMobileSelf() {
        return mobileSelf;
    }

    public String getRegisteredMobileNo() {
        return registeredMobileNo;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
