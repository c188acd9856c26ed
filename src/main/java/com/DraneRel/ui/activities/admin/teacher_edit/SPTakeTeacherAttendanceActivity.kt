/*
 * Loads the teachers of one branch for one date, lets the user mark each as present, absent or on
 * leave, and posts the finished sheet along with a chosen notification type. A teacher list is
 * fetched whenever the branch spinner selection changes, a date is picked or the list is pulled to
 * refresh. Each fetch replaces teacherList and recounts presentCount and absentCount from scratch.
 * Row popups and the mark-all checkbox then edit statuses in place and adjust those counters step
 * by step. The Submit button opens a dialog that sets notifyType, and only then does
 * submitAttendance read teacherList, date and notifyType to build the request.
 */
package com.DraneRel.ui.activities.admin.teacher_edit

import android.app.DatePickerDialog
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.DraneRel.R
import com.DraneRel.adapters.special_rights.teacher_edit.TakeTeacherAttendanceListAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.teacher_edit.AllTeacher
import com.DraneRel.model_new.admin.teacher_edit.TeacherAttendanceModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_take_teacher_attendance.*
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

class SPTakeTeacherAttendanceActivity : BaseActivity(), RecyclerItemTouchListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * day, month and year hold the selected date for the DatePickerDialog, which opens on them.
     * The month is zero-based, as both Calendar and DatePicker use it.
     */
    private var day = 0
    private var month = 0
    private var year = 0

    /**
     * This stays empty until a spinner selection maps to a branch code, and it is sent with every
     * teacher fetch.
     */
    private var branchId = ""
    private val branchList = arrayOf("GV", "HM")
    private var selectedBranch = ""
    private var adapter: TakeTeacherAttendanceListAdapter? = null
    /**
     * This one list instance is handed to the row adapter at creation, so every reload clears and
     * refills it in place rather than replacing it.
     */
    private val teacherList = ArrayList<AllTeacher>()

    /**
     * The pattern gives a day number without a leading zero, a three-letter English month and a
     * four-digit year. The same string is used for the menu title, the fetch and the submitted
     * "Date", so the request format follows this pattern.
     */
    private val formate = SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)
    private var date = ""

    /**
     * These labels are sent unchanged as "Notify_Type", depending on which radio button is checked
     * in the notify dialog.
     */
    private var BY_ALL = "All"
    private var BY_NOTIFICATION = "Notification"
    private var BY_MESSAGE = "Message"
    private var notifyType = ""

    private val calendar = Calendar.getInstance()

    private var menu: Menu? = null

    /**
     * These running totals are shown in totalPresent and totalAbsent. They are rebuilt on every
     * fetch and adjusted by one on each popup change.
     */
    private var presentCount = 0
    private var absentCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_teacher_attendance)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        showHomeBackOnToolbar(toolbar)

        init()
    }

    private fun init() {
        setSupportActionBar(toolbar)

        // Passing this activity as the listener routes every row tap to onRecyclerItemTouch.
        adapter = TakeTeacherAttendanceListAdapter(mContext, teacherList, this)
        recyclerViewAttendence.layoutManager = LinearLayoutManager(mContext)
        recyclerViewAttendence.adapter = adapter

        // This local adapter feeds the branch spinner and shadows the field of the same name,
        // which stays the attendance list adapter.
        val adapter = ArrayAdapter(mContext!!, R.layout.row_spinner_small_item, branchList)
        branchSpinner.adapter = adapter
        // A Spinner reports its initial selection once it is laid out, so this listener also
        // triggers the first teacher load for "GV".
        branchSpinner.onItemSelectedListener = branchSpnListener

        // Date parts are taken from today before any fetch can run, so the first request already
        // has a formatted date.
        day = calendar.get(Calendar.DATE)
        month = calendar.get(Calendar.MONTH)
        year = calendar.get(Calendar.YEAR)
        calendar.set(year, month, day)
        date = formate.format(Date(calendar.timeInMillis))

        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showNotifyDialog()
            }

        })

        checkBoxPresent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setAllAsPresent()
            }

        })

        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark)
        // Posting defers the spinner until the layout is attached. It is switched off only in the
        // fetch callbacks.
        swipeRefreshLayout.post(object : Runnable {
            override fun run() {
                swipeRefreshLayout.isRefreshing = true
            }
        })
    }

    override fun onRefresh() {
        getAllBranchTeacher()
    }

    /**
     * Overwrites every status with "P" and sets the totals directly instead of counting. For
     * example, 7 teachers with 3 absent become 7 present and 0 absent.
     */
    private fun setAllAsPresent() {
        for (teacher in teacherList) {
            teacher.attendanceStatus = "P"
        }
        presentCount = teacherList.size
        absentCount = 0
        setTotalCount()
        adapter?.notifyDataSetChanged()
    }

    private fun setTotalCount() {
        totalPresent.text = presentCount.toString()
        totalAbsent.text = absentCount.toString()
    }

    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        showPopupMenu(view, item)
    }

    /**
     * The menu is anchored to the row's imgAction view. imgStatus is updated directly so the row
     * icon changes before the adapter refresh.
     */
    private fun showPopupMenu(view: View, item: Any) {
        val imgAction: ImageView = view.findViewById(R.id.imgAction)
        val popupMenu = PopupMenu(this, imgAction)
        popupMenu.menuInflater.inflate(R.menu.teacher_attendance_menu, popupMenu.menu)
        popupMenu.show()

        val imgStatus: ImageView = view.findViewById(R.id.imgStatus)
        val selectedItem = item as AllTeacher

        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.popupPresent -> {
                        // Only a change out of A or L moves one teacher from absent to present.
                        // Picking present for a teacher already P or S leaves the totals alone, so
                        // totals of 5 present and 2 absent become 6 and 1 only when the teacher
                        // was absent or on leave.
                        if (selectedItem.attendanceStatus == "A" || selectedItem.attendanceStatus == "L") {
                            presentCount++
                            if (absentCount > 0)
                                absentCount--
                        }
                        imgStatus.setImageDrawable(resources.getDrawable(R.drawable.ic_p))
                        selectedItem.attendanceStatus = "P"
                    }

                    R.id.popupAbsent -> {
                        // Leave and absent both count as absent, so switching between A and L
                        // never changes the totals. Only a change out of P, S or an unknown status
                        // moves one teacher across.
                        if (selectedItem.attendanceStatus != "A" && selectedItem.attendanceStatus != "L") {
                            if (presentCount > 0)
                                presentCount--
                            absentCount++
                        }
                        imgStatus.setImageDrawable(resources.getDrawable(R.drawable.ic_a))
                        selectedItem.attendanceStatus = "A"
                    }

                    R.id.popupLeave -> {
                        if (selectedItem.attendanceStatus != "A" && selectedItem.attendanceStatus != "L") {
                            if (presentCount > 0)
                                presentCount--
                            absentCount++
                        }
                        imgStatus.setImageDrawable(resources.getDrawable(R.drawable.ic_l))
                        selectedItem.attendanceStatus = "L"
                    }
                }
                setTotalCount()
                adapter?.notifyDataSetChanged()
                return true
            }
        })
    }

    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {
        }

        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {

            // position indexes branchList directly, so the spinner rows must keep the order of that
            // array. "GV" maps to branch code "1" and "HM" to "2".
            selectedBranch = branchList[position]
            Log.e("JaySelectedBranch", selectedBranch.toString())
            when (selectedBranch) {
                "GV" -> {
                    branchId = "1"
                }
                "HM" -> {
                    branchId = "2"
                }
            }
            // With an empty branchId no fetch is made and a toast asks for a branch instead.
            if (branchId != "") {
                getAllBranchTeacher()
            } else {
                showToast(mContext, "Select a Branch...")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.date_menu, menu)
        this.menu = menu
        // The date item's title shows the currently selected date in the same format that is sent
        // to the server.
        val dateFormate = formate.format(Date(calendar.timeInMillis))

        if (menu != null) {
            val menuItem: MenuItem? = menu.findItem(R.id.action_date)
            if (menuItem != null) {
                menuItem.title = dateFormate
            }
        }

        if (menu != null) {
            // The shared date menu also holds class and attendance-access actions, and this screen
            // hides them.
            val menuItem: MenuItem? = menu.findItem(R.id.action_Classes)
            if (menuItem != null) {
                menuItem.isVisible = false
            }
        }

        if (menu != null) {
            val menuItem: MenuItem? = menu.findItem(R.id.action_attendance_access)
            if (menuItem != null) {
                menuItem.isVisible = false
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_date -> {
                showCalender()
                return true
            }
            R.id.action_view_record -> {
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun viewRecord() {
        QuendelTransition.overridePendingTransitionEnter(this)
    }

    private fun showCalender() {
        // The listener keeps day, month, year, calendar, date and the menu title in step, then
        // reloads the list for the new date.
        val datePickerDialog = DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener { datePicker: DatePicker?, pickedYear: Int, pickedMonth: Int, pickedDay: Int ->
            day = pickedDay
            month = pickedMonth
            year = pickedYear
            calendar.set(pickedYear, pickedMonth, pickedDay)
            date = formate.format(Date(calendar.timeInMillis))
            val menuItem: MenuItem? = menu?.findItem(R.id.action_date)
            menuItem?.title = date
            getAllBranchTeacher()
        }, year, month, day)
        // Setting the maximum to the current time stops future dates from being picked.
        datePickerDialog.datePicker.maxDate = Date().time
        datePickerDialog.show()
    }

    private fun getAllBranchTeacher() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            // The old rows are cleared and shown before the request, so the previous branch or
            // date never stays visible while loading.
            teacherList.clear()
            adapter?.notifyDataSetChanged()
            Log.e("AndyDate", date)
            val call = retrofitClient?.getTeacherForAttendance(branchId, date, TeacherLoginModel.teacherModel.tId)
            if (call != null) {
                RetrofitService.teacherAttendance(null, call, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        // The counters and the total label are reset before the status check, so a
                        // response with a false status leaves zeros instead of stale totals.
                        presentCount = 0
                        absentCount = 0
                        count.text = "0"
                        swipeRefreshLayout.isRefreshing = false
                        val attendanceModel = result.body() as TeacherAttendanceModel
                        if (attendanceModel.status) {
                            presentCount = 0
                            absentCount = 0
                            teacherList.clear()
                            teacherList.addAll(attendanceModel.allTeacher)
                            adapter?.notifyDataSetChanged()
                            count.text = teacherList.size.toString()

                            // Teachers without a known status are counted as present
                            for (teacher in teacherList) {
                                if (teacher.attendanceStatus == "P" || teacher.attendanceStatus == "S")
                                    presentCount++
                                else if (teacher.attendanceStatus == "A" || teacher.attendanceStatus == "L")
                                    absentCount++
                                else
                                    presentCount++
                            }

                            // Submit and the mark-all checkbox appear only when teachers were
                            // returned. For an empty list the button is removed from layout, while
                            // the checkbox keeps its space.
                            if (teacherList.size > 0){
                                btnSubmit.visibility = View.VISIBLE
                                checkBoxPresent.visibility = View.VISIBLE
                            }else{
                                btnSubmit.visibility = View.GONE
                                checkBoxPresent.visibility = View.INVISIBLE
                            }
                            setTotalCount()
                        } else {
                            btnSubmit.visibility = View.GONE
                            checkBoxPresent.visibility = View.INVISIBLE
                            setTotalCount()
                            showToast(mContext, attendanceModel.msg)
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        presentCount = 0
                        absentCount = 0
                        count.text = "0"
                        swipeRefreshLayout.isRefreshing = false
                        showToast(mContext, error)
                    }
                })
            }
        } else {
            swipeRefreshLayout.isRefreshing = false
        }
    }


    private fun submitAttendance() {
        val parameters = HashMap<String, Any>()
        // Profile fields fall back to empty strings when there is no teacher model, so the map
        // never holds nulls.
        parameters["SP_Teacher_id"] = TeacherLoginModel.teacherModel?.tId ?: ""
        parameters["Date"] = date
        parameters["Notify_Type"] = notifyType
        parameters["Branch_id"] = branchId
        parameters["Designation_id"] = TeacherLoginModel.teacherModel?.designationId ?: ""
        parameters["Teacher_Category_ID"] = TeacherLoginModel.teacherModel?.teacherCateId ?: ""
        parameters["Class_id"] = TeacherLoginModel.teacherModel?.classId ?: ""
        parameters["Section_id"] = TeacherLoginModel.teacherModel?.sectionId ?: ""

        // Each teacher becomes a map with "Teacher_id" and "Attendance_Status". Gson then
        // serialises the whole parameter map, including this list, into one JSON body.
        val attendanceList = ArrayList<Any>()
        for (teacher in teacherList) {
            val teacherEntry = HashMap<String, Any>()
            teacherEntry["Teacher_id"] = teacher.tId
            teacherEntry["Attendance_Status"] = teacher.attendanceStatus
            attendanceList.add(teacherEntry)
        }
        parameters["Attendance_Sheet"] = attendanceList

        val jsonMediaType = MediaType.parse("application/json; charset=utf-8")
        val json = RequestBody.create(jsonMediaType, Gson().toJson(parameters))
        Log.d("TAG", json.toString() + "#######" + parameters.toString())
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.submitTeacherAttendance(json)
            if (call != null) {
                RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val responseBody = result.body() as ResponseBody
                        try {
                            // The raw body is read as JSON with a boolean "status" and a "msg". A
                            // true status shows the success toast, and a false one shows the error
                            // layout with the same message.
                            val jsonObject2 = JSONObject(responseBody.string())
                            if (jsonObject2.getBoolean("status")) {
                                showSuccessToast("", jsonObject2.getString("msg"))
                            } else {
                                showSuccessToast("Error", jsonObject2.getString("msg"))
                            }
                        } catch (e: Exception) {
                            showToast(mContext, e.toString())
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        showToast(mContext, error)
                    }
                })
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is applied after super.onBackPressed() starts finishing the
        // activity.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * Only the exact type "Error" switches to the error layout. Both layouts must contain
     * tvToastSuccess, because the message is always written there.
     */
    fun showSuccessToast(type: String, msg: String) {
        val inflater = layoutInflater
        var layout = inflater.inflate(com.DraneRel.R.layout.layout_toast_success, findViewById<ViewGroup>(R.id.toast_layout_root))
        if (type == "Error")
            layout = inflater.inflate(R.layout.layout_toast_error, findViewById<ViewGroup>(R.id.toast_layout_root))

        val text = layout.findViewById<TextView>(R.id.tvToastSuccess)
        text.text = msg

        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }

    private fun showNotifyDialog() {
        val alertDialogBuilder = AlertDialog.Builder(mContext)
        alertDialogBuilder.setTitle("Notify Parents")
        alertDialogBuilder.setCancelable(false)
        val dialogView = layoutInflater.inflate(R.layout.dialog_notify_type, null)

        alertDialogBuilder.setView(dialogView)
        // rbAll is checked in advance, so notifyType starts as "All" unless the user changes it.
        dialogView.findViewById<RadioGroup>(R.id.rgAction).check(R.id.rbAll)
        val alertDialog = alertDialogBuilder.create()
        dialogView.findViewById<Button>(R.id.btnDone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // notifyType is reset on each press so that a value from an earlier dialog cannot
                // be submitted. It stays empty only when no known radio button is checked, and
                // then the dialog stays open with a prompt.
                notifyType = ""
                when (dialogView.findViewById<RadioGroup>(R.id.rgAction).checkedRadioButtonId) {
                    R.id.rbAll -> {
                        notifyType = BY_ALL
                    }
                    R.id.rbNotification -> {
                        notifyType = BY_NOTIFICATION
                    }
                    R.id.rbMessage -> {
                        notifyType = BY_MESSAGE
                    }
                }

                if (notifyType.isEmpty())
                    showToast(mContext, "Please select an action.")
                else {
                    // Submission runs before the dialog is dismissed and reads notifyType as it
                    // was just set.
                    submitAttendance()
                    alertDialog.dismiss()
                }
            }
        })

        dialogView.findViewById<Button>(R.id.btnCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel dismisses the dialog. Every tap on Submit builds a new dialog.
                alertDialog.dismiss()
            }

        })

        alertDialog.show()
    }
}
