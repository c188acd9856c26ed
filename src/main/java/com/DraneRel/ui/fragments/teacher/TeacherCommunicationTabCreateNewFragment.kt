/*
 * This fragment lets the signed-in teacher write a titled message to another teacher picked from a
 * spinner. Once the view exists, it requests the teacher list using a JSON filter. The filter is
 * built from the login model's branch and whatever designation and category ids are held. The
 * results fill the spinner with a placeholder entry first, and each selection is stored in
 * `teacher`. The send button checks title, body and selection in that order, then createComplain
 * posts the ids and shows the server's msg as a toast. mContext and retrofitClient are set in
 * onCreateView and are assumed by every later call.
 */
package com.DraneRel.ui.fragments.teacher

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import com.DraneRel.R
import com.DraneRel.adapters.teacher.StudentListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.teacher_filter.AllCategory
import com.DraneRel.model_new.admin.teacher_filter.AllDesignation
import com.DraneRel.model_new.admin.teacher_filter.TeacherFilterModel
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacher
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacherModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.BaseActivity.Companion.showToast
import com.DraneRel.utils.NetworkHandler

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response
import com.DraneRel.utils.requireView

class TeacherCommunicationTabCreateNewFragment : Fragment(), View.OnClickListener {
    private var mContext: Context? = null
    /**
     * Assigned in onCreateView; each request method silently does nothing while this is null.
     */
    var retrofitClient: RetrofitApiClient? = null

    private var searchView: SearchView? = null

    private var studentList: ArrayList<AllStudent>? = null
    private var studentListAdapter: StudentListAdapter? = null

    /**
     * Entry last reported by the spinner listener; null until a selection happens, and the
     * placeholder entry carries an empty tId.
     */
    private var teacher: AllTeacher? = null
    private var teacherModel: TeacherLoginModel? = null

    /**
     * Both filter lists start empty, so the filter request sends empty arrays unless getFilterData
     * has replaced them.
     */
    private var designationList = ArrayList<AllDesignation>()
    private var categoryList = ArrayList<AllCategory>()
    /**
     * Backs the spinner adapter directly, so spinner positions index this list one-to-one,
     * placeholder included at position 0.
     */
    private var teacherList = ArrayList<AllTeacher>()



    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Throws if the fragment is not attached; the value is later read with !! inside network
        // callbacks too.
        mContext = activity!!
        // Needed for onCreateOptionsMenu to be called, which then empties the menu for this tab.
        setHasOptionsMenu(true)
        retrofitClient = RetrofitService.retrofit
        return inflater.inflate(R.layout.fragment_teaher_communication_create_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView uses requireView(), so it can only run here, after onCreateView has returned
        // the inflated layout.
        initView()
    }

