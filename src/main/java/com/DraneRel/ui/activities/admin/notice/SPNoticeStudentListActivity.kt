/*
 * Shows a filter dialog with three linked spinners for branch, class and section, and loads the
 * matching students into a RecyclerView once all three hold real choices. Picking a branch fetches
 * its classes, and picking a class feeds that class's own sections to the section spinner. Each
 * pick stores an id and a label in activity fields and updates a chip on the main screen. The
 * dialog's button check and the student request read those same fields, and reopening the dialog
 * restores the last branch. The loaded list backs the adapter and the search filter, and the click
 * handler uses a view's tag as an index into the adapter's filtered list.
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
import android.support.v7.widget.SearchView.OnQueryTextListener
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.OnClickListener
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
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
import com.DraneRel.ui.TakePictureFromCameraActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import retrofit2.Call
import retrofit2.Response

/**
 * Passed to StudentListAdapter as its click listener, so row views with the ids imgMakeCall and
 * tvTakePicture end up in onClick below.
 */
class SPNoticeStudentListActivity : BaseActivity(), OnClickListener {
    private var searchView: SearchView? = null
    private var studentListAdapter: StudentListAdapter? = null
    /**
     * Replaced whole by each successful non-empty response and cleared on a false status or a
     * failed request. onClick indexes it by row tag, so its order must match the adapter's rows.
     */
    private var studentList: ArrayList<AllStudent>? = ArrayList()
    /**
     * Request parameters. An empty string means the matching spinner sits on its placeholder
     * entry, and the listeners then skip the chip update.
     */
    private var sectionId = ""
    private var classId = ""
    private var branchId = ""
    /**
     * These point at the spinners of the dialog currently shown, and showFilterDialog reassigns
     * them each time it builds a dialog.
     */
    private var classSpinner: Spinner? = null
    private var sectionSpinner: Spinner? = null
    /**
     * Index 0 is a placeholder. The branch listener turns the other two labels into the ids "1"
     * and "2".
     */
    private val branchList = arrayOf(
        "Select a Branch",
        "GV",
        "HM"
    )
    /**
     * Each setup method inserts a placeholder at index 0, so a spinner position equals the list
     * index and position 0 never carries a real id.
     */
    private var classList:ArrayList<AllClas>  = ArrayList()
    private var sectionList:ArrayList<Section>  = ArrayList()
    /**
     * Labels of the current picks. The Get Student button compares them with the placeholder
     * labels before it allows a request.
     */
    private  var selectedBranch = ""
    private var selectedClass = ""
    private var selectedSection = ""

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
     * The dialog opens at once on start so that a filter is chosen before any student appears, and
     * tapping the filter view opens a fresh one.
     */
    private fun initFilterView() {
        findViewById<View>(R.id.filterView).setOnClickListener {
            showFilterDialog()
        }
        showFilterDialog()
    }

