package com.DraneRel.model.student.leave

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of Student/Get_All_Leave_Student.php, with the same status and msg layout as the other
 * model responses.
 */
class StudentAllLeaveModel {
    @SerializedName("status")
    @Expose
    var status: Boolean = false

    @SerializedName("msg")
    @Expose
    var msg: String = ""

    @SerializedName("All_Leave_Student")
    @Expose
    var allLeaveStudent: ArrayList<AllLeaveStudent> = ArrayList()
}
