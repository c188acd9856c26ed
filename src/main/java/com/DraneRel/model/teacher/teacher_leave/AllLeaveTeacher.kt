package com.DraneRel.model.teacher.teacher_leave

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One leave application of the teacher: what was sent with it (subject, message as reason, dates
 * in dd/MM/yyyy) and the action taken on it, empty or null while none was taken.
 */
class AllLeaveTeacher {
    @SerializedName("Subject")
    @Expose
    var subject: String? = null

    @SerializedName("Message")
    @Expose
    var reason: String? = null

    @SerializedName("From_Date")
    @Expose
    var fromDate: String? = null

    @SerializedName("To_Date")
    @Expose
    var toDate: String? = null

    @SerializedName("Action")
    @Expose
    var action: String? = null
}
