/*
 * Shows a "Sport Result" screen where a logged-in student sees sport events fetched from the
 * server and picks which ones to enter. Loaded events go into a list that is shared with the
 * RecyclerView adapter. The floating action button opens a confirmation dialog. On OK, the first
 * three selected event ids are sent as either a new registration or an update, and the server's
 * reply appears in a custom toast. The isParticipateSport flag, set while loading, chooses between
 * the two requests, so the list must be built and loaded before the dialog is confirmed.
 */
package com.DraneRel.ui.fragments.teacher

import android.content.Context
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class SportEventResultListFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned in onViewCreated; every request goes through a null-safe call, so nothing is sent
     * while this is null.
     */
    var retrofitClient: RetrofitApiClient? = null
    /**
     * Assigned in onViewCreated; any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    private var sportEventAdapter: StudentSportAdapter? = null
    /**
     * The adapter holds this same instance, so loads clear and refill it in place and then notify
     * the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    private var sportEventList: ArrayList<SportEvent>? = null
    var sportArray: String = ""
    /**
     * Becomes true when a loaded event is already marked selected; nothing in this class sets it
     * back to false, and it routes the dialog's OK to the update request instead of registration.
     */
    private var isParticipateSport: Boolean = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_school_sport_result, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity serves as the context; this throws if the fragment is not attached.
        mContext = activity ?: throw NullPointerException()
        retrofitClient = RetrofitService.retrofit


        this.view!!.findViewById<TextView>(R.id.tvTabMsg).text = "Sport Result"
        initViews()
        getAllSportEvent()

    }



    /**
     * Creates the shared list and adapter, which getAllSportEvent and allSelectedSport both
     * dereference with !!, so this must run before either of them.
     */
    private fun initViews() {
        val activity = activity ?: throw NullPointerException()
        // The button belongs to the activity's layout rather than this fragment's view, so it is
        // looked up on the activity.
        val fab = activity.findViewById<FloatingActionButton>(R.id.fab)
        sportEventList = ArrayList()
        sportEventAdapter = StudentSportAdapter(mContext, sportEventList, this)
        val mLayoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.rvSchoolSport).layoutManager = mLayoutManager

        view!!.findViewById<RecyclerView>(R.id.rvSchoolSport).adapter = sportEventAdapter
        sportEventAdapter!!.notifyDataSetChanged()


        fab.setOnClickListener {

            // An empty selection only changes the dialog text; its OK still submits, and every
            // slot is then sent as "0".
            if (allSelectedSport().size < 1) {
                showSportDialog("Please select event to get register.")
            } else {
                showSportDialog("You will get register with selected sport event.")
            }
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * Loads events for the student in StudentLoginModel and shows a progress dialog from
     * BaseActivity while waiting; with no network nothing is requested and no message is shown.
     */
    private fun getAllSportEvent() {

        val student = StudentLoginModel.studentModel
        if (NetworkHandler.isNetworkAvailable(mContext)) {

            retrofitClient?.studentSportList(student.getStuId())?.let {
                RetrofitService.getSchoolSport(
                    BaseActivity.getDialog(mContext),
                    it,
                    object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val mResponse =
                                result.body() as SportEventModel
                            // If status is true but the event list is empty, the previous rows and
                            // message stay unchanged.
                            if (mResponse.status) {
                                if (mResponse.sportEvents.isNotEmpty()) {
                                    sportEventList?.clear()
                                    sportEventList?.addAll(mResponse.sportEvents)
                                    sportEventAdapter!!.notifyDataSetChanged()
                                    view!!.findViewById<TextView>(R.id.tvSportRegMsg).visibility =
                                        View.GONE

                                    // An event already marked as selected means the student is registered
                                    for (i in 0 until (sportEventList?.size ?: throw NullPointerException())) {
                                        val sportEvent =
                                            sportEventList?.get(i) ?: throw NullPointerException()
                                        if (sportEvent.selected) {
                                            isParticipateSport = true
                                        }

                                    }
                                }
                            } else {
                                view!!.findViewById<TextView>(R.id.tvSportRegMsg).visibility =
                                    View.VISIBLE
                                view!!.findViewById<TextView>(R.id.tvSportRegMsg).text =
                                    mResponse.msg
                            }
                        }

                        // A transport failure keeps the current rows and shows the error text in
                        // the message view.
                        override fun onResponseFailed(error: String) {
                            view!!.findViewById<TextView>(R.id.tvSportRegMsg).visibility =
                                View.VISIBLE
                            view!!.findViewById<TextView>(R.id.tvSportRegMsg).text = error
                        }
                    })
            }


        }
    }

    /**
     * Reads the adapter's list so that selections toggled in the rows are included, and returns
     * spId values in list order; for example, with events A (selected), B and C (selected) it
     * returns [A.spId, C.spId].
     */
    private fun allSelectedSport(): ArrayList<String> {
        val selectedList = ArrayList<String>()
        val sportList = sportEventAdapter!!.sportList()
        for (i in 0 until sportList.size) {
            val sEvent = sportList[i]
            if (sEvent.selected) {
                selectedList.add(sEvent.spId)
            }

        }
        return selectedList
    }

    private fun sportEventChoiceRegister() {
        val student = StudentLoginModel.studentModel
        var sport_1 = "0"
        var sport_2 = "0"
        var sport_3 = "0"
        // Fills the three slots in selection order and ignores any selections after the third; for
        // example, selected ids "4" and "9" give sport_1 = "4", sport_2 = "9" and sport_3 = "0".
        for (i in 0 until allSelectedSport().size) {
            when (i) {
                0 -> sport_1 = allSelectedSport()[i]
                1 -> sport_2 = allSelectedSport()[i]
                2 -> sport_3 = allSelectedSport()[i]
            }
        }

        if (NetworkHandler.isNetworkAvailable(mContext)) {

            retrofitClient?.studentSportReg(student.getStuId(), sport_1, sport_2, sport_3)?.let {
                // The reply is read as raw JSON; if "status" or "msg" is missing, org.json's
                // getBoolean or getString throws JSONException.
                RetrofitService.getResponseBoady(
                    BaseActivity.getDialog(mContext),
                    it,
                    object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val mResponse =
                                result.body() as ResponseBody
                            val jsonObject: JSONObject
                            jsonObject = JSONObject(mResponse.string())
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

    /**
     * Uses the same slot mapping as sportEventChoiceRegister but calls the update endpoint; the
     * dialog uses it once isParticipateSport is true.
     */
    private fun sportEventChoiceUpdate() {
        val student = StudentLoginModel.studentModel
        var sport_1 = "0"
        var sport_2 = "0"
        var sport_3 = "0"
        for (i in 0 until allSelectedSport().size) {
            when (i) {
                0 -> sport_1 = allSelectedSport()[i]
                1 -> sport_2 = allSelectedSport()[i]
                2 -> sport_3 = allSelectedSport()[i]
            }
        }

        if (NetworkHandler.isNetworkAvailable(mContext)) {

            retrofitClient?.studentSportUpdate(student.getStuId(), sport_1, sport_2, sport_3)?.let {
                RetrofitService.getResponseBoady(
                    BaseActivity.getDialog(mContext),
                    it,
                    object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val mResponse =
                                result.body() as ResponseBody
                            val jsonObject: JSONObject
                            jsonObject = JSONObject(mResponse.string())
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

    /**
     * If msg is empty, the dialog layout's own text stays in tvMsg. Closing the dialog any way
     * other than OK sends no request.
     */
    private fun showSportDialog(msg: String) {
        val builder = AlertDialog.Builder(context ?: throw NullPointerException())
        val view = layoutInflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(view)

        if (!msg.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvMsg).text = msg
        }

        val alertDialog = builder.create()

        view.findViewById<TextView>(R.id.tvOK).setOnClickListener {
            // This check runs at click time, so it reflects the latest load.
            if (isParticipateSport)
                sportEventChoiceUpdate()
            else
                sportEventChoiceRegister()
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Only the exact type "Error" picks the error layout; any other value, including "", uses the
     * success layout, so both layouts need a tvToastSuccess view.
     */
    private fun showCustomToast(type: String, msg: String) {
        // Inflate the Layout
        var layout = layoutInflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error")
            layout = layoutInflater.inflate(R.layout.layout_toast_error, null)
        // Set Text
        layout.findViewById<TextView>(R.id.tvToastSuccess).text = msg
        // Create Custom Toast
        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        // A toast built from a custom view needs that view set before show().
        toast.view = layout
        toast.show()
    }
}
