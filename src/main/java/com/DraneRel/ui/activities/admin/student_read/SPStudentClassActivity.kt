/*
 * Lets the user pick a branch and a date, fetches that day's per-class attendance for the branch
 * from the server, and lists it in a RecyclerView that the search box can filter. onCreate fills
 * the date fields with today and opens the filter dialog. In the dialog, the spinner listener sets
 * selectedBranch and branchId, tapping the date text opens a date picker that rewrites date, and
 * the button calls getAllClassAttendance. A non-empty response replaces allClassList and builds a
 * new adapter, which the search listener then filters. The chips above the list show the filter
 * that last returned rows, and tapping them reopens the dialog.
 */
package com.DraneRel.ui.activities.admin.student_read

import android.app.DatePickerDialog
import android.app.SearchManager
import android.content.Context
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
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.special_rights.student_read.ClassAttendanceListAdapter
import com.DraneRel.model_new.admin.student_read.class_attendance.AllClassAttendance
import com.DraneRel.model_new.admin.student_read.class_attendance.AllClassAttendanceModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_spstudent_class.*

import retrofit2.Response

class SPStudentClassActivity : BaseActivity() {

    /**
     * Holds the rows from the last non-empty response. The search listener only filters when this
     * list has entries.
     */
    private var allClassList = ArrayList<AllClassAttendance>()
    /**
     * Stays null until the first non-empty response, and a new adapter is built on every later
     * one.
     */
    private var classListAdapter: ClassAttendanceListAdapter? = null
    private var searchView: SearchView? = null
    /**
     * Shared by onCreate and the date picker. It keeps the time of day from getInstance, and only
     * its year, month and day are changed.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private var day = 0
    private var month = 0
    private var year = 0
    /**
     * The formatted string is shown in the chips and the dialog, and is also sent unchanged as the
     * date argument of the request.
     */
    private val format = SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)
    private var date = ""
    private var alertDialog: AlertDialog? = null
    private var tvDialogDate: TextView? = null
    /**
     * Position 0 is a prompt. The spinner listener maps position 1 to id "1", position 2 to id
     * "2", and position 0 to an empty id.
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM")
    private var selectedBranch = ""
    private var branchId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spstudent_class)
        showHomeBackOnActionbar()
        title = "Class Attendance"
        // Calendar.MONTH is zero-based, like the DatePickerDialog month, so these values can be
        // passed to the picker as they are.
        day = calendar[Calendar.DAY_OF_MONTH]
        month = calendar[Calendar.MONTH]
        year = calendar[Calendar.YEAR]
        calendar[year, month] = day
        date = format.format(Date(calendar.timeInMillis))
        chipsDate.text = date
        // The list stays empty until a branch is chosen in this first dialog.
        showFilterDialog()
        llChips.setOnClickListener {
            showFilterDialog()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }


    /**
     * Each call inflates a new layout and dialog, and repoints tvDialogDate to the new date view
     * so the picker writes into the dialog that is showing.
     */
    private fun showFilterDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        val laoutView = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(laoutView)
        alertDialog = builder.create()
        val spnBranch =
            laoutView.findViewById<View>(R.id.spnBranch) as Spinner
        val branchAdapter =
            ArrayAdapter<String>(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        val llSpnClass = laoutView.findViewById<View>(R.id.llSpnClass) as RelativeLayout
        val llSpnSection = laoutView.findViewById<View>(R.id.llSpnSection) as RelativeLayout
        tvDialogDate = laoutView.findViewById<View>(R.id.tvDate) as TextView
        val btnGetStudent = laoutView.findViewById<View>(R.id.btnGetStudent) as Button
        btnGetStudent.text = "Get Class"
        // The shared filter layout also has class and section pickers, but only branch and date
        // are used here.
        llSpnClass.visibility = View.GONE
        llSpnSection.visibility = View.GONE
        tvDialogDate?.visibility = View.VISIBLE
        tvDialogDate?.text = date
        spnBranch.adapter = branchAdapter
        spnBranch.onItemSelectedListener = branchSpnListener
        // When the dialog is reopened, this restores the branch chosen before; otherwise the
        // spinner stays on the prompt.
        if (selectedBranch.equals("GV")) spnBranch.setSelection(1) else if (selectedBranch == "HM") spnBranch.setSelection(
            2
        )
        branchAdapter.notifyDataSetChanged()
        tvDialogDate?.setOnClickListener {
            showCalender()
        }
        // With no branch chosen, branchId is empty, so no request is sent. The dialog is always
        // dismissed, and the list keeps whatever it showed before.
        btnGetStudent.setOnClickListener {
            if (selectedBranch == "Select a Branch") {
                chipsBranch.text = "Branch : NA"
                showToast(mContext, "Select a Branch")
            }
            if (branchId.isNotEmpty()) {
                getAllClassAttendance()
            }
            alertDialog?.dismiss()
        }
        if (alertDialog != null) {
            alertDialog!!.show()
        }
    }


    /**
     * When the network is down or no client or call is returned, nothing happens and no message is
     * shown. It uses branchId and date as they are at the moment the button is pressed.
     */
    private fun getAllClassAttendance() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val apiClient = retrofitClient
            apiClient?.let { client ->
                val call = client.allClassAttendanceBySP(branchId, date)
                call?.let {
                    RetrofitService.classAttendanceBySp(getDialog(mContext), it, object :
                        WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val model = result.body() as AllClassAttendanceModel
                            // A null or empty result empties the list, leaves the chips as they
                            // were and shows a toast.
                            if (model.allClassAttendance != null && model.allClassAttendance.size > 0) {
                                allClassList.clear()
                                // Replaces the field with the response list, so the new adapter
                                // and the search filter both work on this list.
                                allClassList = model.allClassAttendance as ArrayList<AllClassAttendance>
                                classListAdapter = ClassAttendanceListAdapter(mContext, allClassList)
                                val layoutManager = LinearLayoutManager(mContext)
                                rvSpClassAttendance.layoutManager = layoutManager
                                rvSpClassAttendance.adapter = classListAdapter
                                classListAdapter?.notifyDataSetChanged()
                                // The chips change only here, so a picked date appears in
                                // chipsDate only after a fetch returns rows.
                                chipsBranch.text = "Branch : $selectedBranch"
                                chipsDate.text = date
                            } else {
                                showToast(mContext, "No class found...")
                                allClassList.clear()
                                classListAdapter?.notifyDataSetChanged()
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext!!, error)
                            allClassList.clear()
                            classListAdapter?.notifyDataSetChanged()
                        }
                    })
                }
            }
        }
    }


    /**
     * The picker opens at the stored day, month and year. maxDate set to now blocks future dates.
     */
    private fun showCalender() {
        val datePickerDialog =
            DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener { view, year, month, day ->
                this@SPStudentClassActivity.day = day
                this@SPStudentClassActivity.month = month
                this@SPStudentClassActivity.year = year
                // Moves the shared calendar to the picked day, so the date string and the next
                // picker use it.
                calendar[year, month] = day
                date = format.format(Date(calendar.timeInMillis))
                tvDialogDate?.text = date
            }, year, month, day)
        datePickerDialog.datePicker.maxDate = Date().time
        datePickerDialog.show()
    }


    /**
     * Every entry of branchList has a case below, so each selection sets branchId, and the prompt
     * clears it.
     */
    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            selectedBranch = branchList[i]
            // Map the selected branch name to its server-side branch id
            when (selectedBranch) {
                "GV" -> branchId = "1"
                "HM" -> branchId = "2"
                "Select a Branch" -> branchId = ""
            }
            if (branchId == "") {
                return
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    /**
     * The search view filters the current adapter as the user types.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_student_list, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu!!.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.maxWidth = Integer.MAX_VALUE
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                // Returning false leaves submit to the SearchView's default handling.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Before the first non-empty response the adapter is null, and this check skips
                // filtering.
                if (allClassList != null && allClassList.size > 0) {
                    classListAdapter?.filter!!.filter(query)
                }
                return true
            }
        })
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        // No items are handled here, so every menu item goes to the base class.
        when (id) {

        }
        return super.onOptionsItemSelected(item)
    }
}
