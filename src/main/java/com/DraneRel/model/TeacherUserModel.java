package com.DraneRel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Teacher record filled from the login JSON through the Gson field names below (the same naming as
 * StudentUserModel), with static slots holding the current teacher and the teacher dashboard for
 * the whole process.
 */
public class TeacherUserModel {

    /**
     * Shared by every caller; null until setTeacherModel runs.
     */
    public static TeacherUserModel teacherModel;
    /**
     * Null until assigned; getDashboardItem reads it.
     */
    public static TeacherDashboardItems teacherDashboardItems;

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
     * Throws NullPointerException while teacherDashboardItems is null.
     */
    public static List<String> getDashboardItem() {
        return teacherDashboardItems.getDashboardData();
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
