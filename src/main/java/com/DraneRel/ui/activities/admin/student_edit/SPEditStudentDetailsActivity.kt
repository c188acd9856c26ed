/*
 * Lets an admin pick a branch, class and section in a filter dialog, then loads and lists the
 * matching students with search, profile and call actions. Picking a branch stores its id and
 * requests that branch's classes. Picking a class fills the section spinner from that class's own
 * sections. The dialog's button checks all three choices before fetching students. The selected
 * names and ids live in fields shared by the spinner listeners, the dialog and the fetch call, so
 * the fetch only runs after the listeners have set them. Row taps reach onClick with the row
 * position in the view tag, which indexes studentList.
 */
package com.DraneRel.ui.activities.admin.student_edit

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
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import retrofit2.Response

class SPEditStudentDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Replaced by each non-empty successful fetch. onClick indexes it by the tapped row's tag, and
     * the search filter only runs while it has entries.
     */
    private var studentList: ArrayList<AllStudent> = ArrayList()
    private var studentListAdapter: StudentListAdapter? = null
    private var searchView: SearchView? = null
    /**
     * These ids are sent with the student request. They stay empty until a real spinner entry is
     * chosen, because placeholder entries carry empty ids.
     */
    private var sectionId: String = ""
    private var classId: String = ""
    private var branchId: String = ""
    /**
     * Order matters: the branch listener reads the name at the chosen position and maps "GV" to id
     * 1 and "HM" to id 2, and showFilterDialog restores the choice by index.
     */
    private lateinit var branchList: Array<String>
    /**
     * Holds the server's classes with a placeholder inserted at index 0 by setupClassSpinner, so
     * spinner positions line up with list indices.
     */
    private lateinit var classList: ArrayList<AllClas>
    private var classSpinner: Spinner? = null
    private var sectionSpinner: Spinner? = null
    private lateinit var sectionList: ArrayList<Section>
    /**
     * Display names of the current choices. The dialog button compares them with the placeholder
     * labels to decide whether a choice is missing.
     */
    private var selectedBranch: String = ""
    private var selectedClass: String = ""
    private var selectedSection: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spstudent_details)
        showHomeBackOnActionbar()
        title = "Student Details"

        // Index 0 is the prompt entry. It maps to an empty branchId, so no class request is made
        // for it.
        branchList = arrayOf("Select a Branch", "GV", "HM")
        classList = ArrayList()
        sectionList = ArrayList()
        initViews()
    }

    private fun initViews() {
        initFilterView()
    }

    private fun initFilterView() {
        val filterView = findViewById<View>(R.id.filterView)

        filterView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showFilterDialog()
            }
        })

        // Opens the filter at once, so nothing is fetched until the user confirms a full branch,
        // class and section.
        showFilterDialog()
    }

    /**
     * Requests students for the current section, class and branch ids. A successful status with
     * students replaces studentList and puts a fresh adapter on the RecyclerView. A successful
     * status with no students empties the list. A false status or
     * a failed call clears studentList and shows the message.
     */
    private fun fetchAllStudent() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofitApiClient = retrofitClient
            if (retrofitApiClient != null) {
                val call = retrofitApiClient.allStudentByClassTeacher(sectionId, classId, branchId)
                if (call != null) {

                    RetrofitService.studentByTeacherList(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val body = result.body() as StudentByTeacherModel

                            if (body.status) {
                                if (body.allStudent.size > 0) {
                                    // The response list itself becomes studentList, so the adapter
                                    // and onClick work on the same instance.
                                    studentList = body.allStudent as ArrayList<AllStudent>
                                    studentListAdapter = StudentListAdapter(mContext, studentList, this@SPEditStudentDetailsActivity, true)
                                    findViewById<RecyclerView>(R.id.rvSpStudentDetails).layoutManager = LinearLayoutManager(mContext)
                                    findViewById<RecyclerView>(R.id.rvSpStudentDetails).adapter = studentListAdapter
                                    studentListAdapter?.notifyDataSetChanged()
                                } else {
                                    studentList.clear()
                                    studentListAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                studentList.clear()
                                studentListAdapter?.notifyDataSetChanged()
                                showToast(mContext!!, body.msg)
                            }
                        }

                        override fun onResponseFailed(errorMsg: String) {
                            showToast(mContext!!, errorMsg)
                            studentList.clear()
                            studentListAdapter?.notifyDataSetChanged()
                        }
                    })
                }
            }
        }
    }

    /**
     * Loads the classes for branchId and, when any come back, replaces classList and rebuilds the
     * class spinner. An empty result empties classList and the spinner.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofitApiClient = retrofitClient
            if (retrofitApiClient != null) {
                val call = retrofitApiClient.getAllClassByBranch(branchId)

                if (call != null) {
                    RetrofitService.getAllClassByBranch(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val body = result.body() as AllClassModel

                            if (body.allClass.size > 0) {
                                classList = body.allClass as ArrayList<AllClas>
                            } else {
                                classList = ArrayList()
                            }
                            setupClassSpinner()
                        }

                        override fun onResponseFailed(errorMsg: String) {
                            showToast(mContext!!, errorMsg)
                        }
                    })
                }
            }
        }
    }

    /**
     * The search box filters through the adapter's filter on every keystroke. The check on
     * studentList keeps it from touching the adapter before any students have been loaded, while
     * studentListAdapter is still null.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_student_list, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = menu!!.findItem(R.id.action_search).actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.maxWidth = Integer.MAX_VALUE
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to the SearchView itself.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {

                if (studentList.size > 0) {
                    studentListAdapter?.getFilter()!!.filter(query)
                }
                return true
            }
        })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id != null) {

        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Row views carry their position as the tag, which is used here to index the adapter's
     * filtered list. For example, tapping rowStudent on row 2 opens the profile screen with that
     * list's [2].scholarNo as the SCHOLAR_NO extra. Tapping imgMakeCall on that row offers the
     * three numbers of the same student.
     */
    override fun onClick(p0: View?) {
        val id = p0?.id
        if (id == R.id.rowStudent) {
            val position = p0.tag as Int
            val studentId = studentListAdapter!!.studentFilteredList[position].scholarNo
            startActivity(
                    Intent(mContext, SPSingleStudentProfileActivity::class.java)
                            .putExtra("SCHOLAR_NO", studentId)
            )
            QuendelTransition.overridePendingTransitionEnter(this)
        } else if (id == R.id.imgMakeCall) {
            val position = p0.tag as Int
            val student = studentListAdapter!!.studentFilteredList[position]
            val stuMobile = student.mobileSelf
            val fthrMobile = student.mobileFather
            val regMobile = student.registeredMobileNo

            showCallerDialog(stuMobile, fthrMobile, regMobile, "")
        }
    }

    /**
     * Builds a new dialog each time and re-points classSpinner and sectionSpinner at its spinners,
     * so the listeners and setup methods fill this dialog's views.
     */
    private fun showFilterDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val view = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(view)
        val dialog = builder.create()
        val spnBranch = view.findViewById<Spinner>(R.id.spnBranch)
        classSpinner = view.findViewById(R.id.spnClass)
        sectionSpinner = view.findViewById(R.id.spnSection)

        val branchAdapter = ArrayAdapter<String>(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        spnBranch.adapter = branchAdapter
        spnBranch.onItemSelectedListener = branchSpnListener
        // Restores the previous branch by its index in branchList. The spinner then reports that
        // selection to branchSpnListener, which requests the classes again.
        if (selectedBranch == "GV") {
            spnBranch.setSelection(1)
        } else if (selectedBranch == "HM") {
            spnBranch.setSelection(2)
        }
        branchAdapter.notifyDataSetChanged()

        // Fills the class spinner from whatever classList already holds, so reopening the dialog
        // shows the last loaded classes.
        setupClassSpinner()
        view.findViewById<Button>(R.id.btnGetStudent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val chipsBranch = findViewById<TextView>(R.id.chipsBranch)
                val chipsClass = findViewById<TextView>(R.id.chipsClass)
                val chipsSection = findViewById<TextView>(R.id.chipsSection)

                // Checks run in branch, class, section order and stop at the first missing choice,
                // resetting that chip and the ones after it to NA. Only a full set triggers the
                // fetch and closes the dialog.
                if (selectedBranch == "Select a Branch") {
                    chipsBranch.text = "Branch : " + "NA"
                    chipsClass.text = "Class : " + "NA"
                    chipsSection.text = "Section : " + "NA"
                    showToast(mContext, "Select a Branch")
                } else if (selectedClass == "Select Class" || selectedClass == "-- Empty --") {
                    chipsClass.text = "Class : " + "NA"
                    chipsSection.text = "Section : " + "NA"
                    showToast(mContext, "Select a Class")
                } else if (selectedSection == "Select Section" || selectedSection == "-- Empty --") {
                    chipsSection.text = "Section : " + "NA"
                    showToast(mContext, "Select a Section")
                } else {
                    fetchAllStudent()
                    dialog.dismiss()
                }
            }
        })
        dialog.show()
    }


    /**
     * Maps the branch name to its id. For example, position 2 gives "HM" and branchId "2", the
     * branch chip shows it, and getAllClass loads that branch's classes. Position 0 clears
     * branchId and skips the request.
     */
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {
        }

        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
            selectedBranch = branchList[position]

            when (selectedBranch) {
                "Select a Branch" -> {
                    branchId = ""
                }

                "GV" -> {
                    branchId = "1"
                }

                "HM" -> {
                    branchId = "2"
                }
            }
            if (branchId != "") {
                findViewById<TextView>(R.id.chipsBranch).text = "Branch : " + selectedBranch
                getAllClass()
            }
        }

    }
    /**
     * Position indexes classList directly, which works because setupClassSpinner gave the spinner
     * that same list. The chosen class's sections become sectionList. The placeholder at position
     * 0 has an empty classId, so it leaves the chip unchanged.
     */
    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(adapterView: AdapterView<*>?) {}

        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
            selectedClass = classList[position].className
            classId = classList[position].classId
            val section = classList[position].section

            if (section != null && section.size > 0) {
                sectionList = section as ArrayList<Section>
            } else {
                sectionList = ArrayList()
            }

            if (classId != "") {
                findViewById<TextView>(R.id.chipsClass).text = "Class : " + selectedClass
            }
            // Always rebuilt, so the section spinner follows the class just chosen.
            setupSectionSpinner()
        }
    }
    /**
     * Position indexes sectionList, the same list given to the section spinner. Placeholder
     * entries have an empty sectionId and do not update the chip.
     */
    private val sectionSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(adapterView: AdapterView<*>?) {}

        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
            selectedSection = sectionList[position].sectionName
            sectionId = sectionList[position].sectionId

            if (sectionId != "") {
                findViewById<TextView>(R.id.chipsSection).text = "Section : " + selectedSection
            }
        }
    }

    /**
     * Adds a placeholder at index 0 unless one is already there. A list [A, B] becomes [Select
     * Section, A, B], and an empty list becomes [-- Empty --]. A list that already starts with a
     * placeholder is used as is, which keeps repeated calls from stacking prompts.
     */
    private fun setupSectionSpinner() {
        val section = Section()

        if (sectionList.isNotEmpty() && sectionList[0].sectionName != "Select Section" && sectionList[0].sectionName != "-- Empty --") {
            section.sectionName = "Select Section"
            section.classId = ""
            section.sectionId = ""
            sectionList.add(0, section)
        } else if (sectionList.size == 0) {
            section.sectionName = "-- Empty --"
            section.classId = ""
            section.sectionId = ""
            sectionList.add(0, section)
        }

        // ArrayAdapter shows each entry through its toString, so the Section type's text decides
        // the labels shown.
        val adapter = ArrayAdapter<Section>(mContext, R.layout.row_spinner_dropdown_teacher, sectionList)
        sectionSpinner?.adapter = adapter
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        adapter.notifyDataSetChanged()
    }

    /**
     * Applies the same placeholder rule to classes. For example, three loaded classes become four
     * entries with Select Class first, and an empty list gets -- Empty --.
     */
    private fun setupClassSpinner() {
        val clas = AllClas()

        if (classList.isNotEmpty() && classList[0].className != "Select Class") {
            clas.className = "Select Class"
            clas.classId = ""
            classList.add(0, clas)
        } else if (classList.size == 0) {
            clas.className = "-- Empty --"
            clas.classId = ""
            classList.add(0, clas)
        }

        val adapter = ArrayAdapter<AllClas>(mContext, R.layout.row_spinner_dropdown_teacher, classList)
        // classSpinner is set by showFilterDialog. The non-null assertion relies on that dialog
        // having been built before the class list arrives.
        classSpinner!!.adapter = adapter
        classSpinner!!.onItemSelectedListener = classSpnListener
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the numbers in a dialog. Tapping the father, student or registered row dials that
     * number and closes the dialog.
     */
    private fun showCallerDialog(stuMobile: String, fthrMobile: String, regMobile: String, motherMobile: String) {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Call to ")
        val view = layoutInflater.inflate(R.layout.dialog_caller, null)
        builder.setView(view)
        val dialog1 = builder.create()
        val tvFatherMobile: TextView = view.findViewById(R.id.tvFatherMobile)
        val tvMotherMobile: TextView = view.findViewById(R.id.tvMotherMobile)

        val tvStudentMobile: TextView = view.findViewById(R.id.tvStudentMobile)
        val tvRegisteredMobile: TextView = view.findViewById(R.id.tvRegisteredMobile)

        tvFatherMobile.text = fthrMobile
        tvStudentMobile.text = stuMobile
        tvRegisteredMobile.text = regMobile
        tvMotherMobile.text = motherMobile

        view.findViewById<RelativeLayout>(R.id.layoutFather).setOnClickListener {
            makeCall(fthrMobile)
            dialog1.dismiss()
        }
        view.findViewById<RelativeLayout>(R.id.layoutStudent).setOnClickListener {
            makeCall(stuMobile)
            dialog1.dismiss()
        }
        view.findViewById<RelativeLayout>(R.id.layoutRegistered).setOnClickListener {
            makeCall(regMobile)
            dialog1.dismiss()
        }

        dialog1.show()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is used here.
     */
    private fun makeCall(dial: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$dial")
        startActivity(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit animation is set after super finishes the activity.
        QuendelTransition.overridePendingTransitionExit(this)
    }

}
