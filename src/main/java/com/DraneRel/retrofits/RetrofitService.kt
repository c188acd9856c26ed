/*
 * Builds Retrofit clients for the RetrofitApiClient interface and wraps each typed Call in a
 * helper that shows a progress dialog and then enqueues the call. Constructing an instance runs
 * the init block, which builds a plain client and stores it in the shared companion field client.
 * The retrofit getter constructs an instance on first read and returns that field. getRxClient
 * instead builds a new client with an RxJava call adapter on every call. Callers get a Call from
 * one of these clients and pass it, with an optional SpotsDialog and a WebResponse listener, to
 * the matching helper, which hands both to the callback class named after it.
 */
package com.DraneRel.retrofits

import com.DraneRel.constants.Constant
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
import com.DraneRel.utils.AppProgressDialog
import com.google.gson.GsonBuilder

import dmax.dialog.SpotsDialog

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Constructing an instance is useful only for its side effect: init overwrites the companion's
 * client, so each construction replaces the shared client with a new one.
 */
class RetrofitService {

    init {
        // Lenient Gson lets the converter accept responses that are not strictly well-formed JSON
        // instead of throwing on them. getRxClient repeats the setting, so both clients parse
        // bodies alike.
        val gson = GsonBuilder().setLenient().create()

        // The builder is left unbuilt here and built inside the chain below. All three timeouts
        // are 300 seconds, so a stalled connect, read or write can hang for five minutes before
        // OkHttp fails the request.
        val okHttpClient = OkHttpClient.Builder().readTimeout(300, TimeUnit.SECONDS).writeTimeout(300, TimeUnit.SECONDS).connectTimeout(300, TimeUnit.SECONDS)

        // No call adapter is added, so interface methods used through this client must return
        // Call. Retrofit requires Constant.BASE_URL to end with a slash, or build() throws. create
        // returns a proxy that builds each request from the interface's annotations.
        client = Retrofit.Builder().baseUrl(Constant.BASE_URL)
                .client(okHttpClient.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(RetrofitApiClient::class.java)


    }

    /**
     * Holds the shared client and the request helpers. Each helper returns as soon as the call is
     * enqueued, and the result arrives later through its callback.
     */
    companion object {

        /**
         * Null until the first RetrofitService is constructed. It is public and mutable, so any
         * code can replace it, and setting it to null makes the retrofit getter build a fresh one
         * on the next read.
         */
        var client: RetrofitApiClient? = null

        /**
         * Unlike retrofit, nothing is cached here: every call builds a new OkHttpClient and
         * Retrofit. A caller that needs the Rx client repeatedly should keep the returned
         * instance.
         */
        fun getRxClient():RetrofitApiClient{
            val gson = GsonBuilder().setLenient().create()

            val okHttpClient = OkHttpClient.Builder().readTimeout(300, TimeUnit.SECONDS).writeTimeout(300, TimeUnit.SECONDS).connectTimeout(300, TimeUnit.SECONDS)

            // RxJavaCallAdapterFactory lets interface methods return RxJava types, which the plain
            // client from init cannot serve. The order of the builder calls does not matter, since
            // they only set options before build().
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(Constant.BASE_URL)
                    .build().create(RetrofitApiClient::class.java)
        }

        /**
         * Gives lazy access to the shared client: the first read constructs a RetrofitService only
         * for its init block, and later reads return the same object. The declared type stays
         * nullable even though client is set by the time it is returned, so callers still have to
         * handle null.
         */
        val retrofit: RetrofitApiClient?
            get() {
                if (client == null) {
                    // The new instance itself is discarded; only the assignment its init block
                    // makes to client matters.
                    RetrofitService()
                }
                return client
            }

        /**
         * Generic helper for calls whose body is raw ResponseBody, which leaves parsing to the
         * listener. A Retrofit Call can be executed only once, so passing one that was already
         * enqueued or executed throws IllegalStateException; pass method.clone() to repeat a
         * request.
         */
        fun getResponseBoady(dialog: SpotsDialog?, method: Call<ResponseBody>, webResponse: WebResponse) {
            // The dialog is shown before enqueue, so it is already up when the request goes out.
            // The nullable dialog is passed straight through with no check here.
            AppProgressDialog.show(dialog)
            // enqueue returns at once and runs the request on OkHttp's dispatcher. The callback
            // receives the same dialog and listener, so its completion handling can reach the
            // dialog shown just above.
            method.enqueue(GetResponseBoadyCallback(dialog, webResponse))
        }

        /**
         * Same order as getResponseBoady, but the call is typed: Gson turns a successful body into
         * TeacherDashboardModel before GetTeacherDashboardCallback receives it.
         */
        fun getTeacherDashboard(dialog: SpotsDialog?, method: Call<TeacherDashboardModel>, webResponse: WebResponse) {
            // If show throws, the request is never sent, because enqueue runs only after it; every
            // helper below keeps this order.
            AppProgressDialog.show(dialog)
            method.enqueue(GetTeacherDashboardCallback(dialog, webResponse))
        }

        fun getSPDashboard(dialog: SpotsDialog?, method: Call<SPDashboardModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetSPDashboardCallback(dialog, webResponse))
        }

        fun getClassTeachers(dialog: SpotsDialog?, method: Call<ClassTeacherResponse>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetClassTeachersCallback(dialog, webResponse))
        }

