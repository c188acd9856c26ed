/*
 * Lets the user narrow notices by branch, class and section through a cascading filter dialog,
 * then loads and lists the notices for that choice, and opens a notice's image full screen on tap.
 * The dialog opens as soon as the screen starts. Picking a branch sets branchId and fetches that
 * branch's classes. Picking a class fills sectionList from the class and rebuilds the section
 * spinner, and picking a section sets sectionId. The spinner listeners write the selected names
 * and ids into shared fields, which the Apply button validates and getAllNotice sends.
 */
package com.DraneRel.ui.activities.admin.teacher_read

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.NoticeListAdapter
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.Section
import com.DraneRel.model_new.notice.AllNotice
import com.DraneRel.model_new.notice.NoticeModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.fragments.FullImageFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.util.ArrayList

import retrofit2.Response

/**
 * Implements View.OnClickListener so the activity itself can be handed to NoticeListAdapter as the
 * tap handler for notice rows.
 */
class SPNoticeBoardActivity : BaseActivity(), View.OnClickListener {

    /**
     * The layout must be set before initViews, because the filter dialog and its listeners look up
     * the chip TextViews and the RecyclerView in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sp_notice_board)
        showHomeBackOnActionbar()
        title = "Notice Board"
        initViews()
    }

    private fun initViews() {
        initFilterView()
    }

    private fun initFilterView() {
        // Tapping the filter bar rebuilds the dialog from the current selections rather than
        // reusing an earlier dialog.
        findViewById<View>(R.id.filterView).setOnClickListener { _ ->
            showFilterDialog()
        }
        // No notices load on start; the list stays empty until the user applies a full branch,
        // class and section filter.
        showFilterDialog()
    }

    /**
     * Sends the current branchId, sectionId and classId. It is only reached from Apply after all
     * three placeholders have been ruled out. Without a network nothing is requested and no
     * message is shown.
     */
    private fun getAllNotice() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let { RC ->
                RC.getAllNotice(branchId, sectionId, classId)?.let {
                    RetrofitService.noticeList(getDialog(mContext), it,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {

                                val noticeModel = result.body() as NoticeModel
                                if (noticeModel.status) {
                                    // An empty result leaves the previous adapter in place, so
                                    // notices from an earlier filter stay on screen.
                                    if (noticeModel.allNotice.size > 0) {
                                        noticeList = noticeModel.allNotice as ArrayList<AllNotice>

                                        // A new adapter is built for every successful response,
                                        // with this activity as its click listener so row taps
                                        // reach onClick.
                                        noticeListAdapter = NoticeListAdapter(mContext, noticeList, this@SPNoticeBoardActivity)
                                        val  layoutManager = LinearLayoutManager(applicationContext)

                                        findViewById<RecyclerView>(R.id.rvNotice).apply {
                                            setLayoutManager(layoutManager)
                                            adapter = noticeListAdapter
                                        }
                                        noticeListAdapter!!.notifyDataSetChanged()
                                    }
                                } else {
                                    showToast(mContext, noticeModel.msg)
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
     * Each call inflates a fresh dialog and points classSpinner and sectionSpinner at its
     * spinners. setupClassSpinner, setupSectionSpinner and the listeners therefore always act on
     * the newest dialog.
     */
    private fun showFilterDialog() {
        val alertDialog = AlertDialog.Builder(mContext)
        alertDialog.setTitle("Apply Filter")
        val view = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        alertDialog.setView(view)
        val apply = alertDialog.create()

        val spnBranch = view.findViewById<View>(R.id.spnBranch) as Spinner
        classSpinner = view.findViewById<View>(R.id.spnClass) as Spinner
        sectionSpinner = view.findViewById<View>(R.id.spnSection) as Spinner


        val dataAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        spnBranch.adapter = dataAdapter
        // The listener is attached before setSelection, so restoring a previous branch runs
        // branchSpnListener again and refetches that branch's classes.
        spnBranch.onItemSelectedListener = branchSpnListener
        // These indexes follow branchList order: "GV" is at 1 and "HM" at 2. On the first open
        // selectedBranch matches neither, so the spinner stays at the placeholder.
        if (selectedBranch == "GV") {
            spnBranch.setSelection(1)
        } else if (selectedBranch == "HM") {
            spnBranch.setSelection(2)
        }
        dataAdapter.notifyDataSetChanged()
        // Fills the class spinner from whatever classList already holds. On the first open the
        // list is empty, so it shows a single "-- Empty --" entry.
        setupClassSpinner()

        val getStudent = view.findViewById<Button>(R.id.btnGetStudent)
        getStudent.text = "Apply"
        // Checks branch, then class, then section. Chips are reset from the first failing level
        // downward, and the dialog stays open. Only when all three hold real picks does it load
        // notices and close.
        getStudent.setOnClickListener { v ->
            if (selectedBranch == "Select a Branch") {
                val chips_branch = findViewById<TextView>(R.id.chipsBranch)
                chips_branch.text = "Branch : NA"
                val chips_class = findViewById<TextView>(R.id.chipsClass)
                chips_class.text = "Class : NA"
                val chips_section = findViewById<TextView>(R.id.chipsSection)
                chips_section.text = "Section : NA"
                showToast(mContext, "Select a Branch")
            } else if (selectedClass == "Select Class" || selectedClass == "-- Empty --") {
                val chips_class = findViewById<TextView>(R.id.chipsClass)
                chips_class.text = "Class : NA"
                val chips_section = findViewById<TextView>(R.id.chipsSection)
                chips_section.text = "Section : NA"
                showToast(mContext, "Select a Class")
            } else if (selectedSection == "Select Section" || selectedSection == "-- Empty --") {
                val chips_section = findViewById<TextView>(R.id.chipsSection)
                chips_section.text = "Section : NA"
                showToast(mContext, "Select a Section")
            } else {
                getAllNotice()
                apply.dismiss()
            }
        }
        apply.show()
    }


    /**
     * Puts a placeholder with empty ids at the front, unless one is already there. For example,
     * sections [A, B] become [Select Section, A, B], and a second call leaves that list unchanged.
     * An empty list becomes [-- Empty --].
     */
    private fun setupSectionSpinner() {
        var all = Section()
        if (this.sectionList.size > 0) {
            if (this.sectionList[0].sectionName != "Select Section" && sectionList[0].sectionName != "-- Empty --") {
                all.sectionName = "Select Section"
                all.classId = ""
                all.sectionId = ""
                sectionList.add(0, all)
            }
        } else {
            all.sectionName = "-- Empty --"
            all.classId = ""
            all.sectionId = ""
            sectionList.add(0, all)
        }
        // The adapter wraps sectionList itself, so the spinner shows the placeholder that was just
        // inserted at position 0.
        val dataAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, sectionList)
        sectionSpinner?.adapter = dataAdapter
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        dataAdapter.notifyDataSetChanged()
    }

    /**
     * Puts a class placeholder with an empty classId at position 0, unless one is already there.
     * For example, [I, II] from the server becomes [Select Class, I, II], and an empty list
     * becomes [-- Empty --].
     */
    private fun setupClassSpinner() {
        var all = AllClas()
        if (this.classList.size > 0) {
            if (this.classList[0].className != "Select Class" && this.classList[0].className != "-- Empty --") {
                all.className = "Select Class"
                all.classId = ""
                classList.add(0, all)
            }
        } else {
            all.className = "-- Empty --"
            all.classId = ""
            classList.add(0, all)
        }
        val dataAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, classList)
        classSpinner!!.adapter = dataAdapter
        classSpinner!!.onItemSelectedListener = classSpnListener
        dataAdapter.notifyDataSetChanged()
    }

    /**
     * Fetches classes for the current branchId. It runs each time a real branch is selected. No
     * classes empty the spinner.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let { RC ->
                RC.getAllClassByBranch(branchId)?.let {
                    RetrofitService.getAllClassByBranch(getDialog(mContext), it,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val classModel = result.body() as AllClassModel
                                if (classModel.allClass.size > 0) {
                                    // Replaces the list with the server's, which has no
                                    // placeholder, so setupClassSpinner adds one again.
                                    classList = classModel.allClass as ArrayList<AllClas>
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
     * Maps the shown branch name to its id: "Select a Branch" maps to "", "GV" to "1" and "HM" to
     * "2". Only a real branch updates the chip and triggers the class fetch.
     */
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
            selectedBranch = branchList[position]
            when (selectedBranch) {
                "Select a Branch" -> branchId = ""
                "GV" -> branchId = "1"
                "HM" -> branchId = "2"
            }
            if (branchId != "") {
                findViewById<TextView>(R.id.chipsBranch).text="Branch : $selectedBranch"
                getAllClass()
            }
        }

        override fun onNothingSelected(parentView: AdapterView<*>?) {

        }
    }
    /**
     * Both ids stay empty until a real item is picked. Placeholders carry "", and the listeners
     * use that to decide whether to update a chip.
     */
    private var classId: String = ""
    private var sectionId: String = ""
    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
            selectedClass = classList[position].className
            classId = classList[position].classId

            // sectionList is the chosen class's sections, or a new empty list when it has none.
            if (classList[position].section != null && classList[position].section.size > 0) {
                sectionList = classList[position].section as ArrayList<Section>
            } else {
                sectionList = ArrayList()
            }
            if (classId != "") {
                findViewById<TextView>(R.id.chipsClass).text="Class : $selectedClass"
            }
            // Runs on every class selection, including the placeholder, so the section spinner is
            // rebuilt and its listener reattached each time.
            setupSectionSpinner()
        }

