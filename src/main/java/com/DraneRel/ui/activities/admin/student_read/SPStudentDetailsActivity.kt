/*
 * An admin screen that picks a branch, class and section in a filter dialog, then loads and lists
 * the students of that section. Picking a branch requests that branch's classes, and the result
 * fills the class spinner. Picking a class loads its sections into the section spinner. The
 * dialog's button checks all three choices before calling fetchAllStudent. Activity fields hold
 * the chosen names and ids and are shared by the spinner listeners, the dialog and the network
 * callbacks, while the chips on the main layout show them. List rows call back into onClick to
 * dial or open a profile, and the action-bar search filters the list adapter.
 */
package com.DraneRel.ui.activities.admin.student_read

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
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
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.teacher.StudentListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model.teacher.StudentByTeacherModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.Section
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.teacher.SingleStudentProfileActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.util.ArrayList

import retrofit2.Response

/**
 * The activity passes itself to StudentListAdapter as the click listener, so taps on row views
 * arrive in onClick. There the view's tag must hold the row position as an Int.
 */
class SPStudentDetailsActivity : BaseActivity(), View.OnClickListener {

    private var searchView: SearchView? = null
    /**
     * A successful fetch replaces this list, and onClick looks up students in it by row position.
     */
    private var studentList = arrayListOf<AllStudent>()
    private var studentListAdapter: StudentListAdapter? = null
    /**
     * These three ids are the values sent to the server, and an empty string means nothing usable
     * is chosen. Placeholder spinner rows carry empty ids.
     */
    private var sectionId = ""
    private var classId = ""
    private var branchId = ""
    private var classSpinner: Spinner? = null
    private var sectionSpinner: Spinner? = null
    /**
     * The spinner position indexes this array directly, and index 0 is the placeholder. The
     * listener below maps "GV" to id "1" and "HM" to id "2".
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM")
    /**
     * After setup, index 0 of each list is a placeholder row, so a spinner position equals a list
     * index in the listeners.
     */
    private var classList = arrayListOf<AllClas>()
    private var sectionList = arrayListOf<Section>()
    /**
     * The display names are compared against the placeholder texts when the dialog's button is
     * pressed.
     */
    private var selectedBranch = ""
    private var selectedClass = ""
    private var selectedSection = ""

    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {
        }

