/*
 * Lets a teacher fill in and submit a leave application. getAllSubject loads leave templates from
 * the server into leaveSubjectList, which the autocomplete adapter built in initViews reads, and
 * picking a subject copies that template's body into the body field. The two date pickers write
 * dd/MM/yyyy text into the date fields, and once both are set, dateDifference turns them into an
 * inclusive day count shown in tvDayCount. The submit button reads every field and passes them to
 * createComplain, which posts the request and closes the screen when the server reports success.
 */
package com.DraneRel.ui.activities.teacher

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.DraneRel.R
import com.DraneRel.model.leave.leave_temp.LeaveBody
import com.DraneRel.model.leave.leave_temp.LeaveSubjectModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_create_leave.*
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class CreateLeaveActivity : BaseActivity() {
    /**
     * Shared by the subject adapter and getAllSubject. It is replaced only when the server returns
     * status true with at least one template, so a failed or empty response keeps whatever was
     * there before.
     */
    private var leaveSubjectList : ArrayList<LeaveBody> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_leave)
        title = "Apply for Leave"

        showHomeBackOnActionbar()
        // This only starts the template request. Its response arrives asynchronously, so the list
        // may still be empty when initViews builds the adapter over it.
        getAllSubject()
        initViews()
    }

    private fun initViews() {

        // The adapter is built over this same list instance, and each LeaveBody is shown through
        // its toString text.
        val arrayAdapter =
            ArrayAdapter(this, R.layout.row_autocomplete_dropdown, leaveSubjectList)
        etLeaveSubject.setAdapter(arrayAdapter)
        etLeaveSubject.threshold = 1//will start working from first character
        etLeaveSubject.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                showToast(mContext!!,parent.getItemAtPosition(position).toString())
                val templateCount = leaveSubjectList.size
               for(i in 0 until templateCount){
                   // A template matches when its toString equals the clicked item's text. If
                   // several match, each overwrites the body field and the last one wins.
                   if(leaveSubjectList[i].toString().equals(parent.getItemAtPosition(position).toString()))
                   {
                      val bodyText = leaveSubjectList[i].body
                       etApplicationBody.setText(bodyText)
                   }
               }
            }
        }

        btnComplain.setOnClickListener {
            val compBody = etApplicationBody.text.toString()
            // Only the body is trimmed; the dates and subject are sent exactly as they appear in
            // their fields.
            val compBodyTrim = compBody.trim()
            val fromDate = etLeaveFrom.text.toString()
            val tillDate = etLeaveTill.text.toString()
            val subject = etLeaveSubject.text.toString()
            createComplain(fromDate,tillDate,subject,compBodyTrim)
        }

        etLeaveFrom.setOnClickListener{
            leaveFromDate()
        }

        etLeaveTill.setOnClickListener {
            leaveTillDate()
        }

    }



    private fun createComplain(fromDate : String, tillDate : String, sub : String, cBody : String) {
        val teacherModel = TeacherLoginModel.teacherModel
        // With no network or no Retrofit client, nothing is sent and the user sees no message.
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val apiClient = retrofitClient
            if (apiClient != null) {
                val llLeaveCall = apiClient.teacherApplyLeave(teacherModel.tId,fromDate, tillDate, sub, cBody)
                llLeaveCall?.let {
                    RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext!!), it,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val responseBody = result.body() as ResponseBody
                                val jsonObject = JSONObject(responseBody.string())
                                // The reply is a JSON object with a boolean status and a msg text.
                                // The msg is shown either way, but only success leaves the screen.
                                if (jsonObject.getBoolean("status")) {
                                    showToast(mContext!!,jsonObject.getString("msg"))
                                    onBackPressed()
                                } else {
                                    showToast(mContext!!,jsonObject.getString("msg"))
                                }

                            }

                            override fun onResponseFailed(error: String) {
                                showToast(mContext!!,error)
                            }
                        })
                }
            }
        }
    }

    /**
     * Runs the exit transition after the normal back handling, so leaving after a successful
     * submit animates the same way as a manual back press.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * Formats today as dd-MM-yyyy with dashes, unlike the slash format that the pickers write and
     * dateDifference parses.
     */
    private fun currentDate() : String {
        val simpleDateFormat: SimpleDateFormat
        val date = Calendar.getInstance().time
        println("Current time => $date")
        simpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)

        return simpleDateFormat.format(date)
    }
    private fun leaveFromDate() {
        // date picker dialog
        var dateFormat: String = ""
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(mContext!!,
            DatePickerDialog.OnDateSetListener { _, Year, Month, Day ->
                val y = Year
                // DatePickerDialog months start at zero, so one is added before formatting.
                val m = Month+1
                val d = Day
                var dayD = d.toString()
                var monthM = m.toString()
                // Day and month are padded to two digits so the text matches the dd/MM/yyyy
                // pattern that dateDifference parses. For example, picker day 5 with month index 2
                // gives "05/03/" followed by the year.
                if (d<10) { dayD = "0$Day" }
                if (m < 10) { monthM = "0$m" }
                dateFormat = "$dayD/$monthM/$y"
                etLeaveFrom.text = dateFormat

                // The count is refreshed only when the till date is already set, and this date is
                // used as the start of the range.
                val tillDate = etLeaveTill.text.toString()
                if(tillDate.isNotEmpty()) {
                    tvDayCount.visibility = View.VISIBLE
                    tvDayCount.text = "Leave for " + dateDifference(dateFormat, tillDate) + " days"
                }
                else{
                    tvDayCount.visibility = View.VISIBLE
                }
            } , year, month, day)
        datePickerDialog.show()
    }

    private fun leaveTillDate() {
        // date picker dialog
        var dateFormat = ""
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(mContext!!,
            DatePickerDialog.OnDateSetListener { _, Year, Month, Day ->
                val y = Year
                val m = Month+1
                val d = Day
                var dayD = d.toString()
                var monthM = m.toString()
                if (d<10) { dayD = "0$Day" }
                if (m < 10) { monthM = "0$m" }
                dateFormat = "$dayD/$monthM/$y"
                etLeaveTill.text = dateFormat
                // This works like leaveFromDate, but this date is the end of the range, and with
                // no from date the count is hidden.
                val fromDate = etLeaveFrom.text.toString()
                if(fromDate.isNotEmpty()) {
                    tvDayCount.visibility = View.VISIBLE
                    tvDayCount.text = "Leave for " + dateDifference(fromDate, dateFormat) + " days"
                }else{
                    tvDayCount.visibility = View.GONE
                }

            } , year, month, day)
        datePickerDialog.show()
    }

    /**
     * Templates are fetched once per screen creation; the list is filled only from this success
     * callback.
     */
    private fun getAllSubject() {

        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val apiClient = retrofitClient
            if (apiClient != null) {
                val templatesCall = apiClient.leaveTemplates()
                templatesCall?.let {
                    RetrofitService.getLeaveTemplates(
                        BaseActivity.getDialog(
                            mContext!!
                        ), it,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val templatesModel = result.body() as LeaveSubjectModel
                                val status = templatesModel.status
                                if (status) {
                                    // An empty template list leaves the current items in place.
                                    if(templatesModel.leaveBody.size > 0) {
                                        leaveSubjectList.clear()
                                        leaveSubjectList.addAll(templatesModel.leaveBody)
                                    }
                                }
                            }

                            // A failed template load is ignored, so the subject field simply
                            // offers no suggestions.
                            override fun onResponseFailed(error: String) {
                            }
                        })
                }
            }
        }
    }
    /**
     * Returns the inclusive number of days between two dd/MM/yyyy strings as text, or "0" when
     * either string cannot be parsed or the range is reversed.
     */
    private fun dateDifference(inputString1: String, inputString2: String): String? {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.ENGLISH)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        var days = 0

        try {
            val date1 = sdf.parse(inputString1)
            val date2 = sdf.parse(inputString2)
            val getDiff = date2.time - date1.time
            // Integer division truncates, then one is added so both ends count: the same day gives
            // 0+1 = 1, and two days apart gives 2+1 = 3.
            val diffDays = (getDiff / DateUtils.DAY_IN_MILLIS).toInt()+1
            // A till date exactly one day before the from date gives -1+1 = 0, which passes this
            // check without the toast. Two days before gives -1 and triggers it.
            if (diffDays >=0){
                days = diffDays
            }
            else{
                // a till date before the from date counts as 0 days
                showToast(mContext!!,"Wrong date selection!")
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // The caller joins this text into "Leave for N days", so a parse failure shows 0 rather
        // than an error.
        return days.toString()
    }
}
