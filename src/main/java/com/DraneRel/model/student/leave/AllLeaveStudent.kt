package com.DraneRel.model.student.leave

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One leave application of the student: what was sent with it (subject, message as reason,
 * dates in dd/MM/yyyy) and the class teacher's action, empty or null while none was taken.
 */
class AllLeaveStudent {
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
