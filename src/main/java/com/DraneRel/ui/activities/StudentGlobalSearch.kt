/*
 * Searches the teacher's branch for students matching a typed key and lists them; tapping a row's
 * view icon opens that student's profile. A click on imgSearch trims the key, rejects blank input
 * and calls fetchAllStudent, which runs globalSearchStudent(branchId, key) through
 * RetrofitService.studentByGlobal with a progress dialog. On success the adapter is rebuilt over
 * the returned list, and on failure or a false status the current list is cleared. onClick indexes
 * the same studentList the adapter displays, so the two must always refer to one list.
 */
package com.DraneRel.ui.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.DraneRel.R
import com.DraneRel.adapters.global.StudentListAdapter
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.global_search.AllStudent
import com.DraneRel.model_new.global_search.StudentGlobalModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.teacher.SingleStudentProfileActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_student_global_search.*

import retrofit2.Response

class StudentGlobalSearch : BaseActivity(), View.OnClickListener {

    /**
     * Null until the first non-empty result arrives; each later success replaces it with the
     * response's list instead of filling the old one.
     */
    private var studentList: ArrayList<AllStudent>? = null
    private var studentListAdapter: StudentListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_global_search)

        // These header views are hidden for this screen.
        tvBranchCategoryTMGenderZ.visibility = View.GONE
        tvEventNameSportTypeZ.visibility = View.GONE
        lLView.visibility = View.GONE

        showHomeBackOnActionbar()
        title = "Search Students"

        initViews()
    }

    private fun initViews() {
        imgSearch.setOnClickListener {
            // Trimming makes whitespace-only input count as empty; for example, "   " becomes ""
            // and triggers the prompt instead of a request.
            val globalKey = etSearch.text.toString().trim()
            if (globalKey == "") showToast(mContext, "Please enter a value to search")
            else fetchAllStudent(globalKey)
        }
    }

    private fun fetchAllStudent(globalKey: String) {
        val teacherModel = TeacherLoginModel.getTeacherModel()
        // Without a network connection, or when retrofitClient or the built call is null, nothing
        // happens and no message is shown.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let {
                val branchId = teacherModel.branchId
                val call = it.globalSearchStudent(branchId, globalKey)
                call?.let {
                    RetrofitService.studentByGlobal(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            // Cleared first so old rows do not remain mixed with a new result;
                            // this does nothing before the first search because the list is still
                            // null.
                            studentList?.clear()
                            studentListAdapter?.notifyDataSetChanged()
                            val model = result.body() as StudentGlobalModel
                            val status = model.status
                            if (status) {
                                // A true status with zero students shows an empty list and leaves
                                // the search text untouched.
                                if (model.allStudent.size > 0) {
                                    // The cast throws if allStudent is not an ArrayList at
                                    // runtime.
                                    studentList = model.allStudent as ArrayList<AllStudent>
                                    // A new adapter is built for every search, with this activity
                                    // passed as its click listener so row clicks reach onClick.
                                    studentListAdapter = StudentListAdapter(
                                        mContext,
                                        studentList,
                                        this@StudentGlobalSearch,
                                        false
                                    )
                                    val layoutManager =
                                        LinearLayoutManager(applicationContext)
                                    rvGlobal.layoutManager = layoutManager
                                    rvGlobal.adapter = studentListAdapter
                                    studentListAdapter?.notifyDataSetChanged()
                                    // The field is cleared only after results are shown, so a
                                    // failed or empty search keeps the typed key.
                                    etSearch.setText("")
                                }
                            } else {
                                // A false status shows the server message and empties the visible
                                // list.
                                showToast(mContext, model.msg)
                                studentList?.clear()
                                studentListAdapter?.notifyDataSetChanged()
                            }
                        }

                        // Transport or parsing failures also empty the list so stale results are
                        // not shown under an error.
                        override fun onResponseFailed(error: String) {
                            showToast(mContext, error)
                            studentList?.clear()
                            studentListAdapter?.notifyDataSetChanged()
                        }
                    })
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rowStudent -> {
                // Expects the clicked view's tag to hold an Int row position into studentList; the
                // !! relies on the list having been set when the adapter was created.
                val position = v.tag as Int
                val scholarNo = studentList!![position].scholarNo
                startActivity(Intent(mContext, SingleStudentProfileActivity::class.java)
                    .putExtra("SCHOLAR_NO", scholarNo))
                QuendelTransition.overridePendingTransitionEnter(this)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is applied after super.onBackPressed() finishes the activity.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
