/*
 * Lets a teacher pick other teachers and open SendMessageToTeacherActivity with their ids.
 * Branches come from the cached BranchModel. Designation and category options come from the server
 * each time the filter dialog opens. The teacher list is fetched on demand and shown in a
 * RecyclerView with search and select-all. The spinner listeners write the selected ids into
 * fields, and getFilterRequestBody reads them when "Get Teacher" triggers fetchAllTeacher; an id
 * of "0" means no single value was picked. isAllChecked, the remembered menu item and
 * ItemCheckedStatus keep the select-all check mark in step with per-row changes.
 */
package com.DraneRel.ui.fragments

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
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
import android.widget.RelativeLayout
import android.widget.Spinner

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherSendMessageTeacherAdapter
import com.DraneRel.interfaces.NotifyItemUnchecked
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.teacher_filter.AllCategory
import com.DraneRel.model_new.admin.teacher_filter.AllDesignation
import com.DraneRel.model_new.admin.teacher_filter.TeacherFilterModel
import com.DraneRel.model_new.branch_model.Branch
import com.DraneRel.model_new.branch_model.BranchModel
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacher
import com.DraneRel.model_new.teacher.communication.all_teacher.AllTeacherModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.teacher.SendMessageToTeacherActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_teacher_send_message.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

/**
 * Each TeacherSendMessageTeacherAdapter built here is given the fragment itself in two constructor
 * slots, so the adapter can reach it through the interfaces it implements.
 */
class TeacherSendMessageFragment : Fragment(), View.OnClickListener, NotifyItemUnchecked {

    lateinit var mContext: Context
    private var searchView: SearchView? = null
    /**
     * Replaced on every successful fetch; the same list object is handed to the adapter, so
     * updateChecked's isSelected writes appear after notifyDataSetChanged.
     */
    private var teacherList: ArrayList<AllTeacher>? = null
    private var teacherListAdapter: TeacherSendMessageTeacherAdapter? = null
    private var branchList: ArrayList<Branch>? = null
    /**
     * Mirrors the check state of the select-all menu item; updateChecked copies it onto every
     * loaded teacher.
     */
    private var isAllChecked: Boolean = false
    var retrofitClient: RetrofitApiClient? = null
    var teacherModel: TeacherLoginModel? = null
    /**
     * Names last chosen in the spinners; selectedBranch also decides which branch position the
     * next filter dialog preselects.
     */
    private var selectedBranch: String = ""
    private var selectedDesignation: String = ""
    private var selectedCategory: String = ""
    private var designationAdapter: ArrayAdapter<AllDesignation>? = null
    private var categoryAdapter: ArrayAdapter<AllCategory>? = null
    /**
     * Point at the spinners of the most recently built filter dialog, and getFilterData's callback
     * fills them with adapters.
     */
    private var categorySpinner: Spinner? = null
    private var designationSpinner: Spinner? = null
    /**
     * "0" is the id of the injected "All ..." entries; getFilterRequestBody expands a "0"
     * designation or category into every loaded id.
     */
    private var categoryId: String = "0"
    private var designationId: String = "0"
    private var branchId: String = "0"
    /**
     * The item last passed to onOptionsItemSelected, kept so ItemCheckedStatus can clear the
     * select-all check mark later.
     */
    private var menuItem: MenuItem? = null
    /**
     * Starts empty, so a request built before any filter data arrives sends an empty designation
     * array; categoryList behaves the same way.
     */
    private var designationList: ArrayList<AllDesignation> = arrayListOf()
    private var categoryList: ArrayList<AllCategory> = arrayListOf()

    /**
     * setHasOptionsMenu is needed for onCreateOptionsMenu to be called. activity!! throws when the
     * fragment is detached, and every later method relies on mContext being set here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        mContext = activity!!
        retrofitClient = RetrofitService.retrofit
        return inflater.inflate(R.layout.fragment_teacher_send_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * setUpBranchSpinner must run first because the adapter built below wraps branchList. The same
     * branchSpnListener also serves the dialog's branch spinner.
     */
    private fun initViews() {
        setUpBranchSpinner()
        initFilterView()
        filterViewTeacher.visibility = View.GONE
        rlBranchSpn.visibility = View.GONE
        val branchAdapter = ArrayAdapter<Branch>(mContext, R.layout.row_spinner_dropdown_teacher, branchList)
        branchSpinner.adapter = branchAdapter
        branchSpinner.onItemSelectedListener = branchSpnListener
        initFab()
    }

