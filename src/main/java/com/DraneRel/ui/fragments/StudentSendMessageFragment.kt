/*
 * Loads the logged-in teacher's students into a searchable, checkable list and turns the ticked
 * rows into student IDs, either for SendMessageToStudentActivity or for a JSON message request.
 * onCreateView starts fetchAllStudent, whose success callback builds studentListAdapter over
 * studentList and attaches it to rvStudentList. Until that callback runs, both fields are null, so
 * selection, search and select-all do nothing. The select-all menu item, isAllChecked and every
 * item's isSelected flag are kept in step by onOptionsItemSelected, updateChecked and the
 * adapter's ItemCheckedStatus callback.
 */
package com.DraneRel.ui.fragments

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherSendMessageStudentAdapter
import com.DraneRel.interfaces.NotifyItemUnchecked
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model.teacher.StudentByTeacherModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.teacher.SendMessageToStudentActivity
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

import retrofit2.Call
import retrofit2.Response

class StudentSendMessageFragment : Fragment(), View.OnClickListener, NotifyItemUnchecked {

    /**
     * Null until a fetch returns a non-empty list; the same reference is handed to the adapter,
     * and updateChecked flips isSelected on its items.
     */
    private var studentList: ArrayList<AllStudent>?=null
    private var studentListAdapter: TeacherSendMessageStudentAdapter?=null

    lateinit var mContext:Context
    var retrofitClient: RetrofitApiClient?=null
    var teacherModel: TeacherLoginModel?=null

    private var  searchView: SearchView? = null
    private var menuItem: MenuItem?=null
    /**
     * Mirrors the checked state of the select-all menu item; ItemCheckedStatus can reset it
     * without touching any student.
     */
    private var isAllChecked = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflate the layout for this fragment
        mContext=activity!!

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so search and select-all would not appear.
        setHasOptionsMenu(true)

        retrofitClient=RetrofitService.retrofit

        // The success callback finds rvStudentList through view, which is only set after this
        // method returns; view?. skips the list setup if the response arrives earlier.
        fetchAllStudent()

        return inflater.inflate(R.layout.fragment_student_send_message, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initFab()
    }

