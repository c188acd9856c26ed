package com.DraneRel.model.teacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for the students of one class section, with the same status and msg layout as
 * the other model responses.
 */
public class StudentByTeacherModel {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("All_Student")
    @Expose
    private List<AllStudent> allStudent;

    public Boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<AllStudent> getAllStudent() {
        return allStudent;
    }
}
