/*
 * Lets a logged-in student or teacher pick issues from a server-supplied list and submit them. On
 * view creation, fetchAllIssues loads the list through the shared Retrofit client into an
 * IssueListAdapter shown in the RecyclerView. The submit button is made visible once a non-empty
 * list arrives, and hidden on a false status or a failed request. A submit click reads the
 * adapter's selections and builds a JSON body with the user's id and login type, then posts it. A
 * true status in the reply shows the server message, opens MainActivity and finishes the current
 * activity. Both requests are skipped when NetworkHandler reports no connection.
 */
package com.DraneRel.ui.fragments.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.DraneRel.R
import com.DraneRel.adapters.IssueListAdapter
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.help.issue.AllIssue
import com.DraneRel.model_new.help.issue.IssuesListModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.MainActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response
import com.DraneRel.utils.requireView

class ReportAnIssueFragment : Fragment(), View.OnClickListener {

    /**
     * Stays null until fetchAllIssues gets a true status with at least one issue, so
     * allSelectedIssue depends on that fetch having succeeded.
     */
    private var issuesListAdapter: IssueListAdapter? = null
    private var issuesList: ArrayList<AllIssue>? = null
    var retrofitClient: RetrofitApiClient? = null
    private var mContext: Context? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The host activity serves as the context for preferences, dialogs and toasts throughout
        // the fragment.
        mContext = activity!!
        setHasOptionsMenu(false)
        retrofitClient = RetrofitService.retrofit
        return inflater.inflate(R.layout.fragment_report_an_issue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {

        fetchAllIssues()

        requireView().findViewById<Button>(R.id.btnSubmitIssue).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {

                submitIssue()

            }
        })
    }

    private fun submitIssue()
    {
        val selectedIssueList = allSelectedIssue()
        if(selectedIssueList.size>0)
        {
            // The "Login_type" preference picks which login model supplies the id. Any value other
            // than "Student" or "Teacher" leaves loginID at its initial value, while user_type
            // still carries the raw preference.
            val loginType = AppPreference.getStringPreference(mContext,"Login_type")
            var loginID:String = ""
            if(loginType == "Student")
            {
                loginID = StudentLoginModel.studentModel.stuId

            }else if (loginType == "Teacher")
            {
                loginID = TeacherLoginModel.teacherModel.tId
            }

            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            // Example: selecting issues "3" and "7" gives issues =
            // [{"issue_id":"3"},{"issue_id":"7"}], sent next to login_id and user_type.
            for (x in selectedIssueList.indices)
            {
                val issueObject = JSONObject()
                issueObject.put("issue_id",selectedIssueList[x])
                jsonArray.put(issueObject)

            }
            jsonObject.put("login_id",loginID)
            jsonObject.put("user_type",loginType)
            jsonObject.put("issues",jsonArray)

            sendIssueToServer(jsonObject)

        }else {
            // With nothing selected, no request is built and only this toast appears.
            BaseActivity.showToast(mContext!!,"Please select at least one issue")
        }



    }

    private fun sendIssueToServer(jsonObject: JSONObject)
    {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString())
        Log.d("TAG",body.toString() +"#######" +jsonObject.toString())

        // Without a connection the request is not sent and no message is shown.
        if (NetworkHandler.isNetworkAvailable(mContext!!))
        {
            // If retrofitClient is null, `let` is skipped and nothing is sent.
            retrofitClient?.submitIssueBody(body)?.let {

                RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext!!),
                    it, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {

                            // The reply comes back as a raw body, read once as a string and parsed
                            // by hand for the "status" and "msg" keys.
                            val bodyResponse = result.body() as ResponseBody

                            try {
                                val bodyObj = JSONObject(bodyResponse.string())
                                // On a true status the order is: toast, start MainActivity, finish
                                // this activity, then apply the exit transition to that same
                                // activity.
                                if (bodyObj.getBoolean("status")) {

                                    BaseActivity.showToast(mContext!!,bodyObj.getString("msg"))
                                    startActivity(Intent(mContext,MainActivity::class.java))
                                    requireActivity().finish()
                                    QuendelTransition.overridePendingTransitionExit(requireActivity())

                                } else {

                                    BaseActivity.showToast(mContext!!, bodyObj.getString("msg"))
                                }


                            } catch (e: Exception) {
                                // A body that is not JSON or lacks either key ends up here and is
                                // shown as a generic retry message.
                                Log.e("TAG", "Issue submit response not readable", e)
                                BaseActivity.showToast(mContext!!,"Please try after some time!!!")
                            }
                        }
                        override fun onResponseFailed(error: String) {
                            BaseActivity.showToast(mContext!!, error)
                        }

                    })
            }
        }

    }

    private fun fetchAllIssues() {

        if (NetworkHandler.isNetworkAvailable(mContext!!)) {

            retrofitClient?.getAllIssues()?.let {
                RetrofitService.getAllIssuesResponse(BaseActivity.getDialog(mContext!!),
                    it, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {

                            // The reply can arrive after the view is destroyed. Returning here
                            // keeps the requireView() calls below from throwing.
                            if (view == null) return
                            val bodyResponse = result.body() as IssuesListModel

                            if (bodyResponse.status)
                            {
                                // A true status with an empty list changes nothing, so the button
                                // keeps its layout visibility.
                                if (bodyResponse.allIssues.size >0)
                                {
                                    requireView().findViewById<Button>(R.id.btnSubmitIssue).visibility = View.VISIBLE
                                    issuesList = bodyResponse.allIssues as ArrayList<AllIssue>

                                    issuesListAdapter =IssueListAdapter(mContext, issuesList, this@ReportAnIssueFragment)
                                    val layoutManager = LinearLayoutManager(mContext)
                                    requireView().findViewById<RecyclerView>(R.id.rvIssue).layoutManager = layoutManager
                                    requireView().findViewById<RecyclerView>(R.id.rvIssue).adapter = issuesListAdapter
                                    issuesListAdapter?.notifyDataSetChanged()
                                }

                            }else {
                                BaseActivity.showToast(mContext!!, bodyResponse.msg)
                                requireView().findViewById<Button>(R.id.btnSubmitIssue).visibility = View.GONE
                            }

                        }

                        override fun onResponseFailed(error: String) {
                            BaseActivity.showToast(mContext!!,"Please try after some time!!!")
                            // Uses safe calls instead of requireView(), so a failure that arrives
                            // after the view is gone leaves nothing to update.
                            view?.findViewById<Button>(R.id.btnSubmitIssue)?.visibility = View.GONE
                        }

                    })
            }
        }

    }



    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    /**
     * Keeps only the ids of items whose isSelected is true. For example, three items with only the
     * second selected give a one-element list holding that item's issueId.
     */
    private fun allSelectedIssue(): ArrayList<String> {
        val array = ArrayList<String>()
        val selectedList = issuesListAdapter?.selectedIssueList()!!
        for (issues in selectedList) {
            if (issues.isSelected)
                array.add(issues.issueId)
        }
        return array
    }
}
