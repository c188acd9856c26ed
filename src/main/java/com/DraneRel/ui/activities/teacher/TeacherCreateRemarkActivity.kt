/*
 * Lets a teacher write a new remark or edit an existing one, depending on the "FROM" extra read at
 * start. initViews stores that mode and, in "EDIT" mode, the parcelable remark whose subject and
 * body fill the two fields. onOptionsItemSelected checks the fields when save is tapped and sends
 * them to createRemark or updateRemark according to that mode. Both send the request through
 * RetrofitService.getResponseBoady, read a JSON body with "status" and "msg", show the message and
 * close the screen on success. The fields from and teacherRemark are therefore state that must be
 * set in onCreate before any save.
 */
package com.DraneRel.ui.activities.teacher

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.DraneRel.R
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.teacher.remarks.AllTeacherRemark
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_student_create_remark.*
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class TeacherCreateRemarkActivity : BaseActivity() {
    /**
     * The remark being edited; it is set only in EDIT mode, and updateRemark reads its id and
     * teacherId.
     */
    private var teacherRemark: AllTeacherRemark? = null
    /**
     * The mode taken from the "FROM" extra: "CREATE" and "EDIT" pick the save path, and any other
     * value makes save do nothing.
     */
    private var from: String = ""
    private var remarkId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_create_remark)

        showHomeBackOnActionbar()
        initViews()
    }

    /**
     * init ui
     */
    private fun initViews() {
        from = intent.extras.getString("FROM")

        // Only edit mode fills the fields; in create mode they start empty.
        if (from == "EDIT") {
            teacherRemark = intent.extras.getParcelable("TEACHER_REMARK")

            etRemarkTitle.setText(teacherRemark!!.subject)
            etRemarkBody.setText(teacherRemark!!.body)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Applies the exit animation after finishing, so every close, including the one after a
        // successful save, animates the same way.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * on create options menu
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_remarks, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * on options item selected
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_save -> {
                val rTitle: String = etRemarkTitle.text.toString()
                val rBody: String = etRemarkBody.text.toString()
                // The checks run in order, so with both fields empty only the subject message
                // shows; text made only of spaces passes because nothing is trimmed.
                when {
                    rTitle == "" -> showToast(mContext, "Remark subject should not be empty!")
                    rBody == "" -> showToast(mContext, "Remark body should not be empty!")
                    else -> {
                        when (from) {
                            "CREATE" -> createRemark(rTitle, rBody)
                            "EDIT" -> updateRemark(rTitle, rBody)
                        }
                    }
                }
            }
        }
        // The superclass is called for every item, including save, so items not handled here keep
        // the superclass handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * create new remark
     */
    private fun createRemark(rTitle: String, rBody: String) {
        val teacherModel: TeacherLoginModel = TeacherLoginModel.teacherModel
        // The new remark is sent under the id held by the shared TeacherLoginModel, not one passed
        // to this screen.
        val tId = teacherModel.getTId()

        // With no network nothing is sent and this method shows no message.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofit = retrofitClient
            if (retrofit != null) {
                val call = retrofit.createStudentRemark(tId, "0", rTitle, rBody)
                if (call != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody: ResponseBody? = result.body() as ResponseBody
                            val jsonRootObject = JSONObject(responseBody?.string())

                            // The server's msg is shown either way; only a true status closes the
                            // screen through onBackPressed.
                            if (jsonRootObject.getBoolean("status")) {
                                showToast(mContext, jsonRootObject.getString("msg"))
                                onBackPressed()
                            } else {
                                showToast(mContext, jsonRootObject.getString("msg"))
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
     * update previous remark
     */
    private fun updateRemark(rTitle: String, rBody: String) {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofit = retrofitClient
            if (retrofit != null) {
                // Unlike create, both ids come from the remark passed in at start, not from the
                // login model.
                val call = retrofit.updateStudentRemark(teacherRemark!!.id, "",
                        teacherRemark!!.teacherId, rTitle, rBody)
                if (call != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody: ResponseBody? = result.body() as ResponseBody
                            val jsonRootObject = JSONObject(responseBody?.string())

                            if (jsonRootObject.getBoolean("status")) {
                                showToast(mContext, jsonRootObject.getString("msg"))
                                onBackPressed()
                            } else {
                                showToast(mContext, jsonRootObject.getString("msg"))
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
}
