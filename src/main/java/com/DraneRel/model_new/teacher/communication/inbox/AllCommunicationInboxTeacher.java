/*
 * Carries one communication received from another teacher to another screen. Gson fills the seven
 * strings from the reply's keys. For moving between screens, writeToParcel writes the fields in
 * one fixed sequence, and the Parcel constructor, reached through CREATOR, reads them in that same
 * sequence. Changing the field set means editing both methods together.
 */
package com.DraneRel.model_new.teacher.communication.inbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One communication from another teacher, with this teacher's action (reply), empty when none
 * is recorded. Passed to CreateReplyActivity as a Parcelable.
 */
public class AllCommunicationInboxTeacher implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Id of the sending teacher; with fromTeacherName it identifies who a reply goes to.
     */
    @SerializedName("From_Teacher_id")
    @Expose
    private String fromTeacherId;
    @SerializedName("From_Teacher_Name")
    @Expose
    private String fromTeacherName;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Holds this teacher's reply text; the screen decides from its content whether it has replied.
     */
    @SerializedName("Action")
    @Expose
    private String action;
    @SerializedName("Date")
    @Expose
    private String date;

    public AllCommunicationInboxTeacher() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AllCommunicationInboxTeacher(Parcel in) {
        // Safe to cast because this slot only ever holds a String or null; if the read order
        // drifts from the write order, fields swap silently or the cast fails.
        id = (String) in.readValue(String.class.getClassLoader());
        fromTeacherId = (String) in.readValue(String.class.getClassLoader());
        fromTeacherName = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        action = (String) in.readValue(String.class.getClassLoader());
        // Last read mirrors last write; any new field belongs at the matching spot in both
        // methods.
        date = (String) in.readValue(String.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromTeacherId() {
        return fromTeacherId;
    }

    public void setFromTeacherId(String fromTeacherId) {
        this.fromTeacherId = fromTeacherId;
    }

    public String getFromTeacherName() {
        return fromTeacherName;
    }

    public void setFromTeacherName(String fromTeacherName) {
        this.fromTeacherName = fromTeacherName;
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
     * Must stay public, static and named CREATOR, because Android finds it by reflection when it
     * reads the object from an Intent or Bundle.
     */
    public static final Creator<AllCommunicationInboxTeacher> CREATOR = new Creator<AllCommunicationInboxTeacher>() {
        @Override
        public AllCommunicationInboxTeacher createFromParcel(Parcel in) {
            return new AllCommunicationInboxTeacher(in);
        }

        @Override
        public AllCommunicationInboxTeacher[] newArray(int size) {
            // Gives an empty, null-filled array of the given length for the framework to populate.
            return new AllCommunicationInboxTeacher[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id first and date last, the sequence the Parcel constructor depends on.
        dest.writeValue(id);
        dest.writeValue(fromTeacherId);
        dest.writeValue(fromTeacherName);
        dest.writeValue(title);
        dest.writeValue(message);
        dest.writeValue(action);
        dest.writeValue(date);
    }
}
