/*
 * Wraps a server reply for the teacher attendance list: a status flag, a message, and the
 * AllTeacherAttendance records under the All_Teacher key. Gson fills it, and it can be parceled
 * for passing between Android components.
 */
package com.DraneRel.model_new.admin.teacher_read.attendance;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TeacherAttendanceListModel implements Parcelable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("All_Teacher")
    @Expose
    private List<AllTeacherAttendance> allTeacher = null;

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

    public List<AllTeacherAttendance> getAllTeacher() {
        return allTeacher;
    }

    public void setAllTeacher(List<AllTeacherAttendance> allTeacher) {
        this.allTeacher = allTeacher;
    }

    public TeacherAttendanceListModel() {
    }

    protected TeacherAttendanceListModel(Parcel in) {
        status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        msg = (String) in.readValue(String.class.getClassLoader());
        // readList fills an existing list, so one must be present
        allTeacher = new ArrayList<>();
        // readList uses AllTeacherAttendance's class loader to find that class's CREATOR for each
        // element. A list written as null reads back as an empty list, not null.
        in.readList(allTeacher, AllTeacherAttendance.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(msg);
        // writeList writes the list size, then passes each element through its own writeToParcel.
        dest.writeList(allTeacher);
    }

    @Override

    public int describeContents() {
        return 0;
    }

    public static final Creator<TeacherAttendanceListModel> CREATOR = new Creator<TeacherAttendanceListModel>() {
        @Override
        public TeacherAttendanceListModel createFromParcel(Parcel in) {
            return new TeacherAttendanceListModel(in);
        }

        @Override
        public TeacherAttendanceListModel[] newArray(int size) {
            return new TeacherAttendanceListModel[size];
        }
    };
}
