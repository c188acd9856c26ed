/*
 * Holds a message, a status and an optional list of student records, each nesting optional lists
 * of three kinds of entries. Every scalar starts as an empty string and every list starts as null,
 * so readers must null-check each list and cannot tell an unset text field from one set to empty.
 */
package com.DraneRel.model

import java.util.ArrayList

class StudentClobalModel {
    var msg: String = ""
    var status: String = ""
    /**
     * Stays null until assigned, so a null list and an empty list are two separate states that
     * callers must both handle.
     */
    var All_Student: ArrayList<clAll_Student>? = null

    class clAll_Student {
        var Roll_No = ""
        var Stu_id = ""
        var Scholar_No = ""
        var Branch_id = ""
        var Branch_Name = ""
        var Class_id = ""
        var Class_Name = ""
        var Section_id = ""
        var Section_Name = ""
        var Student_Name = ""
        var Profile_Pic = ""
        var Student_Father_Name = ""
        /**
         * Kept as text like every other field here, so numeric use needs parsing, and the empty
         * default is not zero.
         */
        var RunningSportsCount = ""
        var AddedResult= ""

        var SCHOOL_SPORTS: ArrayList<clSCHOOLSPORTS>? = null

        class clSCHOOLSPORTS() {
            /**
             * Three numbered slots, each pairing a value with its name; unused slots remain empty
             * strings.
             */
            var Event_1 = ""
            var Event_Name_1 = ""
            var Event_2 = ""
            var Event_Name_2 = ""
            var Event_3 = ""
            var Event_Name_3 = ""
            var Selection_Date = ""
            var Update_Date = ""
            var Status = ""
        }


        var TOURNAMENT: ArrayList<clTOURNAMENT>? = null

        class clTOURNAMENT() {
            var Event_1 = ""
            var Event_Name_1 = ""
            var Selection_Date = ""
            var Update_Date = ""
            var Status = ""
        }

        var Running_Sports: ArrayList<clRunningSports>? = null

        class clRunningSports() {
            var Event_id = ""
            var Event_Name = ""
            var category = ""
            var sport_type = ""
            var sport_type_value = ""
            var Create_date = ""
            var sports_result_id = ""
        }
    }
}
