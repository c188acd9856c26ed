/*
 * Models a result response as nested records: the response holds a nullable list of events, and
 * each event holds a nullable list of student entries. Every class here implements Serializable,
 * so the whole tree can go through standard Java serialization; this works only while each nested
 * class keeps implementing it.
 */
package com.DraneRel.model

import java.io.Serializable
import java.util.ArrayList

class   GetEventResultModel : Serializable
{
    var status : String = ""
    var msg : String = ""
    var Result_list : ArrayList<ClResultList>? = null


    // If this class dropped Serializable, writing an outer model with a non-null Result_list would
    // throw NotSerializableException.
    class ClResultList : Serializable
    {
        // Stays null until it is assigned; callers must null-check it before reading the student
        // entries.
        var student_details : ArrayList<ClStudent_details>? = null

        var SP_id : String = ""
        var Branch_Id : String = ""
        var Branch_Name : String = ""
        var Class_id : String = ""
        var Class_Name : String = ""
        var Sports_Type : String = ""
        var Gender : String = ""
        var time_measure : String = ""
        var category : String = ""
        var Event_Name : String = ""
        var Last_Date : String = ""

        // Declared without inner, so it keeps no reference to an enclosing event. It is referenced
        // as GetEventResultModel.ClResultList.ClStudent_details.
        class ClStudent_details : Serializable
        {
            // Its type is inferred as String from the empty-string initializer, which matches the
            // explicitly typed fields around it.
            var sports_result_id = ""
            var student_id : String = ""
            var Student_Name : String = ""
            var Scholar_No : String = ""
            var Gender : String = ""
            var Branch_id : String = ""
            var Branch_Name : String = ""
            var Class_id : String = ""
            var Class_Name : String = ""
            var Section_id : String = ""
            var Section_Name : String = ""
            var event_id : String = ""
            var Event_Name : String = ""
            var category : String = ""
            var time_measure : String = ""
            var sport_type_value : String = ""
            var Father_Name : String = ""
            var Profile_Pic : String = ""
            var Student_Mother_Mobile_No : String = ""
            var Student_Father_Mobile_No : String = ""
            var Registered_Mobile_No : String = ""

        }
    }

}
