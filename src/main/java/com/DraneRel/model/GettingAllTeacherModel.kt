/*
 * Holds a status, a message and a nullable list of teacher id and name entries.
 */
package com.DraneRel.model

import java.util.ArrayList

class GettingAllTeacherModel
{
    var status : String = ""
    var msg : String = ""
    var list: ArrayList<teacherList>? = null

    class teacherList
    {
        var T_id : String = ""
        var Teacher_Name : String = ""
    }
}
