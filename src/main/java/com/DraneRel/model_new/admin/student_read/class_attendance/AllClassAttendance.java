/*
 * Gson makes one of these for each element of "All_Class_Attendance" in AllClassAttendanceModel,
 * and nests a Section for each element of the class's "Section" array.
 */
package com.DraneRel.model_new.admin.student_read.class_attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One class in the class attendance response, with its sections.
 */
public class AllClassAttendance {

    @SerializedName("Class_Name")
    @Expose
    private String className;
    /**
     * Null, not empty, when the class's JSON has no "Section" key.
     */
    @SerializedName("Section")
    @Expose
    private List<Section> section;

    public AllClassAttendance() {
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<Section> getSection() {
        return section;
    }

    public void setSection(List<Section> section) {
        this.section = section;
    }
}
