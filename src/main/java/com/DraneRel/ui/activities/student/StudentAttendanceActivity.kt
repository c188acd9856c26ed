/*
 * Shows a student's day-by-day attendance for one month, picked from a spinner of session months.
 * initViews attaches an empty list to the RecyclerView adapter, fills the spinner from monthArray
 * and preselects the current month. Each spinner selection calls fetchAttendance, which requests
 * that month's records for the logged-in student and refills the shared list in place. The list
 * field and the adapter are both created in initViews, so fetchAttendance depends on initViews
 * having run first, which onCreate ensures.
 */
package com.DraneRel.ui.activities.student

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.DraneRel.R
import com.DraneRel.adapters.student.AttendanceDayAdapter
import com.DraneRel.model.student.attendance.StudentAttendance
import com.DraneRel.model.student.attendance.StudentAttendanceModel
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_student_attendence.*
import retrofit2.Response

class StudentAttendanceActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created once in initViews and passed to the adapter. Later responses clear and refill this
     * same instance instead of replacing it, so the reference the adapter was given stays current.
     */
    private var attendanceList: ArrayList<StudentAttendance>?=null
    private var attendanceDayAdapter:AttendanceDayAdapter?=null
    private val dateFormatForMonth = SimpleDateFormat("MMM-yyyy", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_attendence)
        title = "My Attendance"
        showHomeBackOnActionbar()
        initViews()
    }

    private fun initViews() {
        attendanceList = ArrayList()
        attendanceDayAdapter = AttendanceDayAdapter(mContext,attendanceList,this)
        val rvLayoutManager = LinearLayoutManager(applicationContext)
        rvAttendanceMonth.layoutManager = rvLayoutManager
        rvAttendanceMonth.adapter = attendanceDayAdapter
        attendanceDayAdapter!!.notifyDataSetChanged()
        val sessionArray = monthArray()
        // Uses the same pattern as the spinner entries, so a date in October 2024 gives Oct-2024,
        // which the loop below compares against each entry by string equality.
        val currentDate = dateFormatForMonth.format(Calendar.getInstance().time)
        val adapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown, sessionArray)
        spnMerchant.adapter = adapter
        adapter.notifyDataSetChanged()
        spnMerchant.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Every selection loads the chosen month string, such as Jun-2024, as the month
                // parameter. This includes the selection made by setSelection below.
                fetchAttendance(sessionArray[position])
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Preselect the current month in the session spinner
        for (i in 0 until sessionArray.size) {
            // If no entry matches, the spinner stays on its first entry, April of the session's
            // starting year.
            if (sessionArray[i] == currentDate) {
                spnMerchant.setSelection(i)
            }
        }
    }

    /**
     * Does nothing when the network is unavailable, when no client is returned or when no call is
     * built, so the previously shown month's rows stay in place. Otherwise the month string is
     * sent with the student's stuId, and every response path ends with notifyDataSetChanged so the
     * list is redrawn.
     */
    private fun fetchAttendance(month:String) {
        val studentModel = StudentLoginModel.studentModel
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofit = retrofitClient
            if (retrofit != null) {
                val singleStudentAttendanceUrl = retrofit.singleStudentAttendanceUrl(studentModel.stuId,month)
                if (singleStudentAttendanceUrl != null) {
                    RetrofitService.getSingleStudentAttendance(getDialog(mContext),singleStudentAttendanceUrl, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val attendanceModel = result.body() as StudentAttendanceModel
                            if (attendanceModel.status) {
                                if (attendanceModel.studentAttendance.size > 0) {
                                    // Clearing before addAll replaces the previous month's rows
                                    // instead of appending the new ones after them.
                                    attendanceList?.clear()
                                    attendanceList?.addAll(attendanceModel.studentAttendance)
                                    attendanceDayAdapter!!.notifyDataSetChanged()
                                } else {
                                    // An empty result still clears the list, so the previous
                                    // month's rows are not left on screen.
                                    attendanceList?.clear()
                                    attendanceDayAdapter!!.notifyDataSetChanged()
                                }
                            } else {
                                // A false status shows the server's msg and empties the list.
                                showToast(mContext, attendanceModel.msg)
                                attendanceList?.clear()
                                attendanceDayAdapter!!.notifyDataSetChanged()
                            }
                        }
                        override fun onResponseFailed(error: String) {
                            // A failed request shows the error text and empties the list, the same
                            // as the false-status case.
                            showToast(mContext, error)
                            attendanceList?.clear()
                            attendanceDayAdapter!!.notifyDataSetChanged()
                        }
                    })
                }
            }
        }
    }
    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }
    // Builds the April-to-March session months around the current date
    private fun monthArray(): Array<String> {
        val df = SimpleDateFormat("d", Locale.getDefault())
        val dfMonth = SimpleDateFormat("MM", Locale.getDefault())
        val dfYear = SimpleDateFormat("yyyy", Locale.getDefault())
        val date = df.format(Calendar.getInstance().time)
        val curretDay = Integer.parseInt(date)
        val month = dfMonth.format(Calendar.getInstance().time)
        // MM always yields a value from 1 to 12, so exactly one of the two branches below runs and
        // the single-empty-string placeholder is always replaced.
        val monthNo = Integer.parseInt(month)
        val year = dfYear.format(Calendar.getInstance().time)
        val yearValue = Integer.parseInt(year)
        val yearTwo = yearValue + 1
        val yearOne = yearValue - 1
        var sessionArray = arrayOf("")
        // For example, in October 2024 monthNo is 10, so the entries run from Apr-2024 to
        // Mar-2025. In February 2025 monthNo is 2, and the same twelve entries are built from
        // yearOne 2024 and yearValue 2025.
        if (monthNo >= 4) {
            sessionArray = arrayOf(
                    "Apr-$yearValue",
                    "May-$yearValue",
                    "Jun-$yearValue",
                    "Jul-$yearValue",
                    "Aug-$yearValue",
                    "Sep-$yearValue",
                    "Oct-$yearValue",
                    "Nov-$yearValue",
                    "Dec-$yearValue",
                    "Jan-$yearTwo",
                    "Feb-$yearTwo",
                    "Mar-$yearTwo"
            )

        } else if (monthNo <= 3) {
            sessionArray = arrayOf(
                    "Apr-$yearOne", "May-$yearOne", "Jun-$yearOne", "Jul-$yearOne", "Aug-$yearOne", "Sep-$yearOne", "Oct-$yearOne",
                    "Nov-$yearOne", "Dec-$yearOne", "Jan-$yearValue", "Feb-$yearValue", "Mar-$yearValue"
            )
        }
        return sessionArray
    }
}
