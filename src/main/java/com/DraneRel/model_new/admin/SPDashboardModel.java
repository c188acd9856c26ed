package com.DraneRel.model_new.admin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the special-rights dashboard request: a status flag, the rights type the
 * dashboard belongs to and the names of its dashboard items.
 */
public class SPDashboardModel {

    /**
     * Null when the response has no "status"; unboxing it unchecked throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("Rights_Type")
    @Expose
    private String rightsType;
    @SerializedName("dashboard_data")
    @Expose
    private List<String> dashboardData;

    public SPDashboardModel() {
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getRightsType() {
        return rightsType;
    }

    public void setRightsType(String rightsType) {
        this.rightsType = rightsType;
    }

    public List<String> getDashboardData() {
        return dashboardData;
    }

    public void setDashboardData(List<String> dashboardData) {
        this.dashboardData = dashboardData;
    }
}
