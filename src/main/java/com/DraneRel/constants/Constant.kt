/*
 * Gathers the app's shared fixed values in one place: student dashboard labels and icons, month
 * abbreviations, key strings, notification ids and the relative paths of the server endpoints.
 * Everything sits in a companion object, so callers read it as Constant.NAME without an instance.
 * An endpoint path becomes a full address only once it is joined to BASE_URL, which is worked out
 * on each read, and IMAGE_BASE_URL is derived from that in turn. The two dashboard arrays are
 * parallel and must be edited together.
 */
package com.DraneRel.constants

import com.DraneRel.R

class Constant {

    /**
     * Most entries are const val, which Kotlin inlines into calling code at compile time, so a
     * changed value reaches callers only once they are rebuilt. The arrays and the two URL
     * properties are ordinary properties that are read at run time.
     */
    companion object {


        /**
         * Twelve entries run from index 0, "Jan", to index 11, "Dec", so a month number counted
         * from 1 is read at that number minus one: 3 gives index 2, "Mar". arrayOf returns an
         * array whose elements can be reassigned, so a write by any caller is seen by every other
         * reader.
         */
        val monthArray = arrayOf(
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "Jun",
            "Jul",
            "Aug",
            "Sept",
            "Oct",
            "Nov",
            "Dec"
        )




        /**
         * Paired by position with student_dashboard_image: each holds 15 entries, and entry i of
         * one belongs with entry i of the other, so index 7 is "Homework" with
         * R.drawable.icp_homework. Inserting, removing or reordering in only one array shifts
         * every later label onto the wrong icon.
         */
        val student_dashboard_item = arrayOf(
            "My Attendance",
            "Profile",
            "Inbox Messages",
            "Sports",
            "Communication",
            "My Leave status",
            "School Calendar",
            "Homework",
            "Remarks",
            "Results",
            "Class Time-Table",
            "Notice Board",
            "Exam Time-Table & Course",
            "Important Notes",
            "School Digital Souvenir"
        )

        /**
         * Holds generated R resource ids, not images, and the ids are resolved at compile time, so
         * naming a drawable that does not exist fails the build.
         */
        val student_dashboard_image = intArrayOf(
            R.drawable.icf_attendence,
            R.drawable.icf_student_profile,
            R.drawable.icf_speech_bubble_black,
            R.drawable.icf_sport_swim,
            R.drawable.icf_communication,
            R.drawable.icf_leave_status,
            R.drawable.icf_calendar,
            R.drawable.icp_homework,
            R.drawable.icf_remark,
            R.drawable.icf_result,
            R.drawable.icf_timetable,
            R.drawable.icn_noticeboard,
            R.drawable.icn_syllabus,
            R.drawable.icf_notes,
            R.drawable.icf_medal_with_star
        )


        /**
         * From here to USER_PIN the values are key strings rather than endpoint paths. Only the
         * string itself matters, so two constants should share a value only if they are meant to
         * name the same entry.
         */
        const val ACCESS_TYPE = "accessType"

        const val BRANCH_LIST = "branch_list"

        const val CLASS_TEACHER_ID = "ClassTeacherId"

        /**
         * Every endpoint constant below is a relative path, such as "Login.php" or
         * "Teacher/All_Teacher.php", and is read relative to this base, so the base must keep its
         * trailing slash. The JVM system property "school.baseUrl", when set, takes its place.
         */
        val BASE_URL: String get() = System.getProperty("school.baseUrl") ?: "https://app2.schoolportal.example/Api/"
        /**
         * removeSuffix strips "Api/" only when the base ends with it. A base ending in "/Api/"
         * gives one ending in "/", while a "school.baseUrl" value without that ending comes back
         * unchanged, so images are then fetched under the same base as the endpoints. Because this
         * is a getter over BASE_URL, each read reflects the current property.
         */
        val IMAGE_BASE_URL: String get() = BASE_URL.removeSuffix("Api/")

        const val WEBSITE = "APP_STAGING"
        const val INDUSTRY_TYPE_ID = "Retail"
        const val CHANNEL_ID = "WAP"

        const val MID = "YOUR_PAYTM_MERCHANT_ID"
        /**
         * Unlike the endpoint paths, this is a complete absolute address, so it is used as it
         * stands rather than joined to BASE_URL.
         */
        const val CALLBACK_URL = "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp"
        const val IS_LOGIN = "isLogin"
        const val USER_DATA = "UserData"
        const val FIRST_NAME = "Name"
        const val LAST_NAME = "lastName"
        const val EMAIL = "Email"
        const val MOBILE_NUMBER = "mobileNumber"
        const val USER_ID = "userId"
        const val LAST_SHIPPING_ADDRESS = "last_ship_address"
        // GLOBAL TOPIC TO RECEIVE APP WIDE PUSH NOTIFICATIONS
        const val TOPIC_GLOBAL = "global"
        // BROADCAST RECEIVER INTENT FILTERS
        const val REGISTRATION_COMPLETE = "registrationComplete"
        const val PUSH_NOTIFICATION = "pushNotification"
        // ID to handle the notification in the notification tray
        const val NOTIFICATION_ID = 100
        const val NOTIFICATION_ID_BIG_IMAGE = 101
        const val IS_SPECIAL_RIGHT = "isSpecialRight"
        const val IS_PIN_ENABLE = "isPinEnable"
        const val USER_PIN = "userPin"


        /**
         * One key per role (student, teacher and admin), each with its own value.
         */
        const val STUDENT_DATA = "student_data"
        const val TEACHER_DATA = "teacher_data"
        const val ADMIN_DATA = "admin_data"


        //Apis
        const val LOGIN_URL = "Login.php"
        /**
         * A name with no folder resolves directly under the base, so a base ending in "/Api/"
         * gives "/Api/Refresh_Token.php".
         */
        const val UPDATE_TOKEN_URL = "Refresh_Token.php"
        const val GET_OTP_URL = "Generate_Forgot_Password.php"
        const val GET_SESSION = "get_session.php"

        //teacher
        const val TEACHER_SPORT_EVENT_URL = "Teacher/Get_All_Sports_List.php"
        const val UPLOAD_STUDENT_PIC_URL = "Teacher/Teacher_To_Student_Pic.php"
        /**
         * The group heading does not set the folder; each value carries its own prefix. This one
         * sits under Special_Rights/ and STUDENT_LIST_BY_CLASS_TEACHER under Student/, while
         * Add_Time_Table.php and others have no prefix at all.
         */
        const val UPDATE_STUDENT_URL = "Special_Rights/SP_Edit_Student.php"
        const val STUDENT_LIST_BY_CLASS_TEACHER = "Student/Class_Student.php"
        const val TEACHER_MESSAGE_TO_STUDENT_URL = "Teacher/Teacher_Message_To_Student.php"
        const val TEACHER_MESSAGE_TO_TEACHER_URL = "Teacher/Teacher_Message_To_Teacher.php"
        const val GET_LEAVE_TEMPLATES_URL = "Pre_Defined_Message_Leave.php"
        const val TEACHER_CREATE_LEAVE = "Teacher/Teacher_Leave.php"
        const val TEACHER_All_LEAVE_URL = "Teacher/Get_All_Leave_Teacher.php"
        const val ALL_NOTICE_LIST_URL = "Notice_Board.php"
        const val ALL_PREDEFINE_MESSAGE_URL = "Pre_Defined_Message.php"
        const val ALL_GUIDELINE_LIST_URL = "Guideline.php"
        const val ALL_FEEDBACK_LIST_URL = "Feedback.php"
        const val ALL_SCHOOL_ACHIEVEMENTS_URL = "School_Achievements.php"
        const val UPLOAD_TEACHER_PIC_URL = "Special_Rights/SP_Teacher_Pic.php"
        const val ALL_SUBJECT_LIST_URL = "Get_Subject.php"
        const val UPLOAD_NOTE_URL = "Teacher/Create_Notes.php"
        const val UPLOAD_NOTICE_URL = "Special_Rights/SP_Create_Notice.php"
        const val UPLOAD_TIME_TABLE = "Add_Time_Table.php"
        const val TIME_TABLE_MODEL_URL = "Time_Table.php"
        const val DELETE_HOMEWORK_URL = "Delete_Home_Work.php"
        const val EDIT_HOMEWORK_URL = "Edit_Home_Work.php"
        const val STUDENT_MESSAGE = "Teacher/Teacher_To_Student_Message.php"
        const val TEACHER_SENDMSG_PERMISSION = "Teacher/Sms_Permission.php"
        const val ALL_NOTES_TEACHER_URL = "Teacher/Get_All_Notes_Teacher.php"
        const val ALL_NOTES_STUDENT_URL = "Student/Get_All_Notes_Student.php"
        const val GET_ALL_SP_NOTICE_URL = "Special_Rights/SP_Notice_Board.php"
        const val TEACHER_REMARK_LIST_URL = "Teacher/Get_All_Remark_Teacher.php"
        const val STUDENT_REMARK_LIST_URL = "Student/Get_All_Remark.php"
        const val UPDATE_TEACHER_URL = "Teacher/Edit_Teacher_Profile.php"
        const val GET_ALL_TEACHER_URL = "Teacher/All_Teacher.php"
        const val SP_SINGLE_TEACHER_DETAIL_URL = "Special_Rights/SP_Get_Teacher_Details.php"
        const val DELETE_STUDENT_REMARK_URL = "Student/Delete_Remark.php"
        const val UPDATE_STUDENT_REMARK_URL = "Student/Edit_Remark.php"
        const val COMPLAIN_LIST_URL_STUDENT = "Student/Get_All_Communication_Student.php"
        const val CREATE_NEW_COMPLAIN_STUDENT_URL = "Student/Communication_Student.php"
        const val CREATE_NEW_COMPLAIN_TEACHER_URL = "Teacher/Communication_Teacher.php"
        const val CREATE_STUDENT_REMARK_URL = "Student/Add_Remark.php"
        const val STUDENT_LIST_BY_GLOBAL = "Global_Search.php"
        const val SUBMIT_ISSUE_URL = "App_Feedback_Issue.php"
        const val SUBMIT_FEEDBACK_URL = "App_Feedback.php"
        const val ACTION_ON_COMPLAIN = "Teacher/Teacher_Action_Student_Communication.php"
        const val ACTION_ON_TEACHER_COMPLAIN = "Teacher/Teacher_Action_Teacher_Communication.php"
        const val ALL_CALANDER_EVENT_URL = "Event.php"
        const val GET_COMPLAINS = "Teacher/Get_All_Action_Teacher_To_Student.php"
        /**
         * A teacher's inbox and outbox come from two separate paths that differ only in their
         * inbox/Outbox part.
         */
        const val GET_COMPLAINS_TEACHERE_INTBOX =
            "Teacher/Get_All_Communication_inbox_Teacher.php"
        const val GET_COMPLAINS_TEACHERE_OUTBOX =
            "Teacher/Get_All_Communication_Outbox_Teacher.php"
        const val TEACHER_HOMEWORK_TO_STUDENT_URL = "Add_Home_work.php"
        const val GET_HOMEWORK_TEACHERE_LIST = "Get_Home_Work.php"
        const val CLASS_SECTION_FILTER_URL = "Get_Class.php"
        const val ALL_ISSUES_LIST_URL = "Report_An_Issue.php"
        const val GET_ALL_TEACHERLIST = "Teacher/Get_Teacher_list.php"
        const val ALL_LEAVE_STUDENT_BY_CLASS_TEACHER =
            "Teacher/All_Leave_Student_To_Teacher.php"
        const val ACTION_ON_STUDENT_LEAVE_BY_CLASS_TEACHER =
            "Teacher/Teacher_Action_Student_Leave.php"
        const val GET_CLASS_TEACHERS = "Teacher/All_Class_Teacher.php"
        const val GET_ACCESS_CLASS = "Teacher/Teacher_Assign_Class.php"

        /**
         * Like every other endpoint here, this value is joined to BASE_URL as a relative path.
         */
        const val ASSIGNING_OR_REVOKE_ATTENDANCE = "Teacher/Get_All_Class_Assign_Teacher.php"
        const val ATTENDANCE_URL = "Student/Student_Attendance.php"



        //Special Rights
        const val GET_SPECIAL_RIGHTS_DASHBOARD_ITEM = "Special_Rights/SP_Dashboard.php"
        const val ADD_SPORT_RESULT = "Special_Rights/SP_Add_Sport_Result.php"
        const val GET_CATEGORY = "Special_Rights/Get_Category.php"
        const val GET_SPORTS_EVENT = "Special_Rights/Get_Event.php"
        const val UPDATE_EVENT_RESULT = "Special_Rights/SP_Update_Event.php"
        const val STUDENT_ATTENDANCE_LIST_BY_CLASS_TEACHER =
            "Special_Rights/SP_Class_Student.php"
        const val TEACHER_ATTENDANCE_LIST_BY_CLASS_TEACHER =
            "Special_Rights/SP_Count_Teacher_Attendance.php"
        const val ALL_CLASS_ATTENDANCE_BY_SP =
            "Special_Rights/SP_Class_Attendance.php"
        const val TEACHER_FILTER_URL = "Special_Rights/SP_Get_Designation.php"
        /**
         * Unlike the Special Rights paths around it, this is a key string, not a path. Its value
         * also differs from IS_SPECIAL_RIGHT's, so the two name separate entries.
         */
        const val IS_SPECIFIC_RIGHTS_ACCESS = "rightAccess"
        const val TEACHER_GET_ALL_CLASS_BY_BRANCH = "Special_Rights/SP_Get_Class.php"
        const val TEACHER_ATTENDANCE_URL =
            "Special_Rights/SP_Teacher_Attendance.php"
        const val GET_TEACHER_FOR_STUDENT = "Special_Rights/SP_Branch_Teacher.php"
        const val STUDENT_SPORT_TOURNAMENT_LIST_URL = "Special_Rights/SP_Sports_View.php"


        //Student
        const val SINGLE_STUDENT_BY_CLASS_TEACHER = "Student/Get_Student_Details.php"
        const val STUDENT_TOURNAMENT_LIST_URL = "Student/Tournament_List.php"
        const val STUDENT_SPORT_LIST_URL = "Student/Sports_List.php"
        const val SINGLE_STUDENT_ATTENDANCE_URL = "Student/Single_Student_Attendance.php"
        const val STUDENT_CREATE_LEAVE_URL = "Student/Student_Leave.php"
        const val STUDENT_ALL_LEAVE_URL = "Student/Get_All_Leave_Student.php"
        /**
         * Although these sit under the Student heading, ABOUT_US_URL through CREATE_PASSWORD_URL
         * have no folder prefix and GET_TEACHER_DASHBOARD_ITEM lies under Teacher/. The path, not
         * the heading, decides where each call goes.
         */
        const val ABOUT_US_URL = "About.php"
        const val CONTACT_US_URL = "Contacts_Us.php"
        const val CREATE_PIN_URL = "Create_Pin.php"
        const val CREATE_PASSWORD_URL = "Create_Password.php"
        const val GET_TEACHER_DASHBOARD_ITEM = "Teacher/Get_Teacher_Dashboard.php"
        const val GET_STUDENT_BY_CLASS = "Student/All_Student.php"
        const val STUDENT_SPORT_EVENT_CHOICE_URL = "Student/Sports_Registration.php"
        const val STUDENT_SPORT_EVENT_CHOICE_UPDATE_URL =
            "Student/Sports_Registration_Update.php"
        const val STUDENT_TOURNAMENT_CHOICE_URL = "Student/Tournament_Registration.php"
        const val STUDENT_TOURNAMENT_CHOICE_UPDATE_URL =
            "Student/Tournament_Registration_Update.php"
        const val GET_STUDENT_SPORT_ID_CARD = "Student/Sport_card.php"


        /**
         * A relative directory path ending in a slash, so a file name appended directly lands
         * inside it. It is not joined to BASE_URL.
         */
        const val DIRECTORY_PATH = "Lawyer DayBook/PDFs/"
        /**
         * Key strings again, placed after the endpoints. The value "Login_type" is separate from
         * ACCESS_TYPE's "accessType", so the two never name the same entry.
         */
        const val LOGIN_TYPE = "Login_type"
        const val DEVICE_TOKEN = "device_tokens"





    }




}
