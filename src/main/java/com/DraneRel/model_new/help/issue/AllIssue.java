package com.DraneRel.model_new.help.issue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One issue a user can report. selected is a primitive the list ticks locally; it is false
 * whenever the JSON lacks that key.
 */
public class AllIssue {

    @SerializedName("Issue_id")
    @Expose
    private String issueId;
    @SerializedName("Issues")
    @Expose
    private String issues;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getIssues() {
        return issues;
    }

    public void setIssues(String issues) {
        this.issues = issues;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
