/*
 * Holds one student record with nullable lists of school-sports and tournament entries, plus a
 * message and a status. Every field is mutable text that defaults to empty, and each list defaults
 * to null.
 */
package com.DraneRel.model

import java.util.ArrayList

 class StudentSportIdCardModel {
     var msg: String = ""
     var status: String = ""
     /**
      * A single nullable record rather than a list, so it stays null until assigned.
      */
     var All_Student: cAll_Student? = null

     class cAll_Student {
         var id: String = ""
         var Branch_id: String = ""
         var Branch_Name: String = ""
         var Class_id: String = ""
         var Class_Name: String = ""
         var Section_id: String = ""
         var Section_Name: String = ""
         var Student_id: String = ""
         var Student_Name: String = ""
         var Profile_Pic: String = ""
         var SCHOOL_SPORTS: ArrayList<SchoolSports>? = null

         class SchoolSports {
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

         var TOURNAMENT: ArrayList<Tournament>? = null

         /**
          * Has the same fields as SchoolSports but is a separate type, so instances of the two
          * cannot be used in place of each other.
          */
         class Tournament() {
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
     }
}