        // Example: position 2 gives "HM" and branchId "2", so the chip is updated and classes are
        // requested. Position 0 clears branchId, which skips both the chip and the request, so
        // classList keeps its earlier rows. A Spinner reports its initial selection through this
        // listener, so a new dialog fires it with position 0.
        override fun onItemSelected(adapter: AdapterView<*>?, v: View?, pos: Int, id: Long) {

            selectedBranch = branchList[pos]
            when(selectedBranch) {
                "Select a Branch" -> { branchId = "" }
                "GV" -> { branchId = "1" }
                "HM" -> { branchId = "2" }
            }

            if(branchId != "") {
                val tvBranch = findViewById<TextView>(R.id.chipsBranch)
                tvBranch.text = "Branch : $selectedBranch"
                getAllClass()
            }
        }
    }

    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {
        }

        // A server row with a null className or classId throws here. The placeholder rows always
        // set both.
        override fun onItemSelected(adapter: AdapterView<*>?, v: View?, pos: Int, id: Long) {
            selectedClass = classList[pos].className!!
            classId = classList[pos].classId!!
            val section = classList[pos].section
            // sectionList takes the chosen class's sections, or an empty list when it has none. The
            // cast does not copy, so a placeholder added later goes into that class's own list object.
            if(section != null && section.isNotEmpty()) {
                sectionList = section as ArrayList<Section>
            } else {
                sectionList = arrayListOf()
            }
            // Placeholder rows have an empty classId, so picking one leaves the chip showing the
            // earlier class.
            if(classId != "") {
                val tvClass = findViewById<TextView>(R.id.chipsClass)
                tvClass.text = "Class : $selectedClass"
            }
            setupSectionSpinner()
        }
    }

    private val sectionSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {
        }

        // The placeholder has an empty sectionId, so the chip only changes for a real section.
        override fun onItemSelected(adapter: AdapterView<*>?, v: View?, pos: Int, id: Long) {
            selectedSection = sectionList[pos].sectionName!!
            sectionId = sectionList[pos].sectionId!!
            if(sectionId != "") {
                val tvSection = findViewById<TextView>(R.id.chipsSection)
                tvSection.text = "Section : $selectedSection"
            }
        }
    }

    /**
     * The filter dialog opens straight away through initViews, so students load only after a
     * choice is confirmed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spstudent_details)
        showHomeBackOnActionbar()
        title = "Student Details"

        initViews()
    }

    private fun initViews() {
        initFilterView()
    }

    /**
     * Each call to showFilterDialog builds a new dialog and points classSpinner and sectionSpinner
     * at that dialog's views.
     */
    private fun initFilterView() {
        findViewById<View>(R.id.filterView).setOnClickListener {
            showFilterDialog()
        }
        showFilterDialog()
    }

    /**
     * The arguments go in the order section, class, branch. When no network is available, the
     * method does nothing and shows nothing.
     */
    private fun fetchAllStudent() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofitClient = retrofitClient
            retrofitClient?.let {
                val call = retrofitClient.allStudentByClassTeacher(
                    sectionId,
                    classId,
                    branchId
                )

                call?.let {
                    RetrofitService.studentByTeacherList(getDialog(mContext), call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val resp = result.body() as StudentByTeacherModel
                                if (resp.status) {
                                    // A successful but empty result clears the current list.
                                    if (resp.allStudent.isNotEmpty()) {
                                        // Each fetch builds a new adapter and layout manager. The
                                        // adapter's filtered list is what onClick indexes.
                                        studentList = resp.allStudent as ArrayList<AllStudent>
                                        studentListAdapter =
                                            StudentListAdapter(mContext, studentList, this@SPStudentDetailsActivity, true)
                                        findViewById<RecyclerView>(R.id.rvSpStudentDetails).layoutManager =
                                            LinearLayoutManager(mContext)
                                        findViewById<RecyclerView>(R.id.rvSpStudentDetails).adapter =
                                            studentListAdapter
                                        studentListAdapter?.notifyDataSetChanged()
                                    } else {
                                        studentList.clear()
                                        studentListAdapter?.notifyDataSetChanged()
                                    }
                                } else {
                                    studentList.clear()
                                    studentListAdapter?.notifyDataSetChanged()
                                    showToast(mContext!!, resp.msg)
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

    /**
     * Uses only branchId, so it must run after the branch listener sets a non-empty id. It is only
     * triggered from that listener.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofitClient = retrofitClient
            retrofitClient?.let {
                val call = retrofitClient.getAllClassByBranch(
                    branchId
                )

                call?.let {
                    RetrofitService.getAllClassByBranch(getDialog(mContext), call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val resp = result.body() as AllClassModel
                                    // An empty class list empties classList. Either way the class
                                    // spinner in the open dialog is rebuilt, with a placeholder added.
                                    if (resp.allClass.isNotEmpty()) {
                                        classList = resp.allClass as ArrayList<AllClas>
                                        setupClassSpinner()
                                    } else {
                                        classList = arrayListOf()
                                        setupClassSpinner()
                                    }

                            }

                            override fun onResponseFailed(error: String) {
                                showToast(mContext!!, error)
                                classList = arrayListOf()
                                setupClassSpinner()
                            }
                        })
                }
            }
        }
    }

    /**
     * The search view takes its searchable configuration from the system SearchManager for this
     * activity's component.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu, this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_student_list, menu)
        val searchManager: SearchManager? =
            getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem: MenuItem? = menu!!.findItem(R.id.action_search)
        searchView = searchItem?.actionView as SearchView
        searchView?.setSearchableInfo(searchManager?.getSearchableInfo(getComponentName()))
        searchView?.maxWidth = Int.MAX_VALUE

        // listening to search query text change
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets SearchView carry out its default submit action.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
            override fun onQueryTextChange(query: String): Boolean {
                // The list becomes non-empty only in a successful fetch, and that same fetch
                // creates the adapter. So the adapter is non-null whenever this check passes.
                // Queries typed before any load are ignored.
                if(studentList.size > 0) {
                    studentListAdapter?.filter!!.filter(query)
                }
                return true
            }
        })

        return true
    }

    /**
     * Every item is passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v : View?) {
        when(v?.id) {
            R.id.imgMakeCall -> {
                // A null phone number on the student is passed as an empty string. The mother's
                // number is always passed as an empty string.
                val pos = v.tag as Int
                val student = studentListAdapter!!.studentFilteredList[pos]
                val stuMobile = student.mobileSelf ?: ""
                val fthrMobile = student.mobileFather ?: ""
                val regMobile = student.registeredMobileNo ?: ""
                showCallerDialog(stuMobile, fthrMobile, regMobile, "")
            }

            R.id.rowStudent -> {
                val pos = v.tag as Int
                // The scholar number is the only thing passed on to the profile screen.
                val scholarNo = studentListAdapter!!.studentFilteredList[pos].scholarNo
                startActivity(Intent(mContext, SingleStudentProfileActivity::class.java)
                    .putExtra("SCHOLAR_NO", scholarNo))
                QuendelTransition.overridePendingTransitionEnter(this)
            }
        }
    }

    /**
     * Branch spinner, class spinner, section spinner and button all come from the newly inflated
     * dialog view.
     */
    @SuppressLint("SetTextI18n")
    private fun showFilterDialog() {
        val dialog = AlertDialog.Builder(mContext).apply {
            setTitle("Apply Filter")
        }
        val dialogView = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        dialog.setView(dialogView)
        val alertDialog = dialog.create()
        val spnBranch = dialogView.findViewById<Spinner>(R.id.spnBranch)
        classSpinner = dialogView.findViewById<Spinner>(R.id.spnClass)
        sectionSpinner = dialogView.findViewById<Spinner>(R.id.spnSection)
        val btnGetStudents = dialogView.findViewById<Button>(R.id.btnGetStudent)

        val branchAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        spnBranch.adapter = branchAdapter
        spnBranch.onItemSelectedListener = branchSpnListener
        // Restoring "GV" selects position 1, which fires branchSpnListener again and fetches
        // classes again. Class and section are not restored, so their spinners start at the
        // placeholder.
        if(selectedBranch == "GV") {
            spnBranch.setSelection(1)
        } else if(selectedBranch == "HM") {
            spnBranch.setSelection(2)
        }
        branchAdapter.notifyDataSetChanged()

        // Fills the class spinner from whatever classList holds now. This runs before any new
        // class result arrives, so the new dialog never has an empty class spinner.
        setupClassSpinner()

        // Checks run in order: branch, then class, then section. The first that fails resets its
        // own chip and the chips below it to "NA". Only a full choice fetches students and closes
        // the dialog.
        btnGetStudents.setOnClickListener {
            if(selectedBranch == "Select a Branch") {
                val tvBranch = findViewById<TextView>(R.id.chipsBranch)
                tvBranch.text = "Branch : NA"
                val tvClass = findViewById<TextView>(R.id.chipsClass)
                tvClass.text = "Class : NA"
                val tvSection = findViewById<TextView>(R.id.chipsSection)
                tvSection.text = "Section : NA"
                showToast(mContext, "Select a Branch")
            } else if(selectedClass == "Select Class" || selectedClass == "-- Empty --") {
                val tvClass = findViewById<TextView>(R.id.chipsClass)
                tvClass.text = "Class : NA"
                val tvSection = findViewById<TextView>(R.id.chipsSection)
                tvSection.text = "Section : NA"
                showToast(mContext, "Select a Class")
            } else if(selectedSection == "Select Section" || selectedSection == "-- Empty --") {
                val tvSection = findViewById<TextView>(R.id.chipsSection)
                tvSection.text = "Section : NA"
                showToast(mContext, "Select a Section")
            } else {
                fetchAllStudent()
                alertDialog.dismiss()
            }
        }

        alertDialog.show()
    }

    /**
     * Example: a list [A, B] becomes ["Select Section", A, B]. Calling again sees the placeholder
     * at index 0 and adds nothing. An empty list becomes ["-- Empty --"]. ArrayAdapter shows each
     * entry through its toString.
     */
    private fun setupSectionSpinner() {
        val section = Section()
        // Put a placeholder entry at the top unless one is already there
        if(sectionList.size > 0) {
            if(sectionList[0].sectionName != "Select Section" && sectionList[0].sectionName != "-- Empty --") {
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

        // Assigning a new adapter makes the spinner report position 0 again, so selectedSection is
        // reset to the placeholder.
        val sectionAdapter = sectionList.let {
            ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, it)
        }
        sectionSpinner?.adapter = sectionAdapter
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        sectionAdapter.notifyDataSetChanged()
    }

    /**
     * Uses the same placeholder rule as setupSectionSpinner. classSpinner must already be set by
     * showFilterDialog, and that holds because this method is called only from that dialog and
     * from class results the dialog triggered.
     */
    private fun setupClassSpinner() {
        val clas = AllClas()
        // Put a placeholder entry at the top unless one is already there
        if(classList.size > 0) {
            if(classList[0].className != "Select Class" && classList[0].className != "-- Empty --") {
                clas.className = "Select Class"
                clas.classId = ""
                classList.add(0, clas)
            }
        } else {
            clas.className = "-- Empty --"
            clas.classId = ""
            classList.add(0, clas)
        }
        val classAdapter = classList.let {
            ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, it)
        }
        // A new adapter resets the selection to the placeholder row, and the class listener then
        // rebuilds the section spinner.
        classSpinner!!.adapter = classAdapter
        classSpinner!!.onItemSelectedListener = classSpnListener
        classAdapter.notifyDataSetChanged()
    }

    /**
     * Fills the four number fields. Only the father, student and registered rows respond to taps,
     * so the mother's number is shown but cannot be dialled.
     */
    private fun showCallerDialog(stuMobile: String, fthrMobile: String, regMobile: String, motherMobile: String) {
        val dialog = AlertDialog.Builder(mContext).apply {
            setTitle("Call to ")
        }
        val dialogView = layoutInflater.inflate(R.layout.dialog_caller, null)
        dialog.setView(dialogView)
        val alertDialog = dialog.create()
        val tvFthrMobiles = dialogView.findViewById<TextView>(R.id.tvFatherMobile)
        val tvMtrMobile = dialogView.findViewById<TextView>(R.id.tvMotherMobile)
        val tvStuMobiles = dialogView.findViewById<TextView>(R.id.tvStudentMobile)
        val tvRegMobile = dialogView.findViewById<TextView>(R.id.tvRegisteredMobile)

        tvFthrMobiles.text = fthrMobile
        tvStuMobiles.text = stuMobile
        tvRegMobile.text = regMobile
        tvMtrMobile.text = motherMobile

        val layoutFather = dialogView.findViewById<RelativeLayout>(R.id.layoutFather)
        val layoutStudent = dialogView.findViewById<RelativeLayout>(R.id.layoutStudent)
        val layoutRegistered = dialogView.findViewById<RelativeLayout>(R.id.layoutRegistered)
        // Each row dials its own number and then closes the dialog.
        layoutFather.setOnClickListener {
            makeCall(fthrMobile)
            alertDialog.dismiss()
        }
        layoutStudent.setOnClickListener {
            makeCall(stuMobile)
            alertDialog.dismiss()
        }
        layoutRegistered.setOnClickListener {
            makeCall(regMobile)
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. For
     * example, "12345" becomes the URI "tel:12345".
     */
    private fun makeCall(dial: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$dial")
        startActivity(intent)
    }

    /**
     * The exit transition is applied after the superclass finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
