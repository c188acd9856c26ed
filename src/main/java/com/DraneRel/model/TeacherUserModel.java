package com.DraneRel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Teacher record filled from the login JSON through the Gson field names below (the same naming as
 * StudentUserModel), with a static slot holding the current record (teacher or admin) for the
 * whole process.
 */
public class TeacherUserModel {

    /**
     * Shared by every caller; null until setTeacherModel runs.
     */
    public static TeacherUserModel teacherModel;

    /**
     * The dashboard labels that come with the record (the admin's login record carries them).
     */
    @SerializedName("dashboard_data")
    @Expose
    private List<String> dashboardData;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("class_name")
    @Expose
    private String className;
    @SerializedName("section_name")
    @Expose
    private String sectionName;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("imp_id")
    @Expose
    private String impId;

    public static TeacherUserModel getTeacherModel() {
        return teacherModel;
    }

    public static void setTeacherModel(TeacherUserModel obj) {
        teacherModel = obj;
    }

    /**
     * The current record's dashboard labels; throws NullPointerException while no record is set.
     */
    public static List<String> getDashboardItem() {
        return teacherModel.dashboardData;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getImpId() {
        return impId;
    }
}
