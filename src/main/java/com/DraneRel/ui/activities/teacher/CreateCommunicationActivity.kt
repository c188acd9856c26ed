/*
 * Lets the signed-in teacher write a titled message, with emoji input, and send it to another
 * teacher chosen from a spinner. At start it asks the server for designation and category filter
 * data and for the teacher list. The teacher list is requested once right away and again after the
 * filter data arrives, with a JSON body built from the stored lists. The list fills the spinner
 * behind a "Select Teacher" placeholder, and the chosen entry is kept in teacher. The send button
 * checks the title, the body and the chosen teacher's id before posting, and a successful reply
 * closes the screen with an exit transition.
 */
package com.DraneRel.ui.activities.teacher

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import com.DraneRel.R
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.teacher_filter.AllCategory
import com.DraneRel.model_new.admin.teacher_filter.AllDesignation
import com.DraneRel.model_new.admin.teacher_filter.TeacherFilterModel
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacher
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacherModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions

import kotlinx.android.synthetic.main.activity_create_communication.*

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

public class CreateCommunicationActivity : BaseActivity() {

    /**
     * Copied from the global login model in initViews; createComplain dereferences it with !!, so
     * it must be assigned before the send button can be used.
     */
    private var teacherModel: TeacherLoginModel? = null

    private lateinit var designationSpinner: Spinner
    private lateinit var designationAdapter: ArrayAdapter<AllDesignation>

    private lateinit var categorySpinner: Spinner
    private lateinit var categoryAdapter: ArrayAdapter<AllCategory>

    private var teacherList = ArrayList<AllTeacher>()
    /**
     * Null until the spinner listener fires; the placeholder entry has tId "", so both null and
     * placeholder fail the send check.
     */
    private var teacher: AllTeacher? = null

    private var categoryId = ""
    private var designationId = ""
    private var branchId = ""
    private val branchList = arrayOf("All", "GV", "HM")
    /**
     * Replaced by the server lists in the filter callback and read by getFilterRequestBody; while
     * empty, the request sends empty designation and category arrays.
     */
    private var designationList: ArrayList<AllDesignation> = ArrayList()
    private var categoryList: ArrayList<AllCategory> = ArrayList()

