/*
 * Shows an admin screen that lists teachers from a web service, filtered by branch, designation
 * and category. On creation it builds the branch list, starts a request for the designation and
 * category options, and opens the filter dialog. Spinner listeners record the chosen ids and
 * update the chip labels. The dialog's button posts those ids to load the teacher list into the
 * RecyclerView, and the search box narrows that list through the adapter's filter. The three
 * option lists, the selected ids and teacherList are shared state read by getFilterRequestBody, so
 * an id of "0" expands only over the options already loaded.
 */
package com.DraneRel.ui.activities.admin.teacher_read

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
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

import kotlinx.android.synthetic.main.activity_spteacher_details.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class SPTeacherDetailsActivity : BaseActivity(), View.OnClickListener {
    private var designationSpinner: Spinner? = null
    private var categorySpinner: Spinner? = null
    private var teacherListAdapter: TeacherListAdapter? = null
    private var searchView: SearchView? = null
    private var teacher: AllTeacher? = null
    /**
     * Backs the list adapter and is cleared and refilled in place by getAllTeacher. Row taps look
     * up a teacher here by the position stored in the row's tag.
     */
    private var teacherList = ArrayList<AllTeacher>()
    private var designationAdapter: ArrayAdapter<AllDesignation>? = null
    private var categoryAdapter: ArrayAdapter<AllCategory>? = null
    private lateinit var teacherModel: TeacherLoginModel
    private var branchList: ArrayList<Branch>? = null

    /**
     * "0" stands for the "All" choice of each filter. The spinner listeners update these ids and
     * getFilterRequestBody reads them.
     */
    private var categoryId = "0"
    private var designationId = "0"
    private var branchId = "0"

    /**
     * getFilterData replaces these lists with the response's lists, inserting an "All" entry with
     * id "0" at index 0. The spinner listeners index into these lists by the selected position.
     */
    private var designationList = ArrayList<AllDesignation>()
    private var categoryList = ArrayList<AllCategory>()

    /**
     * Holds the branch name last picked. showFilterDialog compares it with two fixed names to
     * restore the selection when the dialog is reopened.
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

    private fun initViews() {

        // Must run before the adapters below are built, since they read branchList.
        setUpBranchSpinner()

        initFilterView()
        // Shows the filter chip row and hides the branch container in the layout. The layout's
        // branch spinner still gets the same adapter and listener as the one in the dialog.
        filterViewTeacher.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlBranchSpn).visibility = View.GONE

        val adapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        branchSpinner.adapter = adapter
        branchSpinner.onItemSelectedListener = branchSpnListener
    }

    // Puts an "All Branch" entry (id "0") at the top of the branch list
    private fun setUpBranchSpinner() {
        // The insert changes the list object returned by BranchModel. Checking the name at index 0
        // keeps a repeat run on the same list from adding a second "All Branch" entry.
        branchList = BranchModel.getBranchModel().branch as ArrayList<Branch>
        val branch = Branch()
        if (branchList!!.size > 0) {
            if (branchList!![0].branchName != "All Branch") {
                branch.branchName = "All Branch"
                branch.bId = "0"
                branchList!!.add(0, branch)
            }
        } else {
            // An empty list still gets the "All" entry, so the spinner always has at least one
            // item, with id "0".
            branch.branchName = "All Branch"
            branch.bId = "0"
            branchList!!.add(0, branch)
        }
    }

    /**
     * Builds the request body from the current selections and does nothing when there is no
     * network. On a successful status the list is replaced and a new adapter is attached. On a
     * false status or a failure the list is cleared and the existing adapter is notified, so old
     * rows disappear.
     */
    private fun getAllTeacher() {
        val requestBody = getFilterRequestBody()
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val TeacherListApi: Call<AllTeacherModel>? = retrofitClient?.getAllTeacherByFilter(requestBody)
            if (TeacherListApi != null) {
                RetrofitService.getAllTeacher(getDialog(mContext!!), TeacherListApi, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val response = result.body() as AllTeacherModel
                        if (response.status) {
                            teacherList.clear()
                            teacherListAdapter?.notifyDataSetChanged()

                            if (response.allTeacher.size > 0) {
                                teacherList.addAll(response.allTeacher)
                                // Passes this activity as the click listener, so row and call-icon
                                // clicks arrive in onClick with their tags set.
                                teacherListAdapter = TeacherListAdapter(mContext, teacherList, this@SPTeacherDetailsActivity, true)
                                val viewManager = LinearLayoutManager(mContext)

                                rvSpStudentDetails.apply {
                                    layoutManager = viewManager
                                    adapter = teacherListAdapter
                                }
                                teacherListAdapter?.notifyDataSetChanged()

                            }

                        } else {
                            showToast(mContext, response.msg)
                            teacherList.clear()
                            teacherListAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        teacherList.clear()
                        teacherListAdapter?.notifyDataSetChanged()
                        showToast(mContext, error)
                    }

                })
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_student_list, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = menu!!.findItem(R.id.action_search).actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.maxWidth = Integer.MAX_VALUE
        searchView?.setOnQueryTextListener(object : android.support.v7.widget.SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView itself.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Filtering runs only once a list has been loaded. Before the first load the
                // adapter is null.
                if (teacherList != null && teacherList!!.size > 0) {
                    teacherListAdapter?.filter!!.filter(query)
                }
                return true
            }
        })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * A row's tag holds its Int position in teacherList, while the call icon's tag holds a phone
     * number. ACTION_DIAL opens the dialer with the number filled in and does not place the call.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rowStudent -> {
                val pos = v.tag as Int
                val tId = teacherList[pos].tId

                startActivity(Intent(mContext, SPSingleTeacherProfileActivity::class.java).putExtra("TEACHER_ID", tId))
                QuendelTransition.overridePendingTransitionEnter(this)
            }
            R.id.imgMakeCall -> {
                val fNum = v.tag.toString()

                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$fNum")
                startActivity(intent)
                QuendelTransition.overridePendingTransitionEnter(this)

            }
        }
    }


    /**
     * Each tap on the chip row fetches the filter options again and opens a new dialog. The same
     * pair of calls also runs once here, so the dialog appears as soon as the screen opens.
     */
    private fun initFilterView() {
        filterViewTeacher.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                getFilterData()
                showFilterDialog()
            }
        })
        getFilterData()
        showFilterDialog()
    }

    /**
     * On a true status, each non-empty list from the response replaces the matching field and is
     * bound to its spinner. An empty list from the response leaves the previous list and spinner
     * as they were. On failure only a toast is shown.
     */
    private fun getFilterData() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val techerFilterApi: Call<TeacherFilterModel>? = retrofitClient?.getTeacherFilterData()
            if (techerFilterApi != null) {
                RetrofitService.teacherFilterData(getDialog(mContext), techerFilterApi, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val response = result.body() as TeacherFilterModel
                        if (response.status) {
                            if (response.allDesignation.size > 0) {
                                designationList.clear()
                                // The field now refers to the response's own list, so the
                                // placeholder inserted at index 0 lines up with the positions the
                                // listener reads.
                                designationList = response.allDesignation as ArrayList<AllDesignation>
                                val designation = AllDesignation()
                                if (designationList.size > 0) {
                                    if (designationList!![0].designationName != "All Designation") {
                                        designation.designationName = "All Designation"
                                        designation.tdId = "0"
                                        designationList!!.add(0, designation)
                                    }
                                } else {
                                    designation.designationName = "-- Empty --"
                                    designation.tdId = "0"
                                    designationList.add(0, designation)
                                }
                                designationAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, designationList)
                                // designationSpinner is assigned by showFilterDialog, which both
                                // callers run right after starting this request. By the time the
                                // response arrives, the field points at the open dialog's spinner.
                                designationSpinner!!.adapter = designationAdapter
                                designationSpinner!!.onItemSelectedListener = designationSpnListener
                                designationAdapter!!.notifyDataSetChanged()

                            }


                            if (response.allCategory.size > 0) {
                                categoryList.clear()
                                categoryList = response.allCategory as ArrayList<AllCategory>
                                val category = AllCategory()

                                if (categoryList.size > 0) {
                                    if (categoryList!![0].categoryName != "All Category") {
                                        category.categoryName = "All Category"
                                        category.tcId = "0"
                                        categoryList!!.add(0, category)
                                    }
                                } else {
                                    category.categoryName = "-- Empty --"
                                    category.tcId = "0"
                                    categoryList.add(0, category)
                                }
                                categoryAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, categoryList)
                                // Uses safe calls here, while the designation spinner above is
                                // dereferenced with !!.
                                categorySpinner?.adapter = categoryAdapter
                                categorySpinner?.onItemSelectedListener = categorySpnListener
                                categoryAdapter!!.notifyDataSetChanged()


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

    /**
     * Builds a new dialog with new spinners on every call. The branch spinner is filled at once
     * from branchList. The designation and category spinners stay empty until getFilterData's
     * response binds them.
     */
    private fun showFilterDialog() {

        val alertDialogBuilder = AlertDialog.Builder(mContext).setTitle("Apply Filter")
        val dialogView = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        alertDialogBuilder.setView(dialogView)

        val dialog = alertDialogBuilder.create()
        val branchSpinner: Spinner = dialogView.findViewById(R.id.spnBranch)
        designationSpinner = dialogView.findViewById(R.id.spnDesignation)
        categorySpinner = dialogView.findViewById(R.id.spnCategory)

        val adapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        branchSpinner.adapter = adapter
        branchSpinner.onItemSelectedListener = branchSpnListener
        // Restores a previously chosen branch by fixed position, 1 or 2, which assumes those
        // branches follow "All Branch" in that order. Any other name leaves position 0 selected.
        if (selectedBranch == "GV") {
            branchSpinner.setSelection(1)
        } else if (selectedBranch == "HM") {
            branchSpinner.setSelection(2)
        }

        adapter.notifyDataSetChanged()

        // The button comes from a shared class-filter layout, so its label is replaced here.
        val getStudent = dialogView.findViewById(R.id.btnGetStudent) as Button
        getStudent.text = "Get Teacher"

        getStudent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The request uses whatever ids the spinner listeners have recorded when the
                // button is tapped.
                getAllTeacher()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    // An id of "0" means "all": every id of that list is sent instead
    private fun getFilterRequestBody(): RequestBody {
        // Example: with branchId "0" and branchList ["All Branch"(0), A(1), B(2)], Branch_id
        // becomes ["0","1","2"], which includes the placeholder's own id. If the designation list
        // has not loaded yet, a "0" designation gives an empty array.
        val jsonObject = JSONObject()

        val branchArray = JSONArray()
        val designArray = JSONArray()
        val categoryArray = JSONArray()

        if (branchId == "0") {
            for (i in 0 until branchList!!.size) {
                branchArray.put(i, branchList!![i].bId)
            }
        } else {
            branchArray.put(branchId)
        }

        if (designationId == "0") {
            for (i in 0 until designationList.size) {
                designArray.put(i, designationList[i].tdId)
            }
        } else {
            designArray.put(designationId)
        }
        if (categoryId == "0") {
            for (i in 0 until categoryList.size) {
                categoryArray.put(i, categoryList[i].tcId)
            }
        } else {
            categoryArray.put(categoryId)
        }

        jsonObject.put("Branch_id", branchArray)
        jsonObject.put("Designation_id", designArray)
        jsonObject.put("Category_id", categoryArray)
        // This local value shadows the lateinit field of the same name. The teacher id comes from
        // TeacherLoginModel.teacherModel.
        val teacherModel = TeacherLoginModel.teacherModel
        jsonObject.put("Teacher_id", teacherModel.tId)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        // Logs the RequestBody object and the JSON text under the ST_ANTHONY tag.
        Log.v("ST_ANTHONY", body.toString() + "#######" + jsonObject)
        return body
    }

    /**
     * Shared by the layout's branch spinner and the dialog's branch spinner. It stores the picked
     * name and id, and the chip shows "All" when the id is "0".
     */
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            // The position is used directly as an index into branchList, which is the list both
            // branch adapters were built from.
            selectedBranch = branchList!![position].branchName
            branchId = branchList!![position].bId
            chipsBranch.text = "Branch : " + selectedBranch

            if (branchId != "0") {
                chipsBranch.text = "Branch : " + selectedBranch

            } else {
                chipsBranch.text = "Branch : All"
            }
        }
    }

    private val designationSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            // The position indexes designationList, which is the list the designation adapter was
            // built from.
            selectedDesignation = designationList[position].designationName
            designationId = designationList[position].tdId

            if (designationId == "0") {
                designationId = "0"
                // The "All" label comes from a string resource, while a specific choice shows its
                // name after a fixed prefix.
                chipsDesignation.text = resources.getString(R.string.designation_all)
            } else {
                chipsDesignation.text = "Designation : " + selectedDesignation
            }

        }
    }


    private val categorySpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Works like the designation listener, using tcId and a string resource for the "All"
            // label.
            selectedCategory = categoryList[position].categoryName
            categoryId = categoryList[position].tcId
            if (categoryId == "0") {
                chipsCategory.text = resources.getString(R.string.category_all)
            } else {
                chipsCategory.text = "Category : $selectedCategory"

            }
        }
    }

    /**
     * Fills four number fields in a caller dialog. Tapping the father, student or registered row
     * dials that number and closes the dialog; the mother number is shown as text only.
     */
    private fun showCallerDialog(stuMobile: String, fthrMobile: String, regMobile: String, motherMobile: String) {
        val alertDialogBuilder = AlertDialog.Builder(mContext).setTitle("Call to ")
        val dialogView = layoutInflater.inflate(R.layout.dialog_caller, null)
        alertDialogBuilder.setView(dialogView)

        val dialog = alertDialogBuilder.create()

        var tvFatherMobile: TextView = dialogView.findViewById(R.id.tvFatherMobile)
        var tvMotherMobile: TextView = dialogView.findViewById(R.id.tvMotherMobile)
        var tvStudenctMobile: TextView = dialogView.findViewById(R.id.tvStudentMobile)
        var tvRegisteredMobile: TextView = dialogView.findViewById(R.id.tvRegisteredMobile)

        tvFatherMobile.text = fthrMobile
        tvStudenctMobile.text = stuMobile
        tvRegisteredMobile.text = regMobile
        tvMotherMobile.text = motherMobile

        dialogView.findViewById<RelativeLayout>(R.id.layoutFather).setOnClickListener {
            makeCall(fthrMobile)
            dialog.dismiss()
        }
        dialogView.findViewById<RelativeLayout>(R.id.layoutStudent).setOnClickListener {
            makeCall(stuMobile)
            dialog.dismiss()
        }
        dialogView.findViewById<RelativeLayout>(R.id.layoutRegistered).setOnClickListener {
            makeCall(regMobile)
            dialog.dismiss()
        }
        dialog.show()

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, so the user still confirms the call.
     */
    private fun makeCall(dial: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$dial")
        startActivity(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applies the exit transition after super.onBackPressed has started finishing the
        // activity.
        QuendelTransition.overridePendingTransitionExit(this)
    }

}
