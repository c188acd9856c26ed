/*
 * Shows the logged-in student's leave requests as a list and offers a button to create a new one.
 * Each onStart calls leaveList, which asks for the student's leaves through RetrofitService while
 * a progress dialog is shown. This happens only when the network is available and a client and
 * call exist. The WebResponse callback then either fills rvStudentLeave with a new
 * StudentLeaveListAdapter or reveals tvMsg. Because the fetch runs in onStart, returning from
 * CreateLeaveActivity reloads the list.
 */
package com.DraneRel.ui.activities.student

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.DraneRel.R
import com.DraneRel.adapters.StudentLeaveListAdapter
import com.DraneRel.model.student.leave.AllLeaveStudent
import com.DraneRel.model.student.leave.StudentAllLeaveModel
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_student_leave_status.*

import retrofit2.Call
import retrofit2.Response

class StudentLeaveStatusActivity : BaseActivity(), View.OnClickListener {

    /**
     * Replaced entirely by the server's list on each successful non-empty fetch; this is the list
     * handed to the adapter.
     */
    private var leaveList: ArrayList<AllLeaveStudent> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_leave_status)
        Log.e("Debug", "StudentLeaveStatusActivity")
        title = "My Leave Status"
        showHomeBackOnActionbar()
        initView()
    }

    private fun initView() {
        fabLeave.setOnClickListener {

            // The new leave is not added here; it appears because onStart fetches the list again
            // when this screen returns.
            startActivity(Intent(mContext, CreateLeaveActivity::class.java))
            QuendelTransition.overridePendingTransitionEnter(this@StudentLeaveStatusActivity)
        }
    }

    /**
     * With no network, no client or no call, nothing is requested and no feedback is shown.
     */
    private fun leaveList() {
        val studentModel = StudentLoginModel.studentModel
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val client: RetrofitApiClient? = retrofitClient
            if (client != null) {
                val call: Call<StudentAllLeaveModel>? = client.singleStudentAllLeave(student_id = studentModel.stuId)
                if (call != null) {
                    RetrofitService.studentLeaveList(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val model: StudentAllLeaveModel = result.body() as StudentAllLeaveModel

                            // A false status means the server refused the request, and its msg is
                            // both toasted and written into tvMsg.
                            if (model.status!!) {

                                if (model.allLeaveStudent.size > 0) {
                                    tvMsg.visibility = View.GONE

                                    // A fresh adapter and layout manager are attached on every
                                    // fetch, so a repeated onStart replaces the old rows rather
                                    // than appending to them.
                                    leaveList = model.allLeaveStudent
                                    val adapter = StudentLeaveListAdapter(mContext, leaveList, this@StudentLeaveStatusActivity)
                                    val layoutManager = LinearLayoutManager(applicationContext)
                                    rvStudentLeave.layoutManager = layoutManager
                                    rvStudentLeave.adapter = adapter
                                    adapter.notifyDataSetChanged()
                                } else {
                                    // For an empty list, tvMsg is shown with whatever text it
                                    // already holds, since no text is set on this path.
                                    tvMsg.visibility = View.VISIBLE
                                    rvStudentLeave.adapter = null

                                }
                            } else {
                                showToast(mContext, model.msg)
                                tvMsg.visibility = View.VISIBLE
                                tvMsg.text = model.msg
                                rvStudentLeave.adapter = null

                            }


                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext, error)
                            // Only the text changes here, so the error is visible on screen only
                            // if tvMsg was already made visible.
                            tvMsg.text = error
                        }
                    })
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        leaveList()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this@StudentLeaveStatusActivity)
    }

    override fun onClick(v: View?) {

    }
}
