/*
 * Carries a status, a message and a nullable list of event records. Every event field is a string
 * that starts empty, so a missing value reads as an empty string rather than null.
 */
package com.DraneRel.model

import java.util.ArrayList

class GetEventListModel
{
    var status : String = ""
    var msg : String = ""
    var Event_list : ArrayList<clEvent_list>? = null

    class clEvent_list
    {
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
    }
}
