/*
 * Loads the feedback options from the server into a list, lets the user pick some and type a
 * message, then posts the picks and the message as JSON. onCreateView stores the context and
 * Retrofit client, and onViewCreated calls initView, which starts the fetch and wires the submit
 * button. A click goes through submitFeedback, which reads the picks via allSelectedFeedback, and
 * then to sendFeedbackToServer. The adapter is created only inside the fetch callback and read at
 * submit time, so submitting relies on a fetch that returned options. A successful submit opens
 * MainActivity and finishes the host activity.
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
import android.widget.EditText

import com.DraneRel.R
import com.DraneRel.adapters.FeedbackListAdapter
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.help.feedback.AllFeedback
import com.DraneRel.model_new.help.feedback.FeedbackListModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.MainActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class SendFeedbackFragment : Fragment(), View.OnClickListener {

    /**
     * Holds the options from the last successful fetch with at least one entry; the adapter is
     * built over this same list.
     */
    private var feedbackList: ArrayList<AllFeedback>? = null
    /**
     * Set only when the server reports status true with a non-empty list. allSelectedFeedback
     * reads the user's picks back from it.
     */
    private var feedbackListAdapter: FeedbackListAdapter? = null
    /**
     * Set to the host activity in onCreateView; every toast, dialog and network check below uses
     * it.
     */
    private var mContext: Context? = null
    /**
     * When this is null, both requests are skipped without any message to the user.
     */
    var retrofitClient: RetrofitApiClient? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mContext = activity!!
        setHasOptionsMenu(false)
        retrofitClient = RetrofitService.retrofit
        // Passing false leaves attaching the view to the fragment machinery.
        return inflater.inflate(R.layout.fragment_send_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs here rather than in onCreateView because it calls getView(), which only
        // returns the view after onCreateView has returned.
        initView()
    }

    private fun initView() {
        // The fetch is asynchronous, so the click listener is attached at once, before the list
        // arrives.
        fetchAllFeedback()
        getView()!!.findViewById<Button>(R.id.btnSubmitFeedback)
        .setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val etFeedbackMessage = getView()!!.findViewById(R.id.etMessage) as EditText
                // Trimming makes whitespace-only input count as empty, so "   " becomes "" and the
                // prompt toast is shown instead of a submit.
                val message         = etFeedbackMessage.text.toString().trim()
                if (message != "") {
                    submitFeedback(message)
                } else {
                    BaseActivity.showToast(mContext!!, "Please enter a feedback message.")
                }
            }
        })
    }

    private fun fetchAllFeedback() {
        // When there is no network, no request is made and nothing is shown.
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            if (retrofitClient != null) {
                val call = retrofitClient!!.getAllFeedback()
                if (call != null) {
                    RetrofitService.getAllFeedbackResponse(BaseActivity.getDialog(mContext!!), call, object :
                            WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            // The response can arrive after the view is destroyed; returning here
                            // avoids touching views that no longer exist.
                            if (getView() == null) return
                            val feedbackListModel = result.body() as FeedbackListModel

                            // If status is true but the list is empty, nothing on screen changes
                            // and no adapter is created.
                            if (feedbackListModel.status) {
                                if (feedbackListModel.allFeedback.size > 0) {

                                    // The button and message box are made visible here and hidden
                                    // in both failure paths, so they appear only when options have
                                    // loaded.
                                    getView()!!.findViewById<Button>(R.id.btnSubmitFeedback).visibility =
                                            View.VISIBLE
                                    getView()!!.findViewById<EditText>(R.id.etMessage).visibility =
                                            View.VISIBLE
                                    feedbackList = feedbackListModel.allFeedback as ArrayList<AllFeedback>

                                    feedbackListAdapter = FeedbackListAdapter(mContext, feedbackList, this@SendFeedbackFragment,
                                            getView()!!.findViewById(R.id.etMessage) as EditText)
                                    val layoutManager = LinearLayoutManager(mContext)
                                    getView()!!.findViewById<RecyclerView>(R.id.rvFeedback).layoutManager = layoutManager
                                    getView()!!.findViewById<RecyclerView>(R.id.rvFeedback).adapter = feedbackListAdapter
                                    // Called right after the new adapter is attached to the
                                    // RecyclerView.
                                    feedbackListAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                // Status false means the server's msg is shown and the inputs are
                                // hidden, so nothing can be submitted without options.
                                BaseActivity.showToast(
                                        mContext!!,
                                        feedbackListModel.msg
                                )

                                getView()!!.findViewById<Button>(R.id.btnSubmitFeedback).visibility =
                                        View.GONE
                                getView()!!.findViewById<EditText>(R.id.etMessage).visibility =
                                        View.GONE

                            }
                        }

                        override fun onResponseFailed(error: String) {


                            // The toast is shown before the view check, so the user still gets the
                            // message even if the view is gone.
                            BaseActivity.showToast(
                                    mContext!!,
                                    "Please try after some time!!!"
                            )

                            if (getView() == null) return
                            getView()!!.findViewById<Button>(R.id.btnSubmitFeedback).visibility =
                                    View.GONE
                            getView()!!.findViewById<EditText>(R.id.etMessage).visibility = View.GONE

                        }
                    })
                }
            }
        }
    }

    private fun submitFeedback(feedbackMessage: String) {
        // At least one picked option is required; the typed message alone is not sent.
        val selectedFeedbackIds = allSelectedFeedback()
        if (selectedFeedbackIds.size > 0) {

            var id = ""
            // The stored login type chooses which logged-in model supplies the id. Any value other
            // than "Student" or "Teacher" leaves id empty, and the request is still sent.
            val loginType = AppPreference.getStringPreference(mContext, "Login_type")
            if (loginType == "Student") {
                id = StudentLoginModel.studentModel.stuId
            } else if (loginType == "Teacher") {
                id = TeacherLoginModel.teacherModel.tId
            }

            // For picks "3" and "7" the payload is {"login_id": id, "user_type": loginType,
            // "Body": message, "Feedback": [{"Feedback_id":"3"},{"Feedback_id":"7"}]}.
            val feedbackJson = JSONObject()
            val feedbackArray = JSONArray()

            for (i in selectedFeedbackIds.indices) {
                val feedbackObject = JSONObject()
                feedbackObject.put("Feedback_id", selectedFeedbackIds[i])
                feedbackArray.put(feedbackObject)
            }

            feedbackJson.put("login_id", id)
            feedbackJson.put("user_type", loginType)
            feedbackJson.put("Body", feedbackMessage)
            feedbackJson.put("Feedback", feedbackArray)

            sendFeedbackToServer(feedbackJson)
        } else {
            BaseActivity.showToast(mContext!!, "Please select at least one feedback option")
        }
    }

    private fun sendFeedbackToServer(jsonObject: JSONObject) {
        // The JSON is sent as a raw request body typed application/json with UTF-8, not as form
        // fields.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        Log.d("TAG", requestBody.toString() + "" + "#######" + jsonObject.toString())
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            if (retrofitClient != null) {
                val call = retrofitClient!!.submitFeedbackBody(requestBody)
                if (call != null) {
                    RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext!!), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            // The reply is taken as a raw body and parsed by hand; it must carry a
                            // boolean "status" and a string "msg".
                            val responseBody = result.body() as ResponseBody

                            try {
                                // A ResponseBody can be read only once, so string() is called a
                                // single time and the result is parsed.
                                val jsonObject = JSONObject(responseBody.string())
                                // A missing or non-boolean "status", or malformed JSON, throws and
                                // lands in the catch below.
                                if (jsonObject.getBoolean("status")) {
                                    BaseActivity.showToast(mContext!!, jsonObject.getString("msg"))
                                    // On success, MainActivity is started, then the host activity
                                    // is finished, and the exit transition is applied to that
                                    // finishing activity.
                                    startActivity(Intent(mContext, MainActivity::class.java))
                                    requireActivity().finish()
                                    QuendelTransition.overridePendingTransitionExit(requireActivity())
                                } else {
                                    BaseActivity.showToast(mContext!!, jsonObject.getString("msg"))
                                }
                            } catch (e: Exception) {
                                // An unreadable response is reported to the user
                                BaseActivity.showToast(mContext!!, "Please try after some time!!!")
                            }


                        }

                        override fun onResponseFailed(error: String) {
                            // A failed call shows the error string exactly as the callback
                            // delivers it.
                            BaseActivity.showToast(mContext!!, error)
                        }
                    })
                }
            }
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
        }
    }

    /**
     * Goes through the adapter's list and keeps the feedId of each entry whose isSelected is true.
     * For example, three options with only the second picked return a list holding only the second
     * option's feedId.
     */
    private fun allSelectedFeedback(): ArrayList<String> {
        val selectedData = ArrayList<String>()
        val feedbackOptions = feedbackListAdapter?.selectedFeedbackList()!!
        for (i in feedbackOptions.indices) {
            val feedback = feedbackOptions[i]
            if (feedback.isSelected) {
                selectedData.add(feedback.feedId)
            }
        }
        return selectedData
    }

}
