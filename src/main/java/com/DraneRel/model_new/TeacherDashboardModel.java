/*
 * Carries a Boolean status and a list of strings that Gson fills from the status and
 * dashboard_data JSON keys, and passes them between Android components as a Parcelable.
 * writeToParcel writes the status and then the list, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.DraneRel.model_new;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TeacherDashboardModel implements Parcelable
{

    public static final Creator<TeacherDashboardModel> CREATOR = new Creator<TeacherDashboardModel>() {
        @Override
        public TeacherDashboardModel createFromParcel(Parcel source) {
            return new TeacherDashboardModel(source);
        }

        @Override
        public TeacherDashboardModel[] newArray(int size) {
            return new TeacherDashboardModel[size];
        }
    };
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("dashboard_data")
    @Expose
    private List<String> dashboardData ;

    public TeacherDashboardModel()
    {

    }

    public Boolean getStatus()
    {
        return status;
    }

    public void setStatus(Boolean status)
    {
        this.status = status;
    }

    public List<String> getDashboardData() {
        return dashboardData;
    }

    public void setDashboardData(List<String> dashboardData) {
        this.dashboardData = dashboardData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null status is written as well and
        // readValue returns null for it.
        dest.writeValue(this.status);
        // A null list is written as a length of -1, and readList then adds nothing, so it comes
        // back as an empty list rather than null.
        dest.writeList(this.dashboardData);
    }

    protected TeacherDashboardModel(Parcel in)
    {
        this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readList fills the given list, so it must exist first
        this.dashboardData = new ArrayList<String>();
        in.readList(this.dashboardData, String.class.getClassLoader());
    }
}
