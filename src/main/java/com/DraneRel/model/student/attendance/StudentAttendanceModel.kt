package com.DraneRel.model.student.attendance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of Student/Single_Student_Attendance.php for one month, with the same status and msg
 * layout as the other model responses.
 */
class StudentAttendanceModel {
    @SerializedName("status")
    @Expose
    var status: Boolean = false

    @SerializedName("msg")
    @Expose
    var msg: String = ""

    @SerializedName("Student_Attendance")
    @Expose
    var studentAttendance: ArrayList<StudentAttendance> = ArrayList()
}
