package com.DraneRel.model.attendance_access

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A teacher of the class, and whether that teacher holds the class attendance access. The list
 * screen flips grantedAccess locally when another teacher is picked.
 */
class ClassTeacher {
    @SerializedName("T_id")
    @Expose
    var tId: String? = null

    @SerializedName("Teacher_Name")
    @Expose
    var teacherName: String? = null

    @SerializedName("Class_Name")
    @Expose
    var className: String? = null

    @SerializedName("Granted_Access")
    @Expose
    var grantedAccess: Boolean = false
}
