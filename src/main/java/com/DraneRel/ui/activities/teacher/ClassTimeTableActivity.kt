/*
 * Displays the time-table image for the class and section of whoever is logged in. onCreate reads
 * the stored login type and copies the branch, class and section ids from the matching static
 * login model. It then calls getAllClassTimeTable, which sends those ids, "0" as sT_id and the
 * fixed label "Class Time Table". The image URL in the reply is loaded into imgTimeTable with
 * Picasso. For any login type other than "Student" or "Teacher", the ids stay empty strings and
 * the request is still sent.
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

class ClassTimeTableActivity : BaseActivity() {

    /**
     * Both login branches set this to "0", so the request never varies by this value.
     */
    private var sT_id = ""
    var loginType = ""
    var bId = ""
    var cId = ""
    var sId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_class_time_table)
        showHomeBackOnActionbar()
        title = "Class Time Table"

        // Matching is exact, so a stored value with different case or spacing skips both branches.
        loginType = AppPreference.getStringPreference(mContext, "Login_type")
        when (loginType) {
            "Student" -> {
                val loginModel = StudentLoginModel.studentModel
                bId = loginModel.branchId
                cId = loginModel.classId
                sId = loginModel.sectionId
                sT_id = "0"
            }
            "Teacher" -> {
                val loginModel = TeacherLoginModel.teacherModel
                bId = loginModel.branchId
                cId = loginModel.classId
                sId = loginModel.sectionId
                sT_id = "0"
            }
        }

        getAllClassTimeTable()

    }

    private fun getAllClassTimeTable() {

        // Without a network no request is sent and no message is shown, leaving the image view as
        // the layout defines it.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.getClassTimeTable(
                bId,
                cId,
                sId,
                sT_id,
                "Class Time Table"
            )
            call?.let {
                RetrofitService.getAllClassTimeTable(
                    BaseActivity.getDialog(mContext),
                    it,
                    object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val getClassTimeTableModel: TimeTableModel =
                                result.body() as TimeTableModel
                            // A reply without a timeTable is ignored silently: no toast, and the
                            // image view keeps its current content.
                            if (getClassTimeTableModel.timeTable != null) {
                                val timeTable = getClassTimeTableModel.timeTable
                                Log.e("timeTable", timeTable.toString())
                                // The cam_ph drawable is shown while the image downloads.
                                Picasso.get()
                                    .load(timeTable.images)
                                    .placeholder(R.drawable.cam_ph)
                                    .into(imgTimeTable)
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            BaseActivity.showToast(mContext, error)
                        }
                    }
                )
            }
        }

    }
}
