/*
 * Lists the logged-in student's communications and lets the student open a screen to create a new
 * one. complainList requests the items by the student's scholarNo. On a successful, non-empty
 * response it builds a fresh adapter and layout manager for the RecyclerView. Because the request
 * runs from onStart rather than onCreate, the list reloads whenever the screen becomes visible
 * again, including on return from the creation screen opened by the floating action button.
 */
package com.DraneRel.ui.activities.student

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.DraneRel.R
import com.DraneRel.adapters.StudentComplainListAdapter
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.student.communication.AllCommunicationStudent
import com.DraneRel.model_new.student.communication.StudentCommunicationModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_student_complains.*
import retrofit2.Response

class StudentComplainsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Starts as an empty list, so the property is never null. Each successful, non-empty response
     * replaces it wholesale with the response list.
     */
    private var complainList:ArrayList<AllCommunicationStudent> =ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_complains)
        title = "Communication"
        showHomeBackOnActionbar()
        initViews()
    }

    override fun onClick(v: View?) {
        when(v?.id){

        }
    }

    private fun initViews() {
        // Applies the enter transition, matching the exit transition that onBackPressed applies.
        fab.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity(Intent(mContext,StudentCreateComplainActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this@StudentComplainsActivity)
            }
        })
    }

    /**
     * Skips the request without any message when offline, when no client is returned or when no
     * call is built, leaving whatever list is already shown.
     */
    private fun complainList() {

        val studentModel = StudentLoginModel.studentModel
        if (NetworkHandler.isNetworkAvailable(mContext)){
            val getRetrofitClient = retrofitClient
            if (getRetrofitClient != null){
                val studentCommunicationUrl = getRetrofitClient.studentComplainsList(studentModel.scholarNo)
                if (studentCommunicationUrl != null){
                    RetrofitService.studentComplainList(getDialog(mContext),studentCommunicationUrl, object : WebResponse{
                        override fun onResponseSuccess(result: Response<*>) {
                            val complainModel = result.body() as StudentCommunicationModel
                            if (complainModel.status){
                                // An empty list in a successful response changes nothing, so items
                                // from an earlier load stay on screen.
                                if (complainModel.allCommunicationStudent.size > 0){
                                    complainList = complainModel.allCommunicationStudent as ArrayList<AllCommunicationStudent>
                                    // Each reload attaches a new adapter and layout manager
                                    // instead of updating the existing adapter.
                                    val studentComplainListAdapter = StudentComplainListAdapter(mContext, complainList,this@StudentComplainsActivity)
                                    val rvLayoutManager = LinearLayoutManager(applicationContext)
                                    rvComplains.layoutManager = rvLayoutManager
                                    rvComplains.adapter = studentComplainListAdapter
                                    studentComplainListAdapter.notifyDataSetChanged()
                                }
                            }else{showToast(mContext,complainModel.msg)}
                        }
                        // A failure only shows the error text, and the list currently shown is
                        // kept.
                        override fun onResponseFailed(error: String) {showToast(mContext,error)}
                    })
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        complainList()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Sends the action bar up arrow through onBackPressed, so it gets the same exit transition
        // as the back key.
        onBackPressed()
        return true

    }
}
