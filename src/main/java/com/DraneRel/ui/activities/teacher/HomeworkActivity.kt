/*
 * Lets a logged-in teacher list, create, edit and delete homework for their own branch, class and
 * section, using Retrofit calls whose results appear in a RecyclerView. getHomework reloads the
 * list from the shared fields currentDate and selectedFilterSubjectId. The action-bar date picker,
 * the per-dialog date picker and the edit dialog all write currentDate, so whichever ran last sets
 * the date of the next request. The create, edit and filter dialogs each fetch subjects through
 * loadAllSubject, which fills subjectList and wires the matching spinner. Create, update and
 * delete responses are read as JSON with status and msg, and a true status triggers getHomework.
 */
package com.DraneRel.ui.activities.teacher

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherHomeworkListAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.TeacherLoginModel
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

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class HomeworkActivity : BaseActivity(), RecyclerItemTouchListener {
    /*----------- HomeworkActivity Variables ------------*/
    private var homeworkList = ArrayList<AllHomeWork>()
    /**
     * Stays null until the first successful load with a true status, which is why other callbacks
     * reach it through ?. before then.
     */
    private var adapter: TeacherHomeworkListAdapter? = null
    /**
     * Spinner of the create dialog; it is assigned before loadAllSubject("Create") runs, so the
     * async callback can find it.
     */
    private var spnSubject: Spinner? = null
    /**
     * Spinner of the edit dialog, filled by the "Edit" branch of loadAllSubject.
     */
    private var spnEditFilterSubject: Spinner? = null
    /**
     * Spinner of the filter dialog, filled by the "Filter" branch of loadAllSubject.
     */
    private var spnFilterSubject: Spinner? = null
    private var selectedHomework: AllHomeWork? = null
    /**
     * Written by the create and edit spinner listeners; an empty id means the placeholder entry is
     * selected.
     */
    private var selectedSubject = ""
    private var selectedSubjectId = ""
    /**
     * Subject chosen in the filter dialog; getHomework sends its id on every request, not only
     * when a subject filter is applied.
     */
    private var selectedFilterSubject = ""
    private var selectedFilterSubjectId = ""
    /**
     * Subject id of the homework being edited, used only to preselect the matching entry in the
     * edit spinner.
     */
    private var preSelectedFilterSubjectId = ""
    /**
     * Backing list of whichever subject spinner was loaded last; the spinner listeners index into
     * it by position, so it must match the adapter's list.
     */
    private var subjectList = ArrayList<AllSubject>()
    /**
     * Date string in "dd MMM yyyy" form that getHomework, updateHomeWork and createHomeworkRequest
     * send; it is set in initViews, so it is non-empty from then on unless an edit replaces it
     * with an empty homework date.
     */
    private var currentDate = ""
    /**
     * One of "", "Date_Type" or "Subject_Type", set by the filter dialog's radio group; it only
     * decides which input the Apply button checks.
     */
    private var filterType = ""
    /*-------- Calender Variable -------*/
    private var day = 0
    /**
     * Zero-based, as returned by Calendar.MONTH and expected by DatePickerDialog.
     */
    private var month = 0
    private var year = 0
    /**
     * Kept from onCreateOptionsMenu so showCalender can rewrite the date item's title later.
     */
    private var menu: Menu? = null
    /**
     * English locale keeps month abbreviations such as "Mar" the same on every device, matching
     * validateDate's output format.
     */
    private val formate = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    /**
     * Shared calendar; showCalender moves it to the picked day, and onCreateOptionsMenu formats
     * its time for the menu title.
     */
    private val calendar = Calendar.getInstance()
    private var date = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework)
        showHomeBackOnActionbar()
        title = "Homework"
        initViews()
    }

    /**
     * Seeds the date fields with today, loads that day's homework and wires the add button.
     */
    private fun initViews() {
        day = calendar.get(Calendar.DAY_OF_MONTH)
        month = calendar.get(Calendar.MONTH)
        year = calendar.get(Calendar.YEAR)

        // Show current date
        calendar.set(year, month, day)

        // For example, day 5 of month index 2 formats as "05 Mar" followed by the year.
        date = formate.format(calendar.timeInMillis)

        currentDate = date
        // Loads the list for today before any filter has been chosen; selectedFilterSubjectId is
        // still empty here.
        getHomework()

        // Does the same as the action-bar "add new" item.
        fabAddHomework.setOnClickListener {
            showHomeworkDialog()
        }
    }

    /**
     * Requests the homework list for the teacher's branch, class and section, filtered by
     * selectedFilterSubjectId and currentDate. Nothing happens when there is no network or the
     * client or call is null.
     */
    private fun getHomework() {
        val teacherModel = TeacherLoginModel.teacherModel
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val branchId = teacherModel.branchId
            val classId = teacherModel.classId
            val sectionId = teacherModel.sectionId
            val subjectId = selectedFilterSubjectId
            val date = currentDate

            val retrofit = retrofitClient
            if (retrofit != null) {
                // The filter type argument is the literal "Date_Type" on every call, whatever
                // filterType holds.
                val getAllHomework = retrofit.allHomeworkListForTeacher(
                    branchId,
                    classId,
                    sectionId,
                    subjectId,
                    date,
                    "Date_Type"
                )
                if (getAllHomework != null) {
                    RetrofitService.getHomeworkTeacher(getDialog(mContext), getAllHomework, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val teacherHomeworkListModel = result.body() as TeacherHomeworkListModel

                            // The adapter holds this same list object, so clearing and refilling
                            // it and then notifying refreshes the rows.
                            homeworkList.clear()
                            if (teacherHomeworkListModel.status) {
                                homeworkList.addAll(teacherHomeworkListModel.allHomeWork)
                                // A new adapter and layout manager are attached on every
                                // successful load, replacing any previous ones.
                                adapter = TeacherHomeworkListAdapter(mContext, homeworkList, this@HomeworkActivity, "Teacher")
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

                        // Network or server failure is handled the same way as an empty result.
                        override fun onResponseFailed(error: String) {
                            homeworkList.clear()
                            adapter?.notifyDataSetChanged()
                            tvHomeworkError.visibility = View.VISIBLE
                        }
                    })
                }
            }
        }
    }

    /**
     * Opens a picker seeded with the last chosen day, month and year. A choice updates those
     * fields, the shared calendar, the menu title and currentDate, then reloads the list for that
     * day.
     */
    private fun showCalender() {
        val datePickerDialog = DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener { _, pickedYear, pickedMonth, pickedDay ->
            day = pickedDay
            month = pickedMonth
            year = pickedYear

            calendar.set(pickedYear, pickedMonth, pickedDay)
            date = formate.format(calendar.timeInMillis)

            val itemDate = menu?.findItem(R.id.action_date)
            itemDate?.title = date

            currentDate = date
            getHomework()
        }, year, month, day)
        datePickerDialog.show()
    }

    /**
     * Called by the list adapter with the tapped child view and its row; the item must be an
     * AllHomeWork. Taps on other view ids are ignored.
     */
    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        val homeWork = item as AllHomeWork
        when (view.id) {
            R.id.actionEdit -> openEditHomeWorkDialog(homeWork)
            R.id.actionDelete -> openDeleteHomeWorkDialog(homeWork)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun openEditHomeWorkDialog(homeWork: AllHomeWork) {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Edit Homework")
        val dialogView = layoutInflater.inflate(R.layout.dialog_create_homework, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        spnEditFilterSubject = dialogView.findViewById(R.id.spnSubject)
        val edtHomeworkMsg = dialogView.findViewById<EditText>(R.id.edtHomeworkMsg)
        val etDate = dialogView.findViewById<TextView>(R.id.etDate)
        val btnPostHomework = dialogView.findViewById<Button>(R.id.btnPostHomework)

        etDate.text = homeWork.date
        currentDate = homeWork.date
        edtHomeworkMsg.setText(homeWork.homeWork)
        preSelectedFilterSubjectId = homeWork.subjectId
        // Presetting the id lets an update succeed even before the spinner listener fires for the
        // preselected subject.
        selectedSubjectId = homeWork.subjectId

        etDate.setOnClickListener {
            pickHomeworkDate(etDate)
        }

        // Runs asynchronously; spnEditFilterSubject must be set above before the response arrives.
        loadAllSubject("Edit")

        btnPostHomework.text = "Update Homework"
        btnPostHomework.setOnClickListener {
            val homeWorkMessage = edtHomeworkMsg.text.toString().trim()
            // Checks run in order, so only the first missing field is reported, and the dialog
            // stays open until all three pass.
            if (selectedSubjectId == "") {
                showToast(mContext, "Please select a subject.")
            } else if (homeWorkMessage == "") {
                showToast(mContext, "Please write a homework message.")
            } else if (currentDate == "") {
                showToast(mContext, "Please select a date.")
            } else {
                updateHomeWork(homeWork.id, homeWorkMessage)
                alertDialog.dismiss()
            }
        }

        alertDialog.show()
    }


    /**
     * Sends the edited text with the current selectedSubjectId and currentDate for the given
     * homework id. A true status in the reply shows its message and reloads the list; otherwise
     * the message is only shown.
     */
    private fun updateHomeWork(homeworkId: String, homeWorkMessage: String) {
        val teacherModel = TeacherLoginModel.teacherModel
        if (NetworkHandler.isNetworkAvailable(this)) {
            val retrofit = retrofitClient
            if (retrofit != null) {
                val teacherId = teacherModel!!.tId
                val date = currentDate
                val subjectId = selectedSubjectId

                val updateHomework = retrofit.updateHomework(teacherId, homeworkId, homeWorkMessage, subjectId, date)
                if (updateHomework != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext), updateHomework, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody = result.body() as ResponseBody


                            // The body is read as text once and parsed as a JSON object carrying a
                            // boolean "status" and a string "msg".
                            val jsonObject = JSONObject(responseBody.string())
                            if (jsonObject.getBoolean("status")) {
                                val msg = jsonObject.getString("msg")
                                showToast(mContext, msg)
                                getHomework()
                            } else {
                                val msg = jsonObject.getString("msg")
                                showToast(mContext, msg)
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
     * Asks for confirmation; only the positive button deletes, and the negative button has no
     * listener, so it just closes the alert.
     */
    private fun openDeleteHomeWorkDialog(homeWork: AllHomeWork) {
        showAlertWithAction(mContext, "Alert", "Are you sure?\n Want to delete this homework?", false, "Yes", "No", DialogInterface.OnClickListener { _, _ ->
            deleteHomeWork(homeWork.id)
        }, null)
    }

    /**
     * Sends the teacher id and homework id to the delete endpoint, with the same status and msg
     * handling as updateHomeWork.
     */
    private fun deleteHomeWork(id: String) {
        val teacherModel = TeacherLoginModel.teacherModel
        if (NetworkHandler.isNetworkAvailable(this)) {
            val retrofit = retrofitClient
            if (retrofit != null) {
                val teacherId = teacherModel!!.tId
                val deleteHomework = retrofit.deleteHomework(teacherId, id)
                if (deleteHomework != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext), deleteHomework, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody = result.body() as ResponseBody


                            val jsonObject = JSONObject(responseBody.string())
                            if (jsonObject.getBoolean("status")) {
                                val msg = jsonObject.getString("msg")
                                showToast(mContext, msg)
                                getHomework()
                            } else {
                                val msg = jsonObject.getString("msg")
                                showToast(mContext, msg)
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
     * Inflates the menu, keeps a reference to it and titles the date item with the shared
     * calendar's day, so it shows the last day picked through showCalender.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_homework, menu)
        this.menu = menu

        val currentDate = formate.format(calendar.timeInMillis)
        menu?.findItem(R.id.action_date)?.title = currentDate
        return true
    }

    /**
     * Resetting filterType before opening the filter dialog makes "all" the starting choice for
     * each new filter session.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_filter -> {
                filterType = ""
                openFilterDialog()
            }
            R.id.action_date -> showCalender()
            R.id.action_add_new -> showHomeworkDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is requested after the activity starts finishing.
        QuendelTransition.overridePendingTransitionExit(this@HomeworkActivity)
    }

    /**
     * Builds the create dialog. Its button checks only subject and message, because currentDate
     * already holds the list's date or a date picked in this dialog.
     */
    private fun showHomeworkDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Create Homework")
        val dialogView = layoutInflater.inflate(R.layout.dialog_create_homework, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        spnSubject = dialogView.findViewById(R.id.spnSubject)
        val edtHomeworkMsg = dialogView.findViewById<EditText>(R.id.edtHomeworkMsg)
        val etDate = dialogView.findViewById<TextView>(R.id.etDate)
        val btnPostHomework = dialogView.findViewById<Button>(R.id.btnPostHomework)

        etDate.setOnClickListener {
            pickHomeworkDate(etDate)
        }
        // Fills spnSubject asynchronously; its listener keeps selectedSubjectId in step with the
        // chosen entry.
        selectedSubjectId = ""
        loadAllSubject("Create")
        btnPostHomework.setOnClickListener {
            val homeWorkMessage = edtHomeworkMsg.text.toString().trim()
            if (selectedSubjectId == "") {
                showToast(mContext, "Please select a subject.")
            } else if (homeWorkMessage == "") {
                showToast(mContext, "Please write a homework message.")
            } else {
                createHomeworkRequest(homeWorkMessage)
                // The dialog closes as soon as the request is sent, not when the server replies.
                alertDialog.dismiss()
            }
        }

        alertDialog.show()
    }

    /**
     * Fetches the class subjects and binds them to the spinner chosen by from: "Create", "Filter"
     * or "Edit". The spinner field for that mode must already be set by the dialog that called it.
     * A failed request shows the error and leaves the spinner empty.
     */
    private fun loadAllSubject(from: String) {
        val teacherModel = TeacherLoginModel.teacherModel
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofit = retrofitClient

            if (retrofit != null) {
                val branchId = teacherModel!!.branchId
                val sectionId = teacherModel.sectionId
                val classId = teacherModel.classId

                val classSubject = retrofit.getAllSubject(branchId, sectionId, classId)
                if (classSubject != null) {
                    RetrofitService.classSubject(getDialog(mContext), classSubject, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val classSubjectModel = result.body() as ClassSubjectModel

                            // When the server returns subjects, this list is then replaced by the
                            // server's list.
                            subjectList?.clear()

                            if (classSubjectModel.status) {
                                val allSubjectModel = AllSubject()
                                if (classSubjectModel.allSubject != null && classSubjectModel.allSubject.size > 0) {
                                    subjectList = classSubjectModel.allSubject as ArrayList<AllSubject>
                                    // A placeholder with an empty id is put first unless one is
                                    // already there, so the initial selection yields an empty id
                                    // and fails the subject check. For example, a reply of Maths
                                    // and Science becomes Select Subject, Maths, Science, and
                                    // position 1 maps to Maths.
                                    if (subjectList?.get(0)?.subject != "Select Subject" && subjectList?.get(0)?.subject != "-- Empty --") {
                                        allSubjectModel.subject = "Select Subject"
                                        allSubjectModel.id = ""
                                        subjectList?.add(0, allSubjectModel)
                                    }

                                } else {
                                    allSubjectModel.subject = "-- Empty --"
                                    allSubjectModel.id = ""
                                    subjectList?.add(0, allSubjectModel)
                                }
                            } else {
                                // A false status shows the server's message and leaves only the
                                // "-- Empty --" entry.
                                showToast(mContext, classSubjectModel.msg)
                                val allSubjectModel = AllSubject()
                                allSubjectModel.subject = "-- Empty --"
                                allSubjectModel.id = ""
                                subjectList?.add(0, allSubjectModel)
                            }

                            // The adapter is given subjectList itself, so spinner positions are
                            // the same as indexes into subjectList in the listeners.
                            val adapter: ArrayAdapter<AllSubject> = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, subjectList)

                            if (from == "Create") {
                                spnSubject!!.adapter = adapter
                                spnSubject!!.onItemSelectedListener = subjectSpnListener
                            } else if (from == "Filter") {
                                spnFilterSubject!!.adapter = adapter
                                spnFilterSubject!!.onItemSelectedListener = subjectFilterSpnListener
                            } else if (from == "Edit") {
                                spnEditFilterSubject!!.adapter = adapter
                                // Scans every entry and selects the one whose id matches the
                                // homework being edited; if none matches, the spinner keeps its
                                // first entry.
                                if (preSelectedFilterSubjectId != "") {
                                    var matchingSubject: AllSubject? = AllSubject()
                                    var i = 0
                                    while (i < subjectList.size) {

                                        if (subjectList[i].id == preSelectedFilterSubjectId) {
                                            matchingSubject = subjectList[i]
                                            val spinnerPosition = adapter.getPosition(matchingSubject)
                                            spnEditFilterSubject?.setSelection(spinnerPosition)
                                        }
                                        i++
                                    }
                                }
                                // The listener is attached after the preselection, and from then
                                // on every choice writes selectedSubjectId.
                                spnEditFilterSubject!!.onItemSelectedListener = subjectEditSpnListener
                            }

                            adapter.notifyDataSetChanged()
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
     * Posts the new homework as JSON with the teacher's branch, class, section and id, the
     * selected subject, the date in currentDate and the message. A true status in the reply shows
     * its message and reloads the list.
     */
    private fun createHomeworkRequest(homeWorkMessage: String) {
        val teacherModel = TeacherLoginModel.teacherModel
        val homeworkJsonObject = JSONObject()
        homeworkJsonObject.put("Date", currentDate)
        homeworkJsonObject.put("Branch_id", teacherModel!!.branchId)
        homeworkJsonObject.put("Class_id", teacherModel.classId)
        homeworkJsonObject.put("Section_id", teacherModel.sectionId)
        homeworkJsonObject.put("Subject_id", selectedSubjectId)
        homeworkJsonObject.put("Teacher_id", teacherModel.tId)
        homeworkJsonObject.put("Message", homeWorkMessage)
        // The body is sent as JSON encoded in UTF-8.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), homeworkJsonObject.toString())
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofit = retrofitClient
            if (retrofit != null) {
                val createHomework = retrofit.sendHomeworkStudentByTeacher(requestBody)
                if (createHomework != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext), createHomework, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody = result.body() as ResponseBody

                            val jsonObject = JSONObject(responseBody.string())
                            if (jsonObject.getBoolean("status")) {
                                showToast(mContext, jsonObject.getString("msg"))
                                getHomework()
                            } else {
                                showToast(mContext, jsonObject.getString("msg"))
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
     * Shows a picker seeded with today, not with the last choice. The picked date is written both
     * to the given TextView and to currentDate, so it also changes the date of the next list
     * request.
     */
    private fun pickHomeworkDate(tv: TextView) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val m = monthOfYear + 1
            val d = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
            val mm = if (m < 10) "0$m" else m.toString()

            currentDate = "$d/$mm/$year"
            // Converts to the "dd MMM yyyy" form used elsewhere, so the example becomes 05 Mar
            // followed by the year.
            currentDate = validateDate(currentDate)
            tv.text = currentDate
        }, year, month, day)

        datePickerDialog.show()
    }

    /**
     * Reparses a "dd/MM/yyyy" string and formats it as "dd MMM yyyy" with English month names.
     */
    private fun validateDate(responseDate: String): String {
        val inFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        val outFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        var date: Date? = null
        try {
            date = inFormat.parse(responseDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return outFormat.format(date)
    }

    /**
     * Listener for the create spinner, copying the chosen subject's name and id from subjectList
     * by position.
     */
    private val subjectSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedSubject = subjectList[position].subject
            selectedSubjectId = subjectList[position].id
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Listener for the filter spinner; the id it stores is what getHomework sends as the subject
     * filter.
     */
    private val subjectFilterSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedFilterSubject = subjectList[position].subject
            selectedFilterSubjectId = subjectList[position].id

        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Listener for the edit spinner; it writes the same fields as the create listener, so
     * updateHomeWork sends the chosen subject.
     */
    private val subjectEditSpnListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedSubject = subjectList[position].subject
            selectedSubjectId = subjectList[position].id

        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Builds the filter dialog. The radio group picks the mode and shows the matching input; Apply
     * checks that input and reloads with the current currentDate and selectedFilterSubjectId.
     */
    private fun openFilterDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Filter Homework")
        val dialogView = layoutInflater.inflate(R.layout.dialog_filter_homework, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()

        spnFilterSubject = dialogView.findViewById(R.id.spnFilterSubject)
        val etFilterDate = dialogView.findViewById<TextView>(R.id.etFilterDate)
        val llSpinnerSubject = dialogView.findViewById<RelativeLayout>(R.id.llSpinnerSubject)
        val rgFilterAction = dialogView.findViewById<RadioGroup>(R.id.rgFilterAction)
        // Until a radio button is checked, filterType stays "" from onOptionsItemSelected, so
        // Apply reloads without checking any input.
        rgFilterAction.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rbAll -> {
                    filterType = ""
                    selectedFilterSubjectId = ""
                    llSpinnerSubject.visibility = View.GONE
                    etFilterDate.visibility = View.GONE
                }

                R.id.rbDate -> {
                    filterType = "Date_Type"
                    llSpinnerSubject.visibility = View.GONE
                    etFilterDate.visibility = View.VISIBLE
                }

                R.id.rbSubject -> {
                    filterType = "Subject_Type"
                    llSpinnerSubject.visibility = View.VISIBLE
                    etFilterDate.visibility = View.GONE
                }
            }
        }

        val btnApplyHomeworkFilter = dialogView.findViewById<Button>(R.id.btnApplyHomeworkFilter)
        etFilterDate.setOnClickListener {
            // Picking here writes currentDate, which is how the date filter reaches getHomework.
            pickHomeworkDate(etFilterDate)
        }
        // Fills spnFilterSubject asynchronously; its listener sets selectedFilterSubjectId.
        loadAllSubject("Filter")
        btnApplyHomeworkFilter.setOnClickListener {
            when (filterType) {
                "" -> {
                    getHomework()
                    alertDialog.dismiss()
                }
                "Date_Type" -> {
                    // The date field's text is empty until a date is picked in this dialog.
                    if (etFilterDate.text.toString() == "") {
                        showToast(mContext, "Please select a date to apply filter.")
                    } else {
                        selectedFilterSubjectId = ""
                        getHomework()
                        alertDialog.dismiss()
                    }
                }
                "Subject_Type" -> {
                    // An empty id means the placeholder entry is still selected.
                    if (selectedFilterSubjectId == "") {
                        showToast(mContext, "Please select a subject to apply filter.")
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
