package com.DraneRel.model.asign_class

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of Teacher/Teacher_Assign_Class.php, with the same status and msg layout as the other
 * model responses.
 */
class AssignClassResponse {
    @SerializedName("status")
    @Expose
    var status: Boolean = false

    @SerializedName("msg")
    @Expose
    var msg: String = ""

    @SerializedName("Assign_Class")
    @Expose
    var assignClass: ArrayList<AssignClas> = ArrayList()
}
