/*
 * Shows a filterable list of teacher attendance records. On start the activity builds the branch
 * list, asks the server for designation and category options, and opens a filter dialog. The
 * dialog's spinners write the chosen ids and status label into the activity's fields. Its button
 * turns those fields into a JSON request whose results fill the RecyclerView, and the search box
 * then narrows that list. Each fetch of filter options is paired with a new dialog, because the
 * response fills the designation and category spinners that the dialog last stored in fields.
 */
package com.DraneRel.ui.activities.admin.teacher_read

import android.app.SearchManager
import android.content.Context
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
import com.DraneRel.adapters.special_rights.teacher_read.TeacherAttendanceDetailAdapter
import com.DraneRel.model_new.admin.teacher_filter.AllCategory
import com.DraneRel.model_new.admin.teacher_filter.AllDesignation
import com.DraneRel.model_new.admin.teacher_filter.TeacherFilterModel
import com.DraneRel.model_new.admin.teacher_read.attendance.AllTeacherAttendance
import com.DraneRel.model_new.admin.teacher_read.attendance.TeacherAttendanceListModel
import com.DraneRel.model_new.branch_model.Branch
import com.DraneRel.model_new.branch_model.BranchModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class SPTeacherAttendanceActivity : BaseActivity(), View.OnClickListener {


    private var designationSpinner:Spinner?=null
    private var searchView: SearchView?=null
    private var teacherListAdapter:TeacherAttendanceDetailAdapter?=null
    private var teacherList=ArrayList<AllTeacherAttendance>()

    /**
     * An id of "0" marks the "All ..." entry; getFilterRequestBody then sends every id in the
     * matching list instead of this one.
     */
    private var categoryId = "0"
    private var designationId = "0"
    private var branchId = "0"
    private var status = "A"
    private var designationList = ArrayList<AllDesignation>()
    private var branchList: ArrayList<Branch>?=null
    private var categoryList = ArrayList<AllCategory>()

    private var designationAdapter: ArrayAdapter<AllDesignation>? = null
    private var categoryAdapter: ArrayAdapter<AllCategory>? = null
    private var categorySpinner: Spinner? = null
    private var statusSpinner: Spinner? = null
    /**
     * Positions here match selectedStatus, and getFilterRequestBody matches these exact labels to
     * build the status codes, so a changed label also needs a change there.
     */
    private var statusList: Array<String> =
            arrayOf("All Status", "Absent", "Leave", "Present")


    /**
     * Display names of the current picks; showFilterDialog compares selectedBranch with "GV" and
     * "HM" to restore the branch choice in a new dialog.
     */
    private var selectedBranch=""
    private var selectedStatus=""
    private var selectedDesignation=""
    private var selectedCategory=""
    /**
     * The layout must be set before initViews, since every step there looks views up with
     * findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spteacher_details)
        showHomeBackOnActionbar()
        title = "Teacher Attendance"
        initViews()
    }

    /**
     * setUpBranchSpinner has to run first because branchList stays null until it does, and both
     * branch adapters read it. The screen's own branch spinner is hidden but still gets the shared
     * listener, so its selection callback also writes branchId.
     */
    private fun initViews(){
        setUpBranchSpinner()
        initFilterView()
        findViewById<View>(R.id.filterViewTeacher).visibility= View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlBranchSpn).visibility= View.GONE
        val branchAdapter =ArrayAdapter<Branch>(mContext!!,R.layout.row_spinner_dropdown_teacher,branchList)
        findViewById<Spinner>(R.id.branchSpinner).adapter=branchAdapter
        findViewById<Spinner>(R.id.branchSpinner).onItemSelectedListener=branchSpnListener
    }

    /**
     * Runs the fetch-and-dialog pair once at startup, so the filter dialog opens as soon as the
     * screen loads, and again on each tap of rlBranch.
     */
    private fun initFilterView() {
        findViewById<RelativeLayout>(R.id.rlBranch).setOnClickListener {
            getFilterData()
            showFilterDialog()
        }
        getFilterData()
        showFilterDialog()
    }

    /**
     * Each call inflates a new dialog and replaces the stored statusSpinner, designationSpinner
     * and categorySpinner with that dialog's views. Those fields are where the getFilterData
     * response puts its adapters.
     */
    private fun showFilterDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val view = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(view)
        val dialog = builder.create()

        val statusSpinnerLayout = view.findViewById<RelativeLayout>(R.id.llSpnStatus)
        statusSpinnerLayout.visibility = View.VISIBLE
        statusSpinner = view.findViewById(R.id.spnStatus)

        // Position 0, "All Status", is selected by default, so the listener sets selectedStatus as
        // soon as the adapter is attached.
        val selectStatus = ArrayAdapter<String>(mContext, R.layout.row_spinner_dropdown_teacher, statusList)
        statusSpinner!!.adapter = selectStatus
        statusSpinner!!.onItemSelectedListener = statusSpnListener

        val branchSpinner = view.findViewById<Spinner>(R.id.spnBranch)
        designationSpinner = view.findViewById(R.id.spnDesignation)
        categorySpinner = view.findViewById(R.id.spnCategory)

        val selectBranchAdapter = ArrayAdapter<Branch>(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        branchSpinner.adapter = selectBranchAdapter
        branchSpinner.onItemSelectedListener = branchSpnListener

        // Restores the earlier branch by a fixed position: "GV" goes to 1 and "HM" to 2. Any other
        // name leaves position 0, the "All Branch" entry added by setUpBranchSpinner.
        if (selectedBranch=="GV") {
            branchSpinner.setSelection(1)
        } else if (selectedBranch=="HM") {
            branchSpinner.setSelection(2)
        }

        selectBranchAdapter.notifyDataSetChanged()
        // The request uses whatever the spinner listeners have stored so far. The dialog closes
        // right after the call is handed off.
        view.findViewById<Button>(R.id.btnGetStudent).setOnClickListener {
            fetchAllTeacher()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Does nothing without a network or a Retrofit client. Each list is replaced only when the
     * server sends a non-empty list, so an empty reply keeps the earlier options and adapter.
     */
    private fun getFilterData() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.getTeacherFilterData()
            if (call != null) {
                RetrofitService.teacherFilterData(getDialog(mContext), call, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val teacherFilterData = result.body() as TeacherFilterModel
                        if (teacherFilterData.status) {
                            if (teacherFilterData.allDesignation.size > 0) {
                                designationList.clear()
                                designationList = teacherFilterData.allDesignation as ArrayList
                                val designation = AllDesignation()
                                if (designationList.size > 0) {
                                    // Puts an "All Designation" entry with tdId "0" at index 0
                                    // unless the server already sent it first, so position 0
                                    // always means every designation.
                                    if (designationList[0].designationName != "All Designation") {
                                        designation.designationName = "All Designation"
                                        designation.tdId = "0"
                                        designationList.add(0, designation)
                                    }
                                } else {
                                    designation.designationName = "-- Empty --"
                                    designation.tdId = "0"
                                    designationList.add(0, designation)
                                }

                                designationAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, designationList)
                                // The !! needs showFilterDialog to have set designationSpinner
                                // before this response arrives.
                                designationSpinner!!.adapter = designationAdapter
                                designationSpinner!!.onItemSelectedListener = designationSpnListener
                                designationAdapter!!.notifyDataSetChanged()
                            }
                            if (teacherFilterData.allCategory.size > 0) {
                                categoryList.clear()
                                categoryList = teacherFilterData.allCategory as ArrayList
                                val category = AllCategory()
                                if (categoryList.size > 0) {
                                    // Follows the same rule as designations: index 0 becomes "All
                                    // Category" with tcId "0".
                                    if (categoryList[0].categoryName != "All Category") {
                                        category.categoryName = "All Category"
                                        category.tcId = "0"
                                        categoryList.add(0, category)
                                    }
                                } else {
                                    category.categoryName = "-- Empty --"
                                    category.tcId = "0"
                                    categoryList.add(0, category)
                                }
                                categoryAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, categoryList)
                                // A safe call here, so a missing categorySpinner skips the binding
                                // instead of throwing.
                                categorySpinner?.adapter = categoryAdapter
                                categorySpinner?.onItemSelectedListener = categorySpnListener
                                categoryAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        showToast(mContext, error)
                    }
                })
            }
        }
    }

    /**
     * Builds the body from the current filter fields before checking the network. Without a
     * network nothing is sent and the list is left as it was.
     */
    private fun fetchAllTeacher(){

        var body: RequestBody = getFilterRequestBody()
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call: Call<TeacherAttendanceListModel>? = retrofitClient?.allTeacherAttendanceByClassTeacher(body)
            if (call != null) {
                RetrofitService.teacherAttendanceByTeacherList(getDialog(mContext), call, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        // The list is cleared first, so a successful reply with no teachers leaves
                        // the screen empty with no message.
                        teacherList.clear()
                        teacherListAdapter?.notifyDataSetChanged()
                        val attendanceListModel = result.body() as TeacherAttendanceListModel
                        if (attendanceListModel.status) {
                            if (attendanceListModel.allTeacher.isNotEmpty()) {
                                teacherList.clear()
                                teacherList = attendanceListModel.allTeacher as ArrayList
                                // A new adapter and layout manager are set on each non-empty
                                // reply. The search filter then works on this latest adapter.
                                teacherListAdapter= TeacherAttendanceDetailAdapter(mContext,teacherList,this@SPTeacherAttendanceActivity)
                                val linearLayoutManager = LinearLayoutManager(mContext)
                                findViewById<RecyclerView>(R.id.rvSpStudentDetails).layoutManager=linearLayoutManager
                                findViewById<RecyclerView>(R.id.rvSpStudentDetails).adapter=teacherListAdapter
                                teacherListAdapter?.notifyDataSetChanged()
                            }
                        }else {
                            teacherList.clear()
                            showToast(mContext!!, attendanceListModel.msg)
                        }
                    }

                    // A transport failure shows the error and empties the list the adapter
                    // currently shows.
                    override fun onResponseFailed(error: String) {
                        showToast(mContext!!, error)
                        teacherList.clear()
                        teacherListAdapter?.notifyDataSetChanged()
                    }
                })
            }
        }
    }
    /**
     * Adds the search action to the menu. The SearchView is widened to Int.MAX_VALUE so it can
     * fill the action bar.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_student_list, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = (menu!!.findItem(R.id.action_search).actionView as SearchView)?.apply {
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
        }
        searchView?.maxWidth = Int.MAX_VALUE
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                var flag = false
                // Filtering goes to the adapter's filter only while teachers are loaded, and the
                // listener returns true only in that case. An empty list leaves the query
                // unhandled.
                if (teacherList.isNotEmpty() && teacherList.size > 0) {
                    teacherListAdapter?.filter!!.filter(query)
                    flag = true
                }
                return flag
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        return true
    }

    /**
     * No menu ids are handled here, so every item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shared by the dialog's branch spinner and the hidden screen spinner. The position indexes
     * branchList, so both adapters must be built over that same list.
     */
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedBranch= branchList?.get(position)!!.branchName
            branchId = branchList?.get(position)!!.bId


            findViewById<TextView>(R.id.chipsBranch).text = "Branch : " + selectedBranch
            // bId "0" is the "All Branch" entry, so the chip then reads "Branch : All" instead of
            // the entry's own name.
            if (branchId != "0") {
                findViewById<TextView>(R.id.chipsBranch).text = "Branch : " + selectedBranch
            } else {
                findViewById<TextView>(R.id.chipsBranch).text = "Branch : All"
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Stores only the label. It is turned into status codes when the request body is built.
     */
    private val statusSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedStatus = statusList[position]
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Position indexes designationList, which getFilterData sets up with the "All Designation"
     * entry at index 0.
     */
    private val designationSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedDesignation = designationList[position].designationName
            designationId = designationList[position].tdId

            // tdId "0" is the "All" entry, so the chip shows the designation_all string instead of
            // a name.
            if (designationId == "0") {
                designationId = "0"
                findViewById<TextView>(R.id.chipsDesignation).text = resources.getString(R.string.designation_all)
            } else {
                findViewById<TextView>(R.id.chipsDesignation).text = "Designation : " + selectedDesignation
            }
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Works like the designation listener but reads categoryList and tcId and updates the category
     * chip.
     */
    private val categorySpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedCategory = categoryList[position].categoryName
            categoryId = categoryList[position].tcId

            if (categoryId == "0") {
                findViewById<TextView>(R.id.chipsCategory).text = resources.getString(R.string.category_all)
            } else {
                findViewById<TextView>(R.id.chipsCategory).text = "Category : " + selectedCategory
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Builds the JSON body of four arrays from the stored ids and status label. For example, with
     * branch "0", designation "7" and "All Status", it gives Branch_id with every bId in
     * branchList, Designation_id ["7"] and Status ["A","L","P"].
     */
    private fun getFilterRequestBody(): RequestBody {
        val bodyJosnObj = JSONObject()
        var branchIdArray = JSONArray()
        var designationIdArray = JSONArray()
        var categoryIdArray = JSONArray()
        var statusArray = JSONArray()
        // For "All", every branch id is sent, including the "0" of the "All Branch" entry at index
        // 0. An example list of All, GV and HM sends ["0", GV's bId, HM's bId].
        if (branchId == "0") {
                    for (i in branchList?.indices!!) {
                        branchIdArray.put(i, branchList!![i].bId)
                    }
        }else{
            branchIdArray.put(branchId)
        }

        if (designationId == "0") {
            for (i in designationList.indices) {
                designationIdArray.put(i, designationList[i].tdId)
            }
        } else {
            designationIdArray.put(designationId)
        }

        if (categoryId == "0") {
            for (i in categoryList.indices) {
                categoryIdArray.put(i, categoryList[i].tcId)
            }
        } else {
            categoryIdArray.put(categoryId)
        }


        // A label that matches none of the four cases, such as selectedStatus still empty, leaves
        // the Status array empty.
        when (selectedStatus) {
            "All Status" -> {
                statusArray.put(0, "A")
                statusArray.put(1, "L")
                statusArray.put(2, "P")
            }
            "Absent" -> statusArray.put(0, "A")
            "Leave" -> statusArray.put(1, "L")
            "Present" -> statusArray.put(2, "P")
        }

        bodyJosnObj.put("Branch_id", branchIdArray)
        bodyJosnObj.put("Designation_id", designationIdArray)
        bodyJosnObj.put("Category_id", categoryIdArray)
        bodyJosnObj.put("Status", statusArray)


        // Sent with a JSON UTF-8 content type. The log line writes both the RequestBody object and
        // the JSON text at verbose level.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJosnObj.toString())
        Log.v("ST_ANTHONY", requestBody.toString() + "#######" + bodyJosnObj)
        return requestBody
    }

    /**
     * The exit transition is set after super.onBackPressed so it applies to the finishing
     * activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * Has no body. The activity is passed to TeacherAttendanceDetailAdapter as its third argument.
     */
    override fun onClick(v: View?) {
    }


    /**
     * Builds branchList from BranchModel.getBranchModel(). It puts an "All Branch" entry with bId
     * "0" at index 0 unless the first entry already has that name, so position 0 always means
     * every branch and stays a single entry when this runs again.
     */
    private fun setUpBranchSpinner() {
        val branchModel = BranchModel.getBranchModel()
        branchList = branchModel.branch as ArrayList<Branch>?
        val branch = Branch()
        // An empty source list ends up holding only the "All Branch" entry.
        if (branchList!!.size > 0) {
            if (branchList!![0].branchName != "All Branch") {
                branch.branchName = "All Branch"
                branch.bId = "0"
                branchList!!.add(0, branch)
            }
        } else {
            branch.branchName = "All Branch"
            branch.bId = "0"
            branchList!!.add(0, branch)
        }
    }
}
