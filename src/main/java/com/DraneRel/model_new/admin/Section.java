package com.DraneRel.model_new.admin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One section of a class, as listed inside AllClas. Placeholder entries are built by the
 * screens with the no-argument constructor.
 */
public class Section {

    @SerializedName("Section_id")
    @Expose
    private String sectionId;
    @SerializedName("Section_Name")
    @Expose
    private String sectionName;
    @SerializedName("Class_id")
    @Expose
    private String classId;

    public Section() {
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * ArrayAdapter shows this text in the spinner; it is null when sectionName is null.
     */
    @Override
    public String toString() {
        return sectionName;
    }
}
