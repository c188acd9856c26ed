/*
 * Shows the exam timetable image for the signed-in teacher or student. onCreate reads the login
 * type from preferences and copies the branch, class and section ids from the matching login model
 * into fields. It then sends a timetable request tagged "Exam Time Table". On success, Picasso
 * loads the returned image into a zoomable view; on failure, the error text is shown as a toast.
 */
package com.DraneRel.ui.activities.teacher

import android.os.Bundle
import com.DraneRel.R
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.time_table.TimeTableModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.jsibbold.zoomage.ZoomageView
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Response

class ExamTimeTableActivity : BaseActivity() {

    /**
     * Only "Teacher" and "Student" fill the ids; any other value leaves all four as empty strings,
     * and the request is still sent with them.
     */
    var loginType: String = ""
    var bId: String = ""
    var cId: String = ""
    var sId: String = ""
    private var sT_id: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_time_table)

        showHomeBackOnActionbar()
        title = "Exam Time Table"

        loginType = AppPreference.getStringPreference(mContext, "Login_type")

        if (loginType == "Teacher") {
            bId = TeacherLoginModel.teacherModel.branchId
            cId = TeacherLoginModel.teacherModel.classId
            sId = TeacherLoginModel.teacherModel.sectionId
            // Both roles send "0" in this slot, so it never varies between them.
            sT_id = "0"
        } else if (loginType == "Student") {

            bId = StudentLoginModel.studentModel.branchId
            cId = StudentLoginModel.studentModel.classId
            sId = StudentLoginModel.studentModel.sectionId
            sT_id = "0"

        }

        // Runs last because the request reads the id fields set just above.
        getAllClassTimeTable()

    }

    private fun getAllClassTimeTable() {

        // Without a network connection nothing is requested and no message is shown.
        if (NetworkHandler.isNetworkAvailable(mContext)) {

            val apiInterface = retrofitClient

            var call: Call<TimeTableModel>? = null

            if (apiInterface != null) {

                // The final argument picks the exam timetable, so this screen can reuse the class
                // timetable layout.
                call = apiInterface.getClassTimeTable(bId, cId, sId, sT_id, "Exam Time Table")
            }

            if (call != null) {

                RetrofitService.getAllClassTimeTable(
                    getDialog(mContext), call,
                    object : WebResponse {

                        override fun onResponseSuccess(result: Response<*>) {

                            val classTimeTableModel = result.body() as TimeTableModel

                            // A null timetable skips the image load entirely, so the view keeps
                            // whatever the layout gives it.
                            if (classTimeTableModel.timeTable != null) {
                                // The placeholder shows while the image downloads.
                                Picasso.get().load(classTimeTableModel.timeTable.images)
                                    .placeholder(R.drawable.cam_ph)
                                    .into(findViewById<ZoomageView>(R.id.imgTimeTable))
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext, error)
                        }
                    })
            }
        }
    }
}
