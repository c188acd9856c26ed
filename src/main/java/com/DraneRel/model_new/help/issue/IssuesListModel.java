/*
 * Gson fills status, msg and the AllIssue list from the JSON keys in their SerializedName
 * annotations, and callers read them back through the getters.
 */
package com.DraneRel.model_new.help.issue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of Report_An_Issue.php: status, msg and the "All_Issues" list.
 */
public class IssuesListModel {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * The null initializer only sets the starting value. Gson overwrites it when "All_Issues" is
     * present, so it stays null, not empty, when the key is missing.
     */
    @SerializedName("All_Issues")
    @Expose
    private List<AllIssue> allIssues = null;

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

    public List<AllIssue> getAllIssues() {
        return allIssues;
    }

    public void setAllIssues(List<AllIssue> allIssues) {
        this.allIssues = allIssues;
    }
}
