/*
 * Shows the logged-in student's inbox messages in a list. On every onStart, fetchMessageList asks
 * for the messages of StudentLoginModel's stuId through RetrofitService while a progress dialog is
 * shown. This happens only when the network check passes and a client and call exist. The
 * WebResponse callback fills rvStuMessage with a new StudentMessageListAdapter when the status is
 * true and messages exist. Otherwise it only toasts the server or transport message, since this
 * screen has no empty-state view.
 */
package com.DraneRel.ui.activities.student

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.DraneRel.R
import com.DraneRel.adapters.StudentMessageListAdapter
import com.DraneRel.model.student.message.StudentMessageListModel
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_student_messages.*

import retrofit2.Call
import retrofit2.Response

class StudentMessagesActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_messages)
        showHomeBackOnActionbar()
        title = "Inbox Messages"
    }

    /**
     * Fetching here rather than in onCreate reloads the inbox each time the screen becomes visible
     * again, such as after returning from another activity.
     */
    override fun onStart() {
        super.onStart()
        fetchMessageList()
    }

    private fun fetchMessageList() {
        val studentModel = StudentLoginModel.studentModel
        // With no network, no client or no call, nothing is requested and no feedback is shown.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val client: RetrofitApiClient? = retrofitClient
            if (client != null) {
                val call: Call<StudentMessageListModel>? = client.studentMessageList(studentModel.stuId)
                if (call != null) {
                    RetrofitService.studentMessageList(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val model: StudentMessageListModel = result.body() as StudentMessageListModel

                            if (model.status!!) {
                                // A true status with no messages leaves the recycler as it was,
                                // which is empty on the first load or the earlier adapter after a
                                // later onStart.
                                if (model.allMessage.size > 0) {

                                    // A new adapter and layout manager are attached on every
                                    // successful fetch, so a repeated onStart replaces the old
                                    // rows instead of adding to them.
                                    val adapter = StudentMessageListAdapter(mContext, model.allMessage, this@StudentMessagesActivity)
                                    val layoutManager = LinearLayoutManager(applicationContext)
                                    rvStuMessage.layoutManager = layoutManager
                                    rvStuMessage.adapter = adapter
                                    adapter.notifyDataSetChanged()
                                }
                            } else {

                                // When the status is false, the server's msg is shown only as a
                                // toast, and the list keeps whatever it showed before.
                                showToast(mContext, model.msg)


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

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is applied after super.onBackPressed finishes the activity, so it
        // replaces the default closing animation.
        QuendelTransition.overridePendingTransitionExit(this@StudentMessagesActivity)
    }

    override fun onClick(v: View?) {

    }
}
