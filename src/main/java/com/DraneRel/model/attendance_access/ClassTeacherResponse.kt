package com.DraneRel.model.attendance_access

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of Teacher/All_Class_Teacher.php, with the same status and msg layout as the other model
 * responses. The list keeps its spelling; renaming it changes the property name.
 */
class ClassTeacherResponse {
    @SerializedName("status")
    @Expose
    var status: Boolean = false

    @SerializedName("msg")
    @Expose
    var msg: String = ""

    @SerializedName("Class_Teacher")
    @Expose
    var classTecher: ArrayList<ClassTeacher> = ArrayList()
}
