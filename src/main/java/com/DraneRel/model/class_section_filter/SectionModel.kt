/*
 * One section inside a ClassModel, mapped by Gson; classId names the class it belongs to, and each
 * string keeps its empty default when the reply omits its key.
 */
package com.DraneRel.model.class_section_filter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SectionModel {
    @SerializedName("Section_id")
    @Expose
    var sectionId: String = ""

    @SerializedName("Section_Name")
    @Expose
    var sectionName: String = ""

    @SerializedName("Class_id")
    @Expose
    var classId: String = ""

    /**
     * The section spinner's ArrayAdapter shows this text.
     */
    override fun toString(): String {
        return sectionName
    }
}
