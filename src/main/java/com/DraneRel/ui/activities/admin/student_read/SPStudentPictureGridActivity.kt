/*
 * Shows a branch, class and section filter dialog, then loads the students of the chosen section
 * into a three-column picture grid, and opens a camera screen for the student whose image is
 * tapped. The flow runs as a chain of callbacks: choosing a branch fetches its classes, choosing a
 * class fills the section spinner from that class, and the dialog's button checks all three
 * choices before saving them to preferences and fetching students. The spinner listeners write
 * shared id and name fields that the button and the fetch later read. Both the class list and the
 * section list get a placeholder entry at index 0, so spinner positions index straight into those
 * lists. A search box in the menu filters the loaded grid, and the back key first pops any
 * full-image fragment.
 */
package com.DraneRel.ui.activities.admin.student_read

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.app.SearchManager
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
import com.DraneRel.adapters.teacher.StudentImageListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model.teacher.StudentByTeacherModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.Section
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.TakePictureFromCameraActivity
import com.DraneRel.ui.fragments.FullImageFragment
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import retrofit2.Response

/**
 * Acts as the click listener for grid images; the adapter is built with this activity so taps on
 * student pictures reach onClick.
 */
class SPStudentPictureGridActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds the students currently shown; onClick indexes it with the position stored in an
     * image's tag.
     */
    private var studentList: ArrayList<AllStudent> = ArrayList()

    private var studentListAdapter: StudentImageListAdapter? = null
    /**
     * Ids sent to the student and class requests; an empty string means that level has no real
     * choice yet.
     */
    private var sectionId: String = ""
    private var classId: String = ""
    private var branchId: String = ""
    private var searchView: SearchView? = null
    /**
     * Index 0 is a placeholder; the branch listener maps positions 1 and 2 to branch ids "1" and
     * "2".
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM")
    private var classList: ArrayList<AllClas> = ArrayList()
    private var sectionList: ArrayList<Section> = ArrayList()
    /**
     * Display names of the current choices; the dialog button compares them with the placeholder
     * texts to decide whether a student fetch may run.
     */
    private var selectedBranch: String = ""
    private var selectedClass: String = ""
    private var selectedSection: String = ""
    /**
     * Reassigned each time the filter dialog opens, so they always point at the spinners of the
     * newest dialog.
     */
    private var classSpinner: Spinner? = null
    private var sectionSpinner: Spinner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spstudent_details)
        this.showHomeBackOnActionbar()
        title = "Student Pictures Grid"
        // The filter dialog opens straight away, because the grid stays empty until a full branch,
        // class and section choice is made.
        initViews()
    }

    /*************************************************************************
     * Init View
     */
    private fun initViews() {
        initFilterView()
    }

    /*************************************************************************
     * Init Filter View
     */
    private fun initFilterView() {
        // Tapping the filter bar reopens the dialog, which restores the branch choice from
        // selectedBranch.
        findViewById<View>(R.id.filterView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@SPStudentPictureGridActivity.showFilterDialog()
            }
        })

        showFilterDialog()
    }

    /*************************************************************************
     * Fetch All Students from Server by selected section, class and branch
     */
    private fun fetchAllStudent() {
        // With no network the request is skipped silently and the grid keeps its current contents.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let {
                it.allStudentByClassTeacher(
                    sectionId = sectionId,
                    classId = classId,
                    branchId = branchId
                )?.let {
                    RetrofitService.studentByTeacherList(getDialog(mContext), it,
                        object : WebResponse {
                            override fun onResponseSuccess(response: Response<*>) {

                                val studentByTeacherModel: StudentByTeacherModel =
                                    response.body() as StudentByTeacherModel
                                // A true status with an empty student list empties the grid.
                                if (studentByTeacherModel.status) {
                                    if (studentByTeacherModel.allStudent.size > 0) {
                                        val data: List<AllStudent> = studentByTeacherModel.allStudent

                                        // The cast does not copy, so studentList becomes the
                                        // response's own list object.
                                        this@SPStudentPictureGridActivity.studentList =
                                            data as ArrayList<AllStudent>
                                        // A new adapter and layout manager are set on each
                                        // successful fetch instead of updating the old adapter.
                                        this@SPStudentPictureGridActivity.studentListAdapter =
                                            StudentImageListAdapter(mContext,
                                                studentList,
                                                this@SPStudentPictureGridActivity)

                                        // Three columns per row give the picture grid.
                                        val layout = GridLayoutManager(mContext, 3)
                                        findViewById<RecyclerView>(R.id.rvSpStudentDetails).layoutManager =
                                            layout
                                        findViewById<RecyclerView>(R.id.rvSpStudentDetails).adapter =
                                            studentListAdapter
                                        studentListAdapter?.notifyDataSetChanged()
                                    } else {
                                        studentList.clear()
                                        studentListAdapter?.notifyDataSetChanged()
                                    }
                                } else {
                                    // A false status empties the list that image taps and the
                                    // search box read, then shows the server message.
                                    studentList.clear()
                                    studentListAdapter?.notifyDataSetChanged()
                                    showToast(mContext, studentByTeacherModel.msg)
                                }
                            }

                            override fun onResponseFailed(error: String) {

                                showToast(mContext, error)
                                this@SPStudentPictureGridActivity.studentList.clear()
                                this@SPStudentPictureGridActivity.studentListAdapter?.notifyDataSetChanged()
                            }
                        })
                }
            }
        }
    }
    /*************************************************************************
     * Fetch All Classes from Server
     */

    private fun getAllClass() {
        // Requests the classes of the current branchId; only the branch spinner listener calls
        // this, after it has set a non-empty id.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let {
                it.getAllClassByBranch(branchId)?.let {
                    RetrofitService.getAllClassByBranch(getDialog(mContext), it,
                        object : WebResponse {
                            override fun onResponseSuccess(response: Response<*>) {

                                val allClassModel: AllClassModel =
                                    response.body() as AllClassModel
                                // An empty class list replaces the old classList, so the spinner
                                // shows only the empty placeholder.
                                if (allClassModel.allClass.size > 0) {
                                    this@SPStudentPictureGridActivity.classList =
                                        allClassModel.allClass as ArrayList<AllClas>
                                    // Rebuilding the spinner puts the "Select Class" placeholder
                                    // in front of the fetched classes.
                                    setupClassSpinner()
                                } else {
                                    this@SPStudentPictureGridActivity.classList = ArrayList()
                                    setupClassSpinner()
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

    /*************************************************************************
     * Create options menus
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        menuInflater.inflate(R.menu.menu_student_list, menu)
        val searchManager: SearchManager =
            getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Assumes the menu and its search item exist; the search action view is wired to this
        // activity's searchable info.
        val menuSearch: MenuItem = menu!!.findItem(R.id.action_search)
        this.searchView = menuSearch.actionView as SearchView
        this.searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        this.searchView?.maxWidth = Integer.MAX_VALUE

        this.searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query1: String): Boolean {
                // Filtering runs only once students are loaded, since before the first successful
                // fetch studentListAdapter is still null.
                if (this@SPStudentPictureGridActivity.studentList.size > 0) {
                    this@SPStudentPictureGridActivity.studentListAdapter?.filter!!.filter(query1)
                }
                // Returning true marks each text change as handled; submit returns false so the
                // default search action runs.
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        return true
    }

    /*************************************************************************
     * This is options item selected listener
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /*************************************************************************
     * This is on click listener
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgStudentList -> {
                // The adapter is expected to store the row position as an Int tag, which is used
                // as an index into studentList.
                val position: Int = v.tag as Int

                val regNo: String = studentList[position].scholarNo
                val name: String = studentList[position].name
                // Sends the scholar number and name to the camera screen under the keys SCHOLAR_NO
                // and STUDENT_NAME.
                startActivity(
                    Intent(mContext, TakePictureFromCameraActivity::class.java)
                        .putExtra("SCHOLAR_NO", regNo)
                        .putExtra("STUDENT_NAME", name)
                )

                QuendelTransition.overridePendingTransitionEnter(this)
            }
        }
    }

    /*************************************************************************
     * Open Image Fragment and show selected image
     */
    private fun openImageFrag(img: String) {
        val manager: FragmentManager = supportFragmentManager
        val fullImageFrag: Fragment = FullImageFragment()
        val args: Bundle = Bundle()
        args.putString("PICTURE", img)
        fullImageFrag.arguments = args

        val transaction: FragmentTransaction =
            manager.beginTransaction()
        // Adding it to the back stack lets onBackPressed remove the fragment before leaving the
        // activity.
        transaction
            .add(R.id.frameLayout_new, fullImageFrag)
            .addToBackStack(null)
            .commit()
    }

    /*************************************************************************
     * Branch/class/section filter dialog
     */
    private fun showFilterDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val root: View = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(root)

        val dialog = builder.create()
        val spnBranch: Spinner = root.findViewById(R.id.spnBranch)
        // The class and section spinner fields must be set here before setupClassSpinner, which
        // dereferences classSpinner with !!.
        classSpinner = root.findViewById(R.id.spnClass)
        sectionSpinner = root.findViewById(R.id.spnSection)

        val adpBranch = ArrayAdapter(
            mContext!!,
            R.layout.row_spinner_dropdown_teacher, branchList
        )
        spnBranch.adapter = adpBranch
        spnBranch.onItemSelectedListener = branchSpnListener
        // Restores the earlier branch by position: "GV" selects 1 and "HM" selects 2. Any other
        // value leaves position 0, the placeholder.
        if (this@SPStudentPictureGridActivity.selectedBranch == "GV") {
            spnBranch.setSelection(1)
        } else if (this@SPStudentPictureGridActivity.selectedBranch == "HM") {
            spnBranch.setSelection(2)
        }
        adpBranch.notifyDataSetChanged()
        // Fills the class spinner again from the last fetched classList, so reopening the dialog
        // still offers the earlier branch's classes.
        setupClassSpinner()

        val getStudent: Button = root.findViewById(R.id.btnGetStudent)
        getStudent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks run in order, branch then class then section, and each failure resets the
                // chips from that level down to "NA".
                if (this@SPStudentPictureGridActivity.selectedBranch == "Select a Branch") {
                    val tvBranch: TextView = findViewById(R.id.chipsBranch)
                    tvBranch.text = "Branch : NA"
                    val tvClass: TextView = findViewById(R.id.chipsClass)
                    tvClass.text = "Class : NA"
                    val tvSection: TextView = findViewById(R.id.chipsSection)
                    tvSection.text = "Section : NA"
                    showToast(mContext, "Select a Branch")

                } else if (this@SPStudentPictureGridActivity.selectedClass == "Select Class" || this@SPStudentPictureGridActivity.selectedClass == "-- Empty --") {
                    val tvClass: TextView = findViewById(R.id.chipsClass)
                    tvClass.text = "Class : NA"
                    val tvSection: TextView = findViewById(R.id.chipsSection)
                    tvSection.text = "Section : NA"
                    showToast(mContext, "Select a Class")

                } else if (this@SPStudentPictureGridActivity.selectedSection == "Select Section" || this@SPStudentPictureGridActivity.selectedSection == "-- Empty --") {
                    val tvSection: TextView = findViewById(R.id.chipsSection)
                    tvSection.text = "Section : NA"
                    showToast(mContext, "Select a Section")

                } else {
                    // The three display names are saved under folderLocation keys before the fetch
                    // starts.
                    AppPreference.setStringPreference(
                        mContext,
                        "folderLocationBranch",
                        this@SPStudentPictureGridActivity.selectedBranch
                    )
                    AppPreference.setStringPreference(
                        mContext,
                        "folderLocationClass",
                        this@SPStudentPictureGridActivity.selectedClass
                    )
                    AppPreference.setStringPreference(
                        mContext,
                        "folderLocationSection",
                        this@SPStudentPictureGridActivity.selectedSection
                    )

                    // The dialog closes only after a complete choice; on a failed check it stays
                    // open so the user can correct it.
                    this@SPStudentPictureGridActivity.fetchAllStudent()
                    dialog.dismiss()
                }
            }
        })

        dialog.show()
    }

    /*************************************************************************
     * Branch Spinner Listener
     */
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, posi: Int, id: Long) {
            selectedBranch = branchList[posi]
            when (selectedBranch) {
                branchList.get(1) -> {
                    branchId = "1"
                }
                branchList.get(2) -> {
                    branchId = "2"
                }
                branchList.get(0) -> {
                    branchId = ""
                }
            }

            // The placeholder gives an empty id, so no classes are requested and the branch chip
            // keeps its old text.
            if (branchId != "") {
                var tvBranch: TextView = findViewById(R.id.chipsBranch)
                tvBranch.text = "Branch : $selectedBranch"

                getAllClass()
            }
        }
    }

    /*************************************************************************
     * Class Spinner Listener
     */
    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, posi: Int, id: Long) {
            // Choosing the placeholder sets classId to "", so the chip is not updated and the
            // button later rejects the class by name.
            selectedClass = classList[posi].className
            classId = classList[posi].classId

            val sections: List<Section>? = classList[posi].section
            // A class with a null or empty section list leaves sectionList empty, so only the
            // empty placeholder is shown.
            this@SPStudentPictureGridActivity.sectionList = ArrayList()
            if (sections != null) {
                if (sections.isNotEmpty()) {
                    // The cast shares the class's own section list, so the placeholder added later
                    // also stays in that class's data.
                    this@SPStudentPictureGridActivity.sectionList =
                        sections as ArrayList<Section>
                }
            }

            if (classId != "") {
                var tvClass: TextView = findViewById(R.id.chipsClass)
                tvClass.text = "Class : $selectedClass"
            }

            // Called on every class selection, including the placeholder, so the section spinner
            // always matches sectionList.
            setupSectionSpinner()

        }
    }


    /*************************************************************************
     * Section Spinner Listener
     */
    private val sectionSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, posi: Int, id: Long) {

            selectedSection = sectionList[posi].sectionName
            sectionId = sectionList[posi].sectionId

            if (sectionId != "") {
                var tvSection: TextView = findViewById(R.id.chipsSection)
                tvSection.text = "Section : $selectedSection"
            }
        }
    }

    /*************************************************************************
     * Setup Spinner for Section
     */
    private fun setupSectionSpinner() {

        val sec = Section()
        if (this@SPStudentPictureGridActivity.sectionList.isNotEmpty()) {
            // Checking index 0 first stops a second placeholder when the same list comes back, for
            // example when the same class is chosen again.
            if (this@SPStudentPictureGridActivity.sectionList[0].sectionName != "Select Section" &&
                this@SPStudentPictureGridActivity.sectionList[0].sectionName != "-- Empty --"
            ) {
                sec.sectionName = "Select Section"
                sec.classId = ""
                sec.sectionId = ""
                this@SPStudentPictureGridActivity.sectionList.add(0, sec)
            }
        } else {
            sec.sectionName = "-- Empty --"
            sec.classId = ""
            sec.sectionId = ""
            this@SPStudentPictureGridActivity.sectionList.add(0, sec)
        }

        // The adapter is given sectionList itself, so spinner positions match list indices in the
        // section listener.
        val adpSection = ArrayAdapter(
            mContext,
            R.layout.row_spinner_dropdown_teacher, this@SPStudentPictureGridActivity.sectionList
        )
        sectionSpinner?.adapter = adpSection
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        adpSection.notifyDataSetChanged()
    }

    /*************************************************************************
     * Setup Spinner for class
     */
    private fun setupClassSpinner() {
        val cls = AllClas()
        if (classList.isNotEmpty()) {
            if (classList[0].className != "Select Class" && classList[0].className != "-- Empty --") {
                cls.className = "Select Class"
                cls.classId = ""
                classList.add(0, cls)
            }
        } else {
            cls.className = "-- Empty --"
            cls.classId = ""
            classList.add(0, cls)
        }

        val adpClass = ArrayAdapter(
            mContext,
            R.layout.row_spinner_dropdown_teacher, this@SPStudentPictureGridActivity.classList
        )
        // Requires showFilterDialog to have set classSpinner first; a class response that arrives
        // with no dialog built would fail here.
        this@SPStudentPictureGridActivity.classSpinner!!.adapter = adpClass
        this@SPStudentPictureGridActivity.classSpinner!!.onItemSelectedListener =
            this@SPStudentPictureGridActivity.classSpnListener
        adpClass.notifyDataSetChanged()
    }

    /*************************************************************************
     * Caller Dialog
     */
    private fun showCallerDialog(stuMobile: String, fthrMobile: String, regMobile: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mContext)
        builder.setTitle("Call to ")
        val root: View = layoutInflater.inflate(R.layout.dialog_caller, null)
        builder.setView(root)

        val dialog = builder.create()

        root.findViewById<TextView>(R.id.tvFatherMobile).text = fthrMobile
        root.findViewById<TextView>(R.id.tvStudentMobile).text = stuMobile
        root.findViewById<TextView>(R.id.tvRegisteredMobile).text = regMobile

        val layoutFather: RelativeLayout = root.findViewById(R.id.layoutFather)
        layoutFather.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                makeCall(fthrMobile)
                dialog.dismiss()
            }
        })

        val layoutStudent: RelativeLayout = root.findViewById(R.id.layoutStudent)
        layoutStudent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                makeCall(stuMobile)
                dialog.dismiss()
            }
        })

        val layoutReg: RelativeLayout = root.findViewById(R.id.layoutRegistered)
        layoutReg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                makeCall(regMobile)
                dialog.dismiss()
            }
        })

        dialog.show()
    }

    /*************************************************************************
     * Call dial function
     */
    private fun makeCall(dial: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        val intent: Intent = Intent(Intent.ACTION_DIAL)
        intent.setData(Uri.parse("tel:$dial"))
        startActivity(intent)
    }

    /*************************************************************************
     * For activity Back Press
     */
    override fun onBackPressed() {
        val fm = supportFragmentManager
        // A full-image fragment on the back stack is removed first and the title becomes the app
        // name; only with an empty stack does the activity close with the exit transition.
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
            title = resources.getString(R.string.app_name)
        } else {
            super.onBackPressed()
            QuendelTransition.overridePendingTransitionExit(this)
        }
    }
}
