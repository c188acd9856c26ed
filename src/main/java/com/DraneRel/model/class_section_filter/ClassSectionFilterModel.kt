package com.DraneRel.model.class_section_filter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of Get_Class.php: the classes a teacher can filter by, each with its sections.
 */
class ClassSectionFilterModel {
    @SerializedName("status")
    @Expose
    var status: Boolean = false

    @SerializedName("msg")
    @Expose
    var msg: String = ""

    @SerializedName("Class")
    @Expose
    var class_: ArrayList<ClassModel> = ArrayList()
}
