package com.DraneRel.model.student.sport.school_sport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A school sport event open for registration. selected is not sent by the server; the list ticks
 * it locally.
 */
class SportEvent {
    @SerializedName("Event_Name")
    @Expose
    var eventName: String? = null

    @SerializedName("Last_Date")
    @Expose
    var lastDate: String? = null

    var selected: Boolean = false
}
