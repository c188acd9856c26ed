/*
 * Lets a teacher load the students of their own class and section (from TeacherLoginModel) for a
 * chosen day, mark each one P, A, L or S, and post the whole sheet to the server. The Classes menu
 * item opens AttendanceFilterFragment to load another class and section, Attendance Access opens
 * AttendanceAccessFragment, and View Record opens AttendanceRecordActivity. Both fragments are
 * shown in frameContainer over the sheet and closed through onBackPressed.
 */
package com.DraneRel.ui.activities.teacher

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.TakeAttendanceListAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.teacher.attendance.AllStudent
import com.DraneRel.model_new.teacher.attendance.AllStudentResponseModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.fragments.AttendanceAccessFragment
import com.DraneRel.ui.fragments.AttendanceFilterFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_take_attendance.*

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class TakeAttendanceActivity : BaseActivity(), RecyclerItemTouchListener, SwipeRefreshLayout.OnRefreshListener,
        AttendanceFilterFragment.OnFilterApplyListener, AttendanceAccessFragment.OnAccessChangeListener {
    private var adapter: TakeAttendanceListAdapter? = null
    private val studentList = ArrayList<AllStudent>()
    private var year = 0
    private var month = 0
    private var day = 0
    /**
     * The same string is the date item's title and the Date sent for loading and submitting.
     */
    private val formate = SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)
    private var date = ""
    private var BY_ALL = "All"
    private var BY_NOTIFICATION = "Notification"
    private var BY_MESSAGE = "Message"
    private var notifyType = ""
    private val calendar = Calendar.getInstance()
    /**
     * The teacher's own class and section at start; the class filter replaces them.
     */
    private var classId: String = TeacherLoginModel.teacherModel?.classId ?: ""
    private var sectionId: String = TeacherLoginModel.teacherModel?.sectionId ?: ""
    private var branchId: String = TeacherLoginModel.teacherModel?.branchId ?: ""
    private var menu: Menu? = null
    private val screenTitle = "Attendance"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_attendance)
        showHomeBackOnToolbar(toolbar)
        title = screenTitle
        initViews()
    }

    private fun initViews() {
        // The adapter shares studentList, so filling the list and notifying is how rows change.
        recyclerViewAttendence.layoutManager = LinearLayoutManager(mContext)
        adapter = TakeAttendanceListAdapter(mContext, studentList, this)
        recyclerViewAttendence.adapter = adapter
        day = calendar.get(Calendar.DAY_OF_MONTH)
        month = calendar.get(Calendar.MONTH)
        year = calendar.get(Calendar.YEAR)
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
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true
        }
        getStudents()
    }

    /**
     * Pull-to-refresh reloads the current class and section for the chosen date.
     */
    override fun onRefresh() {
        getStudents()
    }

    private fun setAllAsPresent() {
        for (student in studentList) {
            student.attendanceStatus = "P"
        }
        setTotalCount()
        adapter?.notifyDataSetChanged()
    }

    /**
     * A and L count as absent; P, S and an unmarked student as present.
     */
    private fun setTotalCount() {
        val absent = studentList.count { it.attendanceStatus == "A" || it.attendanceStatus == "L" }
        totalPresent.text = (studentList.size - absent).toString()
        totalAbsent.text = absent.toString()
    }

    /**
     * The adapter reports the row view and its AllStudent when the row's action icon is tapped.
     */
    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        showPopupMenu(view, item)
    }

    private fun showPopupMenu(view: View, item: Any) {
        val imgMore = view.findViewById<ImageView>(R.id.imgAction)
        val popUpMenu = PopupMenu(this, imgMore)
        popUpMenu.inflate(R.menu.attendance_menu)
        popUpMenu.show()
        val img = view.findViewById<ImageView>(R.id.imgStatus)
        val student = item as AllStudent

        popUpMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.popupSports -> {
                    img.setImageDrawable(resources.getDrawable(R.drawable.ic_s))
                    student.attendanceStatus = "S"
                }
                R.id.popupPresent -> {
                    img.setImageDrawable(resources.getDrawable(R.drawable.ic_p))
                    student.attendanceStatus = "P"
                }
                R.id.popupAbsent -> {
                    img.setImageDrawable(resources.getDrawable(R.drawable.ic_a))
                    student.attendanceStatus = "A"
                }
                R.id.popupLeave -> {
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
     * Rebuilt whenever a fragment is shown or closed; the fragments hide the date, Classes and
     * access items while they are showing.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.date_menu, menu)
        this.menu = menu
        menu?.findItem(R.id.action_date)?.title = date
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_date -> {
                showCalender()
                true
            }
            R.id.action_Classes -> {
                openFragment(AttendanceFilterFragment())
                true
            }
            R.id.action_attendance_access -> {
                openFragment(AttendanceAccessFragment())
                true
            }
            R.id.action_view_record -> {
                startActivity(Intent(mContext, AttendanceRecordActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun openFragment(fragment: Fragment) {
        frameContainer.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
                .add(R.id.frameContainer, fragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * Called by the class filter before it closes itself; loads the chosen class and section.
     */
    override fun onFiletrApply(className: String, sectionName: String, classId: String, sectionId: String) {
        this.classId = classId
        this.sectionId = sectionId
        getStudents()
    }

    /**
     * The access fragment shows the grant or revoke state itself; nothing on this sheet depends on
     * it.
     */
    override fun onAccessChange(status: Boolean) {
    }

    private fun getStudents() {
        if (!NetworkHandler.isNetworkAvailable(mContext)) {
            swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = false }
            return
        }
        studentList.clear()
        adapter?.notifyDataSetChanged()
        class_name.text = ""
        secionName.text = ""
        count.text = "0"
        btnSubmit.visibility = View.GONE
        checkBoxPresent.visibility = View.INVISIBLE
        setTotalCount()
        val api = retrofitClient ?: return
        val call = api.getStudentByClass(classId, sectionId, branchId, date)
        RetrofitService.getStudetnByClass(null, call, object : WebResponse {
            override fun onResponseSuccess(result: Response<*>) {
                swipeRefreshLayout.isRefreshing = false
                val response = result.body() as AllStudentResponseModel
                if (response.status!!) {
                    studentList.clear()
                    studentList.addAll(response.allStudent!!)
                    adapter?.notifyDataSetChanged()
                    class_name.text = response.className
                    secionName.text = response.sectionName
                    count.text = studentList.count().toString()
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
     * Posts the class, section, branch, date, notify type and teacher fields with an
     * Attendance_Sheet of one Student_id and Attendance_Status pair per student.
     */
    private fun submitAttendance() {
        if (!NetworkHandler.isNetworkAvailable(mContext))
            return
        val attRequest = HashMap<String, Any>()
        attRequest["Class_id"] = classId
        attRequest["Section_id"] = sectionId
        attRequest["Teacher_id"] = TeacherLoginModel.teacherModel?.tId ?: ""
        attRequest["Date"] = date
        attRequest["Notify_Type"] = notifyType
        attRequest["Branch_id"] = branchId
        attRequest["Designation_id"] = TeacherLoginModel.teacherModel?.designationId ?: ""
        attRequest["Teacher_Category_ID"] = TeacherLoginModel.teacherModel?.teacherCateId ?: ""
        val attList = ArrayList<Map<String, String>>()
        for (student in studentList) {
            val map = HashMap<String, String>()
            map["Student_id"] = student.stuId
            map["Attendance_Status"] = student.attendanceStatus
            attList.add(map)
        }
        attRequest["Attendance_Sheet"] = attList
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(attRequest))
        val api = retrofitClient ?: return
        RetrofitService.getResponseBoady(getDialog(mContext), api.submitStudentAttendance(body), object : WebResponse {
            override fun onResponseSuccess(result: Response<*>) {
                // The reply's status picks the success or error toast, and msg is its text.
                try {
                    val r = JSONObject((result.body() as ResponseBody).string())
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

    /**
     * Closes an open filter or access fragment first, and the screen only when none is open.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            frameContainer.visibility = View.GONE
            title = screenTitle
        } else {
            super.onBackPressed()
            QuendelTransition.overridePendingTransitionExit(this)
        }
    }

    /**
     * Picking a day sets the date and the date item's title, then reloads the sheet for that day.
     */
    private fun showCalender() {
        val dialog = DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener { datePicker: DatePicker?, mYear: Int, mMonth: Int, mDay: Int ->
            day = mDay
            month = mMonth
            year = mYear
            calendar.set(year, month, day)
            date = formate.format(Date(calendar.timeInMillis))
            menu?.findItem(R.id.action_date)?.title = date
            getStudents()
        }, year, month, day)
        // Future days cannot be chosen.
        dialog.datePicker.maxDate = Date().time
        dialog.show()
    }

    /**
     * All is checked at first; the checked button sets notifyType, then the sheet is submitted.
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
            when (view.findViewById<RadioGroup>(R.id.rgAction).checkedRadioButtonId) {
                R.id.rbAll -> notifyType = BY_ALL
                R.id.rbMessage -> notifyType = BY_MESSAGE
                R.id.rbNotification -> notifyType = BY_NOTIFICATION
            }
            submitAttendance()
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showSuccessToast(type: String, msg: String) {
        var layout: View = layoutInflater.inflate(R.layout.layout_toast_success, findViewById(R.id.toast_layout_root))
        if (type == "Error") {
            layout = layoutInflater.inflate(R.layout.layout_toast_error, findViewById(R.id.toast_layout_root))
        }
        layout.findViewById<TextView>(R.id.tvToastSuccess).text = msg
        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }
}
