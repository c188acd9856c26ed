/*
 * Lets a student apply for leave by filling and sending a leave form. On start it asks the server
 * for leave templates and loads them into the list behind the subject autocomplete, and picking a
 * subject copies that template's body into the application text. Two date pickers write the from
 * and till dates as dd/MM/yyyy, and once both are set a label shows the inclusive day count from
 * dateDifference. The submit button sends the student id, both dates, the subject, the body and
 * the teacher id to the server, shows the server's message, and closes the screen when the reply
 * reports success.
 */
package com.DraneRel.ui.activities.student

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.DraneRel.R
import com.DraneRel.model.leave.leave_temp.LeaveBody
import com.DraneRel.model.leave.leave_temp.LeaveSubjectModel
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_create_leave.*
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CreateLeaveActivity : BaseActivity() {
    /**
     * Backing list of the subject adapter built in initViews. getAllSubject clears and refills
     * this same object rather than assigning a new list, so the adapter keeps pointing at the data
     * it shows.
     */
    private var leaveSubjectList = ArrayList<LeaveBody>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_leave)
        this.title = "Apply for Leave"
        this.showHomeBackOnActionbar()
        // The template request is sent before the views are set up, so the list may still be empty
        // when the adapter is created; it is filled in place once the reply arrives.
        getAllSubject()
        initViews()

    }

    private fun initViews() {

        etLeaveSubject.setAdapter<ArrayAdapter<LeaveBody>>(ArrayAdapter(this, R.layout.row_autocomplete_dropdown, leaveSubjectList))
        // Suggestions start appearing after the first typed character.
        etLeaveSubject.threshold = 1
        etLeaveSubject.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapter: AdapterView<*>, v: View?, position: Int, id: Long) {
                // The clicked entry is matched by its string form against every template. If
                // several templates share that text, each match overwrites the body, so the last
                // one in the list wins.
                for (item in leaveSubjectList) {
                    if (item.toString() ==adapter.getItemAtPosition(position).toString()){
                        val body =item.body
                        etApplicationBody.setText(body)
                    }
                }
            }
        }


        btnComplain.setOnClickListener {
            val cBody = etApplicationBody.text.toString().trim()
            val fromDate = etLeaveFrom.text.toString()
            val toDate = etLeaveTill.text.toString()
            val subject = etLeaveSubject.text.toString()
            createLeave(fromDate,toDate,subject,cBody)
        }

        etLeaveFrom.setOnClickListener { leaveFromDate() }
        etLeaveTill.setOnClickListener { leaveTillDate() }
    }

    /**
     * Fields are sent exactly as typed or picked, with the dates in dd/MM/yyyy. When there is no
     * network or no client, nothing is sent and no message is shown.
     */
    private fun createLeave(fromDate : String, tillDate : String, sub : String, cBody: String) {
        val sModel = StudentLoginModel.studentModel
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            AppPreference.getStringPreference(this, "ClassTeacherId")
            val retrofit = retrofitClient
            if(retrofit!=null) {
                // Student id and teacher id both come from the logged-in student model, not from
                // the form.
                val call = retrofit.studentApplyLeave(sModel.stuId, fromDate, tillDate, sub, cBody, sModel.teacherId)
                if (call != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                             var objectResult=result.body() as ResponseBody
                           // The reply is read as JSON with a boolean "status" and a "msg" text
                           // shown in both outcomes.
                           var json = JSONObject(objectResult.string())
                            if(json.getBoolean("status")){
                                showToast(mContext,json.getString("msg"))
                                // On success the screen closes through onBackPressed, which also
                                // plays the exit transition.
                                onBackPressed()
                            }else{
                                showToast(mContext,json.getString("msg"))
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext,error)
                        }
                    })
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the back navigation so the custom exit animation replaces the default one.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    private fun currentDate(): String {
        val date = Calendar.getInstance().time
        println("Current time => $date")
        // Formats today as dd-MM-yyyy, with dashes, unlike the slash format the pickers write and
        // dateDifference parses.
        val df = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        return df.format(date)
    }

    private fun leaveFromDate() {
        var dt1=""
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // The picker opens on today's date. The listener's year parameter shadows the outer one,
        // so the chosen year is what gets written.
        val dpd = DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener {
             _, year, monthOfYear, dayOfMonth ->
            var giveDay = ""
            var giveMonth = ""

            giveDay = if(dayOfMonth < 10) {
                "0$dayOfMonth"
            } else {
                dayOfMonth.toString()
            }
            // monthOfYear is zero-based, so one is added before padding: day 5 of month index 0
            // becomes "05/01/" followed by the year.
            giveMonth = if(monthOfYear + 1 < 10) {
                "0${monthOfYear + 1}"
            } else {
                (monthOfYear + 1).toString()
            }

            dt1 = "$giveDay/$giveMonth/$year"
            etLeaveFrom.text = dt1
            // With no till date yet the label is only made visible and its text is left unchanged.
            if (etLeaveTill.text.isEmpty()){
                tvDayCount.visibility = View.VISIBLE
            }else{
                val dt2 = etLeaveTill.text.toString()
                if (dt2 != null){
                    tvDayCount.visibility = View.VISIBLE
                    // The from date is passed first, so a till date earlier than the from date
                    // makes dateDifference report a wrong selection.
                    tvDayCount.text = "Leave for "+ dateDifference(dt1,dt2)+" days"
                }
            }
        }, year, month, day)
        dpd.show()
    }

    private fun leaveTillDate() {
        var dt2 = ""
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dpd = DatePickerDialog(mContext, DatePickerDialog.OnDateSetListener {
            _, year, monthOfYear, dayOfMonth ->
            var giveTillDay = ""
            var giveTillMonth = ""

            giveTillDay = if(dayOfMonth < 10) {
                "0$dayOfMonth"
            } else {
                dayOfMonth.toString()
            }
            giveTillMonth = if(monthOfYear + 1 < 10) {
                "0${monthOfYear + 1}"
            } else {
                (monthOfYear + 1).toString()
            }


            // Built the same way as the from date, so both fields share the dd/MM/yyyy form that
            // dateDifference parses.
            dt2 = "$giveTillDay/$giveTillMonth/$year"
            etLeaveTill.text = dt2
            // Unlike the from picker, a missing from date hides the day-count label.
            if (etLeaveFrom.text.isEmpty()){
                tvDayCount.visibility = View.GONE
            }else{
                val dt1 = etLeaveFrom.text.toString()
                if (dt1 != null){
                    tvDayCount.visibility = View.VISIBLE
                    tvDayCount.text = "Leave for "+ dateDifference(dt1,dt2)+" days"
                }else{
                    tvDayCount.visibility = View.GONE
                }

            }
        }, year, month, day)
        dpd.show()
    }

    private fun getAllSubject() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val apiClient = retrofitClient
            if (apiClient != null) {
                val call = apiClient.leaveTemplates()
                if (call != null) {
                    RetrofitService.getLeaveTemplates(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val allSubject = result.body() as LeaveSubjectModel
                            // The stored list is replaced only when the reply reports success and
                            // has at least one template; otherwise the previous entries stay.
                            if(allSubject.getStatus() && allSubject.leaveBody.size > 0){
                                leaveSubjectList.clear()
                                leaveSubjectList.addAll(allSubject.leaveBody)
                            }
                        }

                        // Failures are ignored, so the subject field simply offers no suggestions.
                        override fun onResponseFailed(error: String) {

                        }
                    })
                }
            }
        }
    }

    // Inclusive number of days between two dd/MM/yyyy dates; "0" when the range is reversed
    private fun dateDifference(inputString1: String,inputString2: String): String {
        var diffDays = 0
        val myFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        myFormat.timeZone = TimeZone.getTimeZone("UTC")
        try {
            val date1: Date = myFormat.parse(inputString1)
            val date2: Date = myFormat.parse(inputString2)
            val diff: Long = date2.time - date1.time
            // Whole days come from integer division of the millisecond gap, plus one to count both
            // ends: from the 1st to the 3rd of a month the gap is 2 days, giving 3.
            diffDays = (diff / DateUtils.DAY_IN_MILLIS).toInt()+1
            // A till date one day before the from date gives 0 and passes this check; only gaps of
            // two days or more in reverse give a negative count.
            if (diffDays < 0){
                showToast(mContext,"Wrong date selection!")
                return "0"
            }

        } catch (e: ParseException) {
            // If either text fails to parse, diffDays stays 0 and "0" is returned without a toast.
            e.printStackTrace()
        }catch (e: Exception){
            e.printStackTrace()
        }
        return diffDays.toString()
    }
}
