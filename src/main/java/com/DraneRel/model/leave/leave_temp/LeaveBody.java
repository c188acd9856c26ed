package com.DraneRel.model.leave.leave_temp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A ready-made leave application: a subject and the body text that fills the application when
 * that subject is picked.
 */
public class LeaveBody {

    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Body")
    @Expose
    private String body;

    public String getBody() {
        return body;
    }

    /**
     * The subject field's autocomplete shows this text, and the screens match a picked entry
     * against it.
     */
    @Override
    public String toString() {
        return subject;
    }
}
