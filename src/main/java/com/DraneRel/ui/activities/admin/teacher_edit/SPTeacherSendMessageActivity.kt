/*
 * Lets a user filter teachers by branch, designation and category, load the matching teachers, and
 * pick some to message. On start the branch list gets an "All Branch" entry, the filter options
 * are requested and the filter dialog opens. The spinner listeners in that dialog store the chosen
 * ids in branchId, designationId and categoryId, where "0" stands for the All entry. Pressing the
 * dialog button turns those ids into a JSON body and loads teachers into the RecyclerView. The
 * select-all menu item, the adapter's unchecked callback and updateChecked keep the isSelected
 * flags on teacherList in step, and the floating button passes the selected teacher ids on to
 * SendMessageToTeacherActivity.
 */
package com.DraneRel.ui.activities.admin.teacher_edit

import android.content.Intent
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
import android.widget.Spinner

import com.DraneRel.R
import com.DraneRel.adapters.special_rights.teacher_edit.SPTeacherSendMessageTeacherAdapter
import com.DraneRel.interfaces.NotifyItemUnchecked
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
import com.DraneRel.ui.activities.teacher.SendMessageToTeacherActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_spteacher_send_message.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class SPTeacherSendMessageActivity : BaseActivity(), View.OnClickListener, NotifyItemUnchecked {

    /**
     * Handed to the adapter built in getAllTeacher. updateChecked writes isSelected on these same
     * objects, so the adapter shows the change after notifyDataSetChanged.
     */
    private var teacherList: ArrayList<AllTeacher> = ArrayList()
    /**
     * Mirrors the checked state of the select-all menu item, and updateChecked copies it onto
     * every loaded teacher.
     */
    private var isAllChecked : Boolean = false
    private var teacherListAdapter: SPTeacherSendMessageTeacherAdapter? = null
    private var teacherModel: TeacherLoginModel? = null
    private var teacher: AllTeacher? = null
    private var searchView: SearchView? = null

    /**
     * Filter ids picked in the dialog's spinners. "0" is the id given to each All row, and for "0"
     * getFilterRequestBody sends every id in the matching list instead of a single one.
     */
    private var categoryId: String = "0"
    private var designationId: String = "0"
    private var branchId: String = "0"

    /**
     * Filled by setUpBranchSpinner with an "All Branch" row at index 0, so spinner positions map
     * straight to list indexes.
     */
    private var branchList: ArrayList<Branch>? = null
    /**
     * Replaced by the server's lists in getFilterData, each with an All row at index 0 unless the
     * server already put one first.
     */
    private var designationList: ArrayList<AllDesignation> = ArrayList()
    private var categoryList: ArrayList<AllCategory> = ArrayList()

    private var designationAdapter: ArrayAdapter<AllDesignation>? = null
    private var categoryAdapter: ArrayAdapter<AllCategory>? = null

    /**
     * Display names of the current picks. selectedBranch is also read when the dialog reopens, to
     * restore the branch spinner's position.
     */
    private var selectedBranch: String = ""
    private var selectedDesignation: String = ""
    private var selectedCategory: String = ""

    /**
     * Point at the spinners of the most recently inflated filter dialog, and getFilterData fills
     * whichever ones are current when its response arrives.
     */
    private var categorySpinner: Spinner? = null
    private var designationSpinner: Spinner? = null

    /**
     * The select-all item last toggled, kept so ItemCheckedStatus can uncheck it. It stays null
     * until the user first taps that item.
     */
    private var menuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spteacher_send_message)
        showHomeBackOnActionbar()
        title = "Send Message"
        initViews ()
    }

    /**
     * setUpBranchSpinner must run first, because the adapter built below wraps branchList and
     * would otherwise receive null.
     */
    private fun initViews () {
        setUpBranchSpinner ()
        initFilterView ()
        // filterViewTeacher is the tap target that reopens the filter dialog, while the inline
        // branch row is hidden, so branches are chosen through the dialog.
        filterViewTeacher!!.visibility = View.VISIBLE
        rlBranchSpn.visibility = View.GONE
        val branchAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, this.branchList)
        branchSpinner.adapter = branchAdapter
        branchSpinner.onItemSelectedListener = branchSpnListener
        initFab ()
    }

    /**
     * The body is built before the network check, so it captures the spinner ids as they stand
     * when the dialog button is pressed. With no network nothing is sent and no message is shown.
     */
    private fun getAllTeacher () {
        val apiRequest = getFilterRequestBody()
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val apiCall: Call<AllTeacherModel>? = retrofitClient?.getAllTeacherByFilter(apiRequest)
            if(apiCall != null){
                RetrofitService.getAllTeacher(getDialog(mContext!!), apiCall, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val response = result.body() as AllTeacherModel
                        // On a true status the old rows are dropped. A fresh adapter wrapping
                        // teacherList, with this activity as its uncheck listener, is attached
                        // only when the response holds at least one teacher.
                        if(response.status){
                            teacherList.clear()
                            teacherListAdapter?.notifyDataSetChanged()
                            if (response.allTeacher.size > 0) {
                                teacherList.addAll(response.allTeacher)
                                teacherListAdapter = SPTeacherSendMessageTeacherAdapter(mContext, teacherList, this@SPTeacherSendMessageActivity,this@SPTeacherSendMessageActivity)
                                val layoutManager  = LinearLayoutManager(mContext)
                                rvSpTeacher!!.layoutManager = layoutManager
                                rvSpTeacher!!.adapter = teacherListAdapter
                                teacherListAdapter?.notifyDataSetChanged()
                            }
                        }else{
                            // A false status shows the server's message and empties the list on
                            // screen.
                            showToast(mContext, response.msg)
                            teacherList.clear()
                            teacherListAdapter?.notifyDataSetChanged()
                        }
                    }

                    // A transport failure also empties the list before showing the error text.
                    override fun onResponseFailed(error: String) {
                        teacherList.clear()
                        teacherListAdapter?.notifyDataSetChanged()
                        showToast(mContext, error)
                    }
                })
            }
        }
    }

    /**
     * Tapping the filter view requests the filter options again before opening a new dialog. On
     * first entry the same pair runs once, so the dialog appears as soon as the screen opens.
     */
    private fun initFilterView(){
        filterViewTeacher!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getFilterData()
                showFilterDialog()
            }
        })
        // The request goes out before the dialog is built, yet its response handler writes to
        // designationSpinner and categorySpinner, which only showFilterDialog assigns, so both
        // callers keep this pair together.
        getFilterData()
        showFilterDialog()
    }

    /**
     * Reads the branches from BranchModel and makes sure index 0 is an "All Branch" row with bId
     * "0". The name check skips the insert when that row is already first, so calling this again
     * adds no second one, and an empty list ends up holding only the All row. Example: [A, B]
     * becomes [All Branch(0), A, B].
     */
    private fun setUpBranchSpinner (){
        this.branchList = BranchModel.getBranchModel().branch as ArrayList<Branch>?
        val branch = Branch()
        if(this.branchList!!.size > 0){
            if(this.branchList!![0].branchName != "All Branch"){
                branch.branchName = "All Branch"
                branch.bId = "0"
                this.branchList!!.add(0,branch)
            }
        }else{
            branch.branchName = "All Branch"
            branch.bId = "0"
            this.branchList!!.add(0,branch)
        }
    }

    /**
     * On a true status, each non-empty server list replaces designationList or categoryList. It
     * gets an All row with id "0" at index 0 unless one is already first, and it is bound, with
     * its listener, to the spinner of the current dialog. An empty server list leaves the previous
     * list and spinner as they were. No network or a false status does nothing visible, and only a
     * failed call shows a toast.
     */
    private fun getFilterData (){
        if(NetworkHandler.isNetworkAvailable(mContext)) {
            val apiCall: Call<TeacherFilterModel>? = retrofitClient?.getTeacherFilterData()
            if(apiCall != null) {
                RetrofitService.teacherFilterData(getDialog(mContext), apiCall, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val response = result.body() as TeacherFilterModel
                        if(response.status){
                            if(response.allDesignation.size > 0) {
                                designationList.clear()
                                this@SPTeacherSendMessageActivity.designationList = response.allDesignation as ArrayList<AllDesignation>
                                val add = AllDesignation()
                                if (this@SPTeacherSendMessageActivity.designationList.size > 0) {
                                    if (this@SPTeacherSendMessageActivity.designationList[0].designationName != "All Designation") {
                                        add.designationName = "All Designation"
                                        add.tdId = "0"
                                        this@SPTeacherSendMessageActivity.designationList.add(0, add)
                                    }
                                } else {
                                    add.designationName = "-- Empty --"
                                    add.tdId = "0"
                                    this@SPTeacherSendMessageActivity.designationList.add(0, add)
                                }
                                this@SPTeacherSendMessageActivity.designationAdapter = ArrayAdapter(
                                        this@SPTeacherSendMessageActivity.mContext,
                                        R.layout.row_spinner_dropdown_teacher,
                                        this@SPTeacherSendMessageActivity.designationList
                                )
                                // Android spinners report their initial selection, so binding the
                                // adapter here normally fires designationSpnListener for position
                                // 0, the All row, which puts designationId back to "0".
                                this@SPTeacherSendMessageActivity.designationSpinner!!.adapter = this@SPTeacherSendMessageActivity.designationAdapter
                                this@SPTeacherSendMessageActivity.designationSpinner!!.onItemSelectedListener = this@SPTeacherSendMessageActivity.designationSpnListener
                                this@SPTeacherSendMessageActivity.designationAdapter!!.notifyDataSetChanged()
                            }

                            // Categories follow the same scheme, with tcId "0" on the All row and
                            // categorySpnListener storing the pick.
                            if(response.allCategory.size > 0) {
                                categoryList.clear()
                                this@SPTeacherSendMessageActivity.categoryList = response.allCategory as ArrayList<AllCategory>
                                val add = AllCategory()
                                if (this@SPTeacherSendMessageActivity.categoryList.size > 0) {
                                    if (this@SPTeacherSendMessageActivity.categoryList[0].categoryName != "All Category") {
                                        add.categoryName = "All Category"
                                        add.tcId = "0"
                                        this@SPTeacherSendMessageActivity.categoryList.add(0, add)
                                    }
                                } else {
                                    add.categoryName = "-- Empty --"
                                    add.tcId = "0"
                                    this@SPTeacherSendMessageActivity.categoryList.add(0, add)
                                }
                                this@SPTeacherSendMessageActivity.categoryAdapter = ArrayAdapter(
                                        this@SPTeacherSendMessageActivity.mContext,
                                        R.layout.row_spinner_dropdown_teacher,
                                        this@SPTeacherSendMessageActivity.categoryList
                                )
                                this@SPTeacherSendMessageActivity.categorySpinner?.adapter = this@SPTeacherSendMessageActivity.categoryAdapter
                                this@SPTeacherSendMessageActivity.categorySpinner?.onItemSelectedListener = this@SPTeacherSendMessageActivity.categorySpnListener
                                this@SPTeacherSendMessageActivity.categoryAdapter!!.notifyDataSetChanged()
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
     * Inflates a new dialog on every call and repoints designationSpinner and categorySpinner at
     * its views. The branch spinner uses a local reference because branchList is already complete
     * when the dialog opens.
     */
    private fun showFilterDialog(){
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val viewInflated = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(viewInflated)

        val alertDialog = builder.create()
        val branchSpinner = viewInflated.findViewById(R.id.spnBranch) as Spinner
        this.designationSpinner = viewInflated.findViewById(R.id.spnDesignation) as Spinner
        this.categorySpinner = viewInflated.findViewById(R.id.spnCategory) as Spinner

        /* Branch Spinner*/
        val branchAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, this.branchList)
        branchSpinner.adapter = branchAdapter
        branchSpinner.onItemSelectedListener = branchSpnListener
        // Restores the branch pick by finding its name in branchList. A name that is not found
        // leaves the spinner at position 0, the All row.
        branchSpinner.setSelection(this.branchList!!.indexOfFirst { it.branchName == this.selectedBranch }.coerceAtLeast(0))
        branchAdapter.notifyDataSetChanged()

        val mButtonGetStudent = viewInflated.findViewById(R.id.btnGetStudent) as Button
        mButtonGetStudent.text = "Get Teacher"
        // The load reads the ids that the listeners stored while the dialog was open, and the
        // dialog is then dismissed.
        mButtonGetStudent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@SPTeacherSendMessageActivity.getAllTeacher()
                alertDialog.dismiss()
            }
        })

        alertDialog.show()

    }

    /**
     * Each of the three ids becomes a JSON array. A specific id gives a one-element array, while
     * "0" adds every id of its list, including the All row's own "0". Example: branchId "0" with
     * branchList [All(0), 5, 7] gives Branch_id ["0","5","7"], and branchId "7" gives ["7"]. The
     * logged-in teacher's tId is added, and the whole object is sent as a UTF-8 JSON body.
     */
    private fun getFilterRequestBody(): RequestBody{

        val jsonObject = JSONObject()

        val arrayBranchIds = JSONArray()
        val arrayDesignationIds = JSONArray()
        val arrayCategoryIds = JSONArray()

        if(this.branchId == "0"){
            for (i in 0 until this.branchList!!.size) {
                arrayBranchIds.put(i, this.branchList!![i].bId)
            }
        }else{
            arrayBranchIds.put(this.branchId)
        }

        if(this.designationId == "0"){
            for (i in 0 until this.designationList.size) {
                arrayDesignationIds.put(i, this.designationList[i].tdId)
            }
        }else{
            arrayDesignationIds.put(this.designationId)
        }

        if(this.categoryId == "0"){
            for (i in 0 until this.categoryList.size) {
                arrayCategoryIds.put(i, this.categoryList[i].tcId)
            }
        }else{
            arrayCategoryIds.put(this.categoryId)
        }

        jsonObject.put("Branch_id", arrayBranchIds)
        jsonObject.put("Designation_id", arrayDesignationIds)
        jsonObject.put("Category_id", arrayCategoryIds)
        jsonObject.put("Teacher_id", TeacherLoginModel.teacherModel.tId)

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        Log.v("ST_ANTHONY", body.toString() + "#######" + jsonObject)

        return body
    }

    /**
     * Stores the picked branch name and id and relabels chipsBranch. Index 0 is labelled "All"
     * because its id is "0".
     */
    private val branchSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedBranch = branchList!![position].branchName
            branchId = branchList!![position].bId
            if(branchId != "0"){
                chipsBranch!!.text = "Branch : $selectedBranch"
            }else{
                chipsBranch!!.text = "Branch : All"
            }
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    /**
     * Stores the picked designation. The All row, with id "0", takes its label from a string
     * resource, and any other row shows its own name.
     */
    private val designationSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedDesignation = designationList[position].designationName
            designationId = designationList[position].tdId
            if(designationId == "0") {
                designationId = "0"
                chipsDesignation!!.text = resources.getString(R.string.designation_all)
            }else{
                chipsDesignation!!.text = "Designation : $selectedDesignation"
            }
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    /**
     * Same as the designation listener, for categories keyed by tcId.
     */
    private val categorySpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedCategory = categoryList[position].categoryName
            categoryId = categoryList[position].tcId
            if(categoryId == "0") {
                chipsCategory!!.text = resources.getString(R.string.category_all)
            }else{
                chipsCategory!!.text = "Category : $selectedCategory"
            }
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    /**
     * Collects the tId of every teacher whose isSelected is true from the adapter's
     * selectedTeacherList, so the order follows that list.
     */
    private fun allSelectedTeacher (): ArrayList<String> {
        val selectedTeacherIds : ArrayList<String> = ArrayList()
        // No teachers loaded yet, so nothing can be selected
        val teacherList = teacherListAdapter?.selectedTeacherList() ?: return selectedTeacherIds
        for(teacher in teacherList){
            if(teacher.isSelected){
                selectedTeacherIds.add(teacher.tId)
            }
        }
        return selectedTeacherIds
    }

    /**
     * The floating button opens SendMessageToTeacherActivity only when at least one teacher is
     * selected, passing the ids as the SELECTED_TEACHER string-list extra. Otherwise it asks the
     * user to select a teacher first.
     */
    private fun initFab(){
        fabSPTeacherSendMessage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(allSelectedTeacher().size > 0){
                    // allSelectedTeacher is evaluated again here, so the extra reflects the
                    // selection at the moment of the tap.
                    startActivity(Intent(mContext, SendMessageToTeacherActivity::class.java).putExtra("SELECTED_TEACHER",allSelectedTeacher()))
                    QuendelTransition.overridePendingTransitionEnter(this@SPTeacherSendMessageActivity)
                }else{
                    showToast(mContext, "First you have to select teacher...")
                }
            }
        })
    }

    override fun onClick(view: View?) {}

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_select_all, menu)
        return true
    }

    /**
     * Toggling select-all flips both the item's check mark and isAllChecked, then updateChecked
     * applies that state to every loaded teacher. Other items fall through to the superclass
     * unchanged.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if(item != null){
            if (item.itemId == R.id.actionSelectAll) {
                if (item.isChecked) {
                    item.isChecked = false
                    isAllChecked = false
                } else {
                    item.isChecked = true
                    isAllChecked = true
                }
                menuItem = item
                updateChecked()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called through NotifyItemUnchecked. A true status while select-all is checked clears both
     * the menu check mark and isAllChecked, so the menu stops claiming that every teacher is
     * selected. Before the menu item is first tapped, menuItem is null and nothing happens.
     */
    override fun ItemCheckedStatus(itemStatus: Boolean) {
        if (itemStatus && menuItem != null) {
            if (menuItem!!.isChecked) {
                if (menuItem != null && menuItem!!.itemId == R.id.actionSelectAll) {
                    menuItem!!.isChecked = false
                }
                isAllChecked = false
            }
        }
    }

    /**
     * Sets isSelected to isAllChecked on every teacher in teacherList and redraws, and an empty
     * list is left alone. An adapter exists whenever the list is non-empty, because getAllTeacher
     * attaches one each time it fills the list.
     */
    private fun updateChecked(){
        if(teacherList != null && teacherList.size > 0){
            var i_position = 0
            val list_size = teacherList.size - 1
            if(isAllChecked) {
                if(list_size >= i_position){
                    for(i in i_position..list_size){
                        teacherList[i].isSelected = true
                    }
                }
            } else if (!isAllChecked){
                if(list_size >= i_position){
                    for(i in i_position..list_size){
                        teacherList[i].isSelected = false
                    }
                }
            }
            teacherListAdapter!!.notifyDataSetChanged()
        }
    }

}
