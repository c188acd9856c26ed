/*
 * Loads a single time-table image for a branch, class and section and shows it in imgTimeTable.
 * The ids come from the student or teacher login model, chosen by the stored "Login_type"
 * preference. Student logins send "0" as the teacher id, and teacher logins send their own tId.
 * The request runs once, from onCreate, after those fields are filled.
 */
package com.DraneRel.ui.activities.teacher

import android.os.Bundle
import android.util.Log

import com.DraneRel.R
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.time_table.TimeTableModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_class_time_table.*

import retrofit2.Response

class TeacherTimeTableActivity : BaseActivity() {
    /**
     * Sent to the server as the teacher id: "0" for students, tId for teachers.
     */
    private var sT_id = ""
    var loginType = ""
    var bId = ""
    var cId = ""
    var sId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_time_table)
        Log.e("DevTag", "TeacherTimeTableActivity")
        showHomeBackOnActionbar()
        title = "Teacher Time Table"

        loginType = AppPreference.getStringPreference(mContext, "Login_type")
        // Any other Login_type leaves all four ids at their initial values, and the request is
        // still sent with them.
        when (loginType) {
            "Student" -> {
                bId = StudentLoginModel.studentModel.branchId
                cId = StudentLoginModel.studentModel.classId
                sId = StudentLoginModel.studentModel.sectionId
                sT_id = "0"
            }
            "Teacher" -> {
                bId = TeacherLoginModel.teacherModel.branchId
                cId = TeacherLoginModel.teacherModel.classId
                sId = TeacherLoginModel.teacherModel.sectionId
                sT_id = TeacherLoginModel.teacherModel.tId

            }
        }
        getAllClassTimeTable()
    }

    private fun getAllClassTimeTable() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val mApiInterface = retrofitClient
            if (mApiInterface != null) {
                // The last argument is a fixed label string passed with every request from this
                // screen.
                val call = mApiInterface.getClassTimeTable(
                    bId, cId, sId, sT_id, "Teacher Time Table"
                )

                if (call != null) {
                    RetrofitService.getAllClassTimeTable(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val timeTableModel = result.body() as TimeTableModel
                            // With no timeTable in the body, nothing is loaded into the image view
                            // and no message is shown.
                            if (timeTableModel.timeTable != null) {
                                val model = timeTableModel.timeTable!!
                                // cam_ph is shown while Picasso fetches the image from the URL in
                                // model.images.
                                Picasso.get().load(model.images).placeholder(R.drawable.cam_ph).into(imgTimeTable)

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
}
