/*
 * Holds status, message and permission text, each empty until assigned.
 */
package com.DraneRel.model

 class TeacherSmsPermisionModel {
     var status: String = ""
     var msg: String = ""
     var persmission: String = ""
}
