/*
 * Shows the logged-in student's sport events in a RecyclerView and sends up to three selected
 * events to the server as a new registration or as an update. After onViewCreated sets mContext
 * and retrofitClient, initViews wraps the shared sportEventList in a StudentSportAdapter.
 * getAllSportEvent then refills that same list in place and sets isParticipateSport when any
 * fetched event arrives already selected. The floating button opens a confirmation dialog whose OK
 * button reads the adapter's selected events and calls the update or the register endpoint,
 * depending on that flag. Server replies are shown through a custom toast.
 */
package com.DraneRel.ui.fragments.admin.sport_teacher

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
import com.DraneRel.utils.requireView

class SPSchoolSportResultFragment : Fragment(),View.OnClickListener{

    /**
     * Assigned from the host activity in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    /**
     * Nullable, so both requests skip the network call when the client or the call it builds is
     * null.
     */
    var retrofitClient: RetrofitApiClient? = null
    /**
     * Picks the update request over the register request in the dialog; only the fetch sets it,
     * and only to true.
     */
    private var isParticipateSport: Boolean = false

    private var sportEventAdapter: StudentSportAdapter? = null
    /**
     * The adapter keeps this exact instance, so the fetch clears and refills it rather than
     * assigning a new list.
     */
    private var sportEventList: ArrayList<SportEvent>? = null