    private var selectedBranch = ""
    private var selectedDesignation = ""
    private var selectedCategory = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_communication)
        showHomeBackOnActionbar()
        initViews()
    }

    private fun initViews() {

        //--For Emoji Library---//
        val actions = EmojIconActions(this@CreateCommunicationActivity, root_view, etComplainBody1, emoji_btn)
        // Wires emoji_btn to switch etComplainBody1 between the soft keyboard and the emoji panel
        // inside root_view.
        actions.ShowEmojIcon()

        // Icons shown on emoji_btn for its keyboard and smiley states.
        actions.setIconsIds(R.drawable.ic_action_keyboard, R.drawable.smiley)
        // The listener only logs keyboard open and close; no layout change depends on it.
        actions.setKeyboardListener(object : EmojIconActions.KeyboardListener {
            override fun onKeyboardOpen() {
                Log.e("Sam", "Keyboard opened!")
            }

            override fun onKeyboardClose() {
                Log.e("Sam", "Keyboard closed!")
            }
        })

        // Asynchronous; when its reply succeeds it calls getAllTeacher again with the filled
        // lists.
        getFilterData()

        teacherModel = TeacherLoginModel.teacherModel

        // Goes out with whatever the lists hold now, which on a fresh screen is empty unless the
        // filter reply has already been handled.
        getAllTeacher()

        btnComplain.setOnClickListener {
            val complainTitle = etComplainTitle.text.toString().trim()
            val complainBody = etComplainBody1.text.toString().trim()
            // A null teacher or the placeholder both give "", which triggers the "Teacher not
            // selected!" toast.
            val complainToTeacherId = teacher?.tId ?: ""

            // Because of the trim, a title or body made only of spaces counts as empty.
            if (complainTitle.equals("")) {
                showToast(mContext, "Communication title must not be empty!")
            } else if (complainBody.equals("")) {
                showToast(mContext, "Communication message must not be empty!")
            } else if (complainToTeacherId == "") {
                showToast(mContext, "Teacher not selected!")
            } else {
                createComplain(complainTitle, complainBody)
            }

        }

    }

    private fun createComplain(cTitle: String, cBody: String) {

        // With no network the method returns without a request or a message.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val apiService = retrofitClient
            if (apiService != null) {

                // Sends the sender's branch, class, section and id from the login model, then the
                // recipient's id, the title and the body. teacher!! holds because the click
                // handler only gets here when teacher?.tId was non-empty.
                val call = apiService.createNewComplainTeacher(
                    teacherModel!!.branchId,
                    teacherModel!!.classId,
                    teacherModel!!.sectionId,
                    teacherModel!!.tId,
                    teacher!!.tId,
                    cTitle,
                    cBody
                )

                if (call != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext), call, object :
                        WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {

                            // The raw body is read as JSON; a "status" flag decides the outcome
                            // and "msg" is shown in either case.
                            val getResponse: ResponseBody = result.body() as ResponseBody
                            val jsonObj = JSONObject(getResponse.string())
                            if (jsonObj.getBoolean("status")) {
                                showToast(mContext, jsonObj.getString("msg"))
                                // The screen closes only on success, so a rejected message keeps
                                // the typed text for another try.
                                onBackPressed()
                            } else {
                                showToast(mContext, jsonObj.getString("msg"))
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

    private fun getAllTeacher() {
        val body: RequestBody = getFilterRequestBody()

        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val apiService = retrofitClient
            if (apiService != null) {
                val call = apiService.getAllTeacherByFilter(body)
                if (call != null) {
                    RetrofitService.getAllTeacher(getDialog(mContext), call, object :
                        WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {

                            // This local shadows the teacherModel field; it is the list response,
                            // not the login model.
                            val teacherModel: AllTeacherModel = result.body() as AllTeacherModel
                            val status: Boolean = teacherModel.status
                            if (status) {
                                // An empty or failed result leaves the spinner and teacherList as
                                // they were, so a second call from the filter callback never wipes
                                // a list that is already shown.
                                if (teacherModel.getAllTeacher().size > 0) {

                                    teacherList.clear()
                                    teacherList.addAll(teacherModel.getAllTeacher())

                                    val allTeacher = AllTeacher()

                                    if (teacherList.size > 0) {
                                        // The placeholder is added only when the first entry is
                                        // not already one. For example, a reply of [A, B] becomes
                                        // [Select Teacher, A, B], so spinner position 0 is the
                                        // placeholder and 1 is A.
                                        if (teacherList.get(0).teacherName
                                            != "Select Teacher"
                                        ) {
                                            allTeacher.teacherName = "Select Teacher"
                                            allTeacher.tId = ""
                                            teacherList.add(0, allTeacher)
                                        }
                                    } else {
                                        allTeacher.teacherName = "-- Empty --"
                                        allTeacher.tId = ""
                                        teacherList.add(0, allTeacher)
                                    }

                                    // The adapter is backed by teacherList itself, so spinner
                                    // positions index teacherList directly.
                                    val adapter = ArrayAdapter(
                                        mContext!!, R.layout.
                                        row_spinner_dropdown_teacher, teacherList
                                    )
                                    spnTeacher.adapter = adapter

                                    // Each call builds a new adapter and then reattaches the same
                                    // listener, so a second load replaces the first.
                                    spnTeacher.onItemSelectedListener = teacherSpinnerListener
                                    adapter.notifyDataSetChanged()

                                }
                            }

                        }

                        // Failures are ignored here; the spinner keeps its previous contents.
                        override fun onResponseFailed(error: String) {

                        }

                    })
                }
            }
        }

    }


    private val teacherSpinnerListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Works because the adapter shares teacherList, so position refers to the same entry
            // shown in the spinner.
            teacher = teacherList.get(position)
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    //FILTER DATA METHOD....
    private fun getFilterData() {

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val apiService = retrofitClient
            if (apiService != null) {

                // getTeacherFilterData() on the service returns the filter-data call.
                val call = apiService.getTeacherFilterData()
                if (call != null) {
                    RetrofitService.teacherFilterData(getDialog(mContext), call, object :
                        WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val teacherFilterModel: TeacherFilterModel =
                                result.body() as TeacherFilterModel
                            val status: Boolean = teacherFilterModel.status
                            // The teacher list is fetched again only after a true status, now that
                            // the lists may hold the server's designations and categories.
                            if (status) {
                                if (teacherFilterModel.getAllDesignation().size > 0) {
                                    // The old list object is cleared and then the field points at
                                    // the server's list; an empty server list keeps whatever was
                                    // stored before.
                                    designationList.clear()
                                    designationList =
                                        teacherFilterModel.getAllDesignation() as ArrayList<AllDesignation>

                                }
                                if (teacherFilterModel.getAllCategory().size > 0) {
                                    categoryList.clear()
                                    categoryList =
                                        teacherFilterModel.getAllCategory() as ArrayList<AllCategory>
                                }
                                //CALL API CODE ..


                                getAllTeacher()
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


    //GET FILTER REQUEST BODY//
    private fun getFilterRequestBody(): RequestBody {

        // Builds {"Branch_id":[branch], "Designation_id":[...], "Category_id":[...],
        // "Teacher_id":id}. With two stored designations, Designation_id is a two-element array in
        // list order.
        val jsonObject = JSONObject()

        val branchArray = JSONArray()
        val designationArray = JSONArray()
        val categoryArray = JSONArray()
        // Reads the global login model directly rather than the field, so the body can be built
        // even before initViews assigns the field.
        val teacherModel = TeacherLoginModel.teacherModel

        //...... BRANCH JSON ARRAY....
        branchArray.put(teacherModel.branchId)

        // When the list is empty the range is 0..-1, which runs no iterations and leaves an empty
        // array.
        for (i in 0..designationList.size - 1) {
            designationArray.put(i, designationList.get(i).getTDId())
        }

        for (i in 0..categoryList.size - 1) {
            categoryArray.put(i, categoryList.get(i).getTCId())
        }

        jsonObject.put("Branch_id", branchArray)
        jsonObject.put("Designation_id", designationArray)
        jsonObject.put("Category_id", categoryArray)
        jsonObject.put("Teacher_id", teacherModel.tId)

        // Sent as a UTF-8 JSON body, matching the JSON text built above.
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )

        // Logs the body object and the JSON text for debugging; the message text is not included.
        Log.v("ST_ANTHONY", body.toString() + "#######" + jsonObject)
        return body

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling so the custom exit animation applies to the screen
        // that is leaving, including the close after a successful send.
        QuendelTransition.overridePendingTransitionExit(this)
    }

}
