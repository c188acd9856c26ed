package com.DraneRel.model.student.attendance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One day of a student's attendance; the status is a one-letter code (A, P, S or L).
 */
class StudentAttendance {
    @SerializedName("Attendance_Date")
    @Expose
    var attendanceDate: String? = null

    @SerializedName("Attendance_Status")
    @Expose
    var attendanceStatus: String? = null
}
