/*
 * Screen that asks for a branch, class and section in a filter dialog, then loads the matching
 * student attendance rows into a RecyclerView that the toolbar search can filter. On start, and on
 * every tap of the filter view, a new dialog is built. Picking a branch maps its name to a branch
 * id and loads that branch's classes. Picking a class fills the section spinner from that class's
 * sections. The dialog button checks the three choices in order before calling fetchAllStudent.
 * The spinner listeners write the selected names and ids into shared fields, and the button and
 * the network calls read them from there.
 */
package com.DraneRel.ui.activities.admin.student_read

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.special_rights.dashboard.StudentAttendanceListAdapter
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.Section
import com.DraneRel.model_new.admin.student_read.AllStudent
import com.DraneRel.model_new.admin.student_read.AllStudentAttendanceModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import retrofit2.Response

class SPStudentAttendanceActivity : BaseActivity() {

    private var studentListAdapter: StudentAttendanceListAdapter? = null
    /**
     * Replaced as a whole on each non-empty load, and handed to a new adapter at the same time, so
     * a non-empty list always has a matching adapter.
     */
    private var studentList: ArrayList<AllStudent> = ArrayList()

    private var searchView: SearchView? = null
    /**
     * Ids sent to the server; an empty string means nothing real is chosen at that level.
     */
    private var sectionId = ""
    private var classId = ""
    private var branchId = ""
    /**
     * Positions matter: the listener maps position 1 to branch id "1" and position 2 to "2", and
     * showFilterDialog restores the selection by these same positions.
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM")
    /**
     * Index 0 always holds a prompt row inserted by setupClassSpinner, so spinner positions index
     * this list directly.
     */
    private var classList: ArrayList<AllClas> = ArrayList()
    private var sectionList: ArrayList<Section> = ArrayList()

    /**
     * Display names, which the dialog button compares against the prompt texts to decide whether a
     * real choice was made.
     */
    private var selectedBranch = ""
    private var selectedClass = ""
    private var selectedSection = ""

