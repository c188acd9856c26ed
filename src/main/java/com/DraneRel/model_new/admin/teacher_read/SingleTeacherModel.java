/*
 * Wraps a response holding a status flag, a message and one nested TeacherDetails object, which
 * Gson fills from the keys on the fields; the response can be sent between components as a
 * Parcelable. writeToParcel and the Parcel constructor both go status, message, details, and the
 * nested object is written and read through its own Parcelable code.
 */
package com.DraneRel.model_new.admin.teacher_read;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleTeacherModel implements Parcelable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("Teacher_Details")
    @Expose
    private TeacherDetails teacherDetails;

    protected SingleTeacherModel(Parcel in) {
        status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        msg = (String) in.readValue(String.class.getClassLoader());
        // readValue rebuilds the nested object through TeacherDetails.CREATOR, found with the
        // given class loader; a null written here reads back as null.
        teacherDetails = (TeacherDetails) in.readValue(TeacherDetails.class.getClassLoader());
    }

    public SingleTeacherModel() {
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

    public TeacherDetails getTeacherDetails() {
        return teacherDetails;
    }

    public void setTeacherDetails(TeacherDetails teacherDetails) {
        this.teacherDetails = teacherDetails;
    }

    public static final Creator<SingleTeacherModel> CREATOR = new Creator<SingleTeacherModel>() {
        @Override
        public SingleTeacherModel createFromParcel(Parcel in) {
            return new SingleTeacherModel(in);
        }

        @Override
        public SingleTeacherModel[] newArray(int size) {
            return new SingleTeacherModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(msg);
        // writeValue sees a Parcelable and stores it with its class name, so the read side can
        // locate its CREATOR.
        dest.writeValue(teacherDetails);
    }
}
