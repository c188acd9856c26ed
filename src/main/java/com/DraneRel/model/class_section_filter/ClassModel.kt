/*
 * One class from the class-section filter reply, mapped by Gson; each field keeps its empty
 * default when its key is absent, and section holds that class's SectionModel entries.
 */
package com.DraneRel.model.class_section_filter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClassModel {
    @SerializedName("Class_id")
    @Expose
    var classId: String = ""

    @SerializedName("Class_Name")
    @Expose
    var className: String = ""

    @SerializedName("Section")
    @Expose
    var section: ArrayList<SectionModel> = ArrayList()

    /**
     * The class spinner's ArrayAdapter shows this text.
     */
    override fun toString(): String {
        return className
    }
}
