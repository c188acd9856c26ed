/*
 * Lists the school's sport events for the logged-in student and sends up to three chosen events to
 * the server. onViewCreated sets the context and client, then starts the event-list request and
 * builds the RecyclerView. When the list arrives it fills the adapter and sets isParticipateSport
 * if any event is already selected. The activity's submit button opens a confirm dialog. Its OK
 * button sends either an update or a new registration, depending on that flag, and shows the
 * server's reply in a custom toast.
 */
package com.DraneRel.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.student.StudentSportAdapter
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.student.sport.SportEvent
import com.DraneRel.model_new.student.sport.SportEventModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import java.util.ArrayList

import kotlinx.android.synthetic.main.dialog_in_process.view.*
import kotlinx.android.synthetic.main.fragment_school_sport.view.*

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response
import com.DraneRel.utils.requireView

class SchoolSportFragment : Fragment(), View.OnClickListener {

    lateinit var mContext: Context
    var retrofitClient: RetrofitApiClient? = null
    var sportArray: String = ""
    private var sportEventList: ArrayList<SportEvent>? = null
    private var sportEventAdapter: StudentSportAdapter? = null
    /**
     * This flag becomes true when any loaded event comes back already selected, or after a
     * successful registration. It is never reset
     * here, and it picks update rather than register.
     */
    private var isParticipateSport = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_school_sport, container, false)
    }

    private fun initViews() {
        // The button is looked up in the activity's layout, not in this fragment's view.
        val btnSubmitSports = activity!!.findViewById<FloatingActionButton>(R.id.submitSportsFab)

        sportEventList = ArrayList()
        // The adapter and this fragment share the same list object, so the clear and addAll in the
        // response callback change what the adapter shows.
        sportEventAdapter = StudentSportAdapter(mContext, sportEventList, this)
        requireView().rvSchoolSport.layoutManager = LinearLayoutManager(mContext)
        requireView().rvSchoolSport.adapter = sportEventAdapter
        sportEventAdapter!!.notifyDataSetChanged()

        // Both branches open the same dialog and differ only in the text. With nothing selected,
        // OK sends nothing for a new student and an all-"0" update for a registered one.
        btnSubmitSports.setOnClickListener {
            if (allSelectedSport().size < 1) {
                showSportDialog("Please select event to get register.")
            } else {
                showSportDialog("You will get register with selected sport event.")
            }
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These two fields must be set before the two calls below, because both calls read
        // mContext and the request also needs retrofitClient.
        mContext = activity!!
        retrofitClient = RetrofitService.retrofit

        getAllSportEvent()
        initViews()
    }


    private fun getAllSportEvent() {
        val studentLogInModel = StudentLoginModel.studentModel
        // With no network, no client or no call, this returns without doing anything and shows no
        // message.
        if (NetworkHandler.isNetworkAvailable(mContext)) {

            if (retrofitClient != null) {

                val call = retrofitClient!!.studentSportList(studentLogInModel.stuId)

                if (call != null) {

                    RetrofitService.getSchoolSport(BaseActivity.getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            // The cast assumes the call returns a SportEventModel body.
                            val sportModel = result.body() as SportEventModel
                            if (sportModel.status) {
                                // If status is true but the list is empty, nothing changes: the
                                // list, the adapter and the message view keep their current state.
                                if (sportModel.sportEvents.size > 0) {
                                    sportEventList?.clear()
                                    sportEventList?.addAll(sportModel.sportEvents)
                                    sportEventAdapter!!.notifyDataSetChanged()

                                    view?.tvSportRegMsg?.visibility = View.GONE

                                    // The loop marks the student as already registered if at least
                                    // one event is selected, so OK will later send an update.
                                    for (i in sportEventList!!) {
                                        if (i.selected) {
                                            isParticipateSport = true
                                        }
                                    }
                                }
                            } else {
                                // If status is false, the server's msg is shown in place of the
                                // list.
                                view?.tvSportRegMsg?.visibility = View.VISIBLE
                                view?.tvSportRegMsg?.text = sportModel.msg
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            view?.tvSportRegMsg?.visibility = View.VISIBLE
                            view?.tvSportRegMsg?.text = error
                        }
                    })

                }
            }
        }

    }

    /*
   *selected sport list
    */
    private fun allSelectedSport(): ArrayList<String> {
        // The method builds the IDs of the selected events, in the order the adapter holds them.
        // It returns an empty list when nothing is selected.
        val selectedIds = ArrayList<String>()
        val allSports = sportEventAdapter!!.sportList()

        for (i in allSports.indices) {
            val sport = allSports[i]
            if (sport.selected) {
                selectedIds.add(sport.sPId)
            }
        }
        return selectedIds
    }

    /*
    *this is sport choice register
     */
    private fun sportEventChoiceRegister() {
        val studentLogInModel = StudentLoginModel.studentModel
        // "0" is sent for any choice slot that has no selection.
        var sportFirstChoice = "0"
        var sportSecondChoice = "0"
        var sportThirdChoice = "0"

        // The list of selections is rebuilt on every call. Index 0 to 2 fill the first, second and
        // third choice, and any later selections are ignored. For example, selected IDs ["4","9"]
        // send first "4", second "9" and third "0".
        for (i in allSelectedSport().indices) {
            when (i) {
                0 -> sportFirstChoice = allSelectedSport()[i]
                1 -> sportSecondChoice = allSelectedSport()[i]
                2 -> sportThirdChoice = allSelectedSport()[i]
            }
        }

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {

                val call = retrofitClient!!.studentSportReg(
                        studentLogInModel.stuId,
                        sportFirstChoice, sportSecondChoice, sportThirdChoice)

                if (call != null) {
                    RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody = result.body() as ResponseBody
                            // The body is parsed as JSON with a boolean "status" and a string
                            // "msg". If either key is missing, JSONObject throws JSONException.
                            val jsonObject = JSONObject(responseBody.string())
                            if (jsonObject.getBoolean("status")) {
                                isParticipateSport = true
                                // An empty type selects the success toast layout.
                                showCustomToast("", jsonObject.getString("msg"))
                            } else {
                                showCustomToast("Error", jsonObject.getString("msg"))
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showCustomToast("Error", error)
                        }


                    })
                }
            }
        }
    }

    /*
    *update register sport choice
     */
    private fun sportEventChoiceUpdate() {
        // This method does the same as sportEventChoiceRegister, but it calls studentSportUpdate,
        // for a student whose events already came back selected.
        val studentLogInModel = StudentLoginModel.studentModel
        var sportFirstChoice = "0"
        var sportSecondChoice = "0"
        var sportThirdChoice = "0"

        // The choices map the same way as in registration: the first three selections fill their
        // slots and the rest stay "0".
        for (i in allSelectedSport().indices) {
            when (i) {
                0 -> sportFirstChoice = allSelectedSport()[i]
                1 -> sportSecondChoice = allSelectedSport()[i]
                2 -> sportThirdChoice = allSelectedSport()[i]
            }
        }

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            if (retrofitClient != null) {

                val call = retrofitClient!!.studentSportUpdate(
                        studentLogInModel.stuId,
                        sportFirstChoice, sportSecondChoice, sportThirdChoice)

                if (call != null) {
                    RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody = result.body() as ResponseBody
                            val jsonObject = JSONObject(responseBody.string())
                            if (jsonObject.getBoolean("status")) {
                                showCustomToast("", jsonObject.getString("msg"))
                            } else {
                                showCustomToast("Error", jsonObject.getString("msg"))
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showCustomToast("Error", error)
                        }


                    })
                }
            }
        }
    }

    /*
    *show choice alert for less  and more than one sport
     */
    private fun showSportDialog(msg: String) {
        val mBuilder = AlertDialog.Builder(context!!)
        // The dialog_in_process layout is reused here. Its default text stays when msg is empty.
        val dialogView = layoutInflater.inflate(R.layout.dialog_in_process, null)

        mBuilder.setView(dialogView)
        if (msg.isNotEmpty()) {
            dialogView.tvMsg.text = msg
        }

        val alertDialog = mBuilder.create()
        // The dialog closes right after the request is started. The result comes back later as a
        // toast, not in this dialog.
        dialogView.tvOK.setOnClickListener {
            // isParticipateSport comes from the last loaded list or a successful registration, not
            // from the current selection.
            if (allSelectedSport().isEmpty() && !isParticipateSport) {
                // Nothing is selected and nothing is registered yet, so nothing is sent. A
                // registered student's empty update goes out with all three choices "0".
            } else if (isParticipateSport) {
                sportEventChoiceUpdate()
            } else {
                sportEventChoiceRegister()
            }
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    private fun showCustomToast(type: String, msg: String) {
        val inflater = layoutInflater
        // Any type other than "Error" shows the success layout.
        var layout = inflater.inflate(
                R.layout.layout_toast_success,
                null)
        //set custom toast layout
        if (type == "Error") {
            layout = inflater.inflate(
                    R.layout.layout_toast_error,
                    null)

        }
        // Both layouts are searched for tvToastSuccess, so the error layout must also contain a
        // TextView with that id.
        val tvToast = layout.findViewById<TextView>(R.id.tvToastSuccess)
        tvToast.text = msg

        //create the toast object
        val toast = Toast(mContext)
        // The toast's view is set to the custom layout, so that layout is what appears rather than
        // a plain text toast.
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout

        //add the custom toast view to the custom layout and show
        toast.show()
    }

    override fun onClick(v: View?) {

    }
}
