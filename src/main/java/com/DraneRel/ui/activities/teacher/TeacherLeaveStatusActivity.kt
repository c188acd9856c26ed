/*
 * Shows the logged-in teacher's leave requests and offers a button to start a new one. onStart
 * calls leaveList, so the list is fetched again each time the screen becomes visible, including on
 * return from CreateLeaveActivity. leaveList sends the teacher id through
 * RetrofitService.teacherLeaveList. On a true status with entries, it binds them to the
 * RecyclerView through a fresh TeacherLeaveListAdapter; otherwise tvMsg shows either its
 * empty-state text or the server's message.
 */
package com.DraneRel.ui.activities.teacher

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherLeaveListAdapter
import com.DraneRel.model.teacher.teacher_leave.AllLeaveTeacher
import com.DraneRel.model.teacher.teacher_leave.TeacherAllLeaveModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_student_leave_status.*
import retrofit2.Response

class TeacherLeaveStatusActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds the entries from the latest successful load; each fetch replaces it instead of adding
     * to it.
     */
    private var leaveList: ArrayList<AllLeaveTeacher> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_leave_status)
        title = "My Leave Status"

        showHomeBackOnActionbar()
        initView()
    }

    /**
     * init ui
     */
    private fun initView() {
        // The button only opens the create screen; a new leave shows up when onStart reloads the
        // list on return.
        fabLeave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(mContext, CreateLeaveActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this@TeacherLeaveStatusActivity)
            }
        })
    }

    /**
     * loads the logged-in teacher's leaves into the list
     */
    private fun leaveList() {
        val teacherModel = TeacherLoginModel.teacherModel

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofitClient = retrofitClient
            if (retrofitClient != null) {
                val tId = teacherModel.getTId()
                val call = retrofitClient.singleTeacherAllLeave(tId)
                if (call != null) {
                    RetrofitService.teacherLeaveList(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBoady = result.body() as TeacherAllLeaveModel
                            val status = responseBoady.status
                            if (status) {
                                val allLeaves = responseBoady.allLeaveTeacher

                                // An empty list clears the RecyclerView and reveals tvMsg with
                                // its layout text.
                                if (allLeaves.size > 0) {
                                    tvMsg.visibility = View.GONE

                                    leaveList = allLeaves

                                    val listAdapter = TeacherLeaveListAdapter(mContext, leaveList, this@TeacherLeaveStatusActivity)
                                    val layoutManager = LinearLayoutManager(applicationContext)

                                    // A new layout manager and adapter are set on every load, so
                                    // each reload rebuilds the whole list.
                                    rvStudentLeave.setLayoutManager(layoutManager)
                                    rvStudentLeave.setAdapter(listAdapter)
                                    listAdapter.notifyDataSetChanged()
                                } else {
                                    rvStudentLeave.setAdapter(null)
                                    tvMsg.visibility = View.VISIBLE
                                }
                            } else {
                                // A false status shows the server message both as a toast and in
                                // tvMsg.
                                showToast(mContext, responseBoady.msg)
                                tvMsg.visibility = View.VISIBLE
                                tvMsg.text = responseBoady.msg
                                rvStudentLeave.setAdapter(null)
                            }
                        }

                        // Request errors are shown as a toast and written into tvMsg.
                        override fun onResponseFailed(error: String) {
                            showToast(mContext, error)
                            tvMsg.text = error
                        }
                    })
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start, so leaving and coming back sends a new request each time.
        leaveList()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit animation is applied after finishing, so closing this screen animates the same
        // way as the other teacher screens that use QuendelTransition.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    override fun onClick(v: View?) {

    }
}
