/*
 * Instances come either from Gson, which fills the five fields from the keys in their
 * SerializedName annotations, or from a Parcel through CREATOR, which calls the protected
 * constructor. writeToParcel writes the fields in one order and the constructor reads them back in
 * that same order, so the two lists must stay in step. Adding a field means adding it at the same
 * position in both.
 */
package com.DraneRel.model_new.student.remark;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One remark a student keeps. It is passed to the editor as the "STUDENT_REMARK" parcel.
 */
public class AllStudentRemark implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Student_id")
    @Expose
    private String studentId;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("Date")
    @Expose
    private String date;

    public AllStudentRemark() {
    }

    /**
     * Reads in the order writeToParcel writes: id, studentId, subject, body, date.
     */
    protected AllStudentRemark(Parcel in) {
        // readValue returns what writeValue stored, null included, so a field that was null before
        // parceling is null after. The cast holds because every value written is a String.
        id = (String) in.readValue(String.class.getClassLoader());
        studentId = (String) in.readValue(String.class.getClassLoader());
        subject = (String) in.readValue(String.class.getClassLoader());
        body = (String) in.readValue(String.class.getClassLoader());
        date = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android finds this through the public static field named CREATOR. createFromParcel rebuilds
     * one remark, and newArray sizes arrays of them.
     */
    public static final Creator<AllStudentRemark> CREATOR = new Creator<AllStudentRemark>() {
        @Override
        public AllStudentRemark createFromParcel(Parcel in) {
            return new AllStudentRemark(in);
        }

        @Override
        public AllStudentRemark[] newArray(int size) {
            return new AllStudentRemark[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(studentId);
        dest.writeValue(subject);
        dest.writeValue(body);
        dest.writeValue(date);
    }

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }
}
