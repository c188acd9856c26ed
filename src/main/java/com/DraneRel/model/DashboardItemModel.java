/*
 * Holds one dashboard entry, a display name and an int image value, which plain accessors read and
 * set without any checks.
 */
package com.DraneRel.model;

public class DashboardItemModel {
    private String dashboard_item_name;
    private int dashboard_item_image;

    public String getDashboard_item_name() {
        return dashboard_item_name;
    }

    public void setDashboard_item_name(String dashboard_item_name) {
        this.dashboard_item_name = dashboard_item_name;
    }

    public int getDashboard_item_image() {
        return dashboard_item_image;
    }

    public void setDashboard_item_image(int dashboard_item_image) {
        this.dashboard_item_image = dashboard_item_image;
    }
}
