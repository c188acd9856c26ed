/*
 * Shows the logged-in student's homework for one date, fetched from the server using the branch,
 * class and section of the stored student model. onCreate calls initViews, which sets today's date
 * and makes the first fetch. The action-bar date item opens a picker that can't go past today; it
 * updates the shared currentDate, retitles the menu item and fetches again. The filter item builds
 * a dialog: its radio buttons set filterType, its spinner is filled from a subject request, and
 * its apply button checks the choice before fetching again. getHomework always builds its request
 * from currentDate and selectedFilterSubjectId, so every path changes those fields first.
 */
package com.DraneRel.ui.activities.student

import android.app.DatePickerDialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherHomeworkListAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.subject.AllSubject
import com.DraneRel.model_new.subject.ClassSubjectModel
import com.DraneRel.model_new.teacher.homework.AllHomeWork
import com.DraneRel.model_new.teacher.homework.TeacherHomeworkListModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_homework.*

import retrofit2.Response

class HomeworkListActivity : BaseActivity(), RecyclerItemTouchListener {

    /**
     * Stays null until the first successful fetch, so the notifyDataSetChanged calls on the
     * failure paths do nothing before then.
     */
    private var adapter: TeacherHomeworkListAdapter? = null
    private var spnSubject: Spinner? = null
    /**
     * Reassigned each time the filter dialog is built, so loadAllSubject("Filter") binds the
     * spinner of the newest dialog.
     */
    private var spnFilterSubject: Spinner? = null

    /**
     * The same list instance is handed to each new adapter and is cleared and refilled in place.
     */
    private var homeworkList = ArrayList<AllHomeWork>()
    private var selectedSubject = ""
    private var selectedSubjectId = ""
    private var selectedFilterSubject = ""
    /**
     * Sent as-is as the subject parameter of every homework request; an empty value means no
     * subject restriction. It keeps its value after the dialog closes.
     */
    private var selectedFilterSubjectId = ""
    /**
     * Replaced by the server's list on each subject load, and position 0 then holds a placeholder
     * row whose id is "".
     */
    private var subjectList = ArrayList<AllSubject>()