    private fun initFab() {
        // The send button is looked up in the host activity, not in this fragment's layout, so the
        // activity layout must contain fabStudentSendMessage.
        activity!!.findViewById<FloatingActionButton>(R.id.fabStudentSendMessage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Before a successful fetch the adapter is null, so the list is empty and only
                    // the toast is shown.
                    if (allSelectedStudent().size>0) {
                        startActivity(
                            Intent(mContext, SendMessageToStudentActivity::class.java)
                                .putExtra("SELECTED_STUDENT", allSelectedStudent())
                        )
                        QuendelTransition.overridePendingTransitionEnter(activity)
                    }
                    else
                        BaseActivity.showToast( mContext, "First you have to select student...")
                }
            })
    }

    /**
     * Requires a stored teacher model whose sectionId, classId and branchId are non-null; the !!
     * calls throw otherwise. With no network nothing is requested and no message is shown.
     */
    private fun fetchAllStudent(){
        teacherModel= TeacherLoginModel.getTeacherModel()
        if(NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.apply {
                val call: Call<StudentByTeacherModel>? = allStudentByClassTeacher(
                    teacherModel!!.sectionId!!, teacherModel?.classId!!,
                    teacherModel?.branchId!!
                )
                call?.let {
                    RetrofitService.studentByTeacherList(BaseActivity.getDialog(mContext), it,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val studentModel: StudentByTeacherModel =
                                    result.body() as StudentByTeacherModel
                                val resStatus = studentModel.status!!

                                if (resStatus) {
                                    // A successful but empty result leaves the old list and
                                    // adapter in place and shows nothing.
                                    if (studentModel.allStudent.size > 0) {

                                        studentList = studentModel.allStudent as ArrayList<AllStudent>

                                        studentListAdapter=TeacherSendMessageStudentAdapter(mContext,
                                            studentList, this@StudentSendMessageFragment,
                                            this@StudentSendMessageFragment)

                                        var layoutManager=LinearLayoutManager(mContext)
                                        // Lets the RecyclerView size itself to its content when it
                                        // sits inside wrap_content parents.
                                        layoutManager.isAutoMeasureEnabled=true
                                        view?.findViewById<RecyclerView>(R.id.rvStudentList)?.apply {
                                            this.layoutManager=layoutManager
                                            adapter=studentListAdapter
                                            studentListAdapter!!.notifyDataSetChanged()
                                        }

                                    }
                                } else {
                                    val resMsg = studentModel.msg
                                    // A failed status must come with a msg, or the !! throws
                                    // inside the callback.
                                    BaseActivity.showToast( mContext, resMsg!!)
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                BaseActivity.showToast( mContext, error)
                            }

                        })
                }
            }
        }
    }

    /**
     * Asks the adapter for its selection, keeps only entries still flagged isSelected and returns
     * their id values in adapter order; a null adapter gives an empty list.
     */
    private fun allSelectedStudent():ArrayList<String>{
        val studentIdList=ArrayList<String>()
        for(student in studentListAdapter?.selectedStudentList() ?: emptyList<AllStudent>()){
            if(student.isSelected)
                studentIdList.add(student.id)
        }

        return studentIdList
    }

    /**
     * Builds one JSON body for all ticked students and posts it, e.g. IDs "7" and "9" give
     * Student_message [{"student_id":"7"},{"student_id":"9"}] with count 2, plus date, message and
     * teacher_id.
     */
    private fun sendMessageToStudent(msg:String){

        val teacherModel=TeacherLoginModel.teacherModel
        val studentIdList=allSelectedStudent()

        val jsonMessageObj=JSONObject()

        // Message Param
        val jsonMsgArray = JSONArray()
        // The loop bound comes from a fresh call to allSelectedStudent, so it matches
        // studentIdList only while the selection does not change between the two calls.
        for (i in 0 until allSelectedStudent().size) {
            val jsonObject = JSONObject()
            jsonObject.put("student_id", studentIdList.get(i))
            jsonMsgArray.put(jsonObject)
        }

        jsonMessageObj.put("Student_message", jsonMsgArray)
        jsonMessageObj.put("date", currentDate())
        jsonMessageObj.put("message", msg)
        jsonMessageObj.put("teacher_id", teacherModel.tId)
        // count equals the number of entries written to Student_message.
        jsonMessageObj.put("count", studentIdList.size)

        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), jsonMessageObj.toString()
        )

        // The body is built before this check, so without a network it is simply dropped with no
        // feedback.
        if(NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.apply {
                val call: Call<ResponseBody>? = sendMessageStudentByTeacher(body)
                call?.let {
                    RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext), it,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val responseBody: ResponseBody =
                                    result.body() as ResponseBody
                                // The reply must be JSON with a boolean status and a string msg;
                                // getBoolean and getString throw JSONException if either is
                                // missing.
                                val jObject: JSONObject = JSONObject(responseBody.string())

                                if(jObject.getBoolean("status")){
                                    // An empty status picks the success toast layout in
                                    // showCustomToast.
                                    showCustomToast("", jObject.getString("msg"))
                                }
                                else {
                                    showCustomToast("Error", jObject.getString("msg"))
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                showCustomToast("Error", error)
                            }

                        })
                }
            }
        }
    }

    /**
     * Shows a dialog with a message box, a live character count and an estimated message count; OK
     * sends only non-empty text.
     */
    private fun showMessageDialog(){
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle("Send Message")
        val textInputLayout = layoutInflater.inflate(R.layout.dialog_message_input_box, null)
        builder.setView(textInputLayout)

        val alertDialog = builder.create()

        val tvOK = textInputLayout.findViewById<Button>(R.id.tvOK)
        val msgInputBox = textInputLayout.findViewById<EditText>(R.id.etMessageBox)

        val tvMsgCnt = textInputLayout.findViewById<TextView>(R.id.tvMsgCount)
        val tvCharCnt = textInputLayout.findViewById<TextView>(R.id.tvCharCount)

        msgInputBox.addTextChangedListener( object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                tvCharCnt.text= "Total Characters : ${s!!.length}"
                // one message per 160 characters
                val value= (maxOf(s!!.length - 1, 0)/160)+1
                tvMsgCnt.text= "Message Count : $value"
            }
        })

        tvOK.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val msg=msgInputBox.text.toString()
                // The dialog is dismissed below in both branches, so empty input closes it after
                // the toast.
                if(msg.length==0)
                    BaseActivity.showToast( mContext, "Write some message...")
                else {
                    sendMessageToStudent(msg)
                }
                alertDialog.dismiss()
            }
        })
        alertDialog.show()
    }

    /**
     * Only the exact status "Error" selects the error layout; any other value, including "", uses
     * the success layout. Both layouts need a TextView with id tvToastSuccess.
     */
    private fun showCustomToast(status:String, msg:String){
        val layoutInflater=layoutInflater

        var layout:View= layoutInflater.inflate(R.layout.layout_toast_success, null)

        if(status == "Error"){
            layout= layoutInflater.inflate(R.layout.layout_toast_error, null)
        }

        val tvToastMsg = layout.findViewById<TextView>(R.id.tvToastSuccess)
        tvToastMsg.text = msg

        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }

    /**
     * Formats today as day, three-letter English month and four-digit year; Locale.US keeps the
     * month name independent of the device language.
     */
    private fun currentDate():String{
        val c = Calendar.getInstance()
        var dateFormatToSend="dd MMM yyyy"
        val time=c.time
        println("Current time => $time")

        return SimpleDateFormat(dateFormatToSend, Locale.US).format(time)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        // Clearing first drops items the host activity added, so only this fragment's menu is
        // shown.
        menu.clear()
        inflater?.inflate(R.menu.menu_student_list, menu)
        (menu.findItem(R.id.actionSelectAll)).isVisible = true

        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager

        searchView = menu.findItem(R.id.action_search).actionView as SearchView

        searchView?.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))

        searchView?.maxWidth = Integer.MAX_VALUE

        searchView?.apply {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                // Filters on every keystroke; before the adapter exists the safe calls make this a
                // no-op.
                override fun onQueryTextChange(query: String): Boolean {
                    // filter recycler view as the query changes
                    studentListAdapter?.filter?.filter(query)
                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    // Returning false lets SearchView do its default submit, which sends the query
                    // to the searchable activity set up above.
                    return false
                }

            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The select-all item is kept so ItemCheckedStatus can untick it later. It
        // stays null until the user taps select-all.
        if(item!=null && item.itemId==R.id.actionSelectAll){
            // Kept so ItemCheckedStatus can untick it later; it stays null until select-all is
            // first tapped.
            menuItem = item
            // Flips the menu check and isAllChecked together, then updateChecked pushes the new
            // state onto every student.
            if (item.isChecked) {
                item.isChecked = false
                isAllChecked = false
            } else {
                item.isChecked = true
                isAllChecked = true
            }
            updateChecked()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Acts only when itemStatus is true and select-all is currently ticked: it unticks the menu
     * item and clears isAllChecked but leaves each student's isSelected as it is.
     */
    override fun ItemCheckedStatus(itemStatus: Boolean) {
        if(itemStatus && menuItem!=null && menuItem!!.isChecked) {
            if (menuItem != null && menuItem!!.itemId == R.id.actionSelectAll) {
                menuItem!!.isChecked = false
            }
            isAllChecked = false
        }
    }

    /**
     * Sets isSelected on every loaded student to isAllChecked and redraws the list; with no
     * students loaded it does nothing.
     */
    private fun updateChecked(){
        if(studentList!=null && studentList!!.size> 0 ){

            val maxNumber:Int=studentList!!.size-1

            if(isAllChecked) {
                for (i in 0..maxNumber)
                    studentList!![i].isSelected=true
            }
            else if (!isAllChecked){
                for (i in 0..maxNumber)
                    studentList!![i].isSelected=false
            }

            studentListAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The send button uses its own listener in initFab, so this interface method has no work to
     * do.
     */
    override fun onClick(v: View?) {

    }



}