    /**
     * The FAB is looked up in the host activity's layout, not the fragment's. The selected ids
     * travel as an ArrayList<String> under "SELECTED_TEACHER".
     */
    private fun initFab() {
        activity!!.findViewById<FloatingActionButton>(R.id.fabTeacherSendMessage).setOnClickListener {
            if (allSelectedTeacher().size > 0) {
                startActivity(Intent(mContext, SendMessageToTeacherActivity::class.java)
                        .putExtra("SELECTED_TEACHER", allSelectedTeacher()))
                QuendelTransition.overridePendingTransitionEnter(activity)
            } else {
                BaseActivity.showToast(mContext, "First you have to select teacher...")
            }
        }
    }

    /**
     * The body is built from the ids currently chosen in the spinners. With no network or no
     * client, nothing is sent and nothing is shown.
     */
    private fun fetchAllTeacher() {
        val requestBodyFilter = getFilterRequestBody()
        if (NetworkHandler.isNetworkAvailable(mContext) && (retrofitClient != null)) {
            val call = retrofitClient!!.getAllTeacherByFilter(requestBodyFilter)
            val commonTeacherViewWebResponse: WebResponse

            call?.let {
                commonTeacherViewWebResponse = object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val model = result.body() as AllTeacherModel
                        val status = model.status
                        if (status) {
                            // An empty result replaces the previous list and adapter with empty ones.
                            if (model.allTeacher.size > 0) {
                                // New list objects arrive from the server, so any earlier row
                                // selections are not carried over into the new adapter.
                                teacherList = model.allTeacher as ArrayList<AllTeacher>
                                teacherListAdapter = TeacherSendMessageTeacherAdapter(mContext, teacherList, this@TeacherSendMessageFragment, this@TeacherSendMessageFragment)
                                val mLayoutManager = LinearLayoutManager(mContext)
                                rvTeacherList.layoutManager = mLayoutManager
                                rvTeacherList.adapter = teacherListAdapter
                                teacherListAdapter!!.notifyDataSetChanged()
                            } else {
                                teacherList = model.allTeacher as ArrayList<AllTeacher>
                                teacherListAdapter = TeacherSendMessageTeacherAdapter(mContext, teacherList, this@TeacherSendMessageFragment, this@TeacherSendMessageFragment)
                                rvTeacherList.adapter = teacherListAdapter
                            }
                        } else {
                            // On a false status the server's msg is shown and the previous list
                            // stays on screen.
                            BaseActivity.showToast(mContext, model.msg)
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        BaseActivity.showToast(mContext, error)
                    }
                }
                // RetrofitService.getAllTeacher runs the call with the dialog from
                // BaseActivity.getDialog and routes the result to the callbacks above.
                RetrofitService.getAllTeacher(BaseActivity.getDialog(mContext), it, commonTeacherViewWebResponse)
            }
        }
    }

    /**
     * Only rows whose isSelected is true contribute their tId. For example, rows t1 selected, t2
     * not and t3 selected give ["t1","t3"].
     */
    private fun allSelectedTeacher(): ArrayList<String> {
        val list = arrayListOf<String>()
        // No teachers loaded yet: nothing can be selected
        val mList = teacherListAdapter?.selectedTeacherList() ?: return list
        (0 until mList.size).forEach {
            val teacher = mList[it]
            if (teacher.isSelected) list.add(teacher.tId)
        }
        return list
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        // Clearing first stops items from the host activity's menu being merged in beside these.
        menu.clear()
        inflater?.inflate(R.menu.menu_student_list, menu)
        val item = menu.findItem(R.id.actionSelectAll)
        item.isVisible = true
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val menuItem = menu.findItem(R.id.action_search)
        val searchView = menuItem.actionView
        this.searchView = searchView as SearchView
        this.searchView?.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        // Integer.MAX_VALUE lets the expanded search field take the full toolbar width.
        this.searchView?.maxWidth = Integer.MAX_VALUE
        this.searchView?.let {
            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Returning false leaves submit to SearchView's default handling, which uses
                    // the searchable info set above.
                    return false
                }

                override fun onQueryTextChange(query: String): Boolean {
                    // Filters the current adapter on every keystroke; nothing happens before the
                    // first fetch, since the adapter is still null.
                    teacherListAdapter?.filter?.filter(query)
                    return true
                }
            })
        }
    }

    /**
     * Both calls run at once: the filter request goes out, and the dialog is built immediately.
     * The reply later fills the spinners that showFilterDialog has just assigned.
     */
    private fun initFilterView() {
        rlNewFilter.setOnClickListener {
            getFilterData()
            showFilterDialog()
        }
    }

    /**
     * Prepends an "All Branch" entry with bId "0" unless one is already first. For example, [Main,
     * East] becomes [All Branch, Main, East], and an empty list becomes [All Branch].
     */
    private fun setUpBranchSpinner() {
        val branchModel = BranchModel.getBranchModel()
        branchList = branchModel.branch as ArrayList<Branch>?
        val r = Branch()
        if (branchList!!.size > 0) {
            if (branchList!![0].branchName != "All Branch") {
                r.branchName = "All Branch"
                r.bId = "0"
                branchList!!.add(0, r)
            }
        } else {
            r.branchName = "All Branch"
            r.bId = "0"
            branchList!!.add(0, r)
        }
    }

    /**
     * Spinners are updated only when status is true and the matching server list is non-empty;
     * otherwise the previous lists and adapters stay. A failed call shows the error as a toast.
     */
    private fun getFilterData() {
        if (NetworkHandler.isNetworkAvailable(mContext) && (retrofitClient != null)) {
            val call = retrofitClient!!.getTeacherFilterData()
            val filterWebResponse: WebResponse

            call?.let {
                filterWebResponse = object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val model = result.body() as TeacherFilterModel
                        val status = model.status
                        if (status) {
                            if (model.allDesignation.size > 0) {
                                designationList.clear()
                                // Example: server designations [Teacher(5), Clerk(7)] become [All
                                // Designation(0), Teacher(5), Clerk(7)], so position 0 yields the
                                // "0" id.
                                designationList = model.allDesignation as ArrayList<AllDesignation>
                                val mAll = AllDesignation()
                                if (designationList.size > 0) {
                                    if (designationList[0].designationName != "All Designation") {
                                        mAll.designationName = "All Designation"
                                        mAll.tdId = "0"
                                        designationList.add(0, mAll)
                                    }
                                } else {
                                    mAll.designationName = "-- Empty --"
                                    mAll.tdId = "0"
                                    designationList.add(0, mAll)
                                }
                                designationAdapter = ArrayAdapter(mContext,
                                        R.layout.row_spinner_dropdown_teacher, designationList)
                                // designationSpinner!! needs showFilterDialog to have run; the
                                // category spinner below is skipped when it is null.
                                designationSpinner!!.adapter = designationAdapter
                                designationSpinner!!.onItemSelectedListener = designationSpnListener
                                designationAdapter!!.notifyDataSetChanged()
                            }

                            if (model.allCategory.size > 0) {
                                categoryList.clear()
                                // Category options get the same treatment: an "All Category" entry
                                // with tcId "0" is placed first unless already present.
                                categoryList = model.allCategory as ArrayList<AllCategory>
                                val mAllC = AllCategory()
                                if (categoryList.size > 0) {
                                    if (categoryList[0].categoryName != "All Category") {
                                        mAllC.categoryName = "All Category"
                                        mAllC.tcId = "0"
                                        categoryList.add(0, mAllC)
                                    }
                                } else {
                                    mAllC.categoryName = "-- Empty --"
                                    mAllC.tcId = "0"
                                    categoryList.add(0, mAllC)
                                }
                                categoryAdapter = ArrayAdapter(mContext,
                                        R.layout.row_spinner_dropdown_teacher, categoryList)
                                categorySpinner?.adapter = categoryAdapter
                                categorySpinner?.onItemSelectedListener = categorySpnListener
                                categoryAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        BaseActivity.showToast(mContext, error)
                    }
                }
                RetrofitService.teacherFilterData(BaseActivity.getDialog(mContext), it, filterWebResponse)
            }
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * Each call inflates fresh spinners, and the designation and category spinners stay empty
     * until getFilterData's reply arrives. The dialog's branch row is hidden, but its spinner is
     * still wired to branchSpnListener.
     */
    private fun showFilterDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val view = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(view)
        val dialog = builder.create()
        val rlBranchSpinner = view.findViewById<RelativeLayout>(R.id.rlBSpn)
        rlBranchSpinner.visibility = View.GONE
        val spnBranch = view.findViewById<Spinner>(R.id.spnBranch)
        designationSpinner = view.findViewById<Spinner>(R.id.spnDesignation)
        categorySpinner = view.findViewById<Spinner>(R.id.spnCategory)
        val branchAdapter = ArrayAdapter<Branch>(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        spnBranch.adapter = branchAdapter
        spnBranch.onItemSelectedListener = branchSpnListener
        // Maps the remembered branch name to a fixed spinner position; any other name keeps
        // position 0, the "All Branch" entry.
        if (selectedBranch == "GV") {
            spnBranch.setSelection(1)
        } else if (selectedBranch == "HM") {
            spnBranch.setSelection(2)
        }

        branchAdapter.notifyDataSetChanged()
        val btnGetTeacher = view.findViewById<Button>(R.id.btnGetStudent)
        // The dialog layout is shared, so its button is relabelled here.
        btnGetTeacher.text = "Get Teacher"
        btnGetTeacher.setOnClickListener {
            // The teacher fetch uses whatever ids the listeners hold when the button is pressed.
            fetchAllTeacher()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Branch_id always holds a single entry, the logged-in teacher's branchId. Example:
     * designationId "0" with the list [All(0), Teacher(5), Clerk(7)] gives Designation_id
     * ["0","5","7"], while categoryId "3" gives Category_id ["3"].
     */
    private fun getFilterRequestBody(): RequestBody {
        val mainBody = JSONObject()
        val branchArray = JSONArray()
        val designationArray = JSONArray()
        val categoryArray = JSONArray()
        branchArray.put(TeacherLoginModel.teacherModel.branchId)
        if (designationId == "0") {
            (0 until designationList.size).forEach {
                designationArray.put(it, designationList[it].tdId)
            }
        } else {
            designationArray.put(designationId)
        }

        if (categoryId == "0") {
            (0 until categoryList.size).forEach {
                categoryArray.put(it, categoryList[it].tcId)
            }
        } else {
            categoryArray.put(categoryId)
        }

        mainBody.put("Branch_id", branchArray)
        mainBody.put("Designation_id", designationArray)
        mainBody.put("Category_id", categoryArray)
        mainBody.put("Teacher_id", TeacherLoginModel.teacherModel.tId)
        // The JSON text is sent with an application/json UTF-8 content type; the log line prints
        // both the body object and the JSON.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mainBody.toString())
        Log.v("ST_ANTHONY", "${requestBody.toString()}#######$mainBody")
        return requestBody
    }

    /**
     * Selecting select-all flips its check mark and isAllChecked together, then pushes the new
     * state to every row. The result of the superclass call is always returned.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id: Int? = item?.itemId
        menuItem = item
        when (id) {
            R.id.actionSelectAll -> {
            }
        }
        if (item != null
                && item.itemId == R.id.actionSelectAll) {

            if (item.isChecked) {
                item.isChecked = false
                isAllChecked = false
            } else {
                item.isChecked = true
                isAllChecked = true
            }
            updateChecked()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A true status clears select-all only when the remembered item is select-all and currently
     * checked; individual selections are left untouched.
     */
    override fun ItemCheckedStatus(itemStatus: Boolean) {
        if (itemStatus) {
            if (menuItem != null && menuItem!!.isChecked) {
                if (menuItem != null && menuItem!!.itemId == R.id.actionSelectAll) {
                    menuItem!!.isChecked = false
                }
                isAllChecked = false
            }
        }
    }

    /**
     * Writes the same isSelected value to every teacher, then refreshes the adapter. For example,
     * 3 teachers give size 2 and visit indexes 0..2. Nothing happens before the first fetch or
     * when the list is empty.
     */
    private fun updateChecked() {
        if (teacherList != null && teacherList?.size as Int > 0) {
            val size = teacherList!!.size - 1
            if (isAllChecked) {
                if (size >= 0) for (i in 0..size) {
                    teacherList!![i].isSelected = true
                }
            } else {
                if (!isAllChecked) if (size >= 0) for (i in 0..size) {
                    teacherList!![i].isSelected = false
                }
            }
            teacherListAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * A Spinner reports its first selection once laid out, so the branch chip shows "Branch : All"
     * as soon as position 0 is bound.
     */
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
            selectedBranch = branchList!![pos].branchName
            branchId = branchList!![pos].bId
            if (branchId != "0") {
                chipsBranch.text = "Branch : $selectedBranch"
            } else {
                chipsBranch.text = "Branch : All"
            }
        }

        override fun onNothingSelected(p0: AdapterView<*>?) {
        }
    }

    private val designationSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
            // Position 0 is the injected "All Designation" entry with tdId "0", which shows the
            // designation_all string; any other entry shows its name.
            selectedDesignation = designationList[pos].designationName
            designationId = designationList[pos].tdId
            if (designationId == "0") {
                designationId = "0"
                chipsDesignation.text = resources.getString(R.string.designation_all)
            } else {
                chipsDesignation.text = "Designation : $selectedDesignation"
            }

        }

        override fun onNothingSelected(p0: AdapterView<*>?) {
        }
    }

    private val categorySpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
            // Same rule as designations: tcId "0" shows category_all, and any other entry shows
            // "Category : " plus its name.
            selectedCategory = categoryList[pos].categoryName
            categoryId = categoryList[pos].tcId
            if (categoryId == "0") {
                chipsCategory.text = resources.getString(R.string.category_all)
            } else {
                chipsCategory.text = "Category : $selectedCategory"
            }
        }

        override fun onNothingSelected(p0: AdapterView<*>?) {
        }
    }
}
