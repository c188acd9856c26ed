package com.DraneRel.model_new.teacher.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the class student list for taking attendance: a status flag, a message, the
 * class and section names and the students.
 */
public class AllStudentResponseModel {

    /**
     * Null when the response has no "status"; unboxing it unchecked throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("Class_Name")
    @Expose
    private String className;
    @SerializedName("Section_Name")
    @Expose
    private String sectionName;
    /**
     * Null when the response has no "All_Student" key.
     */
    @SerializedName("All_Student")
    @Expose
    private List<AllStudent> allStudent;

    public AllStudentResponseModel() {
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public List<AllStudent> getAllStudent() {
        return allStudent;
    }

    public void setAllStudent(List<AllStudent> allStudent) {
        this.allStudent = allStudent;
    }
}