    /**
     * Re-bound each time the dialog is built, so they always point at the spinners of the latest
     * dialog.
     */
    private var classSpinner:Spinner? = null
    private var sectionSpinner:Spinner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spstudent_attendance)

        showHomeBackOnActionbar()
        title = "Student Attendance"

        initViews()
    }

    private fun initViews() {
        initFilterView()
    }

    /**
     * Does nothing when there is no network or no client. The request sends section, class and
     * branch ids in that order. A successful reply with an empty list empties the rows.
     */
    private fun fetchAllStudent() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val apiService = retrofitClient
            if (apiService != null) {
                val call = apiService.allStudentAttendanceByClassTeacher(sectionId, classId, branchId)
                if (call != null) {
                    RetrofitService.studentAttendanceByTeacherList(
                        getDialog(mContext),
                        call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val studentListModel = result.body() as AllStudentAttendanceModel
                                val status = studentListModel.status
                                if (status) {
                                    if (studentListModel.allStudent.size > 0){
                                        studentList.clear()
                                        studentList = studentListModel.allStudent as ArrayList<AllStudent>

                                        // A new adapter is made for every load, so the search
                                        // filter always works on the current list.
                                        studentListAdapter = StudentAttendanceListAdapter(
                                            mContext, studentList
                                        )

                                        val mLayoutManager =
                                            LinearLayoutManager(mContext)
                                        findViewById<RecyclerView>(R.id.rvSpStudentAttendance).layoutManager =
                                            mLayoutManager
                                        findViewById<RecyclerView>(R.id.rvSpStudentAttendance).adapter =
                                            studentListAdapter
                                        studentListAdapter?.notifyDataSetChanged()
                                    } else {
                                        studentList.clear()
                                        studentListAdapter?.notifyDataSetChanged()
                                    }
                                } else {
                                    // An empty list makes the search handler stop calling the
                                    // filter.
                                    studentList.clear()
                                    studentListAdapter?.notifyDataSetChanged()
                                    showToast(mContext!!, studentListModel.msg)
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                showToast(mContext!!, error)
                                studentList.clear()
                                studentListAdapter?.notifyDataSetChanged()
                            }
                        })
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_student_list, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // The search item's action view is assumed to be a SearchView from menu_student_list.
        searchView = menu!!.findItem(R.id.action_search).actionView as SearchView
        searchView!!.setSearchableInfo(
            searchManager.getSearchableInfo(componentName)
        )
        // Lets the search field take the full toolbar width instead of the default cap.
        searchView!!.maxWidth = Int.MAX_VALUE

        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Returns true only when a filter was actually applied; before any students load,
                // typing is ignored.
                var hasStudents = false
                // filter recycler view as the query changes
                if (studentList.size > 0) {
                    // Non-null here, because studentList only becomes non-empty in the success
                    // path that also creates the adapter.
                    studentListAdapter!!.filter.filter(query)
                    hasStudents = true
                }
                return hasStudents
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // No items are handled here, so every selection falls through to the base class.
        when (item?.itemId) {
        }

        return super.onOptionsItemSelected(item)
    }

    // QUERY FILTER INITIALIZATION
    private fun initFilterView() {
        // Tapping the filter view reopens the dialog, and the dialog also opens at once when the
        // screen starts.
        findViewById<View>(R.id.filterView).setOnClickListener { showFilterDialog() }
        showFilterDialog()
    }

    /**
     * Uses the current branchId. An empty reply empties the class list and the spinner.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val apiService = retrofitClient
            if (apiService != null) {
                val callAllClass = apiService.getAllClassByBranch(branchId)
                if (callAllClass != null) {
                    RetrofitService.getAllClassByBranch(
                        getDialog(mContext),
                        callAllClass, object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val allClassModel = result.body() as AllClassModel
                                if (allClassModel.allClass.size > 0) {
                                    // The cast keeps the reply's own list object, and
                                    // setupClassSpinner then inserts the prompt row into it.
                                    classList = allClassModel.allClass as ArrayList<AllClas>
                                    setupClassSpinner()
                                } else {
                                    classList = ArrayList()
                                    setupClassSpinner()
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
     * Builds a fresh dialog and spinners on every call, restoring the last branch from
     * selectedBranch.
     */
    private fun showFilterDialog(){
        val alertDialog: AlertDialog
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(dialogLayout)
        alertDialog = builder.create()

        // INITIALIZE VIEWS & EVENTS
        val spnBranch = dialogLayout.findViewById<Spinner>(R.id.spnBranch)
        classSpinner = dialogLayout.findViewById<Spinner>(R.id.spnClass)
        sectionSpinner = dialogLayout.findViewById<Spinner>(R.id.spnSection)
        val adapter = ArrayAdapter(
            mContext!!, R.layout.row_spinner_dropdown_teacher, branchList
        )
        spnBranch.adapter = adapter
        spnBranch.onItemSelectedListener = branchSpnListener
        // For example, a stored "HM" selects position 2, and the branch listener then sets
        // branchId to "2" and reloads the classes.
        if (selectedBranch == "GV"){
            spnBranch.setSelection(1)
        } else if (selectedBranch == "HM"){
            spnBranch.setSelection(2)
        }
        adapter.notifyDataSetChanged()
        // Shows the classes already held, with the prompt row, until a reload replaces them.
        setupClassSpinner()

        val btnAddStudent = dialogLayout.findViewById<Button>(R.id.btnGetStudent)
        btnAddStudent.setOnClickListener {
            // The choices are checked from the top level down. Each failure resets the chip for
            // that level and every level below it, so no stale lower choice stays shown.
            if (selectedBranch == "Select a Branch") {
                // update chip text
                val chipBranch = findViewById<TextView>(R.id.chipsBranch)
                chipBranch.text = "Branch : NA"
                val chipClass = findViewById<TextView>(R.id.chipsClass)
                chipClass.text = "Class : NA"
                val chipSection = findViewById<TextView>(R.id.chipsSection)
                chipSection.text = "Section : NA"
                showToast(mContext, "Select a Branch")
            } else if (selectedClass == "Select Class" || selectedClass == "-- Empty --") {
                // update chip text
                val chipClass = findViewById<TextView>(R.id.chipsClass)
                chipClass.text = "Class : NA"
                val chipSection = findViewById<TextView>(R.id.chipsSection)
                chipSection.text = "Section : NA"
                showToast(mContext, "Select a Class")
            } else if (selectedSection == "Select Section" || selectedSection == "-- Empty --") {
                // update chip data
                val chipSection = findViewById<TextView>(R.id.chipsSection)
                chipSection.text = "Section : NA"
                showToast(mContext, "Select a Section")
            } else {
                // filter event fired here
                fetchAllStudent()
                alertDialog.dismiss()
            }
        }
        alertDialog.show()
    }

    // LISTENER
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
            // Position indexes branchList directly. The prompt maps to an empty id, which skips
            // the chip update and the class fetch.
            selectedBranch = branchList[pos]
            when (selectedBranch){
                "Select a Branch" -> branchId = ""
                "GV" -> branchId = "1"
                "HM" -> branchId = "2"
            }
            if (branchId != ""){
                // update chip data
                val chipBranch = findViewById<TextView>(R.id.chipsBranch)
                chipBranch.text = "Branch : $selectedBranch"
                getAllClass()
            }
        }
        override fun onNothingSelected(p0: AdapterView<*>?) {}
    }

    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
            // Position 0 is the prompt row with an empty classId, so choosing it leaves the chip
            // unchanged. If the chosen class has no sections, sectionList is a new empty
            // list.
            selectedClass = classList[pos].className
            classId = classList[pos].classId
            sectionList = ArrayList()
            if (classList[pos].section != null){
                if (classList[pos].section.size > 0){
                    // The same list object the class holds, so the section prompt inserted later
                    // stays in that class's list.
                    sectionList = classList[pos].section as ArrayList<Section>
                }
            }

            if (classId != ""){
                // update chip data
                val chipClass = findViewById<TextView>(R.id.chipsClass)
                chipClass.text = "Class : $selectedClass"
            }
            // Rebuilt on every class choice, so the section choices always follow the current
            // class.
            setupSectionSpinner()
        }
        override fun onNothingSelected(p0: AdapterView<*>?) {}
    }

    private val sectionSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
            // Position indexes sectionList including its prompt row at index 0, whose sectionId is
            // empty.
            selectedSection = sectionList[pos].sectionName
            sectionId = sectionList[pos].sectionId

            if (sectionId != ""){
                // update chip data
                val chipSection = findViewById<TextView>(R.id.chipsSection)
                chipSection.text = "Section : $selectedSection"
            }
        }
        override fun onNothingSelected(p0: AdapterView<*>?) {}
    }

    /**
     * Adds the prompt only when index 0 is not already a prompt, so running it again on a shared
     * list adds nothing twice. For example, sections [A, B] become [Select Section, A, B], and a
     * second run leaves them as they are. An empty list becomes [-- Empty --], which the dialog
     * button rejects.
     */
    private fun setupSectionSpinner() {
        val section = Section()
        if (sectionList.size > 0){
            if (sectionList[0].sectionName != "Select Section" && sectionList[0].sectionName != "-- Empty --") {
                section.sectionName = "Select Section"
                section.classId = ""
                section.sectionId = ""
                sectionList.add(0, section)
            }
        } else {
            section.sectionName = "-- Empty --"
            section.classId = ""
            section.sectionId = ""
            sectionList.add(0, section)
        }
        val aaSec = ArrayAdapter(
            mContext, R.layout.row_spinner_dropdown_teacher, sectionList
        )
        sectionSpinner?.adapter = aaSec
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        aaSec.notifyDataSetChanged()
    }

    /**
     * Same prompt rule as the section spinner: [X, Y] becomes [Select Class, X, Y], and no classes
     * gives [-- Empty --]. Index 0 is checked so the prompt is never added twice to a list that is
     * shown again.
     */
    private fun setupClassSpinner() {
        val cls = AllClas()
        if (classList.size > 0){
            // add the prompt entry only once
            if (classList[0].className != "Select Class" && classList[0].className != "-- Empty --"){
                cls.className = "Select Class"
                cls.classId = ""
                classList.add(0, cls)
            }
        } else {
            cls.className = "-- Empty --"
            cls.classId = ""
            classList.add(0, cls)
        }
        val aaClass = ArrayAdapter(
            mContext, R.layout.row_spinner_dropdown_teacher, classList
        )
        // Needs showFilterDialog to have run first; class loads start from inside the dialog, so
        // the spinner exists by then.
        classSpinner!!.adapter = aaClass
        classSpinner!!.onItemSelectedListener = classSpnListener
        aaClass.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit animation is set after finishing so it replaces the default transition.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
