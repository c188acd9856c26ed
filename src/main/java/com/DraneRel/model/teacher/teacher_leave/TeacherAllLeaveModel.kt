package com.DraneRel.model.teacher.teacher_leave

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of Teacher/Get_All_Leave_Teacher.php, with the same status and msg layout as the other
 * model responses.
 */
class TeacherAllLeaveModel {
    @SerializedName("status")
    @Expose
    var status: Boolean = false

    @SerializedName("msg")
    @Expose
    var msg: String = ""

    @SerializedName("All_Leave_Teacher")
    @Expose
    var allLeaveTeacher: ArrayList<AllLeaveTeacher> = ArrayList()
}
