package com.DraneRel.model.student.message

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One message a teacher sent to the student. The title property keeps its spelling; renaming it
 * changes the getter the adapter calls.
 */
class AllMessage {
    @SerializedName("Title")
    @Expose
    var titlle: String? = null

    @SerializedName("Message")
    @Expose
    var msg: String? = null

    @SerializedName("Date")
    @Expose
    var date: String? = null

    @SerializedName("Teacher_Name")
    @Expose
    var teacherName: String? = null
}
