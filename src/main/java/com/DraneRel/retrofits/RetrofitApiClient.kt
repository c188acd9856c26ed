/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. A Retrofit instance builds
 * the implementation, and each method returns an unstarted Call. Three request shapes recur. Form
 * posts are built from @Field strings. JSON posts take a RequestBody the caller builds. Multipart
 * uploads mix named text parts with file parts. Typed results depend on the converter registered
 * with that Retrofit instance, while ResponseBody results leave parsing to the caller. Each Call
 * runs once through execute() or enqueue(), and a retry needs clone(). Nothing here holds state or
 * enforces an order of calls.
 */
package com.DraneRel.retrofits

import com.DraneRel.model.CommonResponseModel
import com.DraneRel.model.GetCategoryModel
import com.DraneRel.model.GetEventListModel
import com.DraneRel.model.GetEventResultModel
import com.DraneRel.model.GettingAllTeacherModel
import com.DraneRel.model.SessionYearModel
import com.DraneRel.model.StudentClobalModel
import com.DraneRel.model.StudentSportIdCardModel
import com.DraneRel.model.TeacherSmsPermisionModel
import com.DraneRel.model.asign_class.AssignClassResponse
import com.DraneRel.model.attendance_access.ClassTeacherResponse
import com.DraneRel.model.class_section_filter.ClassSectionFilterModel
import com.DraneRel.model.contact_us.ContactUsModel
import com.DraneRel.model.leave.leave_temp.LeaveSubjectModel
import com.DraneRel.model.student.attendance.StudentAttendanceModel
import com.DraneRel.model.student.leave.StudentAllLeaveModel
import com.DraneRel.model.student.message.StudentMessageListModel
import com.DraneRel.model.teacher.StudentByTeacherModel
import com.DraneRel.model.teacher.student_leave.AllStudentLeaveModel
import com.DraneRel.model.teacher.teacher_leave.TeacherAllLeaveModel
import com.DraneRel.model_new.TeacherDashboardModel
import com.DraneRel.model_new.achievements.SchoolAchievements
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.SPDashboardModel
import com.DraneRel.model_new.admin.sp_notice.AllNoticeModel
import com.DraneRel.model_new.admin.sport_teacher.StudentSelectedSportModel
import com.DraneRel.model_new.admin.student_read.AllStudentAttendanceModel
import com.DraneRel.model_new.admin.student_read.class_attendance.AllClassAttendanceModel
import com.DraneRel.model_new.admin.teacher_edit.TeacherAttendanceModel
import com.DraneRel.model_new.admin.teacher_filter.TeacherFilterModel
import com.DraneRel.model_new.admin.teacher_read.SingleTeacherModel
import com.DraneRel.model_new.admin.teacher_read.attendance.TeacherAttendanceListModel
import com.DraneRel.model_new.calander.CalanderModel
import com.DraneRel.model_new.global_search.StudentGlobalModel
import com.DraneRel.model_new.guideline.GuidelineModel
import com.DraneRel.model_new.help.feedback.FeedbackListModel
import com.DraneRel.model_new.help.issue.IssuesListModel
import com.DraneRel.model_new.notes.NotesModel
import com.DraneRel.model_new.notice.NoticeModel
import com.DraneRel.model_new.pre_message.PredifineMessageModel
import com.DraneRel.model_new.student.communication.StudentCommunicationModel
import com.DraneRel.model_new.student.remark.AllRemarkModel
import com.DraneRel.model_new.student.sport.SportEventModel
import com.DraneRel.model_new.student.tournament.TournamentModel
import com.DraneRel.model_new.subject.ClassSubjectModel
import com.DraneRel.model_new.teacher.attendance.AllStudentResponseModel
import com.DraneRel.model_new.teacher.communication.StudentAllCommunicationModel
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacherModel
import com.DraneRel.model_new.teacher.communication.inbox.CommunicationInboxModel
import com.DraneRel.model_new.teacher.communication.outbox.TeacherAllCommunicationOutboxModel
import com.DraneRel.model_new.teacher.event.EventListModel
import com.DraneRel.model_new.teacher.homework.TeacherHomeworkListModel
import com.DraneRel.model_new.teacher.remarks.TeacherRemarksModel
import com.DraneRel.model_new.teacher.student_detail.SingleStudentdetailModel
import com.DraneRel.model_new.time_table.TimeTableModel

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Each method maps to one endpoint path relative to the Retrofit base URL; none starts with '/',
 * so each keeps any path segment in that base URL. The base URL must end with '/'. Methods
 * returning Call<ResponseBody> hand back the raw body, and the caller parses it.
 */
interface RetrofitApiClient {
    /**
     * Posts the three credentials as a URL-encoded form and returns the reply unparsed, so the
     * caller decides how to read success or failure. Keys go out exactly as written, so Password
     * and Device_Token stay capitalised while login_id does not.
     */
    @FormUrlEncoded
    @POST("Login.php")
    fun doLogin(
        @Field("login_id") login_id: String,
        @Field("Password") password: String,
        @Field("Device_Token") device_token: String
    ): Call<ResponseBody>

