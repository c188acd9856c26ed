package com.DraneRel.model.teacher.student_leave

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of Teacher/All_Leave_Student_To_Teacher.php, with the same status and msg layout as the
 * other model responses.
 */
class AllStudentLeaveModel {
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