    var sportArray: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_school_sport_result, container, false)

    }

    // This event is triggered soon after onCreateView().
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // activity!! throws if the fragment is not attached when the view is created.
        mContext = activity!!
        retrofitClient = RetrofitService.retrofit

        view.findViewById<TextView>(R.id.tvTabMsg).text = "Sport Result"
    }


    /**
     * Needs mContext and the fragment view, so it can only run after onViewCreated. The button is
     * looked up in the activity's layout, not the fragment's.
     */
    private fun initViews() {

        val fbEventRegister: FloatingActionButton = activity!!.findViewById(R.id.submitSportsFab)

        sportEventList = ArrayList()
        sportEventAdapter = StudentSportAdapter(mContext, sportEventList!!, this)

        val linearLayoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvSchoolSport).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvSchoolSport).adapter = sportEventAdapter
        sportEventAdapter!!.notifyDataSetChanged()

        // Each click counts the selections held by the adapter, then opens a dialog whose OK
        // button submits them.
        fbEventRegister.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (allSelectedSport().size < 1){
                    showCustomToast("Error", "Please select event to get register.")
                    return
                }
                showSportDialog("You will get register with selected sport event.")
            }
        })
    }

    /**
     * Loads the events for the current student's stuId. When no network is available, nothing is
     * requested and no message is shown.
     */
    private fun getAllSportEvent() {
        val studentModel = StudentLoginModel.studentModel
        if (NetworkHandler.isNetworkAvailable(mContext)){
            val call = retrofitClient?.studentSportList(studentModel.stuId)
            if (call != null){
                RetrofitService.getSchoolSport(BaseActivity.getDialog(mContext), call,
                object : WebResponse{
                    override fun onResponseSuccess(result: Response<*>) {
                        val sportEventModel = result.body() as SportEventModel
                        // A true status with an empty event list leaves both the current list and
                        // the message view unchanged.
                        if (sportEventModel.status){
                            if (sportEventModel.sportEvents.size > 0){
                                sportEventList?.clear()
                                sportEventList?.addAll(sportEventModel.sportEvents)
                                sportEventAdapter!!.notifyDataSetChanged()
                                requireView().findViewById<TextView>(R.id.tvSportRegMsg).visibility = View.GONE

                                // Events already selected mean the student is registered, so later choices are updates
                                for (i in 0 until sportEventList!!.size){
                                    if (sportEventList!![i].selected){
                                        isParticipateSport = true
                                    }
                                }
                            }
                        }else{
                            // A false status shows the server's msg text in place of the list
                            // message.
                            requireView().findViewById<TextView>(R.id.tvSportRegMsg).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvSportRegMsg).text = sportEventModel.msg
                        }
                    }

                    // Transport failures reuse the same message view as server-side refusals.
                    override fun onResponseFailed(error: String) {
                        requireView().findViewById<TextView>(R.id.tvSportRegMsg).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvSportRegMsg).text = error
                    }

                })
            }
        }
    }

    /**
     * Collects sPId values in adapter order, for example events A (selected), B, C (selected) give
     * [A.sPId, C.sPId]. The !! means the adapter must already exist, which only happens in
     * initViews.
     */
    private fun allSelectedSport(): ArrayList<String> {
        val sportList = ArrayList<String>()
        val allSports = sportEventAdapter!!.sportList()
        for (i in 0 until allSports.size){
            val sEvent = allSports[i]
            if (sEvent.selected){
                sportList.add(sEvent.sPId)
            }
        }
        return sportList
    }

    /**
     * Fills up to three choice slots in selection order, and any unused slot stays "0". Two
     * selected ids x and y are sent as (x, y, "0"), and a fourth selection is never sent.
     */
    private fun sportEventChoiceRegister() {
        val studentModel = StudentLoginModel.studentModel
        var event_choice: String = "0"
        var event_choice2: String = "0"
        var event_choice3: String = "0"

        for (i in 0 until allSelectedSport().size){
            when (i) {
                0 -> event_choice = allSelectedSport()[i]
                1 -> event_choice2 = allSelectedSport()[i]
                2 -> event_choice3 = allSelectedSport()[i]
            }
        }

        if (NetworkHandler.isNetworkAvailable(mContext)){
            val call = retrofitClient?.studentSportReg(studentModel.stuId,event_choice,event_choice2,event_choice3)
            if (call != null){
                RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext),call,
                object : WebResponse{
                    override fun onResponseSuccess(result: Response<*>) {
                        // The reply must be a JSON object with a boolean "status" and a string
                        // "msg"; getBoolean and getString throw JSONException if either is
                        // missing. string() consumes the body, so it is read only once.
                        val body = result.body() as ResponseBody
                        val jsonObject = JSONObject(body.string())
                        if (jsonObject.getBoolean("status")){
                            // An empty type selects the success toast layout.
                            showCustomToast("",jsonObject.getString("msg"))
                        }else{
                            showCustomToast("Error",jsonObject.getString("msg"))
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        showCustomToast("Error",error)
                    }

                })
            }
        }
    }

    /**
     * Builds the same three slots as the register request, but sends them to studentSportUpdate
     * for a student who is already registered.
     */
    private fun sportEventChoiceUpdate() {
        val studentModel = StudentLoginModel.studentModel
        var event_choice: String = "0"
        var event_choice2: String = "0"
        var event_choice3: String = "0"

        for (i in 0 until allSelectedSport().size){
            when (i) {
                0 -> event_choice = allSelectedSport()[i]
                1 -> event_choice2 = allSelectedSport()[i]
                2 -> event_choice3 = allSelectedSport()[i]
            }
        }

        if (NetworkHandler.isNetworkAvailable(mContext)){
            val call = retrofitClient?.studentSportUpdate(studentModel.stuId,event_choice,event_choice2,event_choice3)
            if (call != null){
                RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext),call,
                    object : WebResponse{
                        override fun onResponseSuccess(result: Response<*>) {
                            val body = result.body() as ResponseBody
                            val jsonObject = JSONObject(body.string())
                            if (jsonObject.getBoolean("status")){
                                showCustomToast("",jsonObject.getString("msg"))
                            }else{
                                showCustomToast("Error",jsonObject.getString("msg"))
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showCustomToast("Error",error)
                        }

                    })
            }
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * An empty msg keeps the dialog layout's own text.
     */
    private fun showSportDialog(msg : String) {
        val mBuilder = AlertDialog.Builder(context!!)
        val mView = layoutInflater.inflate(R.layout.dialog_in_process, null)
        mBuilder.setView(mView)

        if (!msg.isNullOrEmpty()) {
            mView.findViewById<TextView>(R.id.tvMsg).text = msg
        }

        val alertDialog = mBuilder.create()

        mView.findViewById<TextView>(R.id.tvOK).setOnClickListener {
            // The flag is read when OK is pressed, so a fetch that has finished by then decides
            // between update and register.
            if (isParticipateSport){
                sportEventChoiceUpdate()
            }else{
                sportEventChoiceRegister()
            }
            // The dialog closes right after the request starts; the reply arrives later as a
            // toast.
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Only the exact type "Error" picks the error layout, and any other value, including "", picks
     * the success layout.
     */
    private fun showCustomToast(type : String, msg: String) {
        val inflater = layoutInflater
        var layout = inflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error"){
            layout = inflater.inflate(R.layout.layout_toast_error, null)
        }
        // Both toast layouts are read through tvToastSuccess, so each of them must contain that
        // id.
        layout.findViewById<TextView>(R.id.tvToastSuccess).text = msg
        with(Toast(mContext)) {
            duration = Toast.LENGTH_LONG
            view = layout
            show()
        }
    }

}
