package com.DraneRel.model.teacher.student_leave

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One leave application of a student of the class, as the class teacher sees it. action is set
 * locally once the teacher's Approved or Disapproved reply succeeds.
 */
class AllLeaveStudent {
    @SerializedName("Leave_id")
    @Expose
    var id: String = ""

    @SerializedName("Student_Name")
    @Expose
    var studentName: String = ""

    @SerializedName("Scholar_No")
    @Expose
    var scholarNo: String = ""

    @SerializedName("Subject")
    @Expose
    var subject: String = ""

    @SerializedName("Message")
    @Expose
    var reason: String = ""

    @SerializedName("From_Date")
    @Expose
    var fromDate: String = ""

    @SerializedName("To_Date")
    @Expose
    var toDate: String = ""

    @SerializedName("Action")
    @Expose
    var action: String = ""
}