    private fun initView() {
        teacherModel = TeacherLoginModel.teacherModel
        // The request is asynchronous, so the spinner is still empty when the button listener
        // below is installed.
        getAllTeacher()
        requireView().findViewById<Button>(R.id.btnComplain).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cTitle = requireView().findViewById<EditText>(R.id.etComplainTitle).text.toString().trim()
                val cBody = requireView().findViewById<EditText>(R.id.etComplainBody).text.toString().trim()

                // No teacher yet when the list has not been loaded
                val teacherId = teacher?.tId ?: ""

                // Checks stop at the first failure: with title "Hi" and an empty body, only the
                // message-empty toast appears.
                if (cTitle == "") {
                    showToast(mContext!!, "Communication title must not be empty!")
                } else if (cBody == "") {
                    showToast(mContext!!, "Communication message must not be empty!")
                } else if (teacherId == "") {
                    showToast(mContext!!, "Teacher not selected!")
                } else {
                    // Reached only with a non-empty teacherId, which means teacher is non-null, so
                    // the teacher!! in createComplain holds.
                    createComplain(cTitle, cBody)
                }
            }
        })
    }

    private val teacherSpinnerListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // With a server list [A, B], position 0 is the placeholder (tId "") and position 2 is
            // B.
            teacher = teacherList[position]
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private fun createComplain(cTitle: String, cBody: String) {
        // Offline or missing client: the method returns without any toast.
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            if (retrofitClient != null) {
                // Sends the logged-in teacher's branch, class, section and own tId as sender, plus
                // the chosen teacher's tId as recipient.
                val userBranchId = teacherModel!!.branchId

                val userClassId = teacherModel!!.classId

                val userSectionId = teacherModel!!.sectionId

                val userId = teacherModel!!.tId
                val teacherId = teacher!!.tId

                val call = retrofitClient!!.createNewComplainTeacher(userBranchId, userClassId, userSectionId, userId, teacherId, cTitle, cBody)
                if (call != null) {
                    RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext!!), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody = result.body() as ResponseBody
                            // The raw body is parsed as JSON; getBoolean and getString throw
                            // JSONException if "status" or "msg" is absent.
                            val jsonObj = JSONObject(responseBody.string())
                            // Both outcomes show the server's msg; nothing else changes on
                            // success, and the form fields keep their text.
                            if (jsonObj.getBoolean("status")) {
                                showToast(mContext!!, jsonObj.getString("msg"))
                            } else {
                                showToast(mContext!!, jsonObj.getString("msg"))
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

    /*Get all teacher through api*/
    private fun getAllTeacher() {
        // Built before the network check, so the filter body is logged even when no request is
        // sent.
        val jsonObjParam = getFilterRequestBody()
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            if (retrofitClient != null) {
                val call = retrofitClient!!.getAllTeacherByFilter(jsonObjParam)
                if (call != null) {
                    RetrofitService.getAllTeacher(BaseActivity.getDialog(mContext!!), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseModel = result.body() as AllTeacherModel
                            val status = responseModel.status
                            if (status) {
                                val tList = responseModel.allTeacher
                                // An empty or failed result leaves the spinner and teacherList
                                // exactly as they were.
                                if (tList.size > 0) {
                                    teacherList.clear()
                                    teacherList.addAll(tList)

                                    /*Add default option*/
                                    val aTeacher = AllTeacher()
                                    if (teacherList.size > 0) {
                                        val firstTeacher = teacherList[0]
                                        // Prepends the placeholder unless the first server entry
                                        // already has that name, so the list never starts with two
                                        // of them.
                                        if (firstTeacher.teacherName != "Select Teacher") {
                                            aTeacher.teacherName = "Select Teacher"
                                            aTeacher.tId = ""
                                            teacherList.add(0, aTeacher)
                                        }
                                    } else {
                                        aTeacher.teacherName = "-- Empty --"
                                        aTeacher.tId = ""
                                        teacherList.add(0, aTeacher)
                                    }

                                    // If the view was destroyed before the response arrived, the
                                    // UI update is skipped.
                                    val rootView = this@TeacherCommunicationTabCreateNewFragment.view ?: return
                                    // ArrayAdapter renders each AllTeacher through its toString()
                                    // in the given row layout.
                                    val adapter = ArrayAdapter<AllTeacher>(mContext!!, R.layout.row_spinner_dropdown_teacher, teacherList)
                                    rootView.findViewById<Spinner>(R.id.spnTeacher).adapter = adapter
                                    rootView.findViewById<Spinner>(R.id.spnTeacher).setOnItemSelectedListener(teacherSpinnerListener)
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }

                        // Failures are ignored, so the spinner stays empty and sending reports
                        // "Teacher not selected!".
                        override fun onResponseFailed(error: String) {
                        }
                    })
                }
            }
        }
    }

    /**
     * Removes items added by the activity or other fragments, so this tab shows an empty menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        menu.clear()
        return
    }

    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
            }
        }
    }

    /**
     * With branch 3 and empty filter lists this yields
     * {"Branch_id":[3],"Designation_id":[],"Category_id":[],"Teacher_id":<own tId>}.
     */
    private fun getFilterRequestBody(): RequestBody {
        val jsonObjectParam = JSONObject()

        val arrayBranch = JSONArray()
        // Reads the shared login model directly rather than the teacherModel field.
        val tModel = TeacherLoginModel.teacherModel
        arrayBranch.put(tModel.branchId)

        val arrayDesignation = JSONArray()
        for (i in designationList.indices) {
            val designation = designationList[i]
            // Writing at index i keeps the array order identical to designationList.
            arrayDesignation.put(i,designation.tdId)
        }

        val arrayCategory = JSONArray()
        for (i in categoryList.indices) {
            val category = categoryList[i]
            arrayCategory.put(i,category.tcId)
        }

        jsonObjectParam.put("Branch_id", arrayBranch)
        jsonObjectParam.put("Designation_id", arrayDesignation)
        jsonObjectParam.put("Category_id", arrayCategory)
        jsonObjectParam.put("Teacher_id", TeacherLoginModel.teacherModel.tId)

        // The JSON text becomes a UTF-8 JSON request body for getAllTeacherByFilter.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjectParam.toString())
        // Logs at verbose level the body object's string form and the JSON it carries.
        Log.v("ST_ANTHONY", body.toString() + "#######" + jsonObjectParam)

        return body
    }

    /*Get filter data through api*/
    private fun getFilterData() {
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            if (retrofitClient != null) {
                val call = retrofitClient!!.getTeacherFilterData()
                if (call != null) {
                    RetrofitService.teacherFilterData(BaseActivity.getDialog(mContext!!), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseModel = result.body() as TeacherFilterModel
                            val status = responseModel.status
                            if (status) {
                                /*Designation*/
                                val designationList = responseModel.allDesignation
                                if (designationList.size > 0) {
                                    // clear() empties the old list object, and the field then
                                    // points at the response's own list rather than a copy.
                                    this@TeacherCommunicationTabCreateNewFragment.designationList.clear()
                                    this@TeacherCommunicationTabCreateNewFragment.designationList = designationList as ArrayList<AllDesignation>
                                }

                                /*Category*/
                                val categoryList = responseModel.allCategory
                                // An empty category list from the server leaves the previously
                                // held categories in place.
                                if (categoryList.size > 0) {
                                    this@TeacherCommunicationTabCreateNewFragment.categoryList.clear()
                                    this@TeacherCommunicationTabCreateNewFragment.categoryList = categoryList as ArrayList<AllCategory>
                                }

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

    /**
     * Returning false lets the activity or other fragments handle any menu item.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return false
    }
}
