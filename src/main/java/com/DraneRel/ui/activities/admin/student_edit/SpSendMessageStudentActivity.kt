/*
 * Lets an admin choose a branch, class and section in a filter dialog, loads that section's
 * students, and lets the admin tick students to pass on to the messaging screen. The dialog's
 * three spinners cascade. A branch choice maps to a branch id and requests its classes, a class
 * choice fills the section list from that class, and a section choice records its id. Chips in the
 * activity layout echo each valid choice. The dialog's button fetches students only when all three
 * levels hold real selections, while the select-all menu item and the NotifyItemUnchecked callback
 * keep isAllChecked and the menu check in step.
 */
package com.DraneRel.ui.activities.admin.student_edit

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherSendMessageStudentAdapter
import com.DraneRel.interfaces.NotifyItemUnchecked
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model.teacher.StudentByTeacherModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.Section
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.teacher.SendMessageToStudentActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_sp_send_message_student.*

import retrofit2.Response

/**
 * Implements View.OnClickListener and NotifyItemUnchecked so the activity itself can be handed to
 * the student adapter as its listeners.
 */
class SpSendMessageStudentActivity : BaseActivity(), View.OnClickListener, NotifyItemUnchecked {

    /**
     * Rebound to the views of each newly inflated filter dialog, so they always point at the most
     * recently shown dialog.
     */
    private var classSpinner: Spinner? = null
    private var sectionSpinner: Spinner? = null
    /**
     * Ids sent with the student request; an empty string means that level has no real selection.
     */
    private var sectionId: String = ""
    private var classId: String = ""
    private var branchId: String = ""
    /**
     * Order matters: positions 1 and 2 map to branch ids "1" and "2" in branchSpnListener and to
     * setSelection(1) and setSelection(2) when the dialog is reopened.
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM")
    /**
     * Backs the class spinner directly, so list index equals spinner position, including the
     * placeholder inserted at index 0.
     */
    private var classList: ArrayList<AllClas> = ArrayList()
    private var sectionList: ArrayList<Section> = ArrayList()

    /**
     * Labels of the last choices; the dialog button compares them against the placeholder strings
     * to decide whether to fetch.
     */
    private var selectedBranch: String = ""
    private var selectedClass: String = ""
    private var selectedSection: String = ""

    /**
     * The same list object is given to the adapter, so updateChecked can flip isSelected here and
     * a notify makes the rows show it.
     */
    private var studentList: ArrayList<AllStudent>? = null
    private var studentListAdapter: TeacherSendMessageStudentAdapter? = null

    private var searchView: SearchView? = null

