/*
 * Lets an admin filter teachers by branch, designation and category, fetch the matching teachers,
 * and open a camera screen for a chosen one. On creation it builds the branch list with an "All
 * Branch" entry, loads the designation and category options from the server, and opens the filter
 * dialog. Spinner listeners write the chosen ids into shared fields, where "0" means all.
 * getFilterRequestBody turns those fields into JSON arrays for getAllTeacher, which refills
 * teacherList and rebuilds the RecyclerView adapter. The toolbar search filters that adapter, and
 * row button clicks come back through onClick with the row position in the view's tag.
 */
package com.DraneRel.ui.activities.admin.notice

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
 * Implements View.OnClickListener so TeacherListAdapter rows can report button clicks back to this
 * activity, which gets passed in as the listener.
 */
class SPNoticeTeacherListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Rebuilt on every non-empty successful teacher fetch and null before the first one, so every
     * use goes through a safe call.
     */
    private var teacherListAdapter: TeacherListAdapter? = null
    private var teacherModel: TeacherLoginModel? = null
    /**
     * Indexed by row position in onClick. It is cleared and refilled in place, so it always holds
     * the latest fetch result.
     */
    private var teacherList = ArrayList<AllTeacher>()
    private var searchView: SearchView? = null
    private var teacher: AllTeacher? = null


    /**
     * Both spinners point into the most recently inflated filter dialog; showFilterDialog
     * reassigns them each time it runs.
     */
    private var categorySpinner: Spinner? = null
    private var designationSpinner: Spinner? = null

    private var categoryAdapter: ArrayAdapter<AllCategory>? = null
    private var designationAdapter: ArrayAdapter<AllDesignation>? = null


    /**
     * "0" stands for all categories; getFilterRequestBody then sends every loaded category id
     * instead of a single one.
     */
    private var categoryId: String = "0"
    private var designationId: String = "0"


    /**
     * Same "0" means all rule for branches. The branch listener keeps it in step with the chosen
     * branchList entry.
     */
    private var branchId: String = "0"

    /**
     * Replaced wholesale by the server lists. After loading, index 0 is the inserted entry whose
     * id is "0", which the listeners treat as all.
     */
    private var designationList: ArrayList<AllDesignation> = ArrayList()
    private var categoryList: ArrayList<AllCategory> = ArrayList()

    /**
     * Display names used for the chip texts. selectedBranch also decides which branch the next
     * filter dialog preselects.
     */
    private var selectedBranch: String = ""
    private var selectedDesignation: String = ""
    private var selectedCategory: String = ""

    /**
     * Filled by setUpBranchSpinner before any other use; the `!!` reads elsewhere rely on
     * initViews calling it first.
     */
    private var branchList: ArrayList<Branch>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must run before initViews, which looks up views by id in this layout.
        setContentView(R.layout.activity_spteacher_details)
        showHomeBackOnActionbar()
        title = "Teacher Details"
        initViews()

    }

    /**
     * Order matters: setUpBranchSpinner must fill branchList before initFilterView's dialog and
     * the toolbar spinner adapter below wrap it.
     */
    private fun initViews() {

        setUpBranchSpinner()
        initFilterView()

        // The filter button is shown and the inline branch spinner hidden, so the branch is chosen
        // in the dialog. The hidden spinner still gets the same adapter and listener.
        findViewById<View>(R.id.filterViewTeacher).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlBranchSpn).visibility = View.GONE

        val spinnerAdapter: ArrayAdapter<Branch> =
                ArrayAdapter<Branch>(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList!!)

        val branchSpn = findViewById<Spinner>(R.id.branchSpinner)
        branchSpn.adapter = spinnerAdapter

        findViewById<Spinner>(R.id.branchSpinner).onItemSelectedListener = branchSpnListener

    }


    /**
     * Each tap refetches the filter options and inflates a new dialog. The direct calls below also
     * open the dialog once at startup.
     */
    private fun initFilterView() {
        findViewById<View>(R.id.filterViewTeacher).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getFilterData()
                showFilterDialog()
            }
        })
        // The fetch is asynchronous, so the dialog opens first and its designation and category
        // spinners fill in when the response arrives.
        getFilterData()
        showFilterDialog()
    }


    /**
     * The cast does not copy, so the "All Branch" entry is inserted into the list that BranchModel
     * itself holds. Checking index 0 stops repeat calls from adding it twice. Example: [GV, HM]
     * becomes [All Branch(0), GV, HM].
     */
    private fun setUpBranchSpinner() {
        branchList = (BranchModel.getBranchModel().branch as ArrayList<Branch>)
        var branchItem = Branch()
        if (branchList!!.size > 0) {
            if (branchList!![0].branchName != "All Branch") {
                branchItem.branchName = "All Branch"
                branchItem.bId = "0"
                branchList!!.add(0, branchItem)
            }
        } else {
            // With no branches from BranchModel, the list holds only the All entry, and a filter
            // request then sends ["0"] as Branch_id.
            branchItem.branchName = "All Branch"
            branchItem.bId = "0"
            branchList!!.add(0, branchItem)
        }

    }

    /**
     * Shared by the toolbar spinner and the dialog spinner. Both adapters wrap branchList, so
     * position indexes it directly.
     */
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedBranch = branchList!![position].branchName
            branchId = branchList!![position].bId
            // The chip reads "All" for the "0" entry rather than its stored name.
            if (branchId != "0")
                findViewById<TextView>(R.id.chipsBranch).text = "Branch : " + selectedBranch
            else
                findViewById<TextView>(R.id.chipsBranch).text = "Branch : " + "All"
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }


    /**
     * Both the position and the adapter come from designationList, so the index lines up. Entry 0
     * carries tdId "0", meaning all designations.
     */
    private val designationSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedDesignation = designationList[position].designationName
            designationId= designationList[position].tdId
            if (designationId == "0") {
                designationId = "0"
                findViewById<TextView>(R.id.chipsDesignation).text =
                        resources.getString(R.string.designation_all)
            } else {
                findViewById<TextView>(R.id.chipsDesignation).text =
                        "Designation : " + selectedDesignation
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Mirrors the designation listener, writing into categoryId and selectedCategory and the
     * category chip.
     */
    private val categorySpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedCategory = categoryList[position].categoryName
            categoryId = categoryList[position].tcId
            if (categoryId == "0") {
                findViewById<TextView>(R.id.chipsCategory).text =
                        resources.getString(R.string.category_all)
            } else {
                findViewById<TextView>(R.id.chipsCategory).text =
                        "Category : " + selectedCategory
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

    }


    /**
     * Loads designation and category options. If there is no network, or the client or call is
     * null, nothing happens and no message is shown.
     */
    private fun getFilterData() {
        val isNetworkAvailable = NetworkHandler.isNetworkAvailable(mContext)
        if (isNetworkAvailable) {
            val retrofitClient = retrofitClient
            if (retrofitClient != null) {
                val filterDataCall = retrofitClient.getTeacherFilterData()
                if (filterDataCall != null) {
                    RetrofitService.teacherFilterData(getDialog(mContext), filterDataCall,
                            object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    // The cast assumes the body of this call is a
                                    // TeacherFilterModel.
                                    val teacherFilterData: TeacherFilterModel = result.body() as TeacherFilterModel
                                    val status = teacherFilterData.status
                                    if (status) {
                                        // An empty server list skips this whole block, so the
                                        // previous options and adapter stay in place.
                                        if (teacherFilterData.allDesignation.size > 0) {
                                            designationList.clear()
                                            // The cast keeps the server's list object, so the All
                                            // entry below is inserted into the response's own
                                            // list.
                                            designationList = teacherFilterData.allDesignation as ArrayList<AllDesignation>
                                            val allDesignation = AllDesignation()
                                            if (designationList.size > 0) {
                                                // Adds "All Designation" with id "0" at index 0
                                                // unless the server already leads with it. Example:
                                                // [Teacher(5), Clerk(7)] becomes [All
                                                // Designation(0), Teacher(5), Clerk(7)].
                                                if (designationList[0].designationName != "All Designation") {
                                                    allDesignation.designationName = "All Designation"
                                                    allDesignation.tdId = "0"
                                                    designationList.add(0, allDesignation)
                                                }
                                            } else {
                                                allDesignation.designationName = "-- Empty --"
                                                allDesignation.tdId = "0"
                                                designationList.add(0, allDesignation)
                                            }

                                            designationAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, designationList)
                                            // The `!!` relies on showFilterDialog having assigned
                                            // designationSpinner before the response arrives; both
                                            // startup and the filter button call it right after
                                            // starting this fetch.
                                            designationSpinner!!.adapter =designationAdapter
                                            designationSpinner!!.onItemSelectedListener = designationSpnListener
                                            designationAdapter!!.notifyDataSetChanged()
                                        }
                                        // Same steps as for designations: replace the list, insert
                                        // "All Category" with tcId "0" at the front, and bind a
                                        // new adapter.
                                        if (teacherFilterData.allCategory.size > 0) {
                                            categoryList.clear()
                                            categoryList =
                                                    teacherFilterData.allCategory as ArrayList<AllCategory>
                                            val allCategory =
                                                    AllCategory()
                                            if (categoryList.size > 0) {
                                                if (categoryList[0].categoryName != "All Category") {
                                                    allCategory.categoryName =
                                                            "All Category"
                                                    allCategory.tcId = "0"
                                                    categoryList.add(
                                                            0,
                                                            allCategory
                                                    )
                                                }
                                            } else {
                                                allCategory.categoryName =
                                                        "-- Empty --"
                                                allCategory.tcId = "0"
                                                categoryList.add(
                                                        0,
                                                        allCategory
                                                )
                                            }
                                            categoryAdapter = ArrayAdapter<AllCategory>(
                                                    mContext, R.layout.row_spinner_dropdown_teacher,
                                                    categoryList
                                            )

                                            // Unlike the designation block, safe calls are used
                                            // here, so a missing spinner just skips the binding.
                                            categorySpinner?.adapter = categoryAdapter
                                            categorySpinner?.onItemSelectedListener = categorySpnListener
                                            categoryAdapter!!.notifyDataSetChanged()
                                        }
                                    }
                                }
                                // A failure only shows the error text and leaves the current
                                // options unchanged.
                                override fun onResponseFailed(error: String) {
                                    showToast(mContext!!, error)
                                }
                            }
                    )
                }
            }
        }
    }


    /**
     * The request body is built first from the current branch, designation and category fields. If
     * there is no network or no client, nothing is sent.
     */
    private fun getAllTeacher() {
        val filterBody = getFilterRequestBody()

        val isNetworkAvailable = NetworkHandler.isNetworkAvailable(mContext!!)
        if (isNetworkAvailable) {
            val retrofitClient = retrofitClient
            if (retrofitClient != null) {
                val teacherCall = retrofitClient.getAllTeacherByFilter(filterBody)
                if (teacherCall != null) {
                    RetrofitService.getAllTeacher(getDialog(mContext!!), teacherCall,
                            object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    // Clearing before the status check means a false status or an
                                    // empty result leaves the visible list empty.
                                    teacherList.clear()
                                    teacherListAdapter?.notifyDataSetChanged()
                                    val teacherModel: AllTeacherModel =
                                            result.body() as AllTeacherModel
                                    val status = teacherModel.status
                                    if (status) {
                                        teacherList.clear()
                                        // A successful empty result keeps the old adapter, which
                                        // was already notified of the cleared list above.
                                        if (teacherModel.allTeacher.size > 0) {
                                            teacherList.addAll(teacherModel.allTeacher)
                                            // A new adapter is created each time, with this
                                            // activity as click listener and false as its last
                                            // argument, and re-attached with a fresh
                                            // LinearLayoutManager.
                                            teacherListAdapter =
                                                    TeacherListAdapter(mContext, teacherList, this@SPNoticeTeacherListActivity,false)
                                            val layoutManager =
                                                    LinearLayoutManager(mContext)
                                            findViewById<RecyclerView>(R.id.rvSpStudentDetails)
                                                    .layoutManager = layoutManager
                                            findViewById<RecyclerView>(R.id.rvSpStudentDetails).adapter =
                                                    teacherListAdapter
                                            teacherListAdapter?.notifyDataSetChanged()
                                        }
                                    } else {
                                        // On a false status the server's msg is shown and the list
                                        // stays empty.
                                        showToast(mContext, teacherModel.msg)
                                        teacherList.clear()
                                        teacherListAdapter?.notifyDataSetChanged()
                                    }
                                }

                                // Network or server failure empties the list and shows the error.
                                override fun onResponseFailed(error: String) {
                                    teacherList.clear()
                                    teacherListAdapter?.notifyDataSetChanged()
                                    showToast(mContext, error)
                                }
                            }
                    )
                }
            }
        }
    }

    /**
     * Inflates the menu and wires its search action as a SearchView tied to this activity's
     * searchable configuration.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_image_upload, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu!!.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Lets the search field expand across the full toolbar width.
        searchView?.maxWidth = Integer.MAX_VALUE

        // listening to search query text change
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                if (teacherList.size > 0) {
                    teacherListAdapter?.filter!!.filter(query)
                }
                // Returning true marks every text change as handled here. Submitting returns false
                // and leaves it to the SearchView's default.
                return true
            }
        })
        return true
    }

    /**
     * action_database opens the image list screen with the enter transition. Every item still goes
     * on to the base class's handler afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_search -> {
                // handled by above listener
            }
            R.id.action_database -> {
                startActivity(Intent(mContext, DBTeacherImageListActivityActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rowStudent -> {
                // The tag must hold the Int row position set on the row; otherwise the cast
                // throws. It indexes teacherList to find the teacher.
                val position = view.tag as Int
                val teacherId = teacherList[position].tId

                val teacherName = teacherList[position].teacherName

                // The camera screen receives the teacher's name and id as the TEACHER_NAME and
                // TEACHER_ID extras.
                startActivity(
                        Intent(
                                mContext,
                                TakeTeacherPictureFromCameraActivity::class.java
                        )
                                .putExtra("TEACHER_NAME", teacherName)
                                .putExtra("TEACHER_ID", teacherId)
                )
                QuendelTransition.overridePendingTransitionEnter(this)
            }
        }
    }

    /**
     * Builds a new dialog each time and repoints the designation and category spinner fields at
     * its views, so getFilterData's response fills this dialog.
     */
    private fun showFilterDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val inflater = this.layoutInflater
        val v = inflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(v)
        val dialog = builder.create()


        val spnBranch = v.findViewById<Spinner>(R.id.spnBranch)
        designationSpinner = v.findViewById<Spinner>(R.id.spnDesignation)
        categorySpinner = v.findViewById<Spinner>(R.id.spnCategory)

        val spinnerAdapter: ArrayAdapter<Branch> =
                ArrayAdapter<Branch>(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList!!)

        spnBranch.adapter = spinnerAdapter
        // Reuses the shared branch listener, so choosing a branch here updates branchId and the
        // chip directly.
        spnBranch.onItemSelectedListener = branchSpnListener

        // The previous choice is restored by finding selectedBranch by name in branchList. If no
        // entry matches, the spinner stays at position 0.
        val selectedIndex = branchList!!.indexOfFirst { it.branchName == selectedBranch }
        if (selectedIndex > 0)
            spnBranch.setSelection(selectedIndex)

        spinnerAdapter.notifyDataSetChanged()


        val btnGetStudent = v.findViewById<Button>(R.id.btnGetStudent)
        btnGetStudent.text = "Get Teacher"
        // Fetches teachers with whatever filter fields are set at tap time, then closes the
        // dialog.
        btnGetStudent.setOnClickListener {
            getAllTeacher()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Each "0" filter expands to every id in its list, including the "0" of the All entry.
     * Example: branchList [All(0), A(3), B(4)] with branchId "0" gives Branch_id ["0","3","4"];
     * branchId "4" gives ["4"]. An unloaded designation list gives an empty array.
     */
    private fun getFilterRequestBody(): RequestBody {
        val requestBodyObject = JSONObject()

        val branchArray = JSONArray()
        val designationArray = JSONArray()
        val categoryArray = JSONArray()


        if (branchId == "0") {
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


        requestBodyObject.put("Branch_id", branchArray)
        requestBodyObject.put("Designation_id", designationArray)
        requestBodyObject.put("Category_id", categoryArray)

        // The logged-in teacher's id goes with every filter request as Teacher_id.
        val teacherModel = TeacherLoginModel.teacherModel
        requestBodyObject.put("Teacher_id", teacherModel.tId)

        // Sent as a UTF-8 JSON body built from the object's string form.
        val requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                requestBodyObject.toString()
        )


        Log.v("ST_ANTHONY", requestBody.toString() + "#######" + requestBodyObject)
        return requestBody
    }

    /**
     * Fills the dialog with the four numbers. Tapping the father, student or registered row dials
     * that number and closes the dialog.
     */
    private fun showCallerDialog(
            studentMobile: String,
            fatherMobile: String,
            registeredMobile: String,
            motherMobile: String
    ) {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Call to ")
        val inflater = this.layoutInflater
        val v = inflater.inflate(R.layout.dialog_caller, null)
        builder.setView(v)
        val dialog = builder.create()

        val tvFatherMobile = v.findViewById<TextView>(R.id.tvFatherMobile)
        val tvMotherMobile = v.findViewById<TextView>(R.id.tvMotherMobile)
        val tvStudentMobile = v.findViewById<TextView>(R.id.tvStudentMobile)
        val tvRegisteredMobile = v.findViewById<TextView>(R.id.tvRegisteredMobile)

        tvFatherMobile.text = fatherMobile
        tvStudentMobile.text = studentMobile
        tvRegisteredMobile.text = registeredMobile
        tvMotherMobile.text = motherMobile

        v.findViewById<RelativeLayout>(R.id.layoutFather).setOnClickListener {
            makeCall(fatherMobile)
            dialog.dismiss()
        }

        v.findViewById<RelativeLayout>(R.id.layoutStudent).setOnClickListener {
            makeCall(studentMobile)
            dialog.dismiss()
        }

        v.findViewById<RelativeLayout>(R.id.layoutRegistered).setOnClickListener {
            makeCall(registeredMobile)
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private fun makeCall(mobileNo: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$mobileNo")
        startActivity(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is applied after super.onBackPressed has started finishing the
        // activity.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
