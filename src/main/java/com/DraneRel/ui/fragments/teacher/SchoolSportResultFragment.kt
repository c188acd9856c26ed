/*
 * Shows the logged-in student's sports ID card and handles choosing up to three sport events. Once
 * the view exists, getSportIdCard posts the student's scholar number and fills in the name, the
 * first school-sports and tournament entries, and the profile photo. A second path loads the event
 * list into a RecyclerView through a shared list and adapter, and marks isParticipateSport if any
 * event is already selected. The register button then opens a confirm dialog, which sends the
 * selected event ids to either the update or the register endpoint. initViews must build the
 * adapter before allSelectedSport reads it, and getAllSportEvent must set isParticipateSport
 * before the dialog reads it.
 */
package com.DraneRel.ui.fragments.teacher

import android.content.Context
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.student.StudentSportAdapter
import com.DraneRel.model.CommonResponseModel
import com.DraneRel.model.StudentSportIdCardModel
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.student.sport.SportEvent
import com.DraneRel.model_new.student.sport.SportEventModel
import com.DraneRel.retrofits.ApiClient
import com.DraneRel.retrofits.ApiErrorParser
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SchoolSportResultFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned in onViewCreated. Any use before that throws UninitializedPropertyAccessException,
     * so the network and toast helpers must run only after the view is created.
     */
    lateinit var mContext : Context

    /**
     * The same list instance is handed to StudentSportAdapter, so getAllSportEvent refills it in
     * place instead of replacing it, and the adapter sees the new rows after notifyDataSetChanged.
     */
    private var sportEventList: ArrayList<SportEvent>? = null
    private var sportEventAdapter: StudentSportAdapter? = null

    /**
     * Set to true once any loaded event comes back selected, and nothing here sets it back to
     * false. It decides whether confirming the dialog calls the update endpoint or the register
     * endpoint.
     */
    private var isParticipateSport = false

    /**
     * Used by getAllSportEvent and both registration calls. getSportIdCard builds its own client
     * through ApiClient instead.
     */
    var retrofitClient: RetrofitApiClient? = null

    var sportArray = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_school_sports_idcards, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! throws if the fragment is not attached. That holds here because onViewCreated
        // runs while the fragment is attached.
        mContext = activity!!
        retrofitClient = RetrofitService.retrofit
        getSportIdCard()
    }

    private fun initViews() {
           // The button is looked up in the hosting activity's view hierarchy, not in this
           // fragment's layout, so the activity's layout must contain submitSportsFab.
           val fabRegister : FloatingActionButton = activity!!.findViewById(R.id.submitSportsFab)
        sportEventList = ArrayList()
        sportEventAdapter = StudentSportAdapter(mContext, sportEventList!!, this)
        var layoutManager = LinearLayoutManager(mContext)
          view!!.findViewById<RecyclerView>(R.id.rvSchoolSport).layoutManager = layoutManager
       view!!.findViewById<RecyclerView>(R.id.rvSchoolSport).adapter = sportEventAdapter
        // The adapter starts on an empty list. Rows appear only after getAllSportEvent fills
        // sportEventList.
        sportEventAdapter!!.notifyDataSetChanged()

          fabRegister.setOnClickListener {
                 // A selection count of zero shows the prompt asking the user to pick an event.
                 // Otherwise the confirmation dialog opens with the register message.
                 if(allSelectedSport().size < 1){
                     showSportDialog("Please select event to get register.")
                 } else {
                     showSportDialog("You will get register with selected sport event.")
                 }
          }
        }

    /**
     * Builds a body of the form {"Student_id":["S12"]} for scholar number S12, as a one-element
     * array, and fills the ID card views from the reply.
     */
    private fun getSportIdCard(){
        var jsonArrayStId = JSONArray()

        var jsonObject = JSONObject()

        val studentModel = StudentLoginModel.studentModel

        Log.e("Jay",studentModel.getScholarNo())
        jsonArrayStId.put(studentModel.getScholarNo())


        Log.e("Jay_studentIdList","" + jsonArrayStId.toString())

        jsonObject.put("Student_id", jsonArrayStId)

        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )

        val retrofitInter = ApiClient.getClient().create(
            RetrofitApiClient::class.java
        )

        val call = retrofitInter.getStudentSportIdCard(body)
        call.enqueue(object : Callback<StudentSportIdCardModel> {
            override fun onResponse(
                call: Call<StudentSportIdCardModel>,
                response: Response<StudentSportIdCardModel>
            ) {
                if (view == null) return
                // isSuccessful covers HTTP 2xx only. Inside it, the server's status is a string,
                // and only the exact text "true" counts as success; any other value shows the
                // server's msg in a toast.
                if (response.isSuccessful) {
                    val status: String = response.body()!!.status
                    val msg: String = response.body()!!.msg


                    if (status == "true") {
                        var allStudentModel = response.body()!!.All_Student

                        // Shows the name followed by the id in parentheses, for example
                        // "Name(42)".
                        view!!.findViewById<android.widget.TextView>(R.id.tvStudentName).text =allStudentModel!!.Student_Name + "("+allStudentModel.Student_id+")"
                        // Only the first SCHOOL_SPORTS entry is read, and its three event fields
                        // go to the three school-event labels. An empty list leaves those labels
                        // unchanged.
                        if(allStudentModel.SCHOOL_SPORTS!!.isNotEmpty()){
                            view!!.findViewById<android.widget.TextView>(R.id.tvSEv1).text = allStudentModel.SCHOOL_SPORTS!![0].Event_1
                            view!!.findViewById<android.widget.TextView>(R.id.tvSEv2).text = allStudentModel.SCHOOL_SPORTS!![0].Event_2
                            view!!.findViewById<android.widget.TextView>(R.id.tvSEv3).text = allStudentModel.SCHOOL_SPORTS!![0].Event_3
                        }
                        // From a tournament entry, only the first element's Event_1 is shown.
                        if(allStudentModel.TOURNAMENT!!.isNotEmpty()){
                            view!!.findViewById<android.widget.TextView>(R.id.tvTEv1).text = allStudentModel.TOURNAMENT!![0].Event_1
                        }
                        // With NO_CACHE on both the network and memory policies, Picasso downloads
                        // the photo fresh every time and shows st_profile until it arrives.
                        Picasso.get()
                            .load(allStudentModel.Profile_Pic)
                            .placeholder(R.drawable.st_profile)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(view!!.findViewById<CircularImageView>(R.id.imgStudent))
                    } else {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    }
                } else {

                    // For non-2xx replies, ApiErrorParser turns the error body into a model. A
                    // toast appears only when parsing gives a non-null result.
                    val error: CommonResponseModel? = ApiErrorParser().errorResponce(response)
                    if (error != null) {
                        Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show()
                    }
                }

            }

            // Covers transport or conversion failures, and shows the throwable's message.
            override fun onFailure(call: Call<StudentSportIdCardModel>, t: Throwable) {
                Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
            }

        })


    }

    /**
     * Loads the student's selectable events. It does nothing at all when NetworkHandler reports no
     * network, so the list and the message label keep their previous state.
     */
    private fun getAllSportEvent(){
        val studentModel = StudentLoginModel.studentModel
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let {
                val call = retrofitClient!!.studentSportList(studentModel.getStuId())
                call?.let {
                    RetrofitService.getSchoolSport(
                        BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                var model = result.body() as SportEventModel
                                // A true status with an empty event list changes nothing: the old
                                // rows and the message label's visibility stay as they were.
                                if (model.getStatus()) {
                                    if (model.getSportEvents().size > 0) {
                                        sportEventList?.clear()
                                        sportEventList?.addAll(model.getSportEvents())
                                        sportEventAdapter!!.notifyDataSetChanged()

                                        view!!.findViewById<TextView>(R.id.tvSportRegMsg).visibility = View.GONE
                                        // A single selected event is enough to mark the student as
                                        // already participating, which sends the next confirmation
                                        // to the update endpoint.
                                        for (sportEvent in sportEventList!!) {
                                            if (sportEvent.getSelected()) {
                                                isParticipateSport = true
                                            }
                                        }
                                    }
                                } else {
                                    // When the status is false, the server's message replaces the
                                    // list area's hint text and is made visible.
                                    view!!.findViewById<TextView>(R.id.tvSportRegMsg).visibility = View.VISIBLE
                                    view!!.findViewById<TextView>(R.id.tvSportRegMsg).text =
                                        model.getMsg()
                                }
                            }

                            // Transport or server errors reuse the same label, showing the error
                            // string.
                            override fun onResponseFailed(error: String) {
                                view!!.findViewById<TextView>(R.id.tvSportRegMsg).visibility = View.VISIBLE
                                view!!.findViewById<TextView>(R.id.tvSportRegMsg).text = error
                            }
                        })
                }
            }
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * Walks the adapter's current rows in order and collects the SPId of each selected one. It
     * reads sportEventAdapter with !!, so initViews must have run first.
     */
    private fun allSelectedSport() : ArrayList<String> {

        var allSelectedSportList = ArrayList<String>()

        sportEventAdapter!!.sportList().forEach {
            if (it.getSelected()) {
                allSelectedSportList.add(it.getSPId())
            }
        }
        return allSelectedSportList
    }

    /**
     * Packs the selected ids into three slots that default to "0". For example, selections [A, B]
     * send A, B and "0". Any selections past the third are dropped by the when block.
     */
    private fun sportEventChoiceRegister(){
        val studentModel = StudentLoginModel.studentModel

        var sportId01 : String = "0"
        var sportId02 : String  = "0"
        var sportId03 : String  = "0"

        val selectedSportSize = allSelectedSport().size

        for ( position in 0 until selectedSportSize){
            when (position) {
                0 -> {
                    // allSelectedSport() is rebuilt from the adapter on every iteration. The index
                    // stays valid because the selection cannot change while this loop runs.
                    sportId01 = allSelectedSport()[position]
                }
                1 -> {
                    sportId02 = allSelectedSport()[position]
                }
                2 -> {
                    sportId03 = allSelectedSport()[position]
                }
            }
        }

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let {
                // Sends the student id and the three slots. If the network check fails, the
                // request is skipped without any message.
                val call = retrofitClient!!.studentSportReg(studentModel.getStuId(), sportId01,sportId02,sportId03)
                call?.let {
                    RetrofitService.getResponseBoady(
                        BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                var responseBoady = result.body() as ResponseBody
                                // The raw body is read once as a string and parsed with org.json.
                                // getBoolean and getString throw JSONException if "status" or
                                // "msg" is missing.
                                val jsonResponse : JSONObject = JSONObject(responseBoady.string())
                                if (jsonResponse.getBoolean("status")){
                                    // An empty type string picks the success toast layout in
                                    // showCustomToast.
                                    showCustomToast("",jsonResponse.getString("msg"))
                                } else {
                                    showCustomToast("Error",jsonResponse.getString("msg"))
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                showCustomToast("Error",error)
                            }
                        })
                }
            }
        }
    }

    /**
     * Same slot packing as sportEventChoiceRegister, for example [A] becomes A, "0", "0". It calls
     * the update endpoint instead, and is chosen when isParticipateSport is true.
     */
    private fun sportEventChoiceUpdate(){
        val studentModel = StudentLoginModel.studentModel

        var sportId01 : String = "0"
        var sportId02 : String  = "0"
        var sportId03 : String  = "0"

        val selectedSportSize = allSelectedSport().size

        for ( position in 0 until selectedSportSize){
            when (position) {
                0 -> {
                    sportId01 = allSelectedSport()[position]
                }
                1 -> {
                    sportId02 = allSelectedSport()[position]
                }
                2 -> {
                    sportId03 = allSelectedSport()[position]
                }
            }
        }

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let {
                val call = retrofitClient!!.studentSportUpdate(studentModel.getStuId(), sportId01,sportId02,sportId03)
                call?.let {
                    RetrofitService.getResponseBoady(
                        BaseActivity.getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                var responseBoady = result.body() as ResponseBody
                                val jsonResponse : JSONObject = JSONObject(responseBoady.string())
                                if (jsonResponse.getBoolean("status")){
                                    showCustomToast("",jsonResponse.getString("msg"))
                                } else {
                                    showCustomToast("Error",jsonResponse.getString("msg"))
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                showCustomToast("Error",error)
                            }
                        })
                }
            }
        }
    }

    /**
     * Builds the confirmation dialog from dialog_in_process. An empty msg keeps the layout's
     * default text.
     */
    private fun showSportDialog(msg: String) {
        val builder = AlertDialog.Builder(this.context!!)
        val viewGroup = layoutInflater.inflate(R.layout.dialog_in_process, null)
         builder.setView(viewGroup)
        if (msg.isNotEmpty()) {
            viewGroup.findViewById<TextView>(R.id.tvMsg).text = msg
        }
        val alertDialog = builder.create()
        // With no event selected and none registered, OK only closes the dialog. Otherwise it
        // picks update or register based on isParticipateSport as it stands at click time,
        // starts the request, then closes the dialog without waiting for the reply.
        viewGroup.findViewById<TextView>(R.id.tvOK).setOnClickListener {
            if(allSelectedSport().isEmpty() && !isParticipateSport){
                // Nothing to send.
            } else if(isParticipateSport){
                sportEventChoiceUpdate()
            } else {
                sportEventChoiceRegister()
            }
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Only the exact type "Error" switches to the error layout. Any other value, including "",
     * keeps the success layout, and both layouts must contain tvToastSuccess.
     */
    private fun showCustomToast(type : String,msg: String) {
        val inflater = layoutInflater
        var layout = inflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error"){
            layout = inflater.inflate(R.layout.layout_toast_error, null)
        }

        val text = layout.findViewById<TextView>(R.id.tvToastSuccess)
        text.text = msg

        // A Toast with a custom view is shown for LENGTH_LONG, using mContext, so it needs
        // onViewCreated to have run.
        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }


}
