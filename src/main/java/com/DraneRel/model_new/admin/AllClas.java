package com.DraneRel.model_new.admin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One class of a branch with its sections. The screens also build placeholder entries
 * ("Select Class", "-- Empty --") with the no-argument constructor.
 */
public class AllClas {

    @SerializedName("Class_id")
    @Expose
    private String classId;
    @SerializedName("Class_Name")
    @Expose
    private String className;
    /**
     * Null when the class comes without a "Section" list.
     */
    @SerializedName("Section")
    @Expose
    private List<Section> section;

    public AllClas() {
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    /**
     * ArrayAdapter shows this text in the spinner; it is null when className is null.
     */
    @Override
    public String toString() {
        return className;
    }
}
