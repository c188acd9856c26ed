/*
 * Shows a three-column grid of teacher pictures and lets the user narrow it by branch, designation
 * and category before fetching. On create, the branch list is built from the shared branch model,
 * and the filter dialog opens at once while the designation and category options are fetched in
 * the background. Spinner listeners keep the chosen ids in fields, where "0" means no filter. "Get
 * Teacher" turns those fields into a JSON body, posts it, and fills the grid. Tapping a picture
 * opens that teacher's profile editor, and the search box filters the loaded grid through the
 * adapter.
 */
package com.DraneRel.ui.activities.admin.teacher_read

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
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
import com.DraneRel.adapters.teacher.TeacherImageListAdapter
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
import com.DraneRel.ui.activities.admin.teacher_edit.EditTeacherProfileActivity2
import com.DraneRel.ui.fragments.FullImageFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_spteacher_details.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class SPTeacherPictureGridActivity : BaseActivity(), View.OnClickListener {

    /*region VARIABLE DECLARATION*/

    private var teacherList = ArrayList<AllTeacher>()
    private var teacherListAdapter: TeacherImageListAdapter? = null
    private var searchView: SearchView? = null

    private var teacher: AllTeacher? = null
    private var teacherModel: TeacherLoginModel? = null

    //TEACHER FILTER
    private var branchList: ArrayList<Branch>? = null
    /**
     * Selected filter ids; "0" is the id of each "All" placeholder entry and makes
     * getFilterRequestBody send every id in the list instead.
     */
    private var categoryId: String = "0"
    private var designationId: String = "0"
    private var branchId: String = "0"

    private var designationList = ArrayList<AllDesignation>()
    private var categoryList = ArrayList<AllCategory>()
    /**
     * Display name of the last picked branch, read back by showFilterDialog to restore the spinner
     * position.
     */
    private var selectedBranch = ""
    private var selectedDesignation = ""
    private var selectedCategory = ""

    private var designationAdapter: ArrayAdapter<AllDesignation>? = null
    private var categoryAdapter: ArrayAdapter<AllCategory>? = null
    /**
     * These point at spinners inside the most recent filter dialog; they stay null until
     * showFilterDialog runs and are replaced each time it runs.
     */
    private var designationSpinner: Spinner? = null
    private var categorySpinner: Spinner? = null

    /*endregion*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spteacher_details)

        showHomeBackOnActionbar()
        title = "Student Pictures Grid"
        initViews()
    }

    private fun initViews() {
        // setUpBranchSpinner must run first because the adapter below and the filter dialog both
        // read branchList.
        setUpBranchSpinner()
        initFilterView()
        filterViewTeacher.visibility = View.VISIBLE
        // The on-screen branch spinner is hidden, but it still gets the branch adapter and
        // listener, so its initial selection also updates branchId.
        rlBranchSpn.visibility = View.GONE

        val arrayAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        branchSpinner.adapter = arrayAdapter
        branchSpinner.onItemSelectedListener = branchSpnListener

    }

    /**
     * Fetches the designation and category options and binds them to the spinners of the open
     * filter dialog; it returns quietly when offline or when no client is available.
     */
    private fun getFilterData() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.getTeacherFilterData() ?: return

            RetrofitService.teacherFilterData(getDialog(mContext), call, object : WebResponse {

                override fun onResponseSuccess(result: Response<*>) {
                    val servicesModel = result.body() as TeacherFilterModel
                    // A false status, or an empty list for either kind, leaves the previous
                    // options and spinners unchanged.
                    if (servicesModel.status) {

                        if (servicesModel.allDesignation.size > 0) {
                            designationList.clear()
                            // The list field is replaced by the server's list, so the "All" entry
                            // is added to that new list and not to the cleared old one.
                            designationList = servicesModel.allDesignation as ArrayList<AllDesignation>

                            //add all designation in designation list if not exists
                            val all = AllDesignation()
                            if (designationList.size > 0) {
                                // The name check on the first entry stops a second "All
                                // Designation" row when the same list comes back again; its id "0"
                                // means no filter.
                                if (designationList[0].designationName != "All Designation") {
                                    all.designationName = "All Designation"
                                    all.tdId = "0"
                                    designationList.add(0, all)
                                }
                            } else {
                                all.designationName = "-- Empty --"
                                all.tdId = "0"
                                designationList.add(0, all)
                            }

                            designationAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, designationList)
                            // This relies on showFilterDialog having already assigned
                            // designationSpinner; both callers start this request and then show
                            // the dialog synchronously.
                            designationSpinner!!.adapter = designationAdapter
                            designationSpinner!!.onItemSelectedListener = designationSpnListener
                            designationAdapter!!.notifyDataSetChanged()
                        }

                        if (servicesModel.allCategory.size > 0) {
                            categoryList.clear()
                            categoryList = servicesModel.allCategory as ArrayList<AllCategory>

                            //add all category in category list if not exists
                            val all = AllCategory()
                            if (categoryList.size > 0) {
                                if (categoryList[0].categoryName != "All Category") {
                                    all.categoryName = "All Category"
                                    all.tcId = "0"
                                    categoryList.add(0, all)
                                }
                            } else {
                                all.categoryName = "-- Empty --"
                                all.tcId = "0"
                                categoryList.add(0, all)
                            }
                            categoryAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, categoryList)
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

    /**
     * The request body is built first, from the current filter fields, even if the network check
     * that follows fails.
     */
    private fun getAllTeacher() {

        val req = getFilterRequestBody()

        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val call = retrofitClient?.getAllTeacherByFilter(req) ?: return

            RetrofitService.getAllTeacher(getDialog(mContext!!), call, object : WebResponse {

                override fun onResponseSuccess(result: Response<*>) {
                    val servicesModel = result.body() as AllTeacherModel
                    if (servicesModel.status) {

                        // On success with items, a new adapter and a three-column
                        // GridLayoutManager are attached; a successful response with no teachers
                        // clears the grid.
                        if (servicesModel.allTeacher.size > 0) {
                            teacherList.clear()
                            teacherList.addAll(servicesModel.allTeacher)

                            // The activity is passed as the click listener so that taps on picture
                            // rows reach onClick below.
                            teacherListAdapter = TeacherImageListAdapter(mContext, teacherList, this@SPTeacherPictureGridActivity)
                            val mLayoutManager = GridLayoutManager(mContext, 3)
                            rvSpStudentDetails.layoutManager = mLayoutManager
                            rvSpStudentDetails.adapter = teacherListAdapter
                            teacherListAdapter?.notifyDataSetChanged()
                        } else {
                            teacherList.clear()
                            teacherListAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        // A false status clears the grid and shows the server message; a network
                        // failure clears it without a message.
                        teacherList.clear()
                        teacherListAdapter?.notifyDataSetChanged()

                        showToast(mContext, servicesModel.msg)
                    }
                }

                override fun onResponseFailed(error: String) {
                    teacherList.clear()
                    teacherListAdapter?.notifyDataSetChanged()
                }

            })
        }

    }

    /**
     * Wires the filter button to refetch options and reopen the dialog, then does the same once
     * right away so the user is asked for filters on entry.
     */
    private fun initFilterView() {
        filterViewTeacher.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                getFilterData()
                showFilterDialog()
            }

        })
        getFilterData()
        showFilterDialog()
    }

    /*region BRANCH SPINNER*/
    private fun setUpBranchSpinner() {
        // branchList is the list held by the shared BranchModel, so the "All Branch" insert
        // changes it for every other user of that model.
        val branchModel = BranchModel.getBranchModel()
        branchList = branchModel.branch as ArrayList<Branch>

        //add all branch in branch list if not exists

        val all = Branch()
        if (branchList!!.size > 0) {
            // Checking the first name keeps the placeholder from being added twice when this
            // screen is opened again.
            if (branchList!![0].branchName != "All Branch") {
                all.branchName = "All Branch"
                all.bId = "0"
                branchList!!.add(0, all)
            }
        } else {
            all.branchName = "All Branch"
            all.bId = "0"
            branchList!!.add(0, all)
        }

    }

    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {

            // position indexes branchList directly, which works because the adapter was built on
            // that same list.
            selectedBranch = branchList!![position].branchName
            branchId = branchList!![position].bId
            // The chip shows "All" for the placeholder id "0" and the branch name otherwise.
            if (branchId != "0") {
                chipsBranch.text = "Branch : $selectedBranch"

            } else {
                chipsBranch.text = "Branch : All"

            }

        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    /*endregion*/

    /*region DESIGNATION SPINNER*/

    private val designationSpnListener = object : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {

            // Reads the designationList field at call time, so the position must match the list
            // that was bound in getFilterData.
            selectedDesignation = designationList[position].designationName
            designationId = designationList[position].tdId
            if (designationId != "0") {
                chipsDesignation.text = "Designation : $selectedDesignation"
            } else {
                designationId = "0"
                chipsDesignation.text = resources.getString(R.string.designation_all)
            }

        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    /*endregion*/

    /*region CATEGORY SPINNER*/

    private val categorySpnListener = object : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
            // Same pattern as the designation listener: a "0" id means all categories and shows
            // the category_all string on the chip.
            selectedCategory = categoryList[position].categoryName
            categoryId = categoryList[position].tcId

            if (categoryId != "0") {
                chipsCategory.text = "Category : $selectedCategory"
            } else {
                chipsCategory.text = resources.getString(R.string.category_all)
            }

        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    /*endregion*/

    /*region MENU*/

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_student_list, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // The menu resource must contain an action_search item whose action view is a SearchView;
        // otherwise the cast throws.
        val searchItem = menu!!.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // An unlimited max width lets the expanded search field take the whole toolbar.
        searchView?.maxWidth = Integer.MAX_VALUE
        // listening to search query text change
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to the SearchView's default behavior.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Filtering is skipped until teachers have been loaded; the query text goes to the
                // adapter's own filter.
                if (teacherList != null && teacherList.size > 0) {
                    teacherListAdapter?.filter!!.filter(query)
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

    /*endregion*/

    /*region BUTTON ACTION*/

    override fun onClick(v: View?) {

        when (v?.id) {


            R.id.imgStudentList -> {

                // The view's tag is read as an Int index into teacherList, so the row view must
                // carry its list position as an Int tag.
                val position = v.tag as Int
                val teachId = teacherList[position].tId

                Log.e("Alex_teacherId", teachId)
                // The teacher id is passed to the editor under the "TEACHER_ID" extra.
                startActivity(Intent(mContext, EditTeacherProfileActivity2::class.java).putExtra("TEACHER_ID", teachId))
                QuendelTransition.overridePendingTransitionEnter(this)

            }


        }
    }

    /*endregion*/

    /*region OPEN IMAGE FRAGMENT*/
    private fun openImageFrag(img: String) {

        val fm = supportFragmentManager
        var ft: FragmentTransaction

        // The image URL or path goes into the fragment's arguments under "PICTURE".
        val imgFrag = FullImageFragment()
        val b = Bundle()
        b.putString("PICTURE", img)
        imgFrag.arguments = b
        if (fm != null) {
            ft = fm.beginTransaction()
            // The fragment is stacked on frameLayout_new and added to the back stack, so
            // onBackPressed removes it before leaving the screen.
            ft?.add(R.id.frameLayout_new, imgFrag)
                    ?.addToBackStack(null)
                    ?.commit()
        }
    }

    /*region FILTER ALERTBOX*/

    private fun showFilterDialog() {

        // A new dialog and new spinners are built on every call; the designation and category
        // spinners are stored in fields for getFilterData's callback to fill.
        val alertDialog = AlertDialog.Builder(mContext)
        alertDialog.setTitle("Apply Filter")

        val dg = layoutInflater.inflate(R.layout.dialog_class_filter, null)

        alertDialog.setView(dg)
        val alert: AlertDialog = alertDialog.create()

        val branchSpinner = dg.findViewById<Spinner>(R.id.spnBranch)
        designationSpinner = dg.findViewById<Spinner>(R.id.spnDesignation)
        categorySpinner = dg.findViewById<Spinner>(R.id.spnCategory)

        val branchAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)

        branchSpinner.adapter = branchAdapter

        // Setting the adapter causes an initial selection event, which runs this listener and
        // updates branchId and the chip.
        branchSpinner.onItemSelectedListener = branchSpnListener

        // Restores a previous pick by finding its name in branchList; the "All Branch" entry at 0
        // or an unknown name leaves the default first entry.
        val selectedIndex = branchList!!.indexOfFirst { it.branchName == selectedBranch }
        if (selectedIndex > 0)
            branchSpinner.setSelection(selectedIndex)

        branchAdapter!!.notifyDataSetChanged()

        val getStudentData = dg.findViewById<Button>(R.id.btnGetStudent)
        getStudentData.text = "Get Teacher"

        getStudentData.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // The fetch starts before the dialog closes, so it uses the ids chosen while the
                // dialog was open.
                getAllTeacher()
                alert.dismiss()
            }

        })

        alert.show()
    }

    /*end*/

    private fun getFilterRequestBody(): RequestBody {

        //rawjsontostring
        val jsonObj = JSONObject()
        val jsonArrBranch = JSONArray()
        val jsonArrDesignation = JSONArray()
        val jsonArrCategory = JSONArray()
        var i: Int

        // A specific id is sent alone, e.g. branchId "3" gives ["3"]; for "0", every id in the
        // list is sent, e.g. ids "0","3","5" give ["0","3","5"], with the placeholder's "0"
        // included.
        if (branchId != "0") {
            jsonArrBranch.put(0, branchId)
        } else {
            i = 0
            val len = branchList!!.size
            while (i < len) {
                jsonArrBranch.put(i, branchList!![i].bId)
                i++
            }
        }

        // If the filter options have not arrived yet, designationList and categoryList are empty
        // and these arrays are sent empty.
        if (designationId != "0") {
            jsonArrDesignation.put(0, designationId)
        } else {
            i = 0
            val len = designationList.size
            while (i < len) {
                jsonArrDesignation.put(i, designationList[i].tdId)
                i++
            }
        }

        if (categoryId != "0") {
            jsonArrCategory.put(0, categoryId)
        } else {
            i = 0
            val len = categoryList.size
            while (i < len) {
                jsonArrCategory.put(i, categoryList[i].tcId)
                i++
            }
        }

        // The logged-in teacher's id from the shared login model is sent with the filters.
        val teacherLoginModel = TeacherLoginModel.teacherModel

        jsonObj.put("Branch_id", jsonArrBranch)
        jsonObj.put("Designation_id", jsonArrDesignation)
        jsonObj.put("Category_id", jsonArrCategory)
        jsonObj.put("Teacher_id", teacherLoginModel.tId)

        // The JSON text is sent with the application/json UTF-8 media type.
        val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObj.toString())
        Log.v("ST_ANTHONY", body.toString() + "#######" + jsonObj)

        return body
    }

    // region __________  QUICKCALL __________|

    private fun showCallerDialog(stuMobile: String, fthrMobile: String, regMobile: String) {

        val alertDialog = AlertDialog.Builder(mContext)
        alertDialog.setTitle("Call to ")

        val dg = layoutInflater.inflate(R.layout.dialog_caller, null)

        alertDialog.setView(dg)
        val alert: AlertDialog = alertDialog.create()


        val tvFatherMobile = dg.findViewById<TextView>(R.id.tvFatherMobile)
        val tvStudentMobile = dg.findViewById<TextView>(R.id.tvStudentMobile)
        val tvRegisteredNo = dg.findViewById<TextView>(R.id.tvRegisteredMobile)

        tvFatherMobile.text = fthrMobile
        tvStudentMobile.text = stuMobile
        tvRegisteredNo.text = regMobile

        val layoutFatherNumber = dg.findViewById<RelativeLayout>(R.id.layoutFather)
        val layoutStudentNumber = dg.findViewById<RelativeLayout>(R.id.layoutStudent)
        val layoutRegisteredNumber = dg.findViewById<RelativeLayout>(R.id.layoutRegistered)

        layoutFatherNumber.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                makeCall(fthrMobile)
                alert.dismiss()
            }
        })

        layoutStudentNumber.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                makeCall(stuMobile)
                alert.dismiss()
            }

        })

        layoutRegisteredNumber.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                makeCall(regMobile)
                alert.dismiss()
            }

        })

        alert.show()
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    private fun makeCall(dial: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$dial")
        startActivity(intent)
    }

    //endregion

    /*region BACK PRESS*/
    override fun onBackPressed() {

        val fm = supportFragmentManager
        val entryCount = fm.backStackEntryCount

        // A stacked fragment, such as the full image view, is popped first and the title is set to
        // the app name; with nothing stacked, the activity closes and plays the exit transition.
        if (entryCount > 0) {
            fm.popBackStack()
            title = resources.getString(R.string.app_name)
        } else {
            super.onBackPressed()
            QuendelTransition.overridePendingTransitionExit(this)
        }
    }
    /*endregion*/

    /*endregion*/
}
