/*
 * Lets a teacher pick students from their own class and post a homework message for one subject.
 * On creation it loads the class's students into a checkable list. The send button opens a dialog
 * only when at least one student is checked. The dialog loads the class subjects into a spinner,
 * and the spinner's listener records the chosen subject id. The post button checks that subject
 * and message are present, then sends a JSON body with the checked student ids, today's date and
 * the teacher's ids. fetchAllStudent must run first because it sets teacherModel, which the later
 * requests dereference with !!.
 */
package com.DraneRel.ui.activities.teacher

import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherSendMessageStudentAdapter
import com.DraneRel.interfaces.NotifyItemUnchecked
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model.teacher.StudentByTeacherModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.subject.AllSubject
import com.DraneRel.model_new.subject.ClassSubjectModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class CreateHomeWorkActivity : BaseActivity(), View.OnClickListener, NotifyItemUnchecked {

    /**
     * Stays null until a student fetch succeeds with at least one student.
     */
    private var studentList: ArrayList<AllStudent>? = null
    var teacherModel: TeacherLoginModel? = null
    private var spnSubject: Spinner? = null
    private var searchView: SearchView? = null
    private var subjectList: ArrayList<AllSubject> = ArrayList()
    /**
     * Written by subjectSpnListener and cleared each time the dialog opens; the post button treats
     * an empty selectedSubjectId as "no subject chosen", and placeholder spinner rows carry an
     * empty id.
     */
    private var selectedSubject: String = ""
    private var selectedSubjectId: String = ""
    /**
     * Null until students load, in which case allSelectedStudent returns an empty list and the FAB
     * only shows a toast.
     */
    private var studentListAdapter: TeacherSendMessageStudentAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_home_work)
        showHomeBackOnActionbar()
        title = "Homework"

        // Besides loading the list, this call caches teacherModel, which the later subject and
        // homework requests need.
        fetchAllStudent()
        initFab()
    }

    private fun initFab() {
        findViewById<FloatingActionButton>(R.id.fabSend).setOnClickListener({
            if (allSelectedStudent().size > 0) {
                showHomeworkDialog()
            } else {
                showToast(mContext, "First select student!")
            }
        })
    }

    private fun fetchAllStudent() {
        teacherModel = TeacherLoginModel.getTeacherModel()
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofit = retrofitClient
            if (retrofit != null) {
                // The arguments go in section, class, branch order here, while getAllSubject takes
                // branch, section, class.
                val call = retrofit.allStudentByClassTeacher(teacherModel!!.sectionId!!, teacherModel!!.classId!!, teacherModel!!.branchId!!)
                if (call != null) {
                    RetrofitService.studentByTeacherList(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val studentListRespoce = result.body() as StudentByTeacherModel
                            if (studentListRespoce.status) {
                                // A successful but empty student list leaves the RecyclerView
                                // without an adapter, so nothing can be checked.
                                if(studentListRespoce.allStudent.size>0){
                                    studentList = studentListRespoce.allStudent as ArrayList<AllStudent>
                                    studentListAdapter = TeacherSendMessageStudentAdapter(mContext, studentList, this@CreateHomeWorkActivity,this@CreateHomeWorkActivity)
                                    val lm = LinearLayoutManager(mContext)
                                    findViewById<RecyclerView>(R.id.rvStudentList).layoutManager = lm
                                    findViewById<RecyclerView>(R.id.rvStudentList).adapter = studentListAdapter
                                    studentListAdapter!!.notifyDataSetChanged()
                                }
                            } else {
                                showToast(mContext, studentListRespoce.msg)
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
     * Check changes are not tracked here; the selection is read from the adapter when it is
     * needed.
     */
    override fun ItemCheckedStatus(itemStatus: Boolean) {}

    /**
     * Collects the ids of entries flagged isSelected in the adapter's list, in list order; for
     * example, three students with only the second checked gives a one-element list holding that
     * student's id.
     */
    private fun allSelectedStudent(): ArrayList<String>{
        var selecteStudenId = ArrayList<String>()
        // No students loaded yet: nothing can be selected
        val selectedStudentList = studentListAdapter?.selectedStudentList() ?: return selecteStudenId
        for (i in selectedStudentList.indices){
            if (selectedStudentList[i].isSelected){
                selecteStudenId!!.add(selectedStudentList[i].id)
            }
        }
        return selecteStudenId
    }

    override fun onClick(view: View?) {

    }

    private fun showHomeworkDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Create Homework")
        val dialogView = layoutInflater.inflate(R.layout.dialog_create_homework, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        // Kept in a field because loadAllSubject fills the spinner asynchronously, after the
        // dialog may already be visible.
        spnSubject = dialogView.findViewById<Spinner>(R.id.spnSubject)
        val edtMsg = dialogView.findViewById<EditText>(R.id.edtHomeworkMsg)
        val btnSend = dialogView.findViewById<Button>(R.id.btnPostHomework)
        selectedSubject = ""
        selectedSubjectId = ""
        loadAllSubject()

        btnSend.setOnClickListener({
            val msg = edtMsg.text.toString().trim()
            // Subject is validated before message, so with both missing only the subject toast
            // appears.
            if (selectedSubjectId == "") {
                showToast(mContext, "Please select a subject.")
            } else if (msg == "") {
                showToast(mContext, "Please write a homework message.")
            } else {
                createHomeworkRequest(msg)
                // The dialog closes as soon as the request is started; the server's reply arrives
                // later as a toast.
                alertDialog.dismiss()
            }
        })

        alertDialog.show()
    }

    /**
     * Reads from subjectList by position, which lines up because the spinner adapter is built from
     * that same list.
     */
    private val subjectSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedSubject = subjectList[position].subject!!
            selectedSubjectId = subjectList[position].id!!
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * The exit transition is applied after the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    private fun loadAllSubject() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofit = retrofitClient
            if (retrofit != null) {
                val call = retrofit.getAllSubject(teacherModel!!.branchId!!, teacherModel!!.sectionId!!, teacherModel!!.classId!!)
                if (call != null) {
                    RetrofitService.classSubject(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val subjectbody = result.body() as ClassSubjectModel
                            // The placeholder is prepared up front and added in one of three
                            // cases: a non-empty list gets a "Select Subject" header, and an
                            // empty, null or failed result gets a single "-- Empty --" row.
                            subjectList.clear()
                            val subject = AllSubject()
                            if (subjectbody.status) {
                                if (subjectbody.allSubject != null && subjectbody.allSubject.size > 0) {
                                    subjectList = subjectbody.allSubject as ArrayList<AllSubject>
                                    // The header is not added twice: it is skipped when the first
                                    // entry already reads "Select Subject" or "-- Empty --". For
                                    // example, a server list [Math, Science] becomes [Select
                                    // Subject, Math, Science], and position 0 yields an empty id.
                                    if (subjectList[0].subject != "Select Subject") {
                                        if (subjectList[0].subject != "-- Empty --") {
                                            subject.subject = "Select Subject"
                                            subject.id = ""
                                            subjectList.add(0, subject)
                                        }
                                    }

                                } else {
                                    // With only this row, any selection gives an empty id, so the
                                    // post button keeps refusing.
                                    subject.subject = "-- Empty --"
                                    subject.id = ""
                                    subjectList.add(0, subject)
                                }

                            } else {
                                showToast(mContext, subjectbody.msg)
                                subject.subject = "-- Empty --"
                                subject.id = ""
                                subjectList.add(0, subject)
                            }
                            // ArrayAdapter shows each AllSubject through its toString for the row
                            // text.
                            val subjectListAdapter = ArrayAdapter<AllSubject>(mContext!!, R.layout.row_spinner_dropdown_teacher, subjectList)
                            spnSubject!!.adapter = subjectListAdapter
                            // The listener is attached after the adapter, so the selection it
                            // reports comes from the list just loaded.
                            spnSubject!!.onItemSelectedListener = subjectSpnListener
                            subjectListAdapter.notifyDataSetChanged()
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
     * Builds a body shaped like
     * {"Home_work":[{"Student_id":"12"},{"Student_id":"15"}],"Date":...,"Branch_id":...,"Class_id":...,"Section_id":...,"Subject_id":...,"Teacher_id":...,"Message":...}.
     * The student ids are read again from the adapter at send time.
     */
    private fun createHomeworkRequest(msgHomework: String) {

        val selecteStudenId: ArrayList<String> = allSelectedStudent()
        val jsonObj = JSONObject()
        val jsonArray = JSONArray()
        for (i in selecteStudenId.indices) {
            var obj = JSONObject()
            obj.put("Student_id", selecteStudenId[i])
            jsonArray.put(obj)
        }
        jsonObj.put("Home_work", jsonArray)
        jsonObj.put("Date", currentDate())
        jsonObj.put("Branch_id", teacherModel!!.branchId)
        jsonObj.put("Class_id", teacherModel!!.classId)
        jsonObj.put("Section_id", teacherModel!!.sectionId)
        jsonObj.put("Subject_id", selectedSubjectId)
        jsonObj.put("Teacher_id", teacherModel!!.tId)
        jsonObj.put("Message", msgHomework)

        // The JSON is sent as the raw request body with a UTF-8 JSON media type, not as form
        // fields.
        var body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString())

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofit = retrofitClient
            if (retrofit != null) {
                val call = retrofit.sendHomeworkStudentByTeacher(body)
                if (call != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody = result.body() as ResponseBody
                            // The reply is parsed by hand; with org.json, getBoolean and getString
                            // throw JSONException when "status" or "msg" is absent. Both outcomes
                            // show the server's msg.
                            val jobj = JSONObject(responseBody.string());
                            if (jobj.getBoolean("status")) {
                                var msg = jobj.getString("msg")
                                showToast(mContext, msg)
                            } else {
                                var msg = jobj.getString("msg")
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


    private fun currentDate(): String {
        val c = Calendar.getInstance()
        val today = c.time
        println("Current time => $today")
        // Locale.US keeps the month abbreviation in English whatever the device language, so the
        // date reads as a two-digit day, three-letter month and four-digit year.
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.US)
        return sdf.format(today)
    }
}
