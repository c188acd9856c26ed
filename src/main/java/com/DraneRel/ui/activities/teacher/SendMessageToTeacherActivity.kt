/*
 * Lets a teacher compose one message to a group of other teachers whose ids arrive in the
 * launching intent's extras as a string list. A greeting spinner, a subject spinner filled from
 * server templates, a free-text body and a closing spinner each write shared fields through their
 * listeners. The Preview handler then reads those fields in order and joins them into one text.
 * That text opens in an editable dialog with live character and message-part counters. Confirming
 * the dialog posts a JSON payload with every selected id, the text, today's date and the sender
 * id, and the reply's status and msg fields pick a success or error toast.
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

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_send_message.*

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class SendMessageToTeacherActivity : BaseActivity() {
    /**
     * Teacher ids from the intent; the dialog reads them for its receiver count, and
     * sendMessageToTeacher sends one entry per id.
     */
    private var selectedTeacher:ArrayList<String> ?=null
    /**
     * Template picked in the subject spinner; a blank id marks the placeholder entry that
     * allPredefineMessage puts at the top of the list.
     */
    private var selectedMessage:AllPreDefinedMessage ?=null

    /**
     * Index 0 of each array is a prompt, not content, and Preview rejects it by comparing the
     * text, so renaming a prompt here also means changing the matching check in the click handler.
     */
    private val startUpStringArray = arrayOf("Select start row","Dear Teacher")
    private val endStringArray = arrayOf("Select end row","From Example Academy","From Principal","From Office","From Class Teacher","From Sports Teacher")

    /**
     * These stay empty until a spinner reports its first selection; Preview treats empty the same
     * as the prompt.
     */
    private var startUpString = ""
    private var endString = ""
    private var subject = ""

    /**
     * Backs the subject spinner one-to-one by position, which lets subjectSpnListener index it
     * directly with the spinner position.
     */
    private var preMessageList: ArrayList<AllPreDefinedMessage> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_message)
        showHomeBackOnActionbar()
        initViews()
    }

    private fun initViews() {
        if(intent != null) {
            // The key must match the one the launching screen used when it put the id list into
            // the extras.
            selectedTeacher = intent.extras!!.getStringArrayList("SELECTED_TEACHER")
        }

        // The template request is asynchronous, so the subject spinner gets its adapter and
        // listener only when the response arrives, after the other spinners are set up.
        allPredefineMessage()

        val startUpAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, startUpStringArray)
        spnStartUp.adapter = startUpAdapter
        // A spinner reports position 0 once it is laid out, so startUpString quickly becomes the
        // prompt text rather than staying empty.
        spnStartUp.onItemSelectedListener = startUpSpnListener
        startUpAdapter.notifyDataSetChanged()


        val endAdapter = ArrayAdapter(mContext!!,R.layout.row_spinner_dropdown_teacher,endStringArray)
        spnEnd.adapter = endAdapter
        spnEnd.onItemSelectedListener = endSpnListener
        endAdapter.notifyDataSetChanged()

        btnPreview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val message = etMessageBody.text.toString()
                // Checks run in the order greeting, subject, body, closing, and only the first
                // missing one is reported. For example, "Dear Teacher", subject "Holiday", body
                // "School closed" and "From Office" build "Dear Teacher\n Subject: Holiday\nSchool
                // closed\nFrom Office".
                if(startUpString != "" && startUpString != "Select start row") {
                    // A blank id means the placeholder is still selected, so no real subject has
                    // been chosen.
                    if(selectedMessage == null || selectedMessage!!.id == "") {
                        showToast(mContext, "Select a subject")
                    }else {
                        if(message == "") {
                            showToast(mContext, "Enter some message")
                        }else {
                            if(endString != "" && endString != "Select end row") {
                                val fullMsg = "${startUpString}\n Subject: $subject\n$message\n${endString}"
                                showMessageDialog(fullMsg)
                            }else {
                                showToast(mContext, "Select a end message")
                            }
                        }
                    }
                }else {
                    showToast(mContext, "Select a start message")
                }
            }
        })
    }

    private val startUpSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            startUpString = startUpStringArray[position]
        }
    }

    private val endSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            endString = endStringArray[position]
        }
    }

    private val subjectSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Picking a template overwrites anything typed in the body with the template text; the
            // placeholder's message is blank, so choosing it clears the body.
            selectedMessage = preMessageList[position]
            subject = selectedMessage!!.subject
            etMessageBody.setText(selectedMessage!!.message)
        }
    }

    private fun allPredefineMessage() {
        if(NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let {
                it.messageTemplates()?.let {
                    RetrofitService.getAllPredefineMessage(getDialog(mContext), it,
                            object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    // The cast relies on the service delivering a
                                    // PredifineMessageModel for this call.
                                    val messageModel = result?.body() as PredifineMessageModel
                                    if (messageModel.status) {
                                        // An empty template list from the server leaves the
                                        // subject spinner without any adapter.
                                        if(messageModel.allPreDefinedMessage.size > 0) {
                                            preMessageList.clear()
                                            preMessageList.addAll(messageModel.allPreDefinedMessage)

                                            // placeholder entry shown as the first spinner item
                                            val defaultMessage = AllPreDefinedMessage()
                                            if (preMessageList.size > 0) {
                                                val firstMessage = preMessageList[0]
                                                // The placeholder is inserted only when the first
                                                // entry is not already one, so a list that already
                                                // starts with it gets no second copy.
                                                if (firstMessage.subject != "Select Subject") {
                                                    defaultMessage.subject = "Select Subject"
                                                    defaultMessage.id = ""
                                                    defaultMessage.message = ""
                                                    preMessageList.add(0, defaultMessage)
                                                }
                                            } else {
                                                defaultMessage.subject = "-- Empty --"
                                                defaultMessage.id = ""
                                                defaultMessage.message = ""
                                                preMessageList.add(0, defaultMessage)
                                            }

                                            // ArrayAdapter shows each item's toString(), so the
                                            // spinner text depends on how AllPreDefinedMessage
                                            // renders itself.
                                            val mAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, preMessageList)
                                            spnSubject.adapter = mAdapter
                                            spnSubject.onItemSelectedListener = subjectSpnListener
                                            mAdapter.notifyDataSetChanged()
                                        }
                                    } else {
                                        // When status is false, the server's own msg text is shown
                                        // in the error toast.
                                        showCustomToast("Error", messageModel.msg)
                                    }
                                }

                                override fun onResponseFailed(error: String) {
                                    showCustomToast("Error", error!!)
                                }
                            })
                }
            }
        }
    }

    private fun showMessageDialog(msg:String)
    {
        val alertDialog = AlertDialog.Builder(mContext)
        alertDialog.setTitle("Send Message")
        // The view is inflated without a parent because the dialog supplies the container through
        // setView.
        val convertView = layoutInflater.inflate(R.layout.dialog_message_input_box, null)
        alertDialog.setView(convertView)
        val msgDialog = alertDialog.create()
        val btnOk = convertView.findViewById<Button>(R.id.tvOK)
        val edtMessage = convertView.findViewById<EditText>(R.id.etMessageBox)
        edtMessage.setText(msg)

        val tvMessageCount = convertView.findViewById<TextView>(R.id.tvMsgCount)
        val tvCharCount = convertView.findViewById<TextView>(R.id.tvCharCount)
        val tvReceiverCount = convertView.findViewById<TextView>(R.id.tvReceiverCount)

        tvReceiverCount.visibility = View.VISIBLE
        tvReceiverCount.text = "Total Teacher Selected : ${selectedTeacher!!.size}"
        tvCharCount.text = "Total Characters : ${msg.length}"
        // calculate message Count
        val messageCount = (msg.length + 159) / 160
        tvMessageCount.text = "Message Count : $messageCount"

        // The counters are recomputed with the same formula while the user edits the previewed
        // text, so they always describe what will be sent.
        edtMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tvCharCount.text = "Total Characters : ${"" + s!!.length}"
                // calculate message Count
                val messageCount = (s.length + 159) / 160
                tvMessageCount.text = "Message Count : ${"" + messageCount}"
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tvCharCount.text = "Total Characters : ${"" + s!!.length}"
                // calculate message Count
                val messageCount = (s!!.length + 159) / 160
                tvMessageCount.text = "Message Count : ${"" + messageCount}"
            }
        })

        // The edited dialog text is sent, not the original preview. The dialog closes after the
        // click whether or not anything was sent.
        btnOk.setOnClickListener {
            val message = edtMessage.text.toString()
            if(message.length == 0)
            {
                showToast(mContext,"Write some message...")
            }else
            {
                sendMessageToTeacher(message)
            }
            msgDialog.dismiss()
        }
        msgDialog.show()

    }

    private fun sendMessageToTeacher(msg:String)
    {
        // The sender id comes from the teacher model held by TeacherLoginModel and goes out as
        // Teacher_id.
        val teacherModel = TeacherLoginModel.teacherModel

        val allSelectedTeacher = selectedTeacher
        val jsonObject = JSONObject()

        val jsonAllTeacherArray = JSONArray()
        // Each id becomes its own object under To_Teacher_id. Two ids "a" and "b" give
        // [{"To_Teacher_id":"a"},{"To_Teacher_id":"b"}] with Count 2.
        for(i in 0 until allSelectedTeacher!!.size) {
            val jsonTeacherObject = JSONObject()
            jsonTeacherObject.accumulate("To_Teacher_id",allSelectedTeacher!![i])
            jsonAllTeacherArray.put(jsonTeacherObject)
        }

        jsonObject.put("Teacher_Message",jsonAllTeacherArray)
        jsonObject.put("Date",currentDate())
        jsonObject.put("Message",msg)
        jsonObject.put("Teacher_id",teacherModel.tId)
        jsonObject.put("Count", allSelectedTeacher!!.size)
        // Notify_Type is always sent as "All" from this screen.
        jsonObject.put("Notify_Type","All")

        // The JSON is sent as a UTF-8 body. When no network is available, the request is skipped
        // without any toast.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        if(NetworkHandler.isNetworkAvailable(mContext))
        {
            retrofitClient?.let {
                it.sendMessageTeacherByTeacher(body)?.let {
                    RetrofitService.getResponseBoady(getDialog(mContext),it,object : WebResponse{
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody = result?.body() as ResponseBody
                            // The raw body is read as text and parsed, and the reply must carry a
                            // boolean status and a string msg for the getters to succeed.
                            val jsonRes = JSONObject(responseBody.string())
                            if(jsonRes.getBoolean("status"))
                            {
                               showCustomToast("", jsonRes.getString("msg"))
                            }else {
                                showCustomToast("Error", jsonRes.getString("msg"))
                            }
                        }
                        override fun onResponseFailed(error: String) {
                            showCustomToast("Error", error!!)
                        }
                    })
                }
            }
        }
    }

    /**
     * Only the exact type "Error" selects the error layout; any other value, including the empty
     * string, shows the success layout. Both layouts must contain a view with id tvToastSuccess.
     */
    private fun showCustomToast(type:String, msg:String)
    {
        val inflater = layoutInflater
        var toastView = inflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error") {
            toastView = inflater.inflate(R.layout.layout_toast_error, null)
        }
        val text = toastView.findViewById(R.id.tvToastSuccess) as TextView
        text.text = msg

        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = toastView
        toast.show()
    }

    /**
     * The pattern gives a two-digit day, a three-letter month and a four-digit year, and Locale.US
     * keeps the month abbreviation in English whatever the device language.
     */
    private fun currentDate():String {
        val c = Calendar.getInstance()
        // Prints the full current time to standard output before formatting; this has no effect on
        // the returned string.
        println("Current time => " + c.time)
        val df = SimpleDateFormat("dd MMM yyyy", Locale.US)
        return df.format(c.time)
    }

    private fun allSelectedStudent() : ArrayList<String> {
        val selectedStudent = ArrayList<String>()
        val allStudent = ArrayList<AllStudent>()
        for(i in 0 until allStudent.size) {
            val student = allStudent[i]
            if(student.isSelected) {
                selectedStudent.add(student.id)
            }
        }
        return selectedStudent
    }
}
