/*
 * Admin screen that lists teachers filtered by branch, designation and category, with a live
 * search box over the results. onCreate builds the branch list, then fetches the designation and
 * category options and opens a filter dialog whose spinners write the chosen ids into shared
 * fields. The dialog's button calls getAllTeacher, which sends those ids as JSON via
 * getFilterRequestBody and refills teacherList and the RecyclerView. Taps on list rows come back
 * through onClick, with the row position or phone number carried in the view tag.
 */
package com.DraneRel.ui.activities.admin.teacher_edit

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherListAdapter
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.teacher_filter.AllCategory
import com.DraneRel.model_new.admin.teacher_filter.AllDesignation
import com.DraneRel.model_new.admin.teacher_filter.TeacherFilterModel
import com.DraneRel.model_new.branch_model.Branch
import com.DraneRel.model_new.branch_model.BranchModel
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacher
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacherModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

/**
 * Implements View.OnClickListener so TeacherListAdapter can send row taps here; the activity
 * passes itself to the adapter in getAllTeacher.
 */
class SPETeacherDetailsActivity : BaseActivity(), View.OnClickListener {
    private var teacherListAdapter: TeacherListAdapter? = null
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced, and the adapter sees every change.
     */
    private var teacherList: ArrayList<AllTeacher>? = ArrayList()
    /**
     * Stays null until setUpBranchSpinner runs; every later access uses !! and relies on that call
     * having happened first.
     */
    private var branchList: ArrayList<Branch>? = null
    private var teacher: AllTeacher? = null
    private var teacherModel: TeacherLoginModel? = null
    private var searchView: SearchView? = null
    /**
     * Both point at the spinners inside the most recent filter dialog and are reassigned each time
     * showFilterDialog runs; getFilterData's callback binds its options to whichever dialog they
     * point at then.
     */
    private var designationSpinner: Spinner? = null
    private var categorySpinner: Spinner? = null
    private var designationAdapter: ArrayAdapter<AllDesignation>? = null
    private var categoryAdapter: ArrayAdapter<AllCategory>? = null
    /**
     * The ids start at "0", the id given to the inserted "All" entries, so a request made before
     * any selection asks for every id.
     */
    private var categoryId = "0"
    private var designationId = "0"
    private var branchId = "0"
    private var designationList = ArrayList<AllDesignation>()
    private var categoryList = ArrayList<AllCategory>()
    /**
     * Display names used for the chip labels; selectedBranch also picks the branch preselected
     * when the dialog is reopened.
     */
    private var selectedBranch = ""
    private var selectedDesignation = ""
    private var selectedCategory = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spteacher_details)
        showHomeBackOnActionbar()
        title = "Teacher Details"
        initViews()
    }

    /**
     * setUpBranchSpinner must come first because both the adapter below and showFilterDialog read
     * branchList with !!.
     */
    private fun initViews() {
        setUpBranchSpinner()
        initFilterView()
        findViewById<View>(R.id.filterViewTeacher).visibility = View.VISIBLE
        // The branch row on the main layout is hidden, but its spinner still gets an adapter and
        // the shared branch listener.
        findViewById<RelativeLayout>(R.id.rlBranchSpn).visibility = View.GONE
        val adapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList!!)
        findViewById<Spinner>(R.id.branchSpinner).adapter = adapter
        findViewById<Spinner>(R.id.branchSpinner).onItemSelectedListener = branchSpnListener
    }

    /**
     * Puts an "All Branch" entry with bId "0" at index 0, but only when the first entry is not
     * already named that, so repeated calls do not stack duplicates. For example, [A, B] becomes
     * [All Branch, A, B], and a second call leaves it unchanged. An empty list gets just the "All
     * Branch" entry.
     */
    private fun setUpBranchSpinner() {
        val branchModel = BranchModel.getBranchModel()
        branchList = branchModel.branch as ArrayList<Branch>?
        val branchObj = Branch()
        if (branchList!!.size > 0) {
            if (branchList!![0].branchName != "All Branch") {
                branchObj.branchName = "All Branch"
                branchObj.bId = "0"
                branchList!!.add(0, branchObj)
            }
        } else {
            branchObj.branchName = "All Branch"
            branchObj.bId = "0"
            branchList!!.add(0, branchObj)
        }
    }

    /**
     * One listener serves both the main-layout and dialog branch spinners; positions index
     * directly into branchList because both adapters wrap that same list.
     */
    private val branchSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {}
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedBranch = branchList!![position].branchName!!
            branchId = branchList!![position].bId!!
            // Only the inserted entry has id "0", so its chip reads "All" instead of the entry's
            // own name.
            if (branchId != "0") {
                findViewById<TextView>(R.id.chipsBranch).text = "Branch : $selectedBranch"
            } else {
                findViewById<TextView>(R.id.chipsBranch).text = "Branch : All"
            }
        }
    }
    /**
     * Positions match designationList because the adapter was built on that exact list object.
     */
    private val designationSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {}
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedDesignation = designationList[position].designationName!!
            designationId = designationList[position].tdId!!
            if (designationId == "0") {
                designationId = "0"
                findViewById<TextView>(R.id.chipsDesignation).text = resources
                        .getString(R.string.designation_all)
            } else {
                findViewById<TextView>(R.id.chipsDesignation).text = "Designation : $selectedDesignation"
            }
        }
    }
    /**
     * Works the same way as the designation listener, using categoryList and tcId.
     */
    private val categorySpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {}
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedCategory = categoryList[position].categoryName!!
            categoryId = categoryList[position].tcId!!
            if (categoryId == "0") {
                findViewById<TextView>(R.id.chipsCategory).text = resources
                        .getString(R.string.category_all)
            } else {
                findViewById<TextView>(R.id.chipsCategory).text = "Category : $selectedCategory"
            }
        }
    }

    /**
     * The options are fetched and the dialog opened once at start, and again on every tap of the
     * filter view, so the spinner options are reloaded each time.
     */
    private fun initFilterView() {
        findViewById<View>(R.id.filterViewTeacher).setOnClickListener {
            getFilterData()
            showFilterDialog()
        }
        getFilterData()
        showFilterDialog()
    }

    /**
     * Does nothing when there is no network or the client or call is null. If the response status
     * is true, each non-empty server list replaces the local list, gets an "All …" entry with id
     * "0" at the front, and is bound to the dialog spinner. A list that comes back empty leaves
     * the previous options in place.
     */
    private fun getFilterData() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofitApiClient = retrofitClient
            if (null != retrofitApiClient) {
                val listCall = retrofitApiClient.getTeacherFilterData()
                if (null != listCall) {
                    RetrofitService.teacherFilterData(getDialog(mContext), listCall, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val model = result.body() as TeacherFilterModel
                            if (model.status) {
                                if (model.allDesignation.size > 0) {
                                    designationList.clear()
                                    // The local field now refers to the server's list, and the
                                    // cast requires that list to be an ArrayList at run time.
                                    designationList = model.allDesignation as ArrayList<AllDesignation>
                                    val designationObj = AllDesignation()
                                    if (designationList.size > 0) {
                                        // The "All Designation" entry is inserted only when it is
                                        // not already first. Its "0" id is what makes
                                        // getFilterRequestBody send the whole list.
                                        if (designationList[0].designationName != "All Designation") {
                                            designationObj.designationName = "All Designation"
                                            designationObj.tdId = "0"
                                            designationList.add(0, designationObj)
                                        }
                                    } else {
                                        designationObj.designationName = "-- Empty --"
                                        designationObj.tdId = "0"
                                        designationList.add(0, designationObj)
                                    }
                                    designationAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, designationList)
                                    // designationSpinner is dereferenced with !!, so
                                    // showFilterDialog must have set it before this response
                                    // arrives. Both callers invoke it right after starting this
                                    // fetch.
                                    designationSpinner!!.adapter = designationAdapter
                                    designationSpinner!!.onItemSelectedListener = designationSpnListener
                                    designationAdapter!!.notifyDataSetChanged()
                                }
                                if (model.allCategory.size > 0) {
                                    categoryList.clear()
                                    categoryList = model.allCategory as ArrayList<AllCategory>
                                    val categoryObj = AllCategory()
                                    if (categoryList.size > 0) {
                                        if (categoryList[0].categoryName != "All Category") {
                                            categoryObj.categoryName = "All Category"
                                            categoryObj.tcId = "0"
                                            categoryList.add(0, categoryObj)
                                        }
                                    } else {
                                        categoryObj.categoryName = "-- Empty --"
                                        categoryObj.tcId = "0"
                                        categoryList.add(0, categoryObj)
                                    }
                                    categoryAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, categoryList)
                                    // categorySpinner is null-checked here, unlike
                                    // designationSpinner above.
                                    if (null != categorySpinner) {
                                        categorySpinner!!.adapter = categoryAdapter
                                    }
                                    if (null != categorySpinner) {
                                        categorySpinner!!.onItemSelectedListener = categorySpnListener
                                    }
                                    categoryAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }

                        // On failure only a toast is shown, and the lists keep their previous
                        // contents.
                        override fun onResponseFailed(error: String) {
                            showToast(mContext!!, error)
                        }
                    })
                }
            }
        }
    }

    /**
     * Builds the JSON body from the stored ids plus the logged-in teacher's tId. Example: branchId
     * "0" with branchList [All(0), 2, 7] gives Branch_id ["0","2","7"], while designationId "4"
     * gives Designation_id ["4"].
     */
    private fun getFilterRequestBody(): RequestBody {
        val requestDataBody = JSONObject()
        val branchArray = JSONArray()
        val designationArray = JSONArray()
        val categoryArray = JSONArray()
        // An id of "0" stands for "all": every id from the list is sent instead
        if (branchId == "0") {
            // put(i, value) fills index i, and because i counts up from 0 this is the same as
            // appending in list order, including the "0" of the All entry.
            for (i in branchList!!.indices) {
                branchArray.put(i, branchList!![i].bId)
            }
        } else {
            branchArray.put(branchId)
        }
        if (designationId == "0") {
            for (i in designationList.indices) {
                designationArray.put(i, designationList[i].tdId)
            }
        } else {
            designationArray.put(designationId)
        }
        if (categoryId == "0") {
            for (i in categoryList.indices) {
                categoryArray.put(i, categoryList[i].tcId)
            }
        } else {
            categoryArray.put(categoryId)
        }
        requestDataBody.put("Branch_id", branchArray)
        requestDataBody.put("Designation_id", designationArray)
        requestDataBody.put("Category_id", categoryArray)
        requestDataBody.put("Teacher_id", TeacherLoginModel.teacherModel.tId)
        // The body is sent as UTF-8 JSON text, which is the form getAllTeacherByFilter receives.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestDataBody.toString())
        Log.v("ST_ANTHONY", "$requestBody#######$requestDataBody")
        return requestBody
    }

    /**
     * The request body is built before the network check, from whatever ids the spinners last
     * stored. When the status is true, the list is cleared. Only when teachers come back is a new
     * adapter created and attached to the RecyclerView.
     */
    private fun getAllTeacher() {
        val filterRequestBody = getFilterRequestBody()
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val retrofitApiClient = retrofitClient
            if (null != retrofitApiClient) {
                val listCall = retrofitApiClient.getAllTeacherByFilter(filterRequestBody)
                if (null != listCall) {
                    RetrofitService.getAllTeacher(getDialog(mContext!!), listCall, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val branchTeacherModel = result.body() as AllTeacherModel
                            if (branchTeacherModel.status) {
                                teacherList!!.clear()
                                teacherListAdapter?.notifyDataSetChanged()
                                if (branchTeacherModel.allTeacher.size > 0) {
                                    teacherList!!.addAll(branchTeacherModel.allTeacher)
                                    // A new adapter is built on every successful fetch, with this
                                    // activity as its click listener. That is why the search box
                                    // keeps using teacherListAdapter and does not hold on to an
                                    // older adapter.
                                    teacherListAdapter = TeacherListAdapter(mContext, teacherList, this@SPETeacherDetailsActivity, true)
                                    val layoutManager = LinearLayoutManager(mContext)
                                    val rvSpeList = findViewById<RecyclerView>(R.id.rvSpStudentDetails)
                                    rvSpeList.layoutManager = layoutManager
                                    rvSpeList.adapter = teacherListAdapter
                                    teacherListAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                showToast(mContext, branchTeacherModel.msg)
                                teacherList!!.clear()
                                teacherListAdapter?.notifyDataSetChanged()
                            }
                        }

                        // A transport failure also empties the list, so stale results are not left
                        // on screen after a failed filter.
                        override fun onResponseFailed(error: String) {
                            teacherList!!.clear()
                            teacherListAdapter?.notifyDataSetChanged()
                            showToast(mContext, error)
                        }
                    })
                }
            }
        }
    }

    /**
     * Wires the search action so that each change to the query text runs the adapter's filter.
     * This is skipped while teacherList is empty, because until a fetch returns teachers
     * teacherListAdapter can still be null.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_student_list, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = menu!!.findItem(R.id.action_search).actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.maxWidth = Int.MAX_VALUE
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView's default behaviour;
            // filtering already happens as the text changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                if (teacherList != null && teacherList!!.size > 0) {
                    val filter = teacherListAdapter?.filter
                    filter!!.filter(query)
                }
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Row taps arrive here from TeacherListAdapter. The rowStudent tag holds the row position
     * as an Int, which indexes teacherList. The imgMakeCall tag holds the phone number.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rowStudent -> {
                val position = view.tag as Int
                val tId = teacherList!![position].tId
                // Only the teacher's tId is passed, under the "TEACHER_ID" key, to the profile
                // screen.
                startActivity(Intent(mContext, SPESingleTeacherProfileActivity::class.java)
                        .putExtra("TEACHER_ID", tId))
                QuendelTransition.overridePendingTransitionEnter(this)
            }
            R.id.imgMakeCall -> {
                val mobNo = view.tag.toString()
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // start the call.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$mobNo")
                startActivity(intent)
                QuendelTransition.overridePendingTransitionEnter(this)
            }
        }
    }

    /**
     * A new dialog is inflated each time, so designationSpinner and categorySpinner are repointed
     * to its spinners. The branch spinner gets a new adapter over the shared branchList.
     */
    private fun showFilterDialog() {
        val alertDialog = AlertDialog.Builder(mContext)
        alertDialog.setTitle("Apply Filter")
        val alertView = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        alertDialog.setView(alertView)
        val alertShow = alertDialog.create()
        val branchSpinner = alertView.findViewById<Spinner>(R.id.spnBranch)
        designationSpinner = alertView.findViewById<Spinner>(R.id.spnDesignation)
        categorySpinner = alertView.findViewById<Spinner>(R.id.spnCategory)
        val adapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList!!)
        branchSpinner.adapter = adapter
        branchSpinner.onItemSelectedListener = branchSpnListener
        // The previously chosen branch is restored by looking up its name in branchList; a name
        // not found there leaves index 0, the "All Branch" entry set up by setUpBranchSpinner.
        val branchIndex = branchList!!.indexOfFirst { it.branchName == selectedBranch }
        if (branchIndex > 0) {
            branchSpinner.setSelection(branchIndex)
        }
        adapter.notifyDataSetChanged()
        val getStudents = alertView.findViewById<Button>(R.id.btnGetStudent)
        getStudents.text = "Get Teacher"
        // The fetch uses the ids stored by the spinner listeners at the moment of the tap, and
        // then the dialog closes.
        getStudents.setOnClickListener {
            getAllTeacher()
            alertShow.dismiss()
        }
        alertShow.show()
    }

    /**
     * Fills in four numbers. Tapping the father, student or registered row opens the dialer with
     * that number and closes the dialog.
     */
    private fun showCallerDialog(stuMobile: String, fthrMobile: String,
                                 regMobile: String, motherMobile: String) {
        val alertDialog = AlertDialog.Builder(mContext)
        alertDialog.setTitle("Call to ")
        val alertView = layoutInflater.inflate(R.layout.dialog_caller, null)
        alertDialog.setView(alertView)
        val alertShow = alertDialog.create()
        val tvFather = alertView.findViewById<TextView>(R.id.tvFatherMobile)
        val tvMother = alertView.findViewById<TextView>(R.id.tvMotherMobile)
        val tvStudent = alertView.findViewById<TextView>(R.id.tvStudentMobile)
        val tvRegistered = alertView.findViewById<TextView>(R.id.tvRegisteredMobile)
        tvFather.text = fthrMobile
        tvStudent.text = stuMobile
        tvRegistered.text = regMobile
        tvMother.text = motherMobile

        alertView.findViewById<RelativeLayout>(R.id.layoutFather).setOnClickListener {
            makeCall(fthrMobile)
            alertShow.dismiss()
        }
        alertView.findViewById<RelativeLayout>(R.id.layoutStudent).setOnClickListener {
            makeCall(stuMobile)
            alertShow.dismiss()
        }
        alertView.findViewById<RelativeLayout>(R.id.layoutRegistered).setOnClickListener {
            makeCall(regMobile)
            alertShow.dismiss()
        }
        alertShow.show()
    }

    /**
     * Opens the dialer prefilled with the given number through a tel: URI, without placing the
     * call.
     */
    private fun makeCall(dial: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$dial")
        startActivity(intent)
    }

    override fun onBackPressed() {
        // The exit transition is applied after the default back handling finishes the activity.
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
