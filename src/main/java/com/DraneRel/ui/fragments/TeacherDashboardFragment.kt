/*
 * Shows the teacher's home screen: a header with the logged-in teacher's photo, name, class,
 * designation and id, and a three-column grid of dashboard tiles taken from TeacherLoginModel. A
 * tap on a tile reaches onRecyclerItemTouch, and showNextItem maps the tile's display name to an
 * activity launch, a browser view, a class filter dialog or an "in process" notice. Both filter
 * dialogs drive one chain of shared spinner state: a branch choice sets branchId and fetches that
 * branch's classes, setupClassSpinner binds classList, a class choice fills sectionList from that
 * class, and a section choice sets sectionId. The selections live in fragment fields, so they
 * outlast a dialog, and the next dialog restores the chosen branch. The options menu adds a global
 * student search.
 */
package com.DraneRel.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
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
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.TeacherDashboardListAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model.DashboardItemModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.Section
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.NoticeBoardActivity
import com.DraneRel.ui.activities.SchoolAchievementsActivity
import com.DraneRel.ui.activities.SchoolCalenderActivity
import com.DraneRel.ui.activities.StudentGlobalSearch
import com.DraneRel.ui.activities.teacher.ClassTimeTableActivity
import com.DraneRel.ui.activities.teacher.CommunicationActivity
import com.DraneRel.ui.activities.teacher.ExamTimeTableActivity
import com.DraneRel.ui.activities.teacher.HelpTabActivity
import com.DraneRel.ui.activities.teacher.HomeworkActivity
import com.DraneRel.ui.activities.teacher.ImportantNoteActivity
import com.DraneRel.ui.activities.teacher.SendMessageTabActivity
import com.DraneRel.ui.activities.teacher.StudentLeaveActivity
import com.DraneRel.ui.activities.teacher.StudentPhotoActivity
import com.DraneRel.ui.activities.teacher.StudentTabListActivity
import com.DraneRel.ui.activities.teacher.TakeAttendanceActivity
import com.DraneRel.ui.activities.teacher.TeacherLeaveStatusActivity
import com.DraneRel.ui.activities.teacher.TeacherProfileActivity
import com.DraneRel.ui.activities.teacher.TeacherRemarkActivity
import com.DraneRel.ui.activities.teacher.TeacherSportTabActivity
import com.DraneRel.ui.activities.teacher.TeacherTimeTableActivity
import com.DraneRel.ui.activities.teacher.UploadTimeTableActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.BaseFragment
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import retrofit2.Response

/**
 * Serves as the RecyclerItemTouchListener passed to the grid adapter, so tile taps come back here
 * through onRecyclerItemTouch.
 */
class TeacherDashboardFragment : BaseFragment(), View.OnClickListener, RecyclerItemTouchListener {

    /**
     * These point at the spinners of whichever filter dialog was built last. Each dialog reassigns
     * them before setupClassSpinner runs, and setupClassSpinner dereferences classSpinner with !!.
     */
    private var classSpinner: Spinner? = null
    private var sectionSpinner: Spinner? = null


    /**
     * Ids sent as Intent extras by both filter dialogs. Header rows carry empty ids, so an empty
     * value means no real entry is chosen.
     */
    private var sectionId: String = ""
    private var classId: String = ""
    private var branchId: String = ""

    /**
     * Order matters: the dialogs restore GV at index 1 and HM at index 2, and branchSpnListener
     * reads the name at the chosen position, so reordering this array means changing both places.
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM")
    /**
     * After setupClassSpinner this holds the fetched classes behind a header row at index 0, and
     * classSpnListener indexes it directly with spinner positions.
     */
    private var classList: ArrayList<AllClas> = ArrayList()
    private var sectionList: ArrayList<Section> = ArrayList()
    /**
     * Display names of the current choices. The Get button compares them with the header texts to
     * decide whether a real entry was picked.
     */
    private var selectedBranch: String = ""
    private var selectedClass: String = ""
    private var selectedSection: String = ""