    /**
     * Sends the device token again for an existing login_id, and user_Type keeps its mixed case as
     * the form key. The raw reply is returned.
     */
    @FormUrlEncoded
    @POST("Refresh_Token.php")
    fun updateToken(
        @Field("login_id") login_id: String,
        @Field("Device_Token") device_token: String,
        @Field("user_Type") user_Type: String
    ): Call<ResponseBody>

    /**
     * Single-field form: the mobile number is the only input, and the reply is returned raw.
     */
    @FormUrlEncoded
    @POST("Generate_Forgot_Password.php")
    fun genrateOTP(@Field("Mobile_Number") mobileNumber: String): Call<ResponseBody>

    /**
     * Shares Mobile_Number and Login_Type with createPIN below. The two differ only in path and in
     * sending Password rather than User_Pin.
     */
    @FormUrlEncoded
    @POST("Create_Password.php")
    fun createPassword(
        @Field("Mobile_Number") mobileNumber: String,
        @Field("Login_Type") loginType: String,
        @Field("Password") password: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("Create_Pin.php")
    fun createPIN(
        @Field("Mobile_Number") mobileNumber: String,
        @Field("Login_Type") loginType: String,
        @Field("User_Pin") userPin: String
    ): Call<ResponseBody>

    /**
     * Retrofit leaves a form field out when its value is null. Passing null for To_Teacher_id,
     * Branch_id, Class_id or Section_id therefore drops that key entirely rather than sending an
     * empty value. From_Teacher_id and Attendance_Access are non-null and always sent.
     */
    @FormUrlEncoded
    @POST("Teacher/Get_All_Class_Assign_Teacher.php")
    fun assignOrRevokeAttendance(
        @Field("From_Teacher_id") fromTeacherId: String,
        @Field("To_Teacher_id") toTeacherId: String?,
        @Field("Branch_id") brachId: String?,
        @Field("Class_id") classId: String?,
        @Field("Section_id") sectionId: String?,
        @Field("Attendance_Access") accessType: String
    ): Call<ResponseBody>

    /**
     * All four fields are required. The reply is converted into AllStudentResponseModel, so a body
     * the converter cannot parse reaches the callback's onFailure rather than onResponse.
     */
    @FormUrlEncoded
    @POST("Student/All_Student.php")
    fun getStudentByClass(
        @Field("Class_id") classId: String,
        @Field("Section_id") sectionId: String,
        @Field("Branch_id") branchId: String,
        @Field("date") date: String
    ): Call<AllStudentResponseModel>


    /**
     * The caller builds the whole payload as a RequestBody, and the fixed Content-Type header
     * labels it as JSON, so the body text must be JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("Student/Student_Attendance.php")
    fun submitStudentAttendance(@Body body: RequestBody): Call<ResponseBody>

    /**
     * Fields go out in parameter order: Branch_id, date, Teacher_id. The lower-case date key
     * matches getStudentByClass but not the capitalised Date used by other calls.
     */
    @FormUrlEncoded
    @POST("Special_Rights/SP_Branch_Teacher.php")
    fun getTeacherForAttendance(@Field("Branch_id") branchId: String,
                                @Field("date") date: String,
                                @Field("Teacher_id") teacherId: String): Call<TeacherAttendanceModel>
    /**
     * Teacher counterpart of submitStudentAttendance; the payload shape is entirely up to the
     * caller.
     */
    @Headers("Content-Type: application/json")
    @POST("Special_Rights/SP_Teacher_Attendance.php")
    fun submitTeacherAttendance(@Body body: RequestBody): Call<ResponseBody>
    /**
     * Although it returns counts, it takes a JSON body rather than form fields, and its reply is
     * converted into TeacherAttendanceListModel.
     */
    @Headers("Content-Type: application/json")
    @POST("Special_Rights/SP_Count_Teacher_Attendance.php")
    fun allTeacherAttendanceByClassTeacher(@Body body: RequestBody): Call<TeacherAttendanceListModel>
    /**
     * A POST with no parameters. Retrofit sends an empty request body, and the reply is converted
     * into TeacherFilterModel.
     */
    @POST("Special_Rights/SP_Get_Designation.php")
    fun getTeacherFilterData(): Call<TeacherFilterModel>


    /**
     * Positional order is Branch_id, Section_id, Class_id. All three are String, so a caller
     * passing class before section swaps the two keys with no compile error.
     */
    @FormUrlEncoded
    @POST("Get_Subject.php")
    fun getAllSubject(@Field("Branch_id") branchId: String,
                      @Field("Section_id") sectionId: String,
                      @Field("Class_id") classId: String): Call<ClassSubjectModel>

    /**
     * Sends Date with a capital D. The lower-case date of getStudentByClass is a different key,
     * and each spelling is sent exactly as written.
     */
    @FormUrlEncoded
    @POST("Special_Rights/SP_Class_Attendance.php")
    fun allClassAttendanceBySP(
        @Field("Branch_id") branch_id: String,
        @Field("Date") date: String
    ): Call<AllClassAttendanceModel>

    /**
     * Takes Section_id, Class_id, Branch_id in that order, the same as allStudentByClassTeacher
     * below. The two differ only in path and in the model the reply is parsed into.
     */
    @FormUrlEncoded
    @POST("Special_Rights/SP_Class_Student.php")
    fun allStudentAttendanceByClassTeacher(
        @Field("Section_id") sectionId: String,
        @Field("Class_id") classId: String, @Field("Branch_id") branchId: String
    ): Call<AllStudentAttendanceModel>

    @FormUrlEncoded
    @POST("Student/Class_Student.php")
    fun allStudentByClassTeacher(
        @Field("Section_id") sectionId: String,
        @Field("Class_id") classId: String, @Field("Branch_id") branchId: String
    ): Call<StudentByTeacherModel>

    /**
     * Month_Name is sent unchanged. Nothing here checks its format, so the caller must match what
     * the server expects.
     */
    @FormUrlEncoded
    @POST("Student/Single_Student_Attendance.php")
    fun singleStudentAttendanceUrl(
        @Field("Student_id") student_id: String,
        @Field("Month_Name") month_name: String
    ): Call<StudentAttendanceModel>

    /**
     * Remarks are fetched by Teacher_id here and by Scholar_No in getStudentRemark, each into its
     * own model.
     */
    @FormUrlEncoded
    @POST("Teacher/Get_All_Remark_Teacher.php")
    fun getTeacherRemark(@Field("Teacher_id") teacherId: String): Call<TeacherRemarksModel>

    @FormUrlEncoded
    @POST("Student/Get_All_Remark.php")
    fun getStudentRemark(@Field("Scholar_No") scholarNo: String): Call<AllRemarkModel>

    /**
     * The remark text goes under the lower-case key body, while the other keys are capitalised.
     * The reply is returned raw.
     */
    @FormUrlEncoded
    @POST("Student/Add_Remark.php")
    fun createStudentRemark(
        @Field("Teacher_id") Teacher_id: String,
        @Field("Scholar_No") Scholar_No: String,
        @Field("Subject") Subject: String,
        @Field("body") body: String
    ): Call<ResponseBody>


    /**
     * Sends every remark field again with Remark_id, not only the changed ones, so callers must
     * pass current values for all of them.
     */
    @FormUrlEncoded
    @POST("Student/Edit_Remark.php")
    fun updateStudentRemark(
        @Field("Remark_id") Remark_id: String,
        @Field("Scholar_No") Scholar_No: String,
        @Field("Teacher_id") Teacher_id: String,
        @Field("Subject") Subject: String,
        @Field("body") body: String
    ): Call<ResponseBody>

    /**
     * Deletion uses GET with Remark_id as a URL query parameter. The id therefore appears in the
     * request URL, and no body is sent.
     */
    @GET("Student/Delete_Remark.php")
    fun deleteStudentRemark(@Query("Remark_id") remarkId: String): Call<ResponseBody>

    /**
     * All five fields are non-null Strings and always sent, and Type is passed through unchanged.
     */
    @FormUrlEncoded
    @POST("Time_Table.php")
    fun getClassTimeTable(
        @Field("Branch_id") Branch_id: String,
        @Field("Class_id") Class_id: String,
        @Field("Section_id") Section_id: String,
        @Field("Teacher_id") Teacher_id: String,
        @Field("Type") Type: String
    ): Call<TimeTableModel>

    /**
     * Parameterless GET whose reply is converted into PredifineMessageModel.
     */
    @GET("Pre_Defined_Message.php")
    fun messageTemplates(): Call<PredifineMessageModel>

    /**
     * The caller builds the JSON body. Teacher_Message_To_Student.php here and
     * Teacher_To_Student_Message.php in studentMessageList are distinct paths, and the
     * near-identical names are easy to swap.
     */
    @Headers("Content-Type: application/json")
    @POST("Teacher/Teacher_Message_To_Student.php")
    fun sendMessageStudentByTeacher(@Body body: RequestBody): Call<ResponseBody>

    /**
     * Same shape and header as sendMessageStudentByTeacher; only the path differs.
     */
    @Headers("Content-Type: application/json")
    @POST("Teacher/Teacher_Message_To_Teacher.php")
    fun sendMessageTeacherByTeacher(@Body body: RequestBody): Call<ResponseBody>

    /**
     * Lists messages for one Student_id, and the reply is converted into StudentMessageListModel.
     */
    @FormUrlEncoded
    @POST("Teacher/Teacher_To_Student_Message.php")
    fun studentMessageList(
        @Field(
            "Student_id"
        ) student_id: String
    ): Call<StudentMessageListModel>

    /**
     * Posts to the same path with the same four fields as getSportsEventResult. The two differ
     * only in the model the reply is converted into, so the caller must pick the one matching what
     * the server returns for the type sent.
     */
    @FormUrlEncoded
    @POST("Special_Rights/Get_Event.php")
    fun getSportsEvent(
        @Field("branch_id") branch_id: String,
        @Field("category") category: String,
        @Field("gender") gender: String,
        @Field("type") type: String
    ): Call<GetEventListModel>

    @FormUrlEncoded
    @POST("Special_Rights/Get_Event.php")
    fun getSportsEventResult(
        @Field("branch_id") branch_id: String,
        @Field("category") category: String,
        @Field("gender") gender: String,
        @Field("type") type: String
    ): Call<GetEventResultModel>


    /**
     * GET with no parameters, converted into GetCategoryModel.
     */
    @GET("Special_Rights/Get_Category.php")
    fun getCategoryList(): Call<GetCategoryModel>

    /**
     * Takes its filter as a caller-built JSON body rather than form fields.
     */
    @Headers("Content-Type: application/json")
    @POST("Special_Rights/SP_Sports_View.php")
    fun studentSelectedSportTournamentList(
        @Body body: RequestBody
    ): Call<StudentSelectedSportModel>

    /**
     * Unlike most write calls here, its reply is converted into CommonResponseModel rather than
     * returned raw.
     */
    @FormUrlEncoded
    @POST("Special_Rights/SP_Update_Event.php")
    fun updateEventResult(
        @Field("Student_id") Student_id: String,
        @Field("Event_id") Event_id: String,
        @Field("Event_value") Event_value: String
    ): Call<CommonResponseModel>

    /**
     * The map itself is the body. The converter registered with Retrofit serialises it, and the
     * header labels the result as JSON. Values are typed Any?, so how that converter handles each
     * value type and each null decides what the server receives.
     */
    @Headers("Content-Type: application/json")
    @POST("Special_Rights/SP_Add_Sport_Result.php")
    fun addSportResult(
        @Body requestMap: HashMap<String, Any?>
    ): Call<CommonResponseModel>

    @Multipart
    @POST("Special_Rights/SP_Edit_Student.php")
    fun updateStudent(
        @Part("Student_id") studentID: RequestBody,
        @Part("Scholar_No") sccholarNo: RequestBody,
        @Part("Roll_No") RollNo: RequestBody,
        @Part("Student_Name") studentName: RequestBody,
        @Part("Student_Father_Name") fatherName: RequestBody,
        @Part("Student_Mother_Name") motherName: RequestBody,
        @Part("Gender") StringGender: RequestBody,
        @Part("Caste") Caste: RequestBody,
        @Part("Religion") Religion: RequestBody,
        @Part("Student_Address") myAddress: RequestBody,
        @Part("Prev_School") PrevSchool: RequestBody,
        @Part("Dob") dob: RequestBody,
        @Part("Student_Mobile_No") stuMobileNo: RequestBody,
        @Part("Registered_Mobile_No") regMobileNo: RequestBody,
        @Part("User_Pin") pin: RequestBody,
        @Part("Student_Mother_Mobile_No") motherMobileNo: RequestBody,
        @Part("Student_Father_Mobile_No") fatherMobileNo: RequestBody,
        @Part("Admission_Class") classAdmitted: RequestBody,
        @Part("Admission_Date") dateAdmitted: RequestBody,
        @Part image1: MultipartBody.Part,
        @Part image2: MultipartBody.Part,
        @Part image3: MultipartBody.Part,
        @Part image4: MultipartBody.Part,
        @Part image5: MultipartBody.Part,
        @Part image6: MultipartBody.Part
    ): Call<ResponseBody>

    /**
     * Registered_Mobile_NO ends in upper-case "NO", unlike the student form's key. All twelve
     * image parts are required and must each carry their own part name.
     */
    @Multipart
    @POST("Teacher/Edit_Teacher_Profile.php")
    fun updateTeacher(
        @Part("Teacher_id") teacherUserId: RequestBody,
        @Part("Teacher_Name") teacherName: RequestBody,
        @Part("Registered_Mobile_NO") mobileNo: RequestBody,
        @Part("Teacher_Father_Name") fatherName: RequestBody,
        @Part("Teacher_Mother_Name") motherName: RequestBody,
        @Part("Gender") StringGender: RequestBody,
        @Part("Qualification") qualification: RequestBody,
        @Part("Address") Address: RequestBody,
        @Part("User_Pin") pin: RequestBody,
        @Part("Date_Of_Joining") dateJoin: RequestBody,
        @Part("Date_Of_Resign") dateResign: RequestBody,
        @Part("Bank_Account") bankAccount: RequestBody,
        @Part("PF_NO") pfNo: RequestBody,
        @Part("PF_UN_NO") pfUnNo: RequestBody,
        @Part("IFSC_Code") ifsccode: RequestBody,
        @Part("Income_Tax_Return_No") income: RequestBody,
        @Part image1: MultipartBody.Part,
        @Part image2: MultipartBody.Part,
        @Part image3: MultipartBody.Part,
        @Part image4: MultipartBody.Part,
        @Part image5: MultipartBody.Part,
        @Part image6: MultipartBody.Part,
        @Part image7: MultipartBody.Part,
        @Part image8: MultipartBody.Part,
        @Part image9: MultipartBody.Part,
        @Part image10: MultipartBody.Part,
        @Part image11: MultipartBody.Part,
        @Part image12: MultipartBody.Part

    ): Call<ResponseBody>

    /**
     * Student and teacher note lists share NotesModel; the teacher version adds Teacher_id to the
     * same two keys.
     */
    @FormUrlEncoded
    @POST("Student/Get_All_Notes_Student.php")
    fun getAllNotesByStudent(
        @Field("Class_id") classId: String,
        @Field("Subject_id") subjectId: String
    ): Call<NotesModel>

    @FormUrlEncoded
    @POST("Teacher/Get_All_Notes_Teacher.php")
    fun getAllNotesByTeacher(
        @Field("Class_id") classId: String,
        @Field("Subject_id") subjectId: String,
        @Field("Teacher_id") teacheid: String
    ): Call<NotesModel>

    @Multipart
    @POST("Teacher/Create_Notes.php")
    fun uploadNote(
        @Part("Teacher_id") teacher_id: RequestBody,
        @Part("Class_id") class_id: RequestBody,
        @Part("Subject_id") sub_id: RequestBody,
        @Part("Description") desc_id: RequestBody,
        @Part images: MultipartBody.Part
    ): Call<ResponseBody>

    /**
     * Student details are looked up by Scholar_No, not by Student_id.
     */
    @FormUrlEncoded
    @POST("Student/Get_Student_Details.php")
    fun singleStudentByClassTeacher(
        @Field("Scholar_No") scholar_no: String
    ): Call<SingleStudentdetailModel>

    /**
     * Single-field form; the reply is converted into SingleTeacherModel.
     */
    @FormUrlEncoded
    @POST("Special_Rights/SP_Get_Teacher_Details.php")
    fun getSingleTeacherDetail(
        @Field("Teacher_id") teacher_id: String
    ): Call<SingleTeacherModel>

    /**
     * Only Teacher_id is mandatory. Any of the four nullable fields passed as null is left out of
     * the form rather than sent empty, and the same holds for the nullable date, subject and
     * message fields of studentApplyLeave.
     */
    @FormUrlEncoded
    @POST("Teacher/Teacher_Leave.php")
    fun teacherApplyLeave(
        @Field("Teacher_id") teacher_id: String,
        @Field("From_Date") FromDate: String?,
        @Field("To_Date") ToDate: String?,
        @Field("Subject") Subject: String?,
        @Field("Message") Message: String?
    ): Call<ResponseBody>

    /**
     * teacherId is left out of the form when null.
     */
    @FormUrlEncoded
    @POST("Student/Student_Leave.php")
    fun studentApplyLeave(
        @Field("Student_id") studentId: String,
        @Field("From_Date") FromDate: String?,
        @Field("To_Date") ToDate: String?,
        @Field("Subject") Subject: String?,
        @Field("Message") Message: String?,
        @Field("Teacher_id") teacherId: String?
    ): Call<ResponseBody>

    /**
     * Lists student leave records for this Teacher_id, parsed into AllStudentLeaveModel.
     */
    @FormUrlEncoded
    @POST("Teacher/All_Leave_Student_To_Teacher.php")
    fun allStudentLeaveByClassTeacher(
        @Field(
            "Teacher_id"
        ) teacher_id: String
    ): Call<AllStudentLeaveModel>

    @FormUrlEncoded
    @POST("Teacher/Get_All_Leave_Teacher.php")
    fun singleTeacherAllLeave(
        @Field(
            "Teacher_id"
        ) teacher_id: String
    ): Call<TeacherAllLeaveModel>


    @FormUrlEncoded
    @POST("Student/Get_All_Leave_Student.php")
    fun singleStudentAllLeave(
        @Field(
            "Student_id"
        ) student_id: String
    ): Call<StudentAllLeaveModel>

    /**
     * Needs both Teacher_id and Branch_id, unlike the inbox and outbox lists below, which take
     * only Teacher_id.
     */
    @FormUrlEncoded
    @POST("Teacher/Get_All_Action_Teacher_To_Student.php")
    fun allCommunication(
        @Field("Teacher_id") teacherId: String,
        @Field("Branch_id") branch: String
    ): Call<StudentAllCommunicationModel>

    @FormUrlEncoded
    @POST("Student/Get_All_Communication_Student.php")
    fun studentComplainsList(
        @Field("Student_id") studnet_id: String
    ): Call<StudentCommunicationModel>

    /**
     * Dashboard content is selected only by Rights_Type; no user id is sent.
     */
    @FormUrlEncoded
    @POST("Special_Rights/SP_Dashboard.php")
    fun getSPDashboard(@Field("Rights_Type") rightsType: String): Call<SPDashboardModel>

    @FormUrlEncoded
    @POST("Teacher/Get_All_Communication_inbox_Teacher.php")
    fun allCommunicationTeacherInbox(
        @Field(
            "Teacher_id"
        ) teacherId: String
    ): Call<CommunicationInboxModel>

    /**
     * Outbox counterpart of the inbox call above: same single field, different model.
     */
    @FormUrlEncoded
    @POST("Teacher/Get_All_Communication_Outbox_Teacher.php")
    fun allCommunicationTeacherOutbox(
        @Field(
            "Teacher_id"
        ) teacherId: String
    ): Call<TeacherAllCommunicationOutboxModel>

    /**
     * Only Teacher_id is sent, and the permission details come back in TeacherSmsPermisionModel.
     */
    @FormUrlEncoded
    @POST("Teacher/Sms_Permission.php")
    fun checkTeacherPermissionofSendSms(
        @Field(
            "Teacher_id"
        ) teacher_id: String
    ): Call<TeacherSmsPermisionModel>
    /**
     * Action_id names the record and Action carries the decision. The accepted Action values are
     * set by the server, not checked here.
     */
    @FormUrlEncoded
    @POST("Teacher/Teacher_Action_Student_Leave.php")
    fun actionLeave(
        @Field(
            "Action_id"
        ) actionId: String, @Field("Action") action: String
    ):Call<ResponseBody>

    /**
     * Same two keys as actionLeave and actionTeacherComplains, so only the path decides which kind
     * of record is acted on.
     */
    @FormUrlEncoded
    @POST("Teacher/Teacher_Action_Student_Communication.php")
    fun actionComplains(
        @Field(
            "Action_id"
        ) Action_id: String, @Field("Action") status: String
    ):Call<ResponseBody>

    @FormUrlEncoded
    @POST("Teacher/Teacher_Action_Teacher_Communication.php")
    fun actionTeacherComplains(
        @Field(
            "Action_id"
        ) Action_id: String, @Field("Action") status: String
    ):Call<ResponseBody>

    /**
     * All seven keys, Teacher_id included, are non-null and therefore always sent.
     */
    @FormUrlEncoded
    @POST("Student/Communication_Student.php")
    fun createNewComplainStudent(
        @Field("Branch_id") Branch_id: String,
        @Field("Class_id") Class_id: String,
        @Field("Section_id") Section_id: String,
        @Field("Student_id") Student_id: String,
        @Field("Teacher_id") Teacher_id: String,
        @Field("Title") Title: String,
        @Field("Message") Message: String
    ): Call<ResponseBody>


    /**
     * Teacher-to-teacher version that uses From_Teacher_id and To_Teacher_id in place of
     * Student_id and Teacher_id.
     */
    @FormUrlEncoded
    @POST("Teacher/Communication_Teacher.php")
    fun createNewComplainTeacher(
        @Field("Branch_id") Branch_id: String,
        @Field("Class_id") Class_id: String,
        @Field("Section_id") Section_id: String,
        @Field("From_Teacher_id") fromTeacherId: String,
        @Field("To_Teacher_id") toTeacherId: String,
        @Field("Title") Title: String,
        @Field("Message") Message: String
    ): Call<ResponseBody>

    /**
     * POST with neither form fields nor a body, so Retrofit sends an empty body. The reply is
     * converted into LeaveSubjectModel.
     */
    @POST("Pre_Defined_Message_Leave.php")
    fun leaveTemplates(): Call<LeaveSubjectModel>

    @FormUrlEncoded
    @POST("Student/Sports_List.php")
    fun studentSportList(
        @Field("Student_id") Student_id: String
    ): Call<SportEventModel>
    /**
     * All three Event keys are non-null and always sent. studentSportUpdate below posts the same
     * form to a separate path, so the caller chooses between registration and update.
     */
    @FormUrlEncoded
    @POST("Student/Sports_Registration.php")
    fun studentSportReg(
        @Field("Student_id") Student_id: String, @Field("Event_1") s1: String,
        @Field("Event_2") s2: String, @Field("Event_3") s3: String
    ) :Call<ResponseBody>

    @FormUrlEncoded
    @POST("Student/Sports_Registration_Update.php")
    fun studentSportUpdate(
        @Field("Student_id") Student_id: String, @Field("Event_1") s1: String,
        @Field("Event_2") s2: String, @Field("Event_3") s3: String
    ) :Call<ResponseBody>

    @FormUrlEncoded
    @POST("Student/Tournament_List.php")
    fun studentTournamentList(
        @Field("Student_id") Student_id: String
    ): Call<TournamentModel>

    /**
     * Single-event counterpart of studentSportReg; the update version below takes the same two
     * keys.
     */
    @FormUrlEncoded
    @POST("Student/Tournament_Registration.php")
    fun studentTournamentReg(
        @Field("Student_id") Student_id: String, @Field("Event_1") s1: String
    ) :Call<ResponseBody>

    @FormUrlEncoded
    @POST("Student/Tournament_Registration_Update.php")
    fun studentTournamentUpdate(
        @Field("Student_id") Student_id: String, @Field("Event_1") s1: String
    ) :Call<ResponseBody>

    /**
     * Returns the classes tied to this Teacher_id as AssignClassResponse.
     */
    @FormUrlEncoded
    @POST("Teacher/Teacher_Assign_Class.php")
    fun getAccessClass(@Field("Teacher_id") teacherId: String): Call<AssignClassResponse>
    /**
     * Shares its path and fields with globalSearchStudent2 but converts the reply into
     * StudentGlobalModel instead of StudentClobalModel.
     */
    @FormUrlEncoded
    @POST("Global_Search.php")
    fun globalSearchStudent(
        @Field("Branch_id") branch_id: String,
        @Field("global_id") global_id: String
    ): Call<StudentGlobalModel>

    /**
     * Same fields and model as globalSearchStudent2, but posted to a different path.
     */
    @FormUrlEncoded
    @POST("uneversal_search.php")
    fun newGlobalSearchStudent2(
        @Field("Branch_id") branch_id: String,
        @Field("global_id") global_id: String
    ): Call<StudentClobalModel>

    @FormUrlEncoded
    @POST("Global_Search.php")
    fun globalSearchStudent2(
        @Field("Branch_id") branch_id: String,
        @Field("global_id") global_id: String
    ): Call<StudentClobalModel>

    /**
     * The class and section filter is requested with Teacher_id and Branch_id together.
     */
    @FormUrlEncoded
    @POST("Get_Class.php")
    fun classSectionFilterUrl(
        @Field("Teacher_id") Teacher_id: String,
        @Field("Branch_id") branch_id: String
    ): Call<ClassSectionFilterModel>


    /********* Homework */
    @FormUrlEncoded
    @POST("Get_Home_Work.php")
    fun allHomeworkListForTeacher(
        @Field("Branch_id") branch_id:String,
        @Field("Class_id") class_id:String,
        @Field("Section_id") section_id:String,
        @Field("Subject_id") subject_id:String,
        @Field("Date") date:String,
        @Field("type") type:String
    ):Call<TeacherHomeworkListModel>
    /**
     * Homework is created from a caller-built JSON body, while the edit and delete calls below use
     * form fields.
     */
    @Headers("Content-Type: application/json")
    @POST("Add_Home_work.php")
    fun sendHomeworkStudentByTeacher(
        @Body body: RequestBody
    ):Call<ResponseBody>
    /**
     * Needs both Teacher_id and HW_id, and the raw reply is returned for the caller to read.
     */
    @FormUrlEncoded
    @POST("Delete_Home_Work.php")
    fun deleteHomework(
        @Field("Teacher_id") teacher_id:String,
        @Field("HW_id") hw_id:String):Call<ResponseBody>


    /**
     * Sends the whole entry, Message, Subject_id and Date, with its HW_id and Teacher_id. All are
     * required.
     */
    @FormUrlEncoded
    @POST("Edit_Home_Work.php")
    fun updateHomework(
        @Field("Teacher_id") teacher_id:String,
        @Field("HW_id") hw_id:String,
        @Field("Message") message:String,
        @Field("Subject_id") subject_id:String,
        @Field("Date") date:String):Call<ResponseBody>

    @Multipart
    @POST("Special_Rights/SP_Create_Notice.php")
    fun uploadNotice(
        @Part("Teacher_id") Teacher_id: RequestBody,
        @Part("Branch_id") Branch_id: RequestBody,
        @Part("Class_id") Class_id: RequestBody,
        @Part("Section_id") Section_id: RequestBody,
        @Part("Title") Title: RequestBody,
        @Part("Notes") Notes: RequestBody,
        @Part("type") type: RequestBody,
        @Part images: MultipartBody.Part
    ): Call<ResponseBody>

    /**
     * Parameter order is Branch_id, Section_id, Class_id, so positional callers must pass section
     * before class.
     */
    @FormUrlEncoded
    @POST("Notice_Board.php")
    fun getAllNotice(
        @Field("Branch_id") Branch_id:String,
        @Field("Section_id") Section_id:String,
        @Field("Class_id") Class_id:String
    ):Call<NoticeModel>

    /*Notice for sp*/
    @POST("Special_Rights/SP_Notice_Board.php")
    fun getAllSPNotice():Call<AllNoticeModel>

    /********Guideline section*********/
    @GET("Guideline.php")
    fun getAllGuideline(
        @Query("Type") Type:String
    ):Call<GuidelineModel>

    @GET("Feedback.php")
    fun getAllFeedback():Call<FeedbackListModel>

    @GET("Report_An_Issue.php")
    fun getAllIssues():Call<IssuesListModel>

    /**
     * Issue reports are posted as JSON to App_Feedback_Issue.php, not to Report_An_Issue.php,
     * which getAllIssues reads.
     */
    @Headers("Content-Type: application/json")
    @POST("App_Feedback_Issue.php")
    fun submitIssueBody(
       @Body body: RequestBody,
    ): Call<ResponseBody>

    /**
     * Feedback is posted to App_Feedback.php, while getAllFeedback reads Feedback.php.
     */
    @Headers("Content-Type: application/json")
    @POST("App_Feedback.php")
    fun submitFeedbackBody(
        @Body body: RequestBody,
    ): Call<ResponseBody>

    @GET("Contacts_Us.php")
    fun getContactUs(): Call<ContactUsModel>

    /**
     * Returned raw, unlike getContactUs, whose reply is converted into ContactUsModel, so the
     * caller parses this body itself.
     */
    @GET("About.php")
    fun getAboutUs(): Call<ResponseBody>

    /**
     * Month_Name is the only filter, the same key singleStudentAttendanceUrl sends.
     */
    @FormUrlEncoded
    @POST("Event.php")
    fun getAllCalenderEvent(@Field("Month_Name") monthName:String): Call<CalanderModel>

    @GET("School_Achievements.php")
    fun getAllAchievements():Call<SchoolAchievements>

    /**
     * Unlike the other uploads, its reply is converted into CommonResponseModel. The text parts
     * repeat getClassTimeTable's keys with Remark added, and the file part must carry its own
     * name.
     */
    @Multipart
    @POST("Add_Time_Table.php")
    fun uploadTimeTable(
        @Part("Teacher_id") Teacher_id: RequestBody,
        @Part("Type") Type: RequestBody,
        @Part("Branch_id") Branch_id: RequestBody,
        @Part("Class_id") Class_id: RequestBody,
        @Part("Section_id") Section_id: RequestBody,
        @Part("Remark") Remark: RequestBody,
        @Part images: MultipartBody.Part
    ): Call<CommonResponseModel>

    /**
     * Classes are listed by Branch_id alone.
     */
    @FormUrlEncoded
    @POST("Special_Rights/SP_Get_Class.php")
    fun getAllClassByBranch(
        @Field(
            "Branch_id"
        ) Branch_id: String
    ): Call<AllClassModel>

    /**
     * Shares its path with getAllTeacherByFilter, which sends the filter as JSON instead of these
     * four form fields. Both parse into AllTeacherModel.
     */
    @FormUrlEncoded
    @POST("Teacher/All_Teacher.php")
    fun getAllTeacher(
               @Field("Teacher_id") Teacher_id: String,
               @Field("Branch_id") Branch_id: String,
               @Field("Category_id") Category_id: String,
               @Field("Designation_id") Designation_id: String
    ): Call<AllTeacherModel>

    @Headers("Content-Type: application/json")
    @POST("Teacher/All_Teacher.php")
    fun  getAllTeacherByFilter(
        @Body body: RequestBody
    ): Call<AllTeacherModel>

    /**
     * POST with no parameters. Retrofit sends an empty body, labelled application/json by the
     * fixed header.
     */
    @Headers("Content-Type: application/json")
    @POST("get_session.php")
    fun gettingSession(
    ): Call<SessionYearModel>

    /**
     * Branch-wide teacher list, converted into GettingAllTeacherModel rather than the
     * AllTeacherModel of getAllTeacher.
     */
    @FormUrlEncoded
    @POST("Teacher/Get_Teacher_list.php")
    fun gettingAllTeacherList(
        @Field("Branch_id") branchId: String
    ): Call<GettingAllTeacherModel>

    /**
     * All four form fields are required, and Event_Type and Gender are passed through as given.
     */
    @FormUrlEncoded
    @POST("Teacher/Get_All_Sports_List.php")
   fun teacherSportEvent(
        @Field("Branch_id")  branch_id: String,
        @Field("Class_id")  class_id: String,
        @Field("Event_Type")  event_type: String,
        @Field("Gender")  gender: String
    ) : Call<EventListModel>

    /**
     * Sport ID card data is requested with a caller-built JSON body and parsed into
     * StudentSportIdCardModel.
     */
    @Headers("Content-Type: application/json")
    @POST("Student/Sport_card.php")
    fun getStudentSportIdCard(
        @Body body: RequestBody,
    ):Call<StudentSportIdCardModel>

    /**
     * Both Teacher_id and Branch_id are required, and the reply is converted into
     * ClassTeacherResponse.
     */
    @FormUrlEncoded
    @POST("Teacher/All_Class_Teacher.php")
    fun getClassTeachers(
        @Field("Teacher_id") teacherId: String,
        @Field("Branch_id") branchId: String,

        ): Call<ClassTeacherResponse>

    //get-dashoboard
    @GET("Teacher/Get_Teacher_Dashboard.php")
     fun getTeacherDashboard(
        @Query("Teacher_id") Teacher_id: String,
    ): Call<TeacherDashboardModel>

    /**
     * Only two parts are sent: Scholar_No as text and the picture, which must carry its own part
     * name.
     */
    @Multipart
    @POST("Teacher/Teacher_To_Student_Pic.php")
    fun uploadStudentPic(
        @Part("Scholar_No") scholar_no: RequestBody,
        @Part image: MultipartBody.Part
    ): Call<ResponseBody>

    /**
     * Teacher counterpart of uploadStudentPic, keyed by Teacher_id instead of Scholar_No, with the
     * same rule for the unnamed file part.
     */
    @Multipart
    @POST("Special_Rights/SP_Teacher_Pic.php")
    fun uploadTeacherPic(
        @Part("Teacher_id") Teacher_id: RequestBody,
        @Part image: MultipartBody.Part
    ): Call<ResponseBody>
}
