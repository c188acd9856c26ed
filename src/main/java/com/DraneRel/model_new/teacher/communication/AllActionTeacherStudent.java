/*
 * Carries one student-to-teacher communication from a parsed list to another screen. Gson fills
 * the seven string fields from the JSON keys. To cross screens, writeToParcel flattens the fields
 * in a fixed order, and CREATOR rebuilds the object through the Parcel constructor, which reads
 * them back in that same order. Adding or reordering a field means changing both lists together.
 */
package com.DraneRel.model_new.teacher.communication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One communication from a student to the teacher, with the teacher's action (reply), empty
 * when none is recorded. Passed to CreateReplyActivity as a Parcelable.
 */
public class AllActionTeacherStudent implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Student_id")
    @Expose
    private String studentId;
    @SerializedName("Student_Name")
    @Expose
    private String studentName;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Holds the teacher's reply text; the screen decides from its content whether a reply already
     * exists.
     */
    @SerializedName("Action")
    @Expose
    private String action;
    @SerializedName("Date")
    @Expose
    private String date;

    public AllActionTeacherStudent() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AllActionTeacherStudent(Parcel in) {
        // The cast holds because writeToParcel puts only a String or null in this slot; a
        // mismatched order would make it read the wrong field or throw ClassCastException.
        id = (String) in.readValue(String.class.getClassLoader());
        studentId = (String) in.readValue(String.class.getClassLoader());
        studentName = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        action = (String) in.readValue(String.class.getClassLoader());
        // Read last because writeToParcel writes date last; a new field must be read at the same
        // position where it is written.
        date = (String) in.readValue(String.class.getClassLoader());
    }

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

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Android finds this public static field by name to rebuild the object from an Intent extra or
     * Bundle, so renaming or removing it breaks unparcelling.
     */
    public static final Creator<AllActionTeacherStudent> CREATOR = new Creator<AllActionTeacherStudent>() {
        @Override
        public AllActionTeacherStudent createFromParcel(Parcel in) {
            return new AllActionTeacherStudent(in);
        }

        @Override
        public AllActionTeacherStudent[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills.
            return new AllActionTeacherStudent[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence fixes the parcel layout, from id first to date last, and the Parcel
        // constructor must mirror it.
        dest.writeValue(id);
        dest.writeValue(studentId);
        dest.writeValue(studentName);
        dest.writeValue(title);
        dest.writeValue(message);
        dest.writeValue(action);
        dest.writeValue(date);
    }
}
