/*
 * Carries one remark by the teacher from the remark list to the edit screen. Gson fills five
 * strings from the reply keys. writeToParcel flattens them in a fixed order and the Parcel
 * constructor, reached through CREATOR, reads them back in that order, so the edit screen receives
 * the id it must send back. Both methods must change together when a field is added.
 */
package com.DraneRel.model_new.teacher.remarks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One remark written by the teacher: its id (sent back as Remark_id), subject, body and date.
 * Passed to TeacherCreateRemarkActivity as a Parcelable for editing.
 */
public class AllTeacherRemark implements Parcelable {

    /**
     * The key the server uses for this remark; edits must send it back unchanged.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Teacher_id")
    @Expose
    private String teacherId;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("Date")
    @Expose
    private String date;

    public AllTeacherRemark() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AllTeacherRemark(Parcel in) {
        // The cast holds because each slot carries a String or null; reading out of order would
        // put values in the wrong fields.
        id = (String) in.readValue(String.class.getClassLoader());
        teacherId = (String) in.readValue(String.class.getClassLoader());
        subject = (String) in.readValue(String.class.getClassLoader());
        body = (String) in.readValue(String.class.getClassLoader());
        // Read fifth and last, matching the write order; a sixth field would need both methods
        // extended at the same position.
        date = (String) in.readValue(String.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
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

    /**
     * Android finds this public static field by name to rebuild the remark from an Intent or
     * Bundle; renaming it breaks that.
     */
    public static final Creator<AllTeacherRemark> CREATOR = new Creator<AllTeacherRemark>() {
        @Override
        public AllTeacherRemark createFromParcel(Parcel in) {
            return new AllTeacherRemark(in);
        }

        @Override
        public AllTeacherRemark[] newArray(int size) {
            // Returns a null-filled array of the requested length.
            return new AllTeacherRemark[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because only strings go into the parcel and no file descriptors.
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout runs from id to date in this sequence, and the Parcel constructor
        // reads it back the same way.
        dest.writeValue(id);
        dest.writeValue(teacherId);
        dest.writeValue(subject);
        dest.writeValue(body);
        dest.writeValue(date);
    }
}
