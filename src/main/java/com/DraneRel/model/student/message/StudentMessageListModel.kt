package com.DraneRel.model.student.message

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of Teacher/Teacher_To_Student_Message.php, with the same status and msg layout as the
 * other model responses.
 */
class StudentMessageListModel {
    @SerializedName("status")
    @Expose
    var status: Boolean = false

    @SerializedName("msg")
    @Expose
    var msg: String = ""

    @SerializedName("All_Message")
    @Expose
    var allMessage: ArrayList<AllMessage> = ArrayList()
}