        override fun onNothingSelected(parentView: AdapterView<*>?) {}
    }

    private val sectionSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
            // A Section's name is asserted non-null here. The placeholder entries always have one,
            // set in setupSectionSpinner.
            selectedSection = sectionList[position].sectionName!!
            sectionId = sectionList[position].sectionId
            if (sectionId != "") {
                findViewById<TextView>(R.id.chipsSection).text="Section : $selectedSection"
            }
        }

        override fun onNothingSelected(parentView: AdapterView<*>?) {}
    }

    private var classSpinner: Spinner? = null
    private var sectionSpinner: Spinner? = null
    /**
     * Order matters: setSelection in showFilterDialog and branchSpnListener both rely on these
     * positions.
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM")
    private var classList = ArrayList<AllClas>()
    private var sectionList = ArrayList<Section>()
    /**
     * These start empty and are filled by the spinner listeners. Apply compares them against the
     * placeholder texts.
     */
    private var selectedBranch: String = ""
    private var selectedClass: String = ""
    private var selectedSection: String = ""
    private var branchId: String = ""
    var from: String = ""
    private var noticeListAdapter: NoticeListAdapter? = null
    private var noticeList = ArrayList<AllNotice>()
    /**
     * Plays the custom exit transition after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * The tapped view's tag is read as the image reference and passed on to the full-screen
     * viewer.
     */
    override fun onClick(v: View?) {
        openImageFrag(v?.tag.toString())
    }

    /**
     * Passes the image under the "PICTURE" key and adds the fragment over frameLayout_new on the
     * back stack, so Back removes the viewer first.
     */
    private fun openImageFrag(img: String) {
        val fm = supportFragmentManager
        val fragment = FullImageFragment()
        val bundle = Bundle()
        bundle.putString("PICTURE", img)
        fragment.arguments = bundle
        fm?.beginTransaction()?.add(R.id.frameLayout_new, fragment)?.addToBackStack(null)?.commit()
    }
}