    /**
     * The grid adapter receives this same list object, so initViews can refill it in place and
     * notify the adapter.
     */
    private var dashboardItem = ArrayList<String>()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_teacher_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup happens here, not in onCreateView, because initHeaderView reads the fragment's
        // view with view!!, and that is only set once onCreateView has returned.
        initViews(view)
        Log.e("Alex" , "TeacherDashboardFragment")
    }

    private fun initViews(view: View) {
        // The list is cleared before the items are added, so a view recreated while this instance
        // survives, for example from the back stack, does not show duplicated entries.
        dashboardItem.clear()
        // The tile set comes from TeacherLoginModel, and the tile names decide which branch of
        // showNextItem each tap takes.
        dashboardItem.addAll(TeacherLoginModel.getDashboardItem())
        val teacherModel = TeacherLoginModel.teacherModel
        initHeaderView(teacherModel)

        view.findViewById<RecyclerView>(R.id.teacher_recycler_view).apply {
            setHasFixedSize(true)
            // The tiles are laid out three per row.
            layoutManager = GridLayoutManager(getActivity(), 3)

            // The adapter is created only when mContext is non-null. Otherwise it stays null and
            // the notify call after this block is skipped by the safe call.
            adapter = mContext?.let {
                TeacherDashboardListAdapter(it, dashboardItem, this@TeacherDashboardFragment)
            }
        }.adapter?.notifyDataSetChanged()
    }

    private fun initHeaderView(teacherModel: TeacherLoginModel) {

        // The admin strip appears only when the "rightAccess" preference is true, and it shows the
        // stored "accessType" text, e.g. "Admin Type : Principal".
        if (AppPreference.getBooleanPreference(mContext, "rightAccess")) {
            view!!.findViewById<RelativeLayout>(R.id.adminAccess).setVisibility(View.VISIBLE);

            val accessType = AppPreference.getStringPreference(mContext, "accessType")
            view!!.findViewById<TextView>(R.id.tvTeacherAccess).text =
                    "Admin Type : " + accessType
        } else view!!.findViewById<RelativeLayout>(R.id.adminAccess).setVisibility(View.GONE)

        // takeIf turns a null or blank path into null, which Picasso accepts as "no image" and
        // shows the placeholder. Both no-cache policies make it fetch the photo again on every
        // bind, so a replaced photo at the same URL appears.
        Picasso.get().load(teacherModel.profilePicture?.takeIf { it.isNotBlank() })
                .placeholder(R.drawable.tch_profile)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(view!!.findViewById<CircularImageView>(R.id.tch_profile))

        view!!.findViewById<TextView>(R.id.teacherName).text = teacherModel.teacherName
        // An empty class name hides the class line. Otherwise it reads class-section, e.g. "5" and
        // "A" give "5-A".
        if(teacherModel.className.length == 0){
            view!!.findViewById<TextView>(R.id.teacherClass).visibility = View.GONE
        }else{
            view!!.findViewById<TextView>(R.id.teacherClass).text =
                    teacherModel.className+"-"+teacherModel.sectionName
        }


        view!!.findViewById<TextView>(R.id.teacherDesigination).text =
            "Designation : " + teacherModel.designationName

        view!!.findViewById<TextView>(R.id.teacherUniqeId).text =
            "Unique Id : " + teacherModel.tId
    }

    /**
     * The tag of a layoutItemGrid view must hold an Int, or the cast throws. A null view throws at
     * once.
     */
    override fun onClick(v: View?) {

        if (v == null) throw NullPointerException()

        if (v.id == R.id.layoutItemGrid) {
            val position = v.tag as Int
        }
    }

    /**
     * item must be a DashboardItemModel, or the cast throws ClassCastException. Only its display
     * name is used, and that name selects the action.
     */
    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        val dashboard_model: DashboardItemModel = item as DashboardItemModel
        val dashboard_item_name: String = dashboard_model.dashboard_item_name
        showNextItem(dashboard_item_name)
    }

    /**
     * Names must match exactly, including case and spaces. Every handled branch returns, so only
     * names with no branch fall through to the generic "in process" dialog at the end. A few names
     * also show that dialog explicitly.
     */
    private fun showNextItem(itemName: String) {

        when (itemName) {
            "My Profile" -> {
                startActivity(Intent(mContext, TeacherProfileActivity::class.java))
                // The transition override comes after startActivity because it applies to the
                // transition that was just requested. Each activity branch below follows the same
                // order.
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Remarks" -> {
                startActivity(Intent(mContext, TeacherRemarkActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Marks Entry" -> {
                showInProcessDialog("$itemName is in process")
                return
            }

            "Attendance" -> {
                startActivity(Intent(mContext, TakeAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Help" -> {
                startActivity(Intent(mContext, HelpTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "School Sports" -> {
                startActivity(Intent(mContext, TeacherSportTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "School_Sports" -> {
                // This second spelling of the sports tile opens the same activity as "School
                // Sports".
                startActivity(Intent(mContext, TeacherSportTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "School Digital Souvenir" -> {
                startActivity(Intent(mContext, SchoolAchievementsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Library" -> {
                showInProcessDialog("$itemName is in process")
                return
            }

            "Teacher Time-Table" -> {
                startActivity(Intent(mContext, TeacherTimeTableActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Homework" -> {
                startActivity(Intent(mContext, HomeworkActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Communications" -> {
                Log.e("Robin", "Communications")

                startActivity(Intent(mContext, CommunicationActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Student Details" -> {
                startActivity(Intent(mContext, StudentTabListActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Student Photo" -> {
                // The student photo screen opens only from the filter dialog, once a branch, a
                // class and a section have been chosen.
                showFilterDialog()
                return
            }

            "end Message" -> {
                showInProcessDialog("$itemName is in process")
                return
            }

            "Send Message" -> {
                startActivity(Intent(mContext, SendMessageTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "School Calender" ->{
                startActivity(Intent(mContext, SchoolCalenderActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Notice Board" -> {
                // The "FROM" extra tells NoticeBoardActivity that a teacher opened it.
                startActivity(Intent(mContext, NoticeBoardActivity::class.java).putExtra("FROM", "TEACHER"))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Upload Time Table" -> {
                // Upload goes through its own filter dialog, which saves its choices under
                // separate preference keys before it opens UploadTimeTableActivity.
                showUploadTimeTableFilterDialog()
                return
            }
            "Circulars" -> {
                showInProcessDialog("$itemName is in process")
                return
            }

            "Exam Time-Table & Course" -> {
                startActivity(Intent(mContext, ExamTimeTableActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Important Notes" -> {
                startActivity(Intent(mContext, ImportantNoteActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Downloads" -> {
                showInProcessDialog("$itemName is in process")
                return
            }

            "Class Time-Table" -> {
                startActivity(Intent(mContext, ClassTimeTableActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Student leave status" -> {
                startActivity(Intent(mContext, StudentLeaveActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }
            "Apply Leave" -> {
                startActivity(Intent(mContext, TeacherLeaveStatusActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
                return
            }

            "Result" -> {
                // Result opens the result page in an external viewer through ACTION_VIEW, with no
                // custom transition.
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse("https://www.school.example/result")
                startActivity(i)
                return
            }
        }
        // Any tile name not matched above ends here.
        showInProcessDialog("$itemName is in process")
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // The menu is cleared first, so menu_global replaces any items added earlier, including
        // the host activity's.
        menu?.clear()
        inflater?.inflate(R.menu.menu_global, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The return value comes from super for every item, including action_global after the search
     * screen starts.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_global -> {
                startActivity(Intent(mContext, StudentGlobalSearch::class.java))
                // This cast requires mContext to be an Activity.
                QuendelTransition.overridePendingTransitionEnter(mContext as Activity?)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A null or empty msg leaves the layout's default text in tvMsg. The dialog closes only
     * through its OK button or a normal dialog dismissal, and a null context throws before
     * anything is built.
     */
    private fun showInProcessDialog(msg: String?) {

        val builder = AlertDialog.Builder(context ?: throw NullPointerException())
        val view = layoutInflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(view)

        if (msg?.isNotEmpty() == true)
            view.findViewById<TextView>(R.id.tvMsg).text = msg

        // The dialog is created before the OK listener is attached so that the listener can
        // capture it and dismiss it.
        val dialog = builder.create()

        view.findViewById<TextView>(R.id.tvOK)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view1: View?) {
                    dialog.dismiss()
                }
            })
        dialog.show()
    }

    /**
     * Builds the student photo filter dialog. It rebinds the shared spinner fields to this
     * dialog's spinners, so the listeners and setup methods fill this dialog.
     */
    private fun showFilterDialog() {

        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val view = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(view)
        val dialog = builder.create()

        view.findViewById<Spinner>(R.id.spnBranch).apply {
            // These fields must be set before setupClassSpinner and the class and section
            // listeners run, since those reach the spinners only through the fields.
            classSpinner = view.findViewById<Spinner>(R.id.spnClass)
            sectionSpinner = view.findViewById<Spinner>(R.id.spnSection)
            val branchAdapter = ArrayAdapter(
                mContext ?: throw NullPointerException(),
                R.layout.row_spinner_dropdown_teacher,
                branchList
            )
            adapter = branchAdapter
            // The listener is attached before the saved branch is restored, so the restored
            // selection goes through branchSpnListener, which sets branchId and fetches that
            // branch's classes again.
            onItemSelectedListener = branchSpnListener

            // A saved choice of GV restores index 1 and HM restores index 2. Any other value,
            // including the header or an empty string, leaves index 0.
            when (selectedBranch) {
                "GV" -> {
                    this.setSelection(1)
                }
                "HM" -> {
                    this.setSelection(2)
                }
            }
            branchAdapter.notifyDataSetChanged()
            // This binds whatever classList already holds, the previous fetch or only a header
            // row, until a new fetch replaces it.
            setupClassSpinner()
        }
        view.findViewById<Button>(R.id.btnGetStudent).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The checks run in order: branch, then class, then section. A header or "--
                    // Empty --" entry shows a toast and keeps the dialog open.
                    if (selectedBranch == "Select a Branch") {
                        BaseActivity.showToast(mContext, "Select a Branch")
                    } else {
                        if (selectedClass == "Select Class" || selectedClass == "-- Empty --") {
                            BaseActivity.showToast(mContext, "Select a Class")
                        } else {
                            if (selectedSection == "Select Section" || selectedSection == "-- Empty --") {
                                BaseActivity.showToast(mContext, "Select a Section")
                            } else {
                                Log.v("Casey", "Selected Branch Id : " + branchId)

                                // Names are stored under the "folderLocation…" keys, while ids
                                // travel as Intent extras. showUploadTimeTableFilterDialog stores the same
                                // values under separate "sfolderLocation…" keys, so the two flows
                                // keep independent saved selections.
                                AppPreference.setStringPreference(
                                    mContext,
                                    "folderLocationBranch",
                                    selectedBranch
                                );
                                AppPreference.setStringPreference(
                                    mContext,
                                    "folderLocationClass",
                                    selectedClass
                                );
                                AppPreference.setStringPreference(
                                    mContext,
                                    "folderLocationSection",
                                    selectedSection
                                );
                                // The ids go as extras only after the names are saved, and the
                                // dialog is dismissed after the launch.
                                startActivity(
                                    Intent(mContext, StudentPhotoActivity::class.java)
                                        .putExtra("branchId", branchId)
                                        .putExtra("classId", classId)
                                        .putExtra("sectionId", sectionId)
                                )
                                QuendelTransition.overridePendingTransitionEnter(activity)
                                dialog.dismiss()
                            }
                        }
                    }
                }
            })
        }

        dialog.show()
    }

    /**
     * Matches showFilterDialog except for the "s"-prefixed preference keys and the
     * UploadTimeTableActivity target. Because it shares the selection fields, a branch chosen in
     * either dialog is restored in the other.
     */
    private fun showUploadTimeTableFilterDialog() {

        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val view = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(view)
        val dialog = builder.create()

        view.findViewById<Spinner>(R.id.spnBranch).apply {
            classSpinner = view.findViewById<Spinner>(R.id.spnClass)
            sectionSpinner = view.findViewById<Spinner>(R.id.spnSection)
            val branchAdapter = ArrayAdapter(
                mContext ?: throw NullPointerException(),
                R.layout.row_spinner_dropdown_teacher,
                branchList
            )
            adapter = branchAdapter
            onItemSelectedListener = branchSpnListener

            when (selectedBranch) {
                "GV" -> {
                    this.setSelection(1)
                }
                "HM" -> {
                    this.setSelection(2)
                }
            }
            branchAdapter.notifyDataSetChanged()
            setupClassSpinner()
        }
        view.findViewById<Button>(R.id.btnGetStudent).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (selectedBranch == "Select a Branch") {
                        BaseActivity.showToast(mContext, "Select a Branch")
                    } else {
                        if (selectedClass == "Select Class" || selectedClass == "-- Empty --") {
                            BaseActivity.showToast(mContext, "Select a Class")
                        } else {
                            if (selectedSection == "Select Section" || selectedSection == "-- Empty --") {
                                BaseActivity.showToast(mContext, "Select a Section")
                            } else {
                                Log.v("Casey", "Selected Branch Id : " + branchId)

                                // These keys are separate from the student photo keys, so the two
                                // flows keep their own saved folder names.
                                AppPreference.setStringPreference(
                                    mContext,
                                    "sfolderLocationBranch",
                                    selectedBranch
                                );
                                AppPreference.setStringPreference(
                                    mContext,
                                    "sfolderLocationClass",
                                    selectedClass
                                );
                                AppPreference.setStringPreference(
                                    mContext,
                                    "sfolderLocationSection",
                                    selectedSection
                                );
                                startActivity(
                                    Intent(mContext, UploadTimeTableActivity::class.java)
                                        .putExtra("branchId", branchId)
                                        .putExtra("classId", classId)
                                        .putExtra("sectionId", sectionId)
                                )
                                QuendelTransition.overridePendingTransitionEnter(activity)
                                dialog.dismiss()
                            }
                        }
                    }
                }
            })
        }

        dialog.show()
    }


    /**
     * Uses the same header rule as setupClassSpinner. If index 0 already holds "Select Section" or
     * "-- Empty --", nothing is added, so binding the same list again does not stack headers.
     * Sections [A, B] become [Select Section, A, B].
     */
    private fun setupSectionSpinner() {

        val emptySection = Section()

        // The header is inserted into the list object that classSpnListener assigned, not into a
        // copy made here.
        if (sectionList.size > 0) {
            if (sectionList[0].sectionName != "Select Section") {
                if (sectionList[0].sectionName != "-- Empty --") {
                    emptySection.sectionName = "Select Section"
                    emptySection.classId = ""
                    emptySection.sectionId = ""
                    sectionList.add(0, emptySection)
                }
            }
        } else {
            // An empty list gets a single "-- Empty --" row with empty ids, and the Get button
            // rejects it.
            emptySection.sectionName = "-- Empty --"
            emptySection.classId = ""
            emptySection.sectionId = ""
            sectionList.add(0, emptySection)
        }
        ArrayAdapter(
            mContext ?: throw NullPointerException(),
            R.layout.row_spinner_dropdown_teacher,
            sectionList
        ).apply {
            // Before any dialog exists sectionSpinner is null, and the safe calls skip the
            // binding.
            sectionSpinner?.adapter = this@apply
            sectionSpinner?.onItemSelectedListener = sectionSpnListener
        }.also {
            it.notifyDataSetChanged()
        }
    }

    /**
     * Requires classSpinner to be set, because it is dereferenced with !!. Both dialogs assign it
     * before calling this. Classes [I, II] become [Select Class, I, II], and an empty list becomes
     * [-- Empty --].
     */
    private fun setupClassSpinner() {

        val emptyclass = AllClas()
        // A "Select Class" header row is inserted at index 0 unless a header row ("Select Class"
        // or "-- Empty --") is already there, so the real classes start at position 1.
        if (classList.size > 0) {
            if (classList[0].className != "Select Class" && classList[0].className != "-- Empty --") {
                emptyclass.className = "Select Class"
                emptyclass.classId = ""
                classList.add(0, emptyclass)
            }
        } else {
            emptyclass.className = "-- Empty --"
            emptyclass.classId = ""
            classList.add(0, emptyclass)
        }

        // A new adapter is built on each call, so the spinner always shows the current classList
        // object.
        ArrayAdapter(
            mContext ?: throw NullPointerException(),
            R.layout.row_spinner_dropdown_teacher, classList
        ).apply {
            classSpinner!!.adapter = this@apply
            classSpinner!!.onItemSelectedListener = classSpnListener
        }.also {
            it.notifyDataSetChanged()
        }
    }

    /**
     * Does nothing when no network is available, or when retrofitClient or its call is null. In
     * those cases the class spinner keeps its current list.
     */
    private fun getAllClass() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            Log.v("Casey", "inside api call with branch id :" + branchId)
            retrofitClient?.getAllClassByBranch(branchId)?.let {
                RetrofitService.getAllClassByBranch(
                    BaseActivity.getDialog(mContext), it,
                    object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            // The response body is cast to AllClassModel, so any other body type
                            // throws here.
                            val classModel: AllClassModel = result.body() as AllClassModel
                            Log.v("Casey", "Inside class call api : " + classModel.allClass.size)

                            if (classModel.allClass.size > 0) {

                                // The server list replaces classList here, and setupClassSpinner
                                // then prepends the "Select Class" header to it. An empty response
                                // clears classList, so the spinner shows only "-- Empty --".
                                classList = classModel.allClass as ArrayList<AllClas>
                            } else {
                                classList = ArrayList()
                            }
                            setupClassSpinner()
                        }

                        override fun onResponseFailed(error: String) {
                            // A failed fetch only shows the error text, and classList stays as it
                            // was.
                            BaseActivity.showToast(mContext ?: throw NullPointerException(), error)
                        }
                    })
            }
        }
    }

    /**
     * Maps the chosen branch name to branchId: GV gives "1", HM gives "2", and the header gives
     * "". Any other name leaves the previous branchId.
     */
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {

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

            // Classes are fetched only for a real branch. Choosing the header leaves the earlier
            // classList in the spinner.
            if (branchId != "") {
                getAllClass()
            }

        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

    }
    /**
     * Assumes the class spinner's adapter was built on the current classList, since positions
     * index it directly.
     */
    private val classSpnListener = object : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // The header row yields "Select Class" or "-- Empty --" with an empty classId, and the
            // Get button treats both as no choice.
            selectedClass = classList[position].className
            classId = classList[position].classId

            // sectionList takes the chosen class's sections, or is cleared when the class has
            // none, for example after the "Select Class" header is chosen.
            if (classList[position].section != null && classList[position].section!!.size > 0) {
                sectionList =
                    classList[position].section as ArrayList<Section>
            } else {
                sectionList = ArrayList()
            }
            if (classId != "") {
            }
            setupSectionSpinner()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }
    /**
     * Records the section the user picked. Positions index sectionList directly, which holds
     * because setupSectionSpinner builds the adapter on that list.
     */
    private val sectionSpnListener = object : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // Header rows give an empty sectionId and a header name, which the Get button rejects.
            selectedSection = sectionList[position].sectionName
            sectionId = sectionList[position].sectionId
            if (sectionId != "") {

            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }
}
