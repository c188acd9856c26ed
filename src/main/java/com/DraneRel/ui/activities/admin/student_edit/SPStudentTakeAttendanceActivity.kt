/*
 * Lets a staff user pick a branch, class and section, load that section's students for a chosen
 * day, mark each student, and post the whole sheet to the server. A filter dialog drives the
 * selection: the branch spinner fetches classes, the class spinner fills sections from the chosen
 * class, and the dialog's Get Student button loads students only once all three are real choices.
 * The student list is shared by reference with the RecyclerView adapter, and the present and
 * absent tallies are kept in step with each student's status as rows change. Submitting goes
 * through a notify dialog that sets notifyType before the request body is built.
 */
package com.DraneRel.ui.activities.admin.student_edit

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.TakeAttendanceListAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model.asign_class.AssignClas
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.Section
import com.DraneRel.model_new.teacher.attendance.AllStudent
import com.DraneRel.model_new.teacher.attendance.AllStudentResponseModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_spstudent_take_attendance.*

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class SPStudentTakeAttendanceActivity : BaseActivity(), RecyclerItemTouchListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Running tallies shown in the totals bar; P and S count as present, A and L as absent, and
     * every status change must adjust them through the popup handler or setAllAsPresent.
     */
    private var presentCount = 0
    private var absentCount = 0
    private var adapter: TakeAttendanceListAdapter? = null
    private val assignClassList = ArrayList<AssignClas>()
    private val studentList = ArrayList<AllStudent>()
    /**
     * Calendar parts of the attendance day; month is zero-based as Calendar and DatePicker use it,
     * and these seed the date picker's starting value.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    /**
     * Formats the day as day number, short English month name and four-digit year; the same string
     * is the menu title and the Date sent for both loading and submitting.
     */
    private val formate = SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)
    private var date = ""
    /**
     * Values sent as Notify_Type, chosen by the radio buttons in the notify dialog.
     */
    private var BY_ALL = "All"
    private var BY_NOTIFICATION = "Notification"
    private var BY_MESSAGE = "Message"
    private var notifyType = ""
    private val calendar = Calendar.getInstance()
    private var sectionId: String = ""
    private var classId: String = ""
    private var branchId: String = ""
    /**
     * Spinner positions line up with this array: index 0 is the placeholder, and showFilterDialog
     * restores the choice by selecting index 1 or 2.
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM")
    private var classSpinner: Spinner? = null
    private var sectionSpinner: Spinner? = null
    private var classList = ArrayList<AllClas>()
    private var sectionList = ArrayList<Section>()
    /**
     * Display names of the current filter choices, compared with the placeholder texts to decide
     * whether the Get Student button may load students.
     */
    private var selectedBranch: String = ""
    private var selectedClass: String = ""
    private var selectedSection: String = ""
    /**
     * Kept so the date picker can rewrite the date item's title after the menu is built.
     */
    private var menu: Menu? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spstudent_take_attendance)
        showHomeBackOnToolbar(toolbar)
        setSupportActionBar(toolbar)
        initViews()
    }

    private fun initViews() {
        // The adapter gets studentList itself, so clearing or filling that list and then notifying
        // the adapter is how rows change.
        recyclerViewAttendence.layoutManager = LinearLayoutManager(mContext)
        adapter = TakeAttendanceListAdapter(mContext, studentList, this)
        recyclerViewAttendence.adapter = adapter
        // Opens the filter dialog right away, so the user picks a branch, class and section on
        // entry.
        initFilterView()
        day = calendar.get(Calendar.DAY_OF_MONTH)
        month = calendar.get(Calendar.MONTH)
        year = calendar.get(Calendar.YEAR)
        // Stores today in the calendar and date, so loading and submitting default to the current
        // day until the picker changes it.
        calendar.set(year, month, day)
        date = formate.format(Date(calendar.timeInMillis))
        btnSubmit.setOnClickListener {
            showNotifyDialog()
        }
        checkBoxPresent.setOnClickListener {
            setAllAsPresent()
        }
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark)
        // Posted so the refresh spinner is turned on after the layout is attached; getStudents
        // turns it off in either callback.
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true

        }
        // Runs once at start with whatever ids are set, which stay empty until a filter is
        // applied.
        getStudents()
    }

    /**
     * Pull-to-refresh reloads with the current branch, class, section and date.
     */
    override fun onRefresh() {
        getStudents()
    }

    private fun initFilterView() {
        layoutFilter.setOnClickListener {
            showFilterDialog()
        }
        showFilterDialog()
    }

    /**
     * Marks every student as P and sets the tallies directly, for example 30 students giving 30
     * present and 0 absent, instead of adjusting them one by one.
     */
    private fun setAllAsPresent() {
        for (student in studentList) {
            student.attendanceStatus = "P"
        }
        presentCount = studentList.size
        absentCount = 0
        setTotalCount()
        adapter?.notifyDataSetChanged()
    }

    private fun setTotalCount() {
        totalPresent.text = presentCount.toString()
        totalAbsent.text = absentCount.toString()
    }

    /**
     * The adapter reports the tapped row's view and its AllStudent, and the popup is anchored to
     * that row's action icon.
     */
    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        showPopupMenu(view, item)
    }

    private fun showPopupMenu(view: View, item: Any) {
        val imgMore = view.findViewById<View>(R.id.imgAction) as ImageView
        val popUpMenu = PopupMenu(this, imgMore)
        popUpMenu.inflate(R.menu.attendance_menu)
        popUpMenu.show()
        val img = view.findViewById<View>(R.id.imgStatus) as ImageView

        val student = item as AllStudent

        // Tallies change only when a student moves between the present group (P, S) and the absent
        // group (A, L); for example 28 present and 2 absent, then marking a P student as L, gives
        // 27 and 3, while P to S leaves both alone. A status outside these four letters counts as
        // present, as it does at load, and the decrements stop at zero.
        popUpMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.popupSports -> {
                    if (student.attendanceStatus == "A" || student.attendanceStatus == "L") {
                        presentCount++
                        if (absentCount > 0) absentCount--
                    }
                    // The row's status icon is updated at once, and the adapter is also notified
                    // after the switch so it redraws from the new status.
                    img.setImageDrawable(resources.getDrawable(R.drawable.ic_s))
                    student.attendanceStatus = "S"
                }
                R.id.popupPresent -> {
                    if (student.attendanceStatus == "A" || student.attendanceStatus == "L") {
                        presentCount++
                        if (absentCount > 0) absentCount--
                    }
                    img.setImageDrawable(resources.getDrawable(R.drawable.ic_p))
                    student.attendanceStatus = "P"
                }
                R.id.popupAbsent -> {
                    if (student.attendanceStatus != "A" && student.attendanceStatus != "L") {
                        if (presentCount > 0) presentCount--
                        absentCount++
                    }
                    img.setImageDrawable(resources.getDrawable(R.drawable.ic_a))
                    student.attendanceStatus = "A"
                }
                R.id.popupLeave -> {
                    if (student.attendanceStatus != "A" && student.attendanceStatus != "L") {
                        if (presentCount > 0) presentCount--
                        absentCount++
                    }
                    img.setImageDrawable(resources.getDrawable(R.drawable.ic_l))
                    student.attendanceStatus = "L"
                }
            }
            setTotalCount()
            adapter?.notifyDataSetChanged()
            true
        }
    }

    /**
     * date_menu is inflated with the date item titled by the current calendar day; the Classes and
     * attendance-access items are hidden here.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.date_menu, menu)
        this.menu = menu
        val title = formate.format(Date(calendar.timeInMillis))
        menu?.findItem(R.id.action_date)?.title = title
        menu?.findItem(R.id.action_Classes)?.isVisible = false
        menu?.findItem(R.id.action_attendance_access)?.isVisible = false
        return true
    }

    /**
     * The date item opens the picker, and View Record opens the record screen only once branch,
     * class and section ids are all set, with a toast naming the first one that is missing.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_date -> {
                showCalender()
                return true
            }
            R.id.action_view_record -> {
                when {
                    branchId.isEmpty() -> showToast(mContext, "Please select a branch first!")
                    classId.isEmpty() -> showToast(mContext, "Please select a class first!")
                    sectionId.isEmpty() -> showToast(mContext, "Please select a section first!")
                    else -> {
                        viewRecord()
                    }
                }
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Without a network the call returns early, before the list is cleared. Otherwise the list is
     * emptied and the adapter notified first, so old rows vanish while the request runs.
     */
    private fun getStudents() {
        if (!NetworkHandler.isNetworkAvailable(mContext)) {
            swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = false }
            return
        }
        studentList.clear()
        adapter?.notifyDataSetChanged()
        presentCount = 0
        absentCount = 0
        setTotalCount()
        btnSubmit.visibility = View.GONE
        checkBoxPresent.visibility = View.INVISIBLE
        val api = retrofitClient ?: return
        // The request carries the branch, class and section ids and the formatted date, so the
        // server returns each student's status for that day.
        val call: Call<AllStudentResponseModel> = api.getStudentByClass(classId, sectionId, branchId, date) ?: return
        RetrofitService.getStudetnByClass(null, call, object : WebResponse {
            override fun onResponseSuccess(result: Response<*>) {
                swipeRefreshLayout.isRefreshing = false
                val response = result.body() as AllStudentResponseModel
                if (response.status!!) {
                    // Tallies are reset and rebuilt from the returned statuses; a student whose
                    // status is none of P, S, A or L counts as present, which matches how a fresh
                    // sheet is treated.
                    presentCount = 0
                    absentCount = 0
                    studentList.clear()
                    studentList.addAll(response.allStudent!!)
                    adapter?.notifyDataSetChanged()
                    class_name.text = response.className
                    secionName.text = response.sectionName
                    count.text = studentList.count().toString()
                    for (student in studentList) {
                        when {
                            student.attendanceStatus == "P" || student.attendanceStatus == "S" -> presentCount++
                            student.attendanceStatus == "A" || student.attendanceStatus == "L" -> absentCount++
                            else -> presentCount++
                        }
                    }

                    // Submit and mark-all are shown only when there are students, so an empty
                    // class cannot be submitted.
                    if (studentList.size > 0) {
                        btnSubmit.visibility = View.VISIBLE
                        checkBoxPresent.visibility = View.VISIBLE
                    } else {
                        btnSubmit.visibility = View.GONE
                        checkBoxPresent.visibility = View.INVISIBLE
                    }
                    setTotalCount()
                } else {
                    showToast(mContext, response.msg)
                }
            }

            override fun onResponseFailed(error: String) {
                swipeRefreshLayout.isRefreshing = false
                showToast(mContext, error)
            }

        })
    }

    /**
     * Builds a JSON body with the class, section, branch, date, notify type and teacher fields,
     * plus an Attendance_Sheet list of one Student_id and Attendance_Status pair per student in
     * studentList order. Teacher fields fall back to an empty string when no teacher model is
     * held.
     */
    private fun submitAttendance() {
        val attRequest = HashMap<String, Any>()
        attRequest["Class_id"] = classId
        attRequest["Section_id"] = sectionId
        attRequest["Teacher_id"] = TeacherLoginModel.teacherModel?.tId
                ?: ""
        attRequest["Date"] = date
        attRequest["Notify_Type"] = notifyType
        attRequest["Branch_id"] = branchId
        attRequest["Designation_id"] = TeacherLoginModel.teacherModel?.designationId
                ?: ""
        attRequest["Teacher_Category_ID"] = TeacherLoginModel.teacherModel?.teacherCateId
                ?: ""
        val attList = ArrayList<Map<String, String>>()
        for (student in studentList) {
            val map = HashMap<String, String>()
            map["Student_id"] = student.stuId
            map["Attendance_Status"] = student.attendanceStatus
            attList.add(map)
        }
        attRequest["Attendance_Sheet"] = attList
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(attRequest))

        Log.d("TAG", body.toString()+"#######"+attRequest.toString())

        // The body is built first, but nothing is sent without a network or without a teacher id.
        if (!NetworkHandler.isNetworkAvailable(mContext))
            return
        if (TeacherLoginModel.getTeacherModel()?.tId == null)
            return
        val api = retrofitClient ?: return
        val call = api.submitStudentAttendance(body) ?: return

        RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
            override fun onResponseSuccess(result: Response<*>) {
                // The reply is read as raw JSON: status picks the success or error toast, and msg
                // is its text. Any failure while parsing is caught and shows nothing.
                try {
                    val body = result.body() as ResponseBody
                    val r = JSONObject(body.string())
                    if (r.getBoolean("status")) {
                        showSuccessToast("", r.getString("msg"))
                    } else {
                        showSuccessToast("Error", r.getString("msg"))
                    }
                } catch (e: Exception) {
                }
            }

            override fun onResponseFailed(error: String) {
                showToast(mContext, error)
            }

        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * Hands the three selected ids to the record screen as extras, which is why
     * onOptionsItemSelected checks them first.
     */
    private fun viewRecord() {
        startActivity(Intent(mContext, SPAttendanceRecordActivity::class.java)
                .putExtra("BRANCH_ID", branchId)
                .putExtra("CLASS_ID", classId)
                .putExtra("SECTION_ID", sectionId)
        )
        QuendelTransition.overridePendingTransitionEnter(this)
    }

    private fun showCalender() {
        // Picking a day updates the calendar, date and the menu title only; the student list is
        // not reloaded until the next refresh or filter load, which then uses the new date.
        val dialog = DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener { datePicker: DatePicker?, mYear: Int, mMonth: Int, mDay: Int ->
            day = mDay
            month = mMonth
            year = mYear
            calendar.set(year, month, day)
            date = formate.format(Date(calendar.timeInMillis))
            menu?.findItem(R.id.action_date)?.title = date
        }, year, month, day)
        // Caps the picker at the current moment, so future days cannot be chosen.
        dialog.datePicker.maxDate = Date().time
        dialog.show()
    }


    /**
     * The dialog's spinners are stored in fields so the class and section setup methods and
     * listeners can rebuild them after network replies.
     */
    private fun showFilterDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        var view = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(view)
        val dialog = builder.create()
        val branchSpn = view.findViewById<Spinner>(R.id.spnBranch)
        classSpinner = view.findViewById<Spinner>(R.id.spnClass)
        sectionSpinner = view.findViewById<Spinner>(R.id.spnSection)
        val branchAdapter = ArrayAdapter<String>(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        branchSpn.adapter = branchAdapter
        // Setting the listener before setSelection means restoring GV or HM fires onItemSelected,
        // which sets branchId and fetches classes again.
        branchSpn.onItemSelectedListener = branchSpnListener
        if (selectedBranch == "GV") {
            branchSpn.setSelection(1)
        } else if (selectedBranch == "HM") {
            branchSpn.setSelection(2)
        }
        branchAdapter.notifyDataSetChanged()
        // Rebuilds the class spinner from the list already held, so reopening the dialog shows the
        // classes from the last fetch.
        setupClassSpinner()
        // Checks the choices in order branch, class, section, and resets the chips from the first
        // invalid level down; only with all three chosen does it load students and close the
        // dialog.
        view.findViewById<Button>(R.id.btnGetStudent).setOnClickListener {
            when {
                selectedBranch == "Select a Branch" -> {
                    chipsBranch.text = "Branch : NA"
                    chipsClass.text = "Class : NA"
                    chipsSection.text = "Section : NA"
                    showToast(mContext, "Select a Branch")
                }
                selectedClass == "Select Class" || selectedClass == "-- Empty --" -> {
                    chipsClass.text = "Class : NA"
                    chipsSection.text = "Section : NA"
                    showToast(mContext, "Select a Class")
                }
                selectedSection == "Select Section" || selectedSection == "-- Empty --" -> {
                    chipsSection.text = "Section : NA"
                    showToast(mContext, "Select a Section")
                }
                else -> {
                    getStudents()
                    dialog.dismiss()
                }
            }

        }
        dialog.show()
    }

    /**
     * Maps the branch name to its id and, for a real branch, updates the branch chip and fetches
     * that branch's classes; the placeholder clears branchId and fetches nothing.
     */
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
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
                val chipsBranch = findViewById<TextView>(R.id.chipsBranch)
                chipsBranch.setText("Branch : $selectedBranch")
                getAllClass()
            }
        }
    }
    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        // Reads the class at the spinner position, so position 0 gives the placeholder with an
        // empty classId and leaves the chip unchanged. When the class has no sections, sectionList
        // starts empty.
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedClass = classList.get(position).className!!
            classId = classList.get(position).classId!!
            if (classList.get(position).section != null && classList.get(position).section!!.size > 0) {
                // The cast keeps the class's own section list, so the placeholder later inserted
                // into it also shows up in that class's entry.
                sectionList = classList.get(position).section as ArrayList<Section>
            } else {
                sectionList = ArrayList<Section>()
            }
            if (classId != "") {
                val chipsClass = findViewById<TextView>(R.id.chipsClass)
                chipsClass.setText("Class : $selectedClass")
            }
            setupSectionSpinner()
        }
    }
    private val sectionSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        // Position 0 is the placeholder, whose sectionId is empty, so only a real section updates
        // the chip.
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedSection = sectionList.get(position).sectionName!!
            sectionId = sectionList.get(position).sectionId!!
            if (sectionId != "") {
                val chipsSection = findViewById<TextView>(R.id.chipsSection)
                chipsSection.setText("Section : $selectedSection")
            }
        }
    }

    /**
     * Puts a placeholder at index 0, Select Section for a non-empty list or Empty for none, and
     * skips it when index 0 already holds one, so calling this again on the same list does not
     * stack placeholders.
     */
    private fun setupSectionSpinner() {
        val sec = Section()
        if (sectionList.size > 0) {
            if (sectionList[0].sectionName != "Select Section" && sectionList[0].sectionName != "-- Empty --") {
                sec.sectionName = "Select Section"
                sec.classId = ""
                sec.sectionId = ""
                sectionList.add(0, sec)
            }
        } else {
            sec.sectionName = "-- Empty --"
            sec.classId = ""
            sec.sectionId = ""
            sectionList.add(0, sec)
        }
        // A new adapter and listener each time, so the spinner always shows the current
        // sectionList object, which onItemSelected reads by position.
        val sectionAdapter = ArrayAdapter<Section>(mContext, R.layout.row_spinner_dropdown_teacher, sectionList)
        sectionSpinner?.adapter = sectionAdapter
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        sectionSpinner?.setSelection(sectionList.indexOfFirst { it.sectionId == sectionId }.coerceAtLeast(0))
        sectionAdapter.notifyDataSetChanged()
    }


    /**
     * Same placeholder rule as the section spinner; classSpinner must already be set by
     * showFilterDialog, since it is dereferenced directly here.
     */
    private fun setupClassSpinner() {
        val classs = AllClas()
        if (classList.size > 0) {
            // Add the placeholder only once, when the list has none yet
            if (classList[0].className != "Select Class" && classList[0].className != "-- Empty --") {
                classs.className = "Select Class"
                classs.classId = ""
                classList.add(0, classs)
            }
        } else {
            classs.className = "-- Empty --"
            classs.classId = ""
            classList.add(0, classs)
        }
        val classAdapter = ArrayAdapter<AllClas>(mContext, R.layout.row_spinner_dropdown_teacher, classList)
        classSpinner!!.adapter = classAdapter
        classSpinner!!.onItemSelectedListener = classSpnListener
        classSpinner!!.setSelection(classList.indexOfFirst { it.classId == classId }.coerceAtLeast(0))
        classAdapter.notifyDataSetChanged()
    }

    /**
     * On success, replaces classList with the branch's classes and rebuilds the spinner; an empty
     * reply leaves an empty list.
     */
    private fun getAllClass() {
        if (!NetworkHandler.isNetworkAvailable(mContext))
            return
        val api = retrofitClient ?: return
        val call = api.getAllClassByBranch(branchId) ?: return
        RetrofitService.getAllClassByBranch(getDialog(mContext), call, object : WebResponse {
            override fun onResponseSuccess(result: Response<*>) {
                val res = result.body() as AllClassModel
                if (res.allClass.size > 0) {
                    classList = res.allClass as ArrayList<AllClas>
                } else {
                    classList = ArrayList<AllClas>()
                }
                setupClassSpinner()
            }

            override fun onResponseFailed(error: String) {
                showToast(mContext!!, error)
            }
        })


    }

    /**
     * The dialog cannot be cancelled, and All is checked at first; each tap resets notifyType and
     * maps the checked button to one of the BY_ values, then submits and closes.
     */
    private fun showNotifyDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Notify Parents")
        builder.setCancelable(false)
        val view = layoutInflater.inflate(R.layout.dialog_notify_type, null)
        builder.setView(view)
        view.findViewById<RadioGroup>(R.id.rgAction).check(R.id.rbAll)
        val dialog = builder.create()
        view.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            notifyType = ""
            when (view.findViewById<RadioGroup>(R.id.rgAction).checkedRadioButtonId) {
                R.id.rbAll -> {
                    notifyType = BY_ALL
                }
                R.id.rbMessage -> {
                    notifyType = BY_MESSAGE
                }
                R.id.rbNotification -> {
                    notifyType = BY_NOTIFICATION
                }
            }
            if (notifyType.isEmpty()) {
                showToast(mContext, "Please select an action.")
                return@setOnClickListener
            }
            submitAttendance()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * An Error type swaps in the error layout; both layouts must hold a tvToastSuccess text view,
     * because the message is always written there.
     */
    fun showSuccessToast(type: String, msg: String) {
        val inflater = layoutInflater
        var layout: View = inflater.inflate(R.layout.layout_toast_success, findViewById(R.id.toast_layout_root))
        if (type == "Error") {
            layout = inflater.inflate(R.layout.layout_toast_error, findViewById(R.id.toast_layout_root))
        }

        val text = layout.findViewById<TextView>(R.id.tvToastSuccess)
        text.text = msg

        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }


}
