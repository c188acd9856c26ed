/*
 * Lets the user submit one event result per selected student in a single request, then closes
 * itself once the server reports success. initial() binds SelectedStudentListAdapter to the shared
 * StudentGlobalSearch2.sSelectedStudentList, and onClickEvents() wires the submit button. On
 * click, the adapter's studentFilteredList is turned into id/value maps and SendDataToServer posts
 * them with the stored event id through addSportResult. The progress dialog in mDialogue is shown
 * before the call and hidden in both Retrofit callbacks, so every request path closes it.
 */
package com.DraneRel.ui.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.global.SelectedStudentListAdapter
import com.DraneRel.model.CommonResponseModel
import com.DraneRel.retrofits.ApiClient
import com.DraneRel.retrofits.ApiErrorParser
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.AppProgressDialog
import com.DraneRel.utils.NetworkHandler

import dmax.dialog.SpotsDialog

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_search_student.*

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchStudentActivity : AppCompatActivity() {

    /**
     * Companion values live for the whole process and are shared by every instance of this screen;
     * initial() replaces alAddEventValueList with a fresh empty list each time the screen is
     * created.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var js: JSONObject?=null
        var alAddEventValueList : ArrayList<JSONObject>?=null
    }

    /**
     * Built in setDataonRecyclerView(); the submit listener dereferences it with !!, so it must be
     * set before any click can arrive.
     */
    var studentListAdapter : SelectedStudentListAdapter? =null

    var mDialogue: SpotsDialog? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_student)

        // initial() creates the adapter and the dialog that the submit listener and
        // SendDataToServer later rely on.
        initial()

        onClickEvents()

    }

    private fun onClickEvents() {

        btnAddSubmit.setOnClickListener {

            // The filtered list is what gets sent, not the full selected list, so an empty filter
            // result blocks submission even if students were selected.
            if (studentListAdapter!!.studentFilteredList.isEmpty()){

                Toast.makeText(this,"Nothing to Update",Toast.LENGTH_SHORT).show()

            }else {

                // Each row becomes one map; for example, two students with ids 11 and 12 and
                // values "1" and "3" give [{Student_id=11, Event_value=1}, {Student_id=12,
                // Event_value=3}].
                var list=ArrayList<HashMap<String,String?>>()

                for (i in 0 until studentListAdapter!!.studentFilteredList.size) {

                    var map=HashMap<String,String?>()
                    map.put("Student_id",studentListAdapter!!.studentFilteredList[i].Stu_id)
                    map.put("Event_value",studentListAdapter!!.studentFilteredList[i].AddedResult)
                    list.add(map)

                }

                // The dialog is shown only when a request will actually be made, which keeps show
                // and hide paired.
                if (NetworkHandler.isNetworkAvailable(this)) {
                    AppProgressDialog.show(mDialogue)
                    SendDataToServer(list)
                }
                else
                    Toast.makeText(this,"Please Check Internet Connection",Toast.LENGTH_SHORT).show()

            }
        }
    }

    private fun SendDataToServer(sValueList: java.util.ArrayList<HashMap<String, String?>>) {

       // The event id comes from the "Event_Id" preference, which must be stored before this
       // screen is used.
       var sEventId= AppPreference.getStringPreference(this, "Event_Id")

        // Request body shape: {"event_id": <id>, "Event_Result": [<student maps>]}.
        var map = HashMap<String, Any?>()
        map.put("event_id",sEventId)
        map.put("Event_Result",sValueList)


        Log.e("jaysEventId", sEventId)

        var apiInterface = ApiClient.getClient().create(RetrofitApiClient::class.java)
        var call = apiInterface.addSportResult(map)

        call.enqueue(object : Callback<CommonResponseModel> {

            override fun onFailure(call: Call<CommonResponseModel>, t: Throwable) {

                AppProgressDialog.hide(mDialogue)
                Toast.makeText(this@SearchStudentActivity,t.message,Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<CommonResponseModel>, response: Response<CommonResponseModel>) {

                AppProgressDialog.hide(mDialogue)
                // A 2xx response is assumed to carry a body; the !! throws if it is null.
                if (response.isSuccessful()) {
                    val status = response.body()!!.status
                    val msg = response.body()!!.msg

                    // Status is compared as the string "true"; on success the screen closes, on
                    // any other value it stays open so the user can retry.
                    if (status == "true") {
                        showCustomToast("",msg)
                        finish()
                    } else {
                        showCustomToast("Error",msg)
                    }

                } else {
                    // For non-2xx responses the error body is parsed, and a toast appears only if
                    // the parser returns something.
                    var error = ApiErrorParser().errorResponce(response)
                    if (error != null) showCustomToast("Error",error.toString())

                }
            }

        })

    }

    private fun initial() {

        toolBar.visibility=View.GONE
        alAddEventValueList=ArrayList()
        mDialogue= SpotsDialog(this)

        rvSelectedStudent
        setDataonRecyclerView()

        btnAddSubmit

    }

    private fun setDataonRecyclerView() {

        // The adapter wraps the list owned by StudentGlobalSearch2, so selections made there are
        // what this screen shows and submits.
        studentListAdapter= SelectedStudentListAdapter(this, StudentGlobalSearch2.sSelectedStudentList)
        val layoutManager = LinearLayoutManager(applicationContext)
        rvSelectedStudent.layoutManager = layoutManager
        rvSelectedStudent.adapter = studentListAdapter
        studentListAdapter?.notifyDataSetChanged()
    }

    /**
     * Any type other than "Error" (including "") uses the success layout.
     */
    private fun showCustomToast(type: String, msg: String?) {
        val inflater = layoutInflater
        var layout = inflater.inflate(R.layout.layout_toast_success, null)
        if (type == "Error") layout = inflater.inflate(R.layout.layout_toast_error, null)

        // Both toast layouts must contain a TextView with id tvToastSuccess, because the same
        // lookup is used for either one.
        val text = layout.findViewById<TextView>(R.id.tvToastSuccess)
        text.text = msg
        val toast = Toast(this)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }

}