    /**
     * Date sent with the homework request, always in the "dd MMM yyyy" form produced by formate or
     * by validateDate.
     */
    private var currentDate = ""
    /**
     * One of "", "Subject_Type" or "Date_Type"; only the apply button's validation reads it.
     */
    private var filterType = ""
    private var studentModel: StudentLoginModel? = null
    /**
     * Uses an English locale so the month abbreviations don't depend on the device language.
     */
    private val formate = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    private var day = 0
    private var month = 0
    /**
     * Zero-based month as Calendar gives it; together these seed showCalender so the picker
     * reopens at the last chosen date.
     */
    private var year = 0
    /**
     * Shared by initViews, the picker callback and onCreateOptionsMenu, which reads it to title
     * the date item.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Kept so the picker callback can retitle the date item after the menu has been inflated.
     */
    private var menu: Menu? = null
    private var date = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework)
        showHomeBackOnActionbar()
        title = "Student Homework"
        initViews()
    }

    private fun initViews() {
        day = calendar.get(Calendar.DAY_OF_MONTH)
        month = calendar.get(Calendar.MONTH)
        year = calendar.get(Calendar.YEAR)
        calendar.set(year, month, day)
        date = formate.format(Date(calendar.timeInMillis))
        currentDate = date
        fabAddHomework.visibility = View.GONE
        // Read from a static field; the later !! calls on it and its ids require a logged-in
        // student before this screen opens.
        studentModel = StudentLoginModel.studentModel

        // The first fetch uses today's date and no subject restriction.
        getHomework()
    }


    /**
     * Does nothing, and shows no error, when no network is available. The last argument is always
     * "Date_Type". On success with status true it builds a new adapter and layout manager and
     * hides tvHomeworkError. On status false or a failed call it clears the list and shows the
     * error text.
     */
    private fun getHomework() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val branchId = studentModel!!.branchId
            val classId = studentModel!!.classId
            val sectionId = studentModel!!.sectionId
            // If the client or the call is null, `?.let` skips the request without any message.
            retrofitClient?.allHomeworkListForTeacher(
                branchId!!,
                classId!!,
                sectionId!!,
                selectedFilterSubjectId,
                currentDate,
                "Date_Type"
            )?.let {
                RetrofitService.getHomeworkTeacher(getDialog(mContext), it, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        // The body is cast to TeacherHomeworkListModel, and both status and
                        // allHomeWork are asserted non-null.
                        val response = result.body() as TeacherHomeworkListModel
                        homeworkList.clear()
                        if (response.status!!) {
                            homeworkList.addAll(response.allHomeWork!!)
                            // Passes this activity as the touch listener and "Student" as the
                            // adapter's mode string.
                            adapter = TeacherHomeworkListAdapter(mContext, homeworkList, this@HomeworkListActivity, "Student")
                            rvCreatedHomeworkList.adapter = adapter
                            rvCreatedHomeworkList.layoutManager = LinearLayoutManager(mContext)
                            adapter?.notifyDataSetChanged()
                            tvHomeworkError.visibility = View.GONE
                        } else {
                            homeworkList.clear()
                            adapter?.notifyDataSetChanged()
                            tvHomeworkError.visibility = View.VISIBLE
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        homeworkList.clear()
                        adapter?.notifyDataSetChanged()
                        tvHomeworkError.visibility = View.VISIBLE
                    }
                })

            }
        }
    }

    /**
     * Only casts the tapped item to AllHomeWork, so a row tap starts no further action here.
     */
    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        item as AllHomeWork
    }

    private fun showCalender() {
        val datePickerDialog = DatePickerDialog(mContext, object : DatePickerDialog.OnDateSetListener {
            // Stores the picked values for the next opening and formats them through the shared
            // calendar. If the menu exists, it retitles the date item, then fetches homework for
            // the new date.
            override fun onDateSet(p0: DatePicker?, year: Int, month: Int, day: Int) {
                this@HomeworkListActivity.day = day
                this@HomeworkListActivity.month = month
                this@HomeworkListActivity.year = year
                calendar.set(year, month, day)
                date = formate.format(Date(calendar.timeInMillis))
                menu?.let {
                    val itemDate = it.findItem(R.id.action_date)
                    if (itemDate != null) {
                        itemDate.title = date
                    }
                }
                currentDate = date
                getHomework()
            }
        }, year, month, day)

        val displayDatePicker = datePickerDialog.datePicker
        // Limits the picker to today, so no future date can be chosen.
        displayDatePicker.maxDate = Date().time
        datePickerDialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_homework, menu)
        this.menu = menu
        // Shows today at first, or the last picked date if the menu is built again.
        val calendarDate = formate.format(Date(calendar.timeInMillis))
        menu?.let {
            val itemDate = it.findItem(R.id.action_date)
            if (itemDate != null) {
                itemDate.title = calendarDate
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        when (id) {
            R.id.action_date -> {
                showCalender()
            }
            R.id.action_filter -> {
                // Reset before each dialog, so applying without choosing a radio button behaves as
                // "All".
                filterType = ""
                openFilterDialog()
            }
        }
        // Returns the base result, so items not handled here, such as home, still reach
        // BaseActivity.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is set after super.onBackPressed has started finishing the activity.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    private val subjectSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Choosing the placeholder row stores an id of "".
            selectedSubject = subjectList[position].subject!!
            selectedSubjectId = subjectList[position].id!!
        }

        override fun onNothingSelected(parent: AdapterView<*>?) { }
    }

    private val subjectFilterSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Choosing the placeholder stores an id of "", which the apply button rejects in
            // subject mode and which leaves the request unrestricted.
            selectedFilterSubject = subjectList[position].subject!!
            selectedFilterSubjectId = subjectList[position].id!!
        }

        override fun onNothingSelected(parent: AdapterView<*>?) { }
    }

    /**
     * Requests the subjects for the student's branch, section and class, passed in that order. It
     * shows a placeholder row first and binds the adapter to the spinner chosen by `from`. A
     * failed call leaves the spinner as it was.
     */
    private fun loadAllSubject(from: String) {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.getAllSubject(
                studentModel!!.branchId!!,
                studentModel!!.sectionId!!,
                studentModel!!.classId!!
            )?.let {
                RetrofitService.classSubject(getDialog(mContext), it, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val response = result.body() as ClassSubjectModel
                        subjectList.clear()
                        val defaultSubject = AllSubject()
                        if (response.status!!) {
                            if (response.allSubject != null && response.allSubject!!.size > 0) {
                                // The response's own list becomes subjectList, so the placeholder
                                // insert below modifies that list.
                                subjectList = response.allSubject as ArrayList<AllSubject>
                                // Adds "Select Subject" at index 0 unless the first entry is
                                // already one of the placeholder labels. This keeps a second
                                // placeholder from appearing.
                                if (subjectList[0].subject != "Select Subject" && subjectList[0].subject != "-- Empty --") {
                                    defaultSubject.subject = "Select Subject"
                                    defaultSubject.id = ""
                                    subjectList.add(0, defaultSubject)
                                }
                            } else {
                                // An empty list becomes a single "-- Empty --" row with id "", so
                                // the subject filter can't be applied.
                                defaultSubject.subject = "-- Empty --"
                                defaultSubject.id = ""
                                subjectList.add(0, defaultSubject)
                            }
                        } else {
                            // When the status is false, the server's message is shown and the
                            // spinner gets only the "-- Empty --" row.
                            showToast(mContext, response.msg!!)
                            defaultSubject.subject = "-- Empty --"
                            defaultSubject.id = ""
                            subjectList.add(0, defaultSubject)
                        }

                        // ArrayAdapter labels each AllSubject row with its toString value.
                        val subjectAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, subjectList)

                        // Any other value of `from` builds the adapter but binds it to no spinner.
                        when (from) {
                            "Create" -> {
                                spnSubject!!.adapter = subjectAdapter
                                spnSubject!!.onItemSelectedListener = subjectSpnListener
                            }
                            "Filter" -> {
                                spnFilterSubject!!.adapter = subjectAdapter
                                spnFilterSubject!!.onItemSelectedListener = subjectFilterSpnListener
                            }
                        }
                        subjectAdapter.notifyDataSetChanged()
                    }

                    override fun onResponseFailed(error: String) { }
                })
            }
        }
    }

    /**
     * Always opens at today. The chosen date is written to both currentDate and the given
     * TextView, so the next getHomework uses it even if the dialog is dismissed without applying.
     */
    private fun pickHomeworkDate(tv: TextView) {
        val mCalender = Calendar.getInstance()
        val mYear = mCalender.get(Calendar.YEAR)
        val mMonth = mCalender.get(Calendar.MONTH)
        val mDay = mCalender.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(mContext, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(p0: DatePicker?, year: Int, month: Int, day: Int) {
                // DatePicker months are zero-based: day 7 with picker month 8 becomes "07/09/"
                // followed by the year before conversion.
                val selMonth = month + 1
                currentDate = "${if (day < 10) "0$day" else day.toString()}/${if (selMonth < 10) "0$selMonth" else selMonth.toString()}/$year"
                currentDate = validateDate(currentDate)
                tv.text = currentDate
            }
        }, mYear, mMonth, mDay)
        datePickerDialog.show()
    }

    /**
     * Parses the "dd/MM/yyyy" text and reformats it as "dd MMM yyyy", so the filter date reaches
     * the server in the same form as the action-bar date.
     */
    private fun validateDate(responseDate: String): String {
        val formateResponseDate = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        val formateCurrentDate = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        var date: Date? = null
        try {
            date = formateResponseDate.parse(responseDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return formateCurrentDate.format(date)
    }

    /**
     * Builds a fresh dialog on each opening. The subject spinner stays empty until the
     * asynchronous subject request returns.
     */
    private fun openFilterDialog() {
        val dialogBuilder = AlertDialog.Builder(mContext)
        dialogBuilder.setTitle("Filter Homework")
        val dialogView = layoutInflater.inflate(R.layout.dialog_filter_homework, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()

        spnFilterSubject = dialogView.findViewById(R.id.spnFilterSubject)
        val edtFilterDate = dialogView.findViewById<TextView>(R.id.etFilterDate)
        val llSpinnerSubject = dialogView.findViewById<RelativeLayout>(R.id.llSpinnerSubject)
        val rgFilterAction = dialogView.findViewById<RadioGroup>(R.id.rgFilterAction)
        val btnApplyFilter = dialogView.findViewById<Button>(R.id.btnApplyHomeworkFilter)

        // Each radio button sets filterType and shows only the input that mode needs.
        rgFilterAction.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbAll -> {
                    filterType = ""
                    selectedFilterSubjectId = ""
                    llSpinnerSubject.visibility = View.GONE
                    edtFilterDate.visibility = View.GONE
                }
                R.id.rbSubject -> {
                    filterType = "Subject_Type"
                    llSpinnerSubject.visibility = View.VISIBLE
                    edtFilterDate.visibility = View.GONE
                }
                R.id.rbDate -> {
                    filterType = "Date_Type"
                    llSpinnerSubject.visibility = View.GONE
                    edtFilterDate.visibility = View.VISIBLE
                }
            }
        }

        edtFilterDate.setOnClickListener { pickHomeworkDate(edtFilterDate) }

        loadAllSubject("Filter")

        // Each mode checks its own input. A valid choice fetches homework and closes the dialog,
        // while an invalid one shows a toast and leaves the dialog open. All modes send the same
        // request, which reads only currentDate and selectedFilterSubjectId.
        btnApplyFilter.setOnClickListener {
            when (filterType) {
                "" -> {
                    selectedFilterSubjectId = ""
                    getHomework()
                    alertDialog.dismiss()
                }
                "Subject_Type" -> {
                    if (selectedFilterSubjectId == "") {
                        showToast(mContext, "Please select a subject to apply filter.")
                    } else {
                        getHomework()
                        alertDialog.dismiss()
                    }
                }
                "Date_Type" -> {
                    // This text is set only by pickHomeworkDate, so it stays empty until a date
                    // has been picked in this dialog.
                    if (edtFilterDate.text.toString() == "") {
                        showToast(mContext, "Please select a date to apply filter.")
                    } else {
                        getHomework()
                        alertDialog.dismiss()
                    }
                }
            }
        }

        alertDialog.show()
    }

}