    private var isAllChecked = false
    /**
     * Stored only after the first select-all tap; until then ItemCheckedStatus has nothing to
     * update.
     */
    private var menuItem: MenuItem? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sp_send_message_student)

        showHomeBackOnActionbar()

        // Ends by opening the filter dialog, so the screen starts by asking for branch, class and
        // section.
        initViews()
    }

    private fun initViews() {
        initFilterView()

        fabSendSPMessage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                fabSendMessage()
            }
        })
    }

    private fun fabSendMessage() {
        if (allSelectedStudent().size > 0) {
            // The ids go out as a Serializable extra under "SELECTED_STUDENT"; allSelectedStudent
            // is evaluated again here rather than reused from the size check.
            startActivity(Intent(mContext, SendMessageToStudentActivity::class.java).putExtra("SELECTED_STUDENT", allSelectedStudent()))
            QuendelTransition.overridePendingTransitionEnter(this)
        } else {
            showToast(mContext, "First you have to select student...")
        }
    }

    private fun initFilterView() {

        // Reopening builds a fresh dialog that restores the branch position from selectedBranch.
        filterView.setOnClickListener { view ->
            showFilterDialog()
        }

        showFilterDialog()

    }

    /**
     * Sends the sectionId, classId and branchId left by the spinner listeners; with no network or
     * no retrofitClient the method returns without feedback.
     */
    private fun fetchAllStudent() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let {

                val call = it.allStudentByClassTeacher(sectionId, classId, branchId)

                call?.let {

                    RetrofitService.studentByTeacherList(getDialog(mContext), it, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val model = result.body() as StudentByTeacherModel

                            if (model.status) {
                                // An empty student list replaces whatever list and adapter were
                                // shown before with an empty one.
                                if (model.allStudent.size > 0) {
                                    studentList = model.allStudent as ArrayList<AllStudent>

                                    // A new adapter is built on each fetch, so earlier ticks and
                                    // the adapter's selection state are replaced.
                                    studentListAdapter = TeacherSendMessageStudentAdapter(mContext, studentList, this@SpSendMessageStudentActivity, this@SpSendMessageStudentActivity)
                                    rvSendSpStudentMessage.layoutManager = LinearLayoutManager(mContext)
                                    rvSendSpStudentMessage.adapter = studentListAdapter
                                    studentListAdapter!!.notifyDataSetChanged()

                                } else {
                                    studentList = ArrayList()
                                    studentListAdapter = TeacherSendMessageStudentAdapter(mContext, studentList, this@SpSendMessageStudentActivity, this@SpSendMessageStudentActivity)
                                    rvSendSpStudentMessage.layoutManager = LinearLayoutManager(mContext)
                                    rvSendSpStudentMessage.adapter = studentListAdapter
                                }
                            } else {
                                showToast(mContext, model.msg)
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext, error)
                        }
                    })

                }

            }
        }
    }

    /**
     * Collects ids of entries whose isSelected is true from the adapter's selectedStudentList;
     * returns an empty list when no students have been loaded.
     */
    private fun allSelectedStudent(): ArrayList<String> {
        var tempList: ArrayList<String> = ArrayList()

        // No students have been loaded yet
        var main_array = studentListAdapter?.selectedStudentList() ?: return tempList

        for (i in 0 until main_array.size) {
            val model = main_array[i]

            if (model.isSelected) {
                tempList.add(model.id)
            }
        }

        return tempList
    }

    private fun showFilterDialog() {

        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val view = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(view)

        var dialog = builder.create()

        // Branch spinner stays local, while the class and section spinners go into fields so async
        // callbacks can refill them later.
        var branchSpinner = view.findViewById(R.id.spnBranch) as Spinner
        classSpinner = view.findViewById(R.id.spnClass) as Spinner
        sectionSpinner = view.findViewById(R.id.spnSection) as Spinner

        val aa = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        branchSpinner.adapter = aa
        branchSpinner.onItemSelectedListener = branchSpnListener

        // Positions 1 and 2 match the "GV" and "HM" entries of branchList; any other stored value
        // leaves position 0.
        if (selectedBranch == "GV") {
            branchSpinner.setSelection(1)
        } else if (selectedBranch == "HM") {
            branchSpinner.setSelection(2)
        }
        aa.notifyDataSetChanged()

        // Fills the class spinner from classList kept from the previous fetch, so a reopened
        // dialog shows the classes already loaded.
        setupClassSpinner()

        val btnGetStudent = view.findViewById(R.id.btnGetStudent) as Button

        btnGetStudent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Checks run branch, then class, then section; a failure marks that level and
                // every level below as NA. For example, with "GV" chosen and class still "Select
                // Class", the class and section chips read NA and a toast asks for a class.
                if (selectedBranch == "Select a Branch") {
                    chipsBranch.text = "Branch : NA"
                    chipsClass.text = "Class : NA"
                    chipsSection.text = "Section : NA"
                    showToast(mContext, "Select a Branch")
                } else if (selectedClass == "Select Class" || selectedClass == "-- Empty --") {
                    chipsClass.text = "Class : NA"
                    chipsSection.text = "Section : NA"
                    showToast(mContext, "Select a Class")
                } else if (selectedSection == "Select Section" || selectedSection == "-- Empty --") {
                    chipsSection.text = "Section : NA"
                    showToast(mContext, "Select a Section")
                } else {
                    // The fetch is asynchronous, so the dialog closes while the request is still
                    // in flight.
                    fetchAllStudent()
                    dialog.dismiss()
                }
            }
        })

        dialog.show()

    }

    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Position indexes branchList directly; position 0 yields branchId "", which skips the
            // chip update and the class request.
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

                chipsBranch.text = "Branch : ${selectedBranch}"

                getAllClass()
            }

        }

    }

    /**
     * On a non-empty response, classList is replaced and the spinner rebuilt; an empty response
     * empties classList and the spinner.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let {

                val call = it.getAllClassByBranch(branchId)

                call?.let {

                    RetrofitService.getAllClassByBranch(getDialog(mContext), it, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val model = result.body() as AllClassModel

                            if (model.allClass.size > 0) {

                                classList = model.allClass as ArrayList<AllClas>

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

    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            // Position 0 is the placeholder, whose classId is "", so selecting it leaves the class
            // chip unchanged.
            selectedClass = classList[position].className
            classId = classList[position].classId
            val list = classList[position].section

            // A class without sections gets an empty sectionList.
            if (list != null && list.size > 0) {
                sectionList = list as ArrayList<Section>
            } else {
                sectionList = ArrayList()
            }

            if (classId != "") {

                chipsClass.text = "Class : ${selectedClass}"

            }

            setupSectionSpinner()

        }

    }

    /**
     * Adds "Select Section" at index 0 unless the first entry is already a placeholder, so
     * repeated calls on the same list don't stack prompts. An empty list gets "-- Empty --", whose
     * sectionId "" blocks the chip and fails the dialog's check.
     */
    private fun setupSectionSpinner() {
        if (sectionList.size > 0) {
            if (sectionList[0].sectionName != "Select Section" && sectionList[0].sectionName != "-- Empty --") {
                val model = Section()
                model.sectionName = "Select Section"
                model.classId = ""
                model.sectionId = ""
                sectionList.add(0, model)
            }
        } else {
            val model = Section()
            model.sectionName = "-- Empty --"
            model.classId = ""
            model.sectionId = ""
            sectionList.add(0, model)
        }

        val aa = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, sectionList)
        sectionSpinner?.adapter = aa
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        aa.notifyDataSetChanged()

    }

    /**
     * Adds a placeholder at index 0 before binding. For example, a fetched list [A, B] becomes
     * [Select Class, A, B]. If the first entry is already a placeholder nothing is added, and an
     * empty list becomes just ["-- Empty --"].
     */
    private fun setupClassSpinner() {

        if (classList.size > 0) {
            if (classList[0].className != "Select Class" && classList[0].className != "-- Empty --") {
                val model = AllClas()
                model.className = "Select Class"
                model.classId = ""
                classList.add(0, model)
            }
        } else {
            val model = AllClas()
            model.className = "-- Empty --"
            model.classId = ""
            classList.add(0, model)
        }

        val aa = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, classList)
        // Requires showFilterDialog to have assigned classSpinner first; the non-null assertion
        // throws otherwise.
        classSpinner!!.adapter = aa
        classSpinner!!.onItemSelectedListener = classSpnListener
        aa.notifyDataSetChanged()

    }

    private val sectionSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            // sectionList was given to this spinner's adapter, so position indexes it directly,
            // placeholder included.
            selectedSection = sectionList[position].sectionName
            sectionId = sectionList[position].sectionId

            if (sectionId != "") {

                chipsSection.text = "Section : $selectedSection"

            }

        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applies the exit transition after the activity has begun finishing.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * Present only to satisfy View.OnClickListener, since the activity is passed to the adapter as
     * a listener.
     */
    override fun onClick(v: View?) {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_select_all, menu)
        return true
    }

    /**
     * Toggles the item's check and isAllChecked together, keeps the item for ItemCheckedStatus,
     * then applies the state to every student.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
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
     * When itemStatus is true and select-all is checked, only the menu check and flag are cleared;
     * the other students keep their ticks.
     */
    override fun ItemCheckedStatus(itemStatus: Boolean) {
        if (itemStatus && menuItem != null) {
            if (menuItem!!.isChecked) {
                if (menuItem != null) {
                    if (menuItem!!.itemId == R.id.actionSelectAll) {
                        menuItem!!.isChecked = false
                    }
                }
                isAllChecked = false
            }
        }
    }

    /**
     * Sets every student's isSelected to isAllChecked. For example, with 3 students lastCount is 2
     * and indices 0 to 2 are set. Nothing happens before a list is loaded.
     */
    private fun updateChecked() {
        if (studentList != null) {
            if (studentList!!.size > 0) {

                val lastCount = studentList!!.size - 1

                if (isAllChecked) {

                    if (lastCount >= 0) {
                        for (i in 0..lastCount) {
                            studentList!!.get(i).isSelected = true
                            if (i == lastCount) {
                                break
                            }
                        }
                    }

                } else if (!isAllChecked) {

                    if (lastCount >= 0) {
                        for (i in 0..lastCount) {
                            studentList!!.get(i).isSelected = false
                            if (i == lastCount) {
                                break
                            }
                        }
                    }

                }

                // studentListAdapter is always set in the same callback as studentList, so it is
                // non-null whenever this point is reached.
                studentListAdapter!!.notifyDataSetChanged()

            }
        }
    }

}
