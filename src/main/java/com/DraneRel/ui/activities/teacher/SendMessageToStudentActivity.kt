/*
 * Lets a teacher compose a message to a set of students handed in through the launching intent's
 * extras and post it to the server as JSON. The start and end spinners use fixed arrays, and the
 * subject spinner is filled with templates fetched from the server when the screen opens. The
 * spinner listeners write the chosen values into shared fields, which the preview button checks
 * and joins into one text. That text is shown in an editable dialog, and confirming it sends
 * whatever the dialog holds along with the selected student ids.
 */
package com.DraneRel.ui.activities.teacher

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.pre_message.AllPreDefinedMessage
import com.DraneRel.model_new.pre_message.PredifineMessageModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_send_message.*

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class SendMessageToStudentActivity : BaseActivity() {
    /**
     * The chosen subject template; the inserted prompt entry has an empty id, which the preview
     * check treats as no subject chosen.
     */
    private var selectedMessage: AllPreDefinedMessage? = null
    /**
     * Student ids from the launching intent; the dialog and the send step dereference this with
     * !!, so the extra must be present.
     */
    private var selectedStudent: ArrayList<String>? = null
    /**
     * Index 0 is a prompt, not a greeting; the preview check rejects it by its exact text.
     */
    private val startUpStringArray = arrayOf("Select start row", "Dear Parents", "Dear Student")
    private val endStringArray = arrayOf("Select end row", "From St. Anthonys School", "From Principal"
            ,"From Office","From Class Teacher","From Sports Teacher")
    /**
     * Empty until a spinner fires its first selection, so the preview check tests for both empty
     * and the prompt text.
     */
    private var startUpString = ""
    private var endString = ""
    private var subject = ""
    private var preMessageList = arrayListOf<AllPreDefinedMessage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_message)

        showHomeBackOnActionbar()

        initViews()
    }

    private fun initViews() {
        if (intent != null) {
            // Throws if the intent carries no extras, because of the !! on extras.
            selectedStudent = intent.extras!!.getStringArrayList("SELECTED_STUDENT")
        }

        // Starts the async template fetch; the subject spinner stays unset until the response
        // arrives.
        allPredefineMessage()

        val startUpAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, startUpStringArray)
        spnStartUp.adapter = startUpAdapter
        spnStartUp.onItemSelectedListener = startUpSpnListener
        startUpAdapter.notifyDataSetChanged()

        val endAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, endStringArray)
        spnEnd.adapter = endAdapter
        spnEnd.onItemSelectedListener = endSpnListener
        endAdapter.notifyDataSetChanged()

        btnPreview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val messageBody = etMessageBody.text.toString()
                // Checks run in order and stop at the first failure, so only one toast is shown
                // per click.
                if (startUpString == "" || startUpString == "Select start row") {
                    showToast(mContext, "Select a start message")
                } else if(selectedMessage == null || selectedMessage!!.id == ""){
                    showToast(mContext, "Select a subject")
                } else if (messageBody == "") {
                    showToast(mContext, "Enter some message")
                } else if (endString == "" || endString == "Select end row") {
                    showToast(mContext, "Select a end message")
                } else {
                    // For example, "Dear Parents", subject "Exam" and body "Hi" with "From Office"
                    // give "Dear Parents\n Subject: Exam\nHi\nFrom Office".
                    val body =  startUpString+"\n Subject: "+subject+"\n"+messageBody+"\n"+endString
                    showMessageDialog(body)
                }
            }
        })
    }

    private fun allPredefineMessage() {
        // With no network nothing is requested and no message is shown, so no subject can be
        // picked and the preview never gets past the subject check.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.messageTemplates()
            if (call != null) {
                RetrofitService.getAllPredefineMessage(getDialog(mContext), call, object : WebResponse{
                    override fun onResponseSuccess(result: Response<*>) {
                        val mResponse = result.body() as PredifineMessageModel
                        if (mResponse.status) {
                            if (mResponse.allPreDefinedMessage.size > 0) {
                                // Clearing first keeps a repeated response from stacking templates
                                // on top of old ones.
                                preMessageList.clear()
                                preMessageList.addAll(mResponse.allPreDefinedMessage)

                                var selectSubject = AllPreDefinedMessage()
                                if(preMessageList.size > 0) {
                                    // Adds a prompt entry with an empty id at the top only when
                                    // the server list does not already start with one, so position
                                    // 0 never means a real choice.
                                    if (preMessageList[0].subject != "Select Subject") {
                                        selectSubject.subject = "Select Subject"
                                        selectSubject.id = ""
                                        selectSubject.message = ""
                                        preMessageList.add(0,selectSubject)
                                    }
                                } else {
                                    selectSubject.subject = "-- Empty --"
                                    selectSubject.id = ""
                                    selectSubject.message = ""
                                    preMessageList.add(0,selectSubject)
                                }

                                val subjectAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, preMessageList)
                                spnSubject.adapter = subjectAdapter
                                // The listener is attached after the list is complete because it
                                // reads preMessageList by position.
                                spnSubject.onItemSelectedListener = subjectSpnListener
                                subjectAdapter.notifyDataSetChanged()
                            }
                        } else {
                            showCustomToast("Error", mResponse.msg)
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        showCustomToast("Error", error)
                    }

                })
            }
        }
    }

    /**
     * Position maps straight into startUpStringArray, since that array is what the adapter shows.
     */
    private val startUpSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            startUpString = startUpStringArray[position]
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

    }

    private val endSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            endString = endStringArray[position]
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

    }

    private val subjectSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Also fires for the initial position-0 selection, so the body field is filled from
            // the prompt entry's empty message at first, and any later subject change overwrites
            // what the teacher typed.
            selectedMessage = preMessageList[position]
            subject = selectedMessage!!.subject
            etMessageBody.setText(selectedMessage!!.message)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

    }

    /**
     * The preview text goes into an editable box, so the text that is sent is the dialog's final
     * content, not the text that was passed in.
     */
    private fun showMessageDialog(msg: String) {
        val mAlertDialog = AlertDialog.Builder(mContext)
        mAlertDialog.setTitle("Send Message")
        val mView = layoutInflater.inflate(R.layout.dialog_message_input_box, null)
        mAlertDialog.setView(mView)
        val alertDialog = mAlertDialog.create()

        var okay = mView.findViewById(R.id.tvOK) as Button
        var msgBox = mView.findViewById(R.id.etMessageBox) as EditText
        msgBox.setText(msg)
        var msgCount = mView.findViewById(R.id.tvMsgCount) as TextView
        var charCount = mView.findViewById(R.id.tvCharCount) as TextView
        var recCount = mView.findViewById(R.id.tvReceiverCount) as TextView

        recCount.visibility = View.VISIBLE

        recCount.text = "Total Student Selected : "+selectedStudent!!.size

        charCount.text = "Total Characters : " + msg.length
        // one message per started block of 160 characters
        val cc: Int = (msg!!.length + 159) / 160
        msgCount.text = "Message Count : " + cc

        // Both onTextChanged and afterTextChanged recompute the same counts from the current text,
        // so the labels follow every edit.
        msgBox.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                charCount.text = "Total Characters : " + s!!.length
                val cnt: Int = (s.length + 159) / 160
                msgCount.text = "Message Count : " + cnt
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                charCount.text = "Total Characters : " + s!!.length
                val cnt: Int = (s.length + 159) / 160
                msgCount.text = "Message Count : " + cnt
            }

        })

        okay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var body = msgBox.text.toString()
                // An empty box shows a toast instead of sending.
                if (body.isNotEmpty()) {
                    sendMessageToStudent(body)
                } else {
                    showToast(mContext, "Write some message...")
                }
                // The dialog closes in both branches, so an empty submit discards the dialog and
                // the teacher must preview again.
                alertDialog.dismiss()
            }

        })

        alertDialog.show()
    }

    /**
     * Builds the JSON payload from the dialog text, the selected ids and the greeting choice, then
     * posts it if the network is available.
     */
    private fun sendMessageToStudent(msg: String) {
        val teacherLoginModel = TeacherLoginModel.teacherModel
        val sId = selectedStudent


        val studentObject = JSONObject()
        val messageObj = JSONArray()
        // Produces an array like [{"Student_id":"a"},{"Student_id":"b"}], one object per selected
        // id, in list order.
        for (g in 0 until  selectedStudent!!.size) {
            val studentEntry = JSONObject()
            studentEntry.put("Student_id", sId!![g])
            messageObj.put(studentEntry)
        }
        // Only "Dear Student" maps to Dear_Student; after the preview checks, the only other value
        // that can reach here is "Dear Parents", which maps to Dear_Parents.
        val sType = when(startUpString){
            "Dear Student" -> "Dear_Student"
            else -> "Dear_Parents"
        }
        studentObject.put("Student_Message", messageObj)
        studentObject.put("Date", currentDate())
        studentObject.put("Message", msg)
        studentObject.put("Type", "TEACHER")
        studentObject.put("Teacher_id", teacherLoginModel.tId)
        // Count is the number of recipients, matching the length of the Student_Message array.
        studentObject.put("Count", sId!!.size)
        studentObject.put("Notify_Type", "All")
        studentObject.put("Message_Receiver", sType)

        // Sent as a raw UTF-8 JSON body rather than as form fields.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), studentObject.toString())
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.sendMessageStudentByTeacher(body)
            if (call != null) {
                RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val res = result.body() as ResponseBody
                        // The response body is read once here as a string and parsed; the server's
                        // "status" boolean picks the toast style and "msg" gives the text.
                        val jsonObject = JSONObject(res.string())
                        if (jsonObject.getBoolean("status")) {
                            showCustomToast("", jsonObject.getString("msg"))
                        } else {
                            showCustomToast("Error", jsonObject.getString("msg"))
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        showCustomToast("Error", error)
                    }

                })
            }
        }
    }

    /**
     * Any type other than "Error" uses the success layout; both layouts must contain a
     * tvToastSuccess view, because the text is looked up by that id.
     */
    private fun showCustomToast(type: String, msg: String) {
        val li = layoutInflater
        var layout = li.inflate(R.layout.layout_toast_success, null)
        if (type == "Error") {
            layout = li.inflate(R.layout.layout_toast_error, null)
        }
        var toastMsg = layout.findViewById(R.id.tvToastSuccess) as TextView
        toastMsg.setText(msg)
        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }

    private fun currentDate(): String {
        val currentTime: Date = Calendar.getInstance().time
        println("Current time => $currentTime")
        // Locale.US keeps the month abbreviation in English whatever the device locale is, so the
        // server always gets the same format: two-digit day, short month, four-digit year.
        val df = SimpleDateFormat("dd MMM yyyy", Locale.US)
        return df.format(currentTime)
    }

    private fun allSelectedStudent(): ArrayList<String> {
        val sId = arrayListOf<String>()
        val allStudentList = arrayListOf<AllStudent>()
        for (f in 0 until allStudentList.size) {
            if (allStudentList[f].isSelected) {
                sId.add(allStudentList[f].id)
            }
        }
        return sId
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed() so that the exit transition applies to this activity as
        // it finishes.
        QuendelTransition.overridePendingTransitionExit(this)
    }

}
