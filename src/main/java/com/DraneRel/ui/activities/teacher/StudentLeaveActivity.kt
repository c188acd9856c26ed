/*
 * Shows a teacher the leave requests for their class and lets them approve or disapprove each one.
 * init attaches a RecyclerView to an adapter built over studentLeaveList, then getLeaveRequests loads
 * the requests into that same list. Tapping a row arrives through onRecyclerItemTouch, which opens
 * a dialog with the row's current action preselected. Submitting calls reply, which sends the
 * choice to the server. On a true status, reply updates that row's object in place and redraws the
 * list, so no reload is needed.
 */
package com.DraneRel.ui.activities.teacher

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RadioButton

import com.DraneRel.R
import com.DraneRel.adapters.teacher.StudentLeaveListbyTeacherAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model.teacher.student_leave.AllLeaveStudent
import com.DraneRel.model.teacher.student_leave.AllStudentLeaveModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_student_leave.*
import kotlinx.android.synthetic.main.dialog_leave_action.view.*

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class StudentLeaveActivity : BaseActivity(), RecyclerItemTouchListener {

    /**
     * Built once in init over studentLeaveList. It is nullable, so the response callbacks notify
     * it with ?.
     */
    private var adapter: StudentLeaveListbyTeacherAdapter? = null
    /**
     * The adapter holds this exact instance, so it is only ever changed in place with clear and
     * addAll. If it were reassigned, the adapter would keep showing the old list.
     */
    private var studentLeaveList: ArrayList<AllLeaveStudent> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_leave)

        title = "Student leave status"
        showHomeBackOnActionbar()
        init()
    }

    private fun init() {
        val layoutManager = LinearLayoutManager(mContext!!)
        recyclerView.layoutManager = layoutManager

        // The adapter is attached before getLeaveRequests runs, so the response callback always has
        // an adapter to notify.
        adapter = StudentLeaveListbyTeacherAdapter(
            mContext!!,
            studentLeaveList, this
        )
        recyclerView.adapter = adapter

        getLeaveRequests()
    }

    /**
     * Each guard (network, teacher tId, client, request) ends the method with no message when it
     * fails. Only onResponseFailed shows a toast.
     */
    private fun getLeaveRequests() {
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val teacherModel = TeacherLoginModel.getTeacherModel()
            val classTeacherId = teacherModel?.tId
            if (classTeacherId != null) {
                val retrofitClient: RetrofitApiClient ?= retrofitClient
                if (retrofitClient != null) {
                    val leaveCall = retrofitClient.allStudentLeaveByClassTeacher(classTeacherId)
                    if (leaveCall != null) {
                        RetrofitService.allStudentLeaveByTaecher(getDialog(mContext), leaveCall,
                            object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    val leaveModel = result.body() as AllStudentLeaveModel

                                    // The list is cleared before the status check. A false status
                                    // therefore empties the rows and shows txtEmpty instead of
                                    // leaving stale entries.
                                    studentLeaveList.clear()
                                    if (leaveModel.status) {
                                        txtEmpty.visibility = View.GONE
                                        studentLeaveList.addAll(leaveModel.allLeaveStudent)
                                    } else {
                                        txtEmpty.visibility = View.VISIBLE
                                    }
                                    // Runs in both branches, so a list cleared by a false status
                                    // is also redrawn.
                                    adapter?.notifyDataSetChanged()
                                }

                                override fun onResponseFailed(error: String) {
                                    showToast(mContext!!, error)
                                }
                            })
                    }
                }
            }
        }
    }

    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        // The same object the adapter displays is handed on, so reply can update it directly.
        val leaveStudent = item as AllLeaveStudent
        val leaveId: String = leaveStudent.id
        val action: String = leaveStudent.action
        takeAction(leaveId, action, leaveStudent)
    }

    private fun takeAction(leaveId: String, actinStr: String, data: AllLeaveStudent) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Take Action")
        val dialogView = layoutInflater.inflate(R.layout.dialog_leave_action, null)
        builder.setView(dialogView)
        if (!actinStr.isNullOrEmpty()) {
            // "Disapproved" checks rbDisApprove. "Approved" and any other non-empty text check
            // rbApprove; for example, "Pending" opens with approve checked.
            when (actinStr) {
                "Disapproved" -> dialogView.rgAction.check(R.id.rbDisApprove)
                "Approved" -> dialogView.rgAction.check(R.id.rbApprove)
                else -> dialogView.rgAction.check(R.id.rbApprove)
            }
        } else {
            // no action taken yet: only mark the approve option as selected
            dialogView.findViewById<RadioButton>(R.id.rbApprove).isSelected = true
        }

        // The dialog is created before the listener is set, so the click handler can dismiss it.
        val dialog = builder.create()
        dialogView.btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var message = ""
                // When no radio button is checked, checkedRadioButtonId is -1 and matches neither
                // branch, so message stays empty and the toast below asks for a choice.
                when (dialogView.rgAction.checkedRadioButtonId) {
                    R.id.rbApprove -> message = "Approved"
                    R.id.rbDisApprove -> message = "Disapproved"
                }

                if (message.isEmpty()) {
                    showToast(mContext!!, "Please select an action.")
                } else {
                    // The request runs asynchronously. The dialog closes right away, and the row
                    // changes when the response arrives.
                    reply(leaveId, message, data)
                    dialog.dismiss()
                }
            }
        })

        dialog.show()
    }

    /**
     * Sends leaveId with the chosen text, "Approved" or "Disapproved", and updates data only if
     * the server reports success.
     */
    private fun reply(leaveId: String, message: String, data: AllLeaveStudent) {

        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val retrofitClient: RetrofitApiClient ?= retrofitClient
            if (retrofitClient != null) {
                val webResponseRequest = retrofitClient.actionLeave(leaveId, message)
                if (webResponseRequest != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext), webResponseRequest,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val webResponse = result.body() as ResponseBody
                                try {
                                    // The raw body is parsed as JSON. A malformed body or a
                                    // missing "status" key throws, the catch below swallows it,
                                    // and the row is left unchanged with no toast.
                                    val obj = JSONObject(webResponse.string())
                                    val status = obj.getBoolean("status")
                                    if (status) {
                                        // data is the object held in studentLeaveList, so this
                                        // assignment followed by notifyDataSetChanged redraws that
                                        // row with the new action.
                                        data.action = message
                                    } else {
                                        showToast(mContext!!, "Failed")
                                    }
                                    adapter?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                showToast(mContext!!, error)
                            }
                        })
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super.onBackPressed so the exit animation replaces the default one for the
        // finishing activity.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
