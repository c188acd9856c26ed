/*
 * Lists the logged-in student's remarks and lets the user create, edit or delete them. The list is
 * fetched again in every onStart, keyed by the scholar number, so returning from
 * StudentCreateRemarkActivity shows the current data. The adapter gets this activity as its click
 * listener, and onClick reads the row position from the view tag to edit or delete the matching
 * entry in remarkList. Deleting asks for confirmation, calls the server, and removes the row only
 * when the reply's status is true.
 */
package com.DraneRel.ui.activities.student

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.DraneRel.R
import com.DraneRel.adapters.student.StudentRemarkListAdapter
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.student.remark.AllRemarkModel
import com.DraneRel.model_new.student.remark.AllStudentRemark
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class StudentRemarkActivity : BaseActivity(), View.OnClickListener {

    private var studentRemarkListAdapter: StudentRemarkListAdapter? = null
    /**
     * Backs the adapter and is indexed by the row positions the edit and delete buttons carry; it
     * is replaced whenever a non-empty list arrives and cleared when an empty one arrives.
     */
    private var remarkList: ArrayList<AllStudentRemark> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_remark)
        showHomeBackOnActionbar()
        initView()
    }

    private fun initView() {
        findViewById<FloatingActionButton>(R.id.fabCreateRemark).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Caps the list at 50: with 50 remarks, 50 > 49 shows the alert, while with 49 the
                // create screen opens.
                if (remarkList.size > 49){
                    BaseActivity.showAlert(mContext, "You reached the maximum remarks. You can't create more than 50 remarks.")
                }else{
                    // "FROM" tells StudentCreateRemarkActivity whether it is creating or editing;
                    // edits pass "EDIT" together with the remark itself.
                    startActivity(Intent(mContext, StudentCreateRemarkActivity::class.java).putExtra("FROM", "CREATE"))
                    QuendelTransition.overridePendingTransitionEnter(this@StudentRemarkActivity)
                }
            }
        })
    }

    /**
     * Sends the student's scholar number with the request. With no network or no client,
     * nothing is requested and the list keeps its current contents.
     */
    private fun getAllRemark(){
        val studentLoginModel = StudentLoginModel.studentModel
        val scholarNo = studentLoginModel.scholarNo

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val client = retrofitClient
            if (client != null) {
                val call = client.getStudentRemark(scholarNo)
                if (call != null) {

                    RetrofitService.studentRemarkList(BaseActivity.getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val response = result.body() as AllRemarkModel

                            if (response.status){
                                // An empty reply clears remarkList and redraws the RecyclerView,
                                // so remarks that no longer exist leave the screen.
                                if (response.allStudentRemark.size > 0){
                                    // A new adapter and layout manager are set on each load, so
                                    // the list is rebuilt each time the screen starts.
                                    remarkList = response.allStudentRemark as ArrayList<AllStudentRemark>
                                    studentRemarkListAdapter = StudentRemarkListAdapter(mContext, remarkList, this@StudentRemarkActivity)
                                    val layoutManager = LinearLayoutManager(applicationContext)
                                    findViewById<RecyclerView>(R.id.rvStuRemark).layoutManager = layoutManager
                                    findViewById<RecyclerView>(R.id.rvStuRemark).adapter = studentRemarkListAdapter
                                    studentRemarkListAdapter!!.notifyDataSetChanged()
                                }else{
                                    remarkList.clear()
                                    studentRemarkListAdapter?.notifyDataSetChanged()
                                }
                            }else{
                                // status false shows the server's msg text and leaves the list
                                // unchanged.
                                BaseActivity.showToast(mContext, response.msg)
                            }

                        }

                        override fun onResponseFailed(error: String) {
                            BaseActivity.showToast(mContext, error)
                        }

                    })
                }
            }
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this@StudentRemarkActivity)
    }

    /**
     * Loading here rather than in onCreate refreshes the list after a create or edit screen
     * closes.
     */
    override fun onStart() {
        super.onStart()
        getAllRemark()
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.actionEdit ->{
                // The tag is read as an Int row position into remarkList; the whole remark is sent
                // as the "STUDENT_REMARK" extra.
                val position = v.tag as Int
                startActivity(Intent(mContext, StudentCreateRemarkActivity::class.java).putExtra("FROM", "EDIT").putExtra("STUDENT_REMARK", remarkList.get(position)))
                QuendelTransition.overridePendingTransitionEnter(this@StudentRemarkActivity)
            }
            R.id.actionDelete ->{
                // The position is captured now, so the delete that runs after the user taps YES
                // uses the row that was tapped; NO has no listener and only dismisses the dialog.
                val tag = v.tag as Int
                showAlertWithAction(mContext,"Alert",
                    "Are you sure? Want to delete this Remark?",
                    true,"YES","NO",
                    object :DialogInterface.OnClickListener{
                        override fun onClick(di: DialogInterface?, i: Int) {
                           deleteRemark(tag)
                        }
                    },null)

            }
        }
    }

    /**
     * Sends the id of the remark at pos to the server. The reply is read as a raw body and parsed
     * as JSON, not mapped to a model.
     */
    private fun deleteRemark(pos : Int){
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val client = retrofitClient
            if (client != null) {
                val remarkId = remarkList.get(pos).id
                val call = client.deleteStudentRemark(remarkId)
                if (call != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext), call, object :WebResponse{
                        override fun onResponseSuccess(result: Response<*>) {
                            val response = result.body() as ResponseBody
                            // Expects an object with a boolean "status" and a string "msg";
                            // getBoolean and getString throw a JSONException if either key is
                            // missing.
                            val jsonObject = JSONObject(response.string())

                            val status = jsonObject.getBoolean("status")
                            if (status){
                                BaseActivity.showToast(mContext, jsonObject.getString("msg"))
                                // Removes the row locally only after the server confirms, then
                                // redraws the list. remove(get(pos)) removes the first element
                                // equal to that remark.
                                remarkList.remove(remarkList.get(pos))
                                studentRemarkListAdapter!!.notifyDataSetChanged()
                            }else{
                                BaseActivity.showToast(mContext, jsonObject.getString("msg"))
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            BaseActivity.showToast(mContext, error)
                        }

                    })
                }
            }
        }
    }


}
