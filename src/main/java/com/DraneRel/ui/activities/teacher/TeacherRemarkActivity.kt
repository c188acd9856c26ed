/*
 * Lists the logged-in teacher's remarks and lets the teacher open the create or edit screen, or
 * delete a remark. The list is fetched again on every onStart, so returning from
 * TeacherCreateRemarkActivity shows the server's current data. Rows are drawn by
 * TeacherRemarkListAdapter, which gets this activity as its click listener; its edit and delete
 * views carry the row position in their tag. remarkList is the shared state: it is replaced on
 * each fetch and read by the 50-remark cap, by edit and by delete, and a successful delete shrinks
 * it.
 */
package com.DraneRel.ui.activities.teacher

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherRemarkListAdapter
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.teacher.remarks.AllTeacherRemark
import com.DraneRel.model_new.teacher.remarks.TeacherRemarksModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_student_remark.*

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class TeacherRemarkActivity : BaseActivity(), View.OnClickListener {

    private var teacherRemarkListAdapter: TeacherRemarkListAdapter? = null
    /**
     * Starts empty, so until a fetch succeeds the cap check sees a count of 0.
     */
    private var remarkList = ArrayList<AllTeacherRemark>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_remark)

        showHomeBackOnActionbar()

        initView()
    }

    private fun initView() {
        fabCreateRemark.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // A count of 49 still opens the create screen for the 50th remark; at 50 or more
                // only the alert is shown.
                if (remarkList.size > 49) {
                    showAlert(mContext, "You reached the maximum remarks. You can't create more than 50 remarks.")
                    return
                } else {
                    startActivity(
                        Intent(mContext, TeacherCreateRemarkActivity::class.java).putExtra(
                            "FROM",
                            "CREATE"
                        )
                    )
                    QuendelTransition.overridePendingTransitionEnter(this@TeacherRemarkActivity)
                }
            }
        })

    }


    /**
     * Does nothing, and shows no message, when the network is down or the client or call is null.
     * Remarks are requested by the teacher's tId.
     */
    private fun getAllRemark() {


        val model = TeacherLoginModel.teacherModel
        val remark_of = model.tId
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val mApiInterface = retrofitClient
            if (mApiInterface != null) {
                val call = mApiInterface.getTeacherRemark(remark_of)
                if (call != null) {
                    RetrofitService.teacherRemarkList(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val remarks = result.body() as TeacherRemarksModel
                            val status = remarks.status
                            if (status) {
                                // An empty server list clears remarkList and the RecyclerView.
                                if (remarks.allTeacherRemark.size > 0) {
                                    remarkList = remarks.allTeacherRemark as ArrayList<AllTeacherRemark>

                                    // The adapter is built around the same list object that
                                    // deleteRemark later shrinks, so notifying it is enough to
                                    // redraw after a delete.
                                    teacherRemarkListAdapter =
                                        TeacherRemarkListAdapter(mContext, remarkList, this@TeacherRemarkActivity)

                                    val mLayoutManager = LinearLayoutManager(applicationContext)
                                    rvStuRemark.setLayoutManager(mLayoutManager)
                                    rvStuRemark.setAdapter(teacherRemarkListAdapter)
                                    teacherRemarkListAdapter!!.notifyDataSetChanged()
                                } else {
                                    remarkList.clear()
                                    teacherRemarkListAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                showToast(mContext, remarks.msg)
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


    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * The fetch runs here, not in onCreate, so the list reloads each time the screen becomes
     * visible again.
     */
    override fun onStart() {
        super.onStart()
        getAllRemark()
    }

    /**
     * Called from adapter rows; each view's tag is an Int index into remarkList.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {

            R.id.actionEdit -> {
                val pos = view.tag as Int
                val b = Intent(mContext, TeacherCreateRemarkActivity::class.java)

                // Reuses the create screen in EDIT mode and hands it the selected remark under
                // TEACHER_REMARK.
                startActivity(
                    b.putExtra("FROM", "EDIT").putExtra(
                        "TEACHER_REMARK",
                        remarkList.get(pos)
                    )
                )
                QuendelTransition.overridePendingTransitionEnter(this)
            }

            R.id.actionDelete -> {
                val pos = view.tag as Int
                // Deletion only starts from the YES button of this confirmation dialog.
                showAlertWithAction(
                    mContext,
                    "Alert",
                    "Are you sure? Want to delete this Remark?",
                    true,
                    "YES",
                    "NO",
                    DialogInterface.OnClickListener
                    { dialog, which ->
                        deleteRemark(pos)
                    },
                    null
                )
            }
        }
    }

    /**
     * Deletes on the server by the remark's id; pos is the index that was captured when the dialog
     * opened.
     */
    private fun deleteRemark(pos: Int) {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val mApiInterface = retrofitClient
            if (mApiInterface != null) {
                val del_rem = remarkList.get(pos)
                val remId = del_rem.id

                val call = mApiInterface.deleteStudentRemark(remId)

                if (call != null)
                    RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val response = result.body() as ResponseBody
                            // The body is raw JSON with a boolean "status" and a string "msg";
                            // JSONObject throws if either key is missing.
                            val objectDel = JSONObject(response.string())

                            if (objectDel.getBoolean("status")) {
                                showToast(mContext, objectDel.getString("msg"))

                                // Removes the item locally instead of fetching again, which keeps
                                // the list in step with the server's successful delete.
                                remarkList.remove(remarkList.get(pos))

                                teacherRemarkListAdapter!!.notifyDataSetChanged()
                            } else {

                                showToast(mContext, objectDel.getString("msg"))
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