    /**
     * Does nothing when offline or when no client or call is available. Otherwise it sends
     * section, class and branch ids in that argument order and shows the dialog from getDialog
     * while the call runs.
     */
    private fun fetchAllStudent() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val apiClient = retrofitClient
            if (apiClient != null) {
                val call: Call<StudentByTeacherModel>? =
                    apiClient.allStudentByClassTeacher(sectionId, classId, branchId)
                if (call != null) {
                    RetrofitService.studentByTeacherList(
                        getDialog(mContext),
                        call,
                        object :
                            WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val studentByTeacherModel = result.body() as StudentByTeacherModel
                                if (studentByTeacherModel.status) {
                                    // A successful status with an empty list clears the students
                                    // already on screen.
                                    if (studentByTeacherModel.allStudent.size > 0) {
                                        studentList =
                                            studentByTeacherModel.allStudent as ArrayList<AllStudent>
                                        // A fresh adapter is built around the new list and
                                        // attached with a new layout manager on every non-empty
                                        // result.
                                        studentListAdapter =
                                            StudentListAdapter(
                                                mContext,
                                                studentList,
                                                this@SPNoticeStudentListActivity,
                                                false
                                            )
                                        val layoutManager =
                                            LinearLayoutManager(mContext)
                                        findViewById<RecyclerView>(R.id.rvSpStudentDetails).layoutManager =
                                            layoutManager
                                        findViewById<RecyclerView>(R.id.rvSpStudentDetails).adapter =
                                            studentListAdapter
                                        studentListAdapter?.notifyDataSetChanged()
                                    } else {
                                        studentList!!.clear()
                                        studentListAdapter?.notifyDataSetChanged()
                                    }
                                } else {
                                    // After a false status the emptied list makes the search
                                    // listener's size check skip filtering.
                                    studentList!!.clear()
                                    studentListAdapter?.notifyDataSetChanged()
                                    showToast(
                                        mContext,
                                        studentByTeacherModel.msg
                                    )
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                showToast(
                                    mContext,
                                    error
                                )
                                studentList!!.clear()
                                studentListAdapter?.notifyDataSetChanged()
                            }
                        })
                }
            }
        }
    }


    /**
     * Called from the branch listener only for a real branch. The response list becomes classList
     * and setupClassSpinner adds its placeholder to it. An empty response gives an empty
     * classList, and a failure keeps the earlier classList.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val apiClient = retrofitClient
            if (apiClient != null) {
                val call =
                    apiClient.getAllClassByBranch(branchId)
                if (call != null) {
                    RetrofitService.getAllClassByBranch(
                        getDialog(mContext),
                        call,
                        object :WebResponse{
                            override fun onResponseSuccess(result: Response<*>) {
                                val allClassModel  = result.body() as AllClassModel
                                if (allClassModel.allClass.size >0){
                                    classList = allClassModel.allClass as ArrayList<AllClas>
                                    setupClassSpinner()
                                } else {
                                    classList = ArrayList()
                                    setupClassSpinner()
                                }

                            }
                            override fun onResponseFailed(error: String) {
                                showToast(mContext,error)
                            }
                        }
                    )
                }
            }
        }
    }


    /**
     * Submit returns false, so SearchView keeps its default submit handling. Each text change
     * filters only once students are loaded; the size check keeps the filter call away from the
     * adapter, which is null until the first non-empty load.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_image_upload, menu)
        val searchManager =
            getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchMenuItem = menu!!.findItem(R.id.action_search)
        searchView = searchMenuItem.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.maxWidth = Int.MAX_VALUE

        // listening to search query text change
        searchView?.setOnQueryTextListener(object : OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                if (studentList != null && studentList!!.size > 0) {
                    studentListAdapter?.filter!!.filter(query)
                }
                return true
            }
        })
        return true
    }

    /**
     * The database action opens the student image list screen with the enter transition. Every
     * item, that one included, is still passed to the base implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id != null && id == R.id.action_database) {
            startActivity(Intent(mContext, DBStudentImageListActivityActivity::class.java))
            QuendelTransition.overridePendingTransitionEnter(this)

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Fires on user picks and also when the spinner first lays out or setSelection restores a
     * branch. For example, position 2 gives "HM" and branchId "2", which sets the chip and fetches
     * classes. Position 0 clears branchId and fetches nothing.
     */
    private val branchSpnListener: OnItemSelectedListener =
        object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedBranch = branchList[position]
                when (selectedBranch) {
                    "GV" -> {
                        branchId = "1"
                    }
                    "HM" -> {
                        branchId = "2"
                    }
                    "Select a Branch" -> {
                        branchId = ""
                    }
                }

                if (branchId != "") {
                    findViewById<TextView>(R.id.chipsBranch).text = "Branch : $selectedBranch"
                    getAllClass()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Both row actions read the row position from the view tag, which must be an Int. They then
     * open the camera screen with the student's scholar number and name as extras.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.imgMakeCall -> {
                val sId = v.tag as Int
                val student = studentListAdapter!!.studentFilteredList[sId]
                val scholarNo = student.scholarNo
                val studentName = student.name

                startActivity(Intent(mContext, TakePictureFromCameraActivity::class.java)
                    .putExtra("SCHOLAR_NO", scholarNo)
                    .putExtra("STUDENT_NAME", studentName)
                )
                QuendelTransition.overridePendingTransitionEnter(this)

            }

            R.id.rowStudent -> {
                val sId = v.tag as Int
                val student = studentListAdapter!!.studentFilteredList[sId]
                val scholarNo = student.scholarNo
                val studentName = student.name

                startActivity(Intent(mContext, TakePictureFromCameraActivity::class.java)
                    .putExtra("SCHOLAR_NO", scholarNo)
                    .putExtra("STUDENT_NAME", studentName)
                )
                QuendelTransition.overridePendingTransitionEnter(this)
            }


        }
    }

    /**
     * A new dialog and new spinners are built on every call, so the stored labels and lists are
     * the only state carried between openings.
     */
    private fun showFilterDialog() {
        //filter dialog for notice
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val itemView = layoutInflater.inflate(com.DraneRel.R.layout.dialog_class_filter, null)
        builder.setView(itemView)

        val dialog = builder.create()
        val spnBranch =itemView.findViewById<Spinner>(com.DraneRel.R.id.spnBranch)
        classSpinner =  itemView.findViewById<Spinner>(com.DraneRel.R.id.spnClass)
        sectionSpinner =  itemView.findViewById<Spinner>(com.DraneRel.R.id.spnSection)

        val branch_adapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        spnBranch.adapter = branch_adapter
        spnBranch.onItemSelectedListener = branchSpnListener

        // Position 0 is the spinner default, so "Select a Branch" needs no call. Restoring a real
        // branch triggers branchSpnListener, which reloads its classes.
        when (selectedBranch) {
            "GV" -> {
                spnBranch.setSelection(1)
            }
            "HM" -> {
                spnBranch.setSelection(2)
            }

        }
        branch_adapter.notifyDataSetChanged()
        // Fills the new class spinner from the classList kept since the last load, so class
        // choices appear before any reload returns.
        setupClassSpinner()


        //fetch students for the selected filter
        itemView.findViewById<Button>(R.id.btnGetStudent).setOnClickListener {
            if (selectedBranch == "Select a Branch"){
                findViewById<TextView>(R.id.chipsBranch).text = "Branch : NA"
                findViewById<TextView>(R.id.chipsClass).text = "Class : NA"
                findViewById<TextView>(R.id.chipsSection).text = "Section : NA"
                showToast(mContext,"Select a Branch")
            }else if(selectedClass == "Select Class" || selectedClass == "-- Empty --"){
                findViewById<TextView>(R.id.chipsClass).text = "Class : NA"
                findViewById<TextView>(R.id.chipsSection).text = "Section : NA"
                showToast(mContext,"Select a Class")
            }else if(selectedSection == "Select Section" || selectedSection == "-- Empty --"){
                findViewById<TextView>(R.id.chipsSection).text = "Section : NA"
                showToast(mContext,"Select a Section")
            }else{
                fetchAllStudent()
                dialog.dismiss()
            }

        }

        dialog.show()
    }

    /**
     * Puts "Select Section" in front of real sections, or "-- Empty --" into an empty list. The
     * first-entry check prevents a second placeholder when the same class is picked again, because
     * sectionList is that class's own list object and still holds the earlier insertion.
     */
    private fun setupSectionSpinner(){
        val section = Section()
        if (sectionList.size > 0){
            if (sectionList[0].sectionName != "Select Section" && sectionList[0].sectionName != "-- Empty --"){
                section.sectionName = "Select Section"
                section.classId = ""
                section.sectionId = ""
                sectionList.add(0,section)

            }
        }else{
            section.sectionName = "-- Empty --"
            section.classId = ""
            section.sectionId = ""
            sectionList.add(0,section)
        }

        val section_adapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, sectionList)
        sectionSpinner?.adapter = section_adapter
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        section_adapter.notifyDataSetChanged()

    }

    /**
     * Position indexes classList directly, so the placeholder gives classId "" and the class chip
     * is left alone. A class with sections makes its list the new sectionList; a class without
     * sections gets a new empty sectionList. The section spinner is rebuilt on every class pick.
     */
    private val classSpnListener: OnItemSelectedListener =
        object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedClass = classList[position].className
                classId = classList[position].classId

                val section_list = classList[position].section
                if (section_list != null && section_list.size > 0){
                    sectionList = section_list as ArrayList<Section>
                } else {
                    sectionList = ArrayList()
                }

                if (classId != "" ) {
                    findViewById<TextView>(R.id.chipsClass).text = "Class : $selectedClass"
                }
                setupSectionSpinner()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }



    /**
     * The placeholder's empty sectionId skips the chip update, and its label makes the Get Student
     * check refuse the request.
     */
    private val sectionSpnListener: OnItemSelectedListener =
        object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedSection = sectionList[position].sectionName
                sectionId = sectionList[position].sectionId
                if (sectionId != "") {
                    findViewById<TextView>(R.id.chipsSection).text = "Section : $selectedSection"
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * With classes loaded and no placeholder yet, "Select Class" goes in front; an empty list gets
     * "-- Empty --" as its only entry. When the first entry is already a placeholder, nothing is
     * added. The listener is set alongside the adapter so the spinner's
     * initial selection updates the class fields.
     */
    private fun setupClassSpinner(){
        val clas = AllClas()
        if (classList.size > 0){
            if (classList[0].className != "Select Class" && classList[0].className != "-- Empty --"){
                clas.className = "Select Class"
                clas.classId = ""
                classList.add(0,clas)
            }
        }else{
            clas.className = "-- Empty --"
            clas.classId = ""
            classList.add(0,clas)
        }

        val class_adapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, classList)
        classSpinner!!.adapter = class_adapter
        classSpinner!!.onItemSelectedListener = classSpnListener
        class_adapter.notifyDataSetChanged()

    }



    /**
     * Fills the four number views from the arguments. Tapping the father, student or registered
     * row dials that number and closes the dialog, while the mother's number is only displayed.
     */
    private fun showCallerDialog(
        stuMobile: String, fthrMobile: String,
        regMobile: String, motherMobile: String
    ) {
        val builder =
            AlertDialog.Builder(mContext)
        builder.setTitle("Call to ")
        val itemView = layoutInflater.inflate(R.layout.dialog_caller, null)
        builder.setView(itemView)
        val dialog = builder.create()


        //set mobile onCall dialog
        val tvFtMobile = itemView.findViewById<TextView>(R.id.tvFatherMobile)
        val tvMtMobile = itemView.findViewById<TextView>(R.id.tvMotherMobile)
        val tvStudentMobile = itemView.findViewById<TextView>(R.id.tvStudentMobile)
        val tvRegisteredMobile = itemView.findViewById<TextView>(R.id.tvRegisteredMobile)
        tvFtMobile.text = fthrMobile
        tvStudentMobile.text = stuMobile
        tvRegisteredMobile.text = regMobile
        tvMtMobile.text = motherMobile

//        call to father
        itemView.findViewById<RelativeLayout>(R.id.layoutFather)
            .setOnClickListener {
                makeCall(fthrMobile)
                dialog.dismiss()
            }

//        call to student
        itemView.findViewById<RelativeLayout>(R.id.layoutStudent)
            .setOnClickListener {
                makeCall(stuMobile)
                dialog.dismiss()
            }

//        call to reg
        itemView.findViewById<RelativeLayout>(R.id.layoutRegistered)
            .setOnClickListener {
                makeCall(regMobile)
                dialog.dismiss()
            }
        dialog.show()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user. For example, "12345" becomes the URI tel:12345.
     */
    private fun makeCall(dial: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$dial")
        startActivity(intent)
    }

    /**
     * The exit transition is applied right after super so it animates this screen closing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)

    }

}
