/*
 * Holds a status flag and a list of dashboard strings, which Gson fills from the keys status and
 * dashboard_data, and passes between components as a Parcelable. writeToParcel writes the flag and
 * then the list, and the Parcel constructor reads them back in that same order.
 */
package com.DraneRel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TeacherDashboardItems implements Parcelable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("dashboard_data")
    @Expose
    private List<String> dashboardData = new ArrayList<>();

    public TeacherDashboardItems(){

    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<String> getDashboardData() {
        return dashboardData;
    }

    public void setDashboardData(List<String> dashboardData) {
        this.dashboardData = dashboardData;
    }

    /**
     * Field initialisers run before this body, so readList appends into the empty list already
     * created above.
     */
    protected TeacherDashboardItems(Parcel in) {
        status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        in.readList(dashboardData, String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeacherDashboardItems> CREATOR = new Creator<TeacherDashboardItems>() {
        @Override
        public TeacherDashboardItems createFromParcel(Parcel source) {
            return new TeacherDashboardItems(source);
        }

        @Override
        public TeacherDashboardItems[] newArray(int size) {
            return new TeacherDashboardItems[size];
        }
    };



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeList(dashboardData);
    }
}