        fun getAccessClass(dialog: SpotsDialog?, method: Call<AssignClassResponse>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetAccessClassCallback(dialog, webResponse))
        }

        /**
         * Each typed helper pairs one model with one callback class. Adding an endpoint means
         * adding a helper, a matching callback and a RetrofitApiClient method returning a Call of
         * that model, and the compiler rejects a Call of any other model here.
         */
        fun getStudetnByClass(dialog: SpotsDialog?, method: Call<AllStudentResponseModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetStudetnByClassCallback(dialog, webResponse))
        }

        /**
         * The Call's type alone decides the parsing. A request whose response does not match
         * ClassSectionFilterModel still reaches the callback, with fields Gson could not fill left
         * at their defaults.
         */
        fun classSectionFilter(dialog: SpotsDialog?, method: Call<ClassSectionFilterModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(ClassSectionFilterCallback(dialog, webResponse))
        }

        fun getComplains(dialog: SpotsDialog?, method: Call<StudentAllCommunicationModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetComplainsCallback(dialog, webResponse))
        }

        fun getComplainsOutbox(dialog: SpotsDialog?, method: Call<TeacherAllCommunicationOutboxModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetComplainsOutboxCallback(dialog, webResponse))
        }

        fun getComplainsInbox(dialog: SpotsDialog?, method: Call<CommunicationInboxModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetComplainsInboxCallback(dialog, webResponse))
        }

        fun getHomeworkTeacher(dialog: SpotsDialog?, method: Call<TeacherHomeworkListModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetHomeworkTeacherCallback(dialog, webResponse))
        }

        fun studentComplainList(dialog: SpotsDialog?, method: Call<StudentCommunicationModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(StudentComplainListCallback(dialog, webResponse))
        }

        fun studentMessageList(dialog: SpotsDialog?, method: Call<StudentMessageListModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(StudentMessageListCallback(dialog, webResponse))
        }

        fun studentByTeacherList(dialog: SpotsDialog?, method: Call<StudentByTeacherModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(StudentByTeacherListCallback(dialog, webResponse))
        }

        fun studentByGlobal(dialog: SpotsDialog?, method: Call<StudentGlobalModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(StudentByGlobalCallback(dialog, webResponse))
        }

        fun getAllIssuesResponse(dialog: SpotsDialog?, method: Call<IssuesListModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetAllIssuesResponseCallback(dialog, webResponse))
        }

        fun getAllFeedbackResponse(dialog: SpotsDialog?, method: Call<FeedbackListModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetAllFeedbackResponseCallback(dialog, webResponse))
        }

        fun spAllNotice(dialog: SpotsDialog?, method: Call<AllNoticeModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(SpAllNoticeCallback(dialog, webResponse))
        }

        /**
         * Any restriction to one teacher lives in the request that built the Call; this helper
         * adds only the dialog and the callback.
         */
        fun studentAttendanceByTeacherList(dialog: SpotsDialog?, method: Call<AllStudentAttendanceModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(StudentAttendanceByTeacherListCallback(dialog, webResponse))
        }

        /**
         * Takes TeacherAttendanceListModel, which is a different type from the
         * TeacherAttendanceModel used by teacherAttendance further down.
         */
        fun teacherAttendanceByTeacherList(dialog: SpotsDialog?, method: Call<TeacherAttendanceListModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(TeacherAttendanceByTeacherListCallback(dialog, webResponse))
        }

        fun classAttendanceBySp(dialog: SpotsDialog?, method: Call<AllClassAttendanceModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(ClassAttendanceBySpCallback(dialog, webResponse))
        }

        fun singleStudentByTeacher(dialog: SpotsDialog?, method: Call<SingleStudentdetailModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(SingleStudentByTeacherCallback(dialog, webResponse))
        }

        fun studentLeaveList(dialog: SpotsDialog?, method: Call<StudentAllLeaveModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(StudentLeaveListCallback(dialog, webResponse))
        }

        fun teacherLeaveList(dialog: SpotsDialog?, method: Call<TeacherAllLeaveModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(TeacherLeaveListCallback(dialog, webResponse))
        }

        fun allStudentLeaveByTaecher(dialog: SpotsDialog?, method: Call<AllStudentLeaveModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(AllStudentLeaveByTaecherCallback(dialog, webResponse))
        }

        fun getSingleStudentAttendance(dialog: SpotsDialog?, method: Call<StudentAttendanceModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetSingleStudentAttendanceCallback(dialog, webResponse))
        }

        fun getSchoolSport(dialog: SpotsDialog?, method: Call<SportEventModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetSchoolSportCallback(dialog, webResponse))
        }

        /**
         * This model comes from the admin sport_teacher package, not from the student sport
         * package used by getSchoolSport, so a Call of SportEventModel will not compile here.
         */
        fun getSelectedSchoolSportTournament(dialog: SpotsDialog?, method: Call<StudentSelectedSportModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetSelectedSchoolSportTournamentCallback(dialog, webResponse))
        }

        fun getSchoolTournament(dialog: SpotsDialog?, method: Call<TournamentModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetSchoolTournamentCallback(dialog, webResponse))
        }

        fun getLeaveTemplates(dialog: SpotsDialog?, method: Call<LeaveSubjectModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetLeaveTemplatesCallback(dialog, webResponse))
        }

        fun studentRemarkList(dialog: SpotsDialog?, method: Call<AllRemarkModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(StudentRemarkListCallback(dialog, webResponse))
        }

        fun teacherRemarkList(dialog: SpotsDialog?, method: Call<TeacherRemarksModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(TeacherRemarkListCallback(dialog, webResponse))
        }

        fun noticeList(dialog: SpotsDialog?, method: Call<NoticeModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(NoticeListCallback(dialog, webResponse))
        }

        fun getCalenderEvent(dialog: SpotsDialog?, method: Call<CalanderModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetCalenderEventCallback(dialog, webResponse))
        }

        fun guidelineList(dialog: SpotsDialog?, method: Call<GuidelineModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GuidelineListCallback(dialog, webResponse))
        }

        fun achievementsList(dialog: SpotsDialog?, method: Call<SchoolAchievements>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(AchievementsListCallback(dialog, webResponse))
        }

        /**
         * Unlike the other helpers, this name starts with a capital letter; callers must use it as
         * written, and its callback is ContactUsDataCallback.
         */
        fun ContactUsData(dialog: SpotsDialog?, method: Call<ContactUsModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(ContactUsDataCallback(dialog, webResponse))
        }

        fun getAllTeacher(dialog: SpotsDialog?, method: Call<AllTeacherModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetAllTeacherCallback(dialog, webResponse))
        }

        fun getAllPredefineMessage(dialog: SpotsDialog?, method: Call<PredifineMessageModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetAllPredefineMessageCallback(dialog, webResponse))
        }

        fun getTeacherEvent(dialog: SpotsDialog?, method: Call<EventListModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetTeacherEventCallback(dialog, webResponse))
        }

        /**
         * Whatever branch the request targets is fixed when the Call is built; this helper has no
         * branch parameter.
         */
        fun getAllClassByBranch(dialog: SpotsDialog?, method: Call<AllClassModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetAllClassByBranchCallback(dialog, webResponse))
        }

        fun getAllNotes(dialog: SpotsDialog?, method: Call<NotesModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetAllNotesCallback(dialog, webResponse))
        }

        fun getAllClassTimeTable(dialog: SpotsDialog?, method: Call<TimeTableModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetAllClassTimeTableCallback(dialog, webResponse))
        }

        fun getSingleTeacher(dialog: SpotsDialog?, method: Call<SingleTeacherModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(GetSingleTeacherCallback(dialog, webResponse))
        }

        /**
         * Takes the TeacherAttendanceModel from the teacher_edit package, not the list model used
         * by teacherAttendanceByTeacherList.
         */
        fun teacherAttendance(dialog: SpotsDialog?, method: Call<TeacherAttendanceModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(TeacherAttendanceCallback(dialog, webResponse))
        }

        fun teacherFilterData(dialog: SpotsDialog?, method: Call<TeacherFilterModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(TeacherFilterDataCallback(dialog, webResponse))
        }

        /**
         * This last helper uses the same show-then-enqueue order. Its callback is
         * ClassSubjectCallback, created per call like all the others, so no callback state is
         * shared between requests.
         */
        fun classSubject(dialog: SpotsDialog?, method: Call<ClassSubjectModel>, webResponse: WebResponse) {
            AppProgressDialog.show(dialog)
            method.enqueue(ClassSubjectCallback(dialog, webResponse))
        }

    }

}
