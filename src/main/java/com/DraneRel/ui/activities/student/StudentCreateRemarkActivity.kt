/*
 * Serves both writing a new remark and editing an existing one, chosen by the FROM extra in the
 * launching intent. In EDIT mode initViews loads the AllStudentRemark parcel from STUDENT_REMARK
 * and fills the subject and body fields with it; in CREATE mode the fields start empty. The save
 * item of the options menu checks that neither field is empty, then calls createRemark or
 * updateRemark. Each of these sends the request only when the network is available and a Retrofit
 * client exists. A reply with status true shows msg and leaves the screen; otherwise msg is shown
 * and the user stays on the form.
 */
package com.DraneRel.ui.activities.student

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.DraneRel.R
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.student.remark.AllStudentRemark
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_student_create_remark.*
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class StudentCreateRemarkActivity : BaseActivity() {

    /**
     * Mode read from the intent, "CREATE" or "EDIT"; any other value makes a valid save do
     * nothing.
     */
    private var from: String = ""
    /**
     * Set only in EDIT mode; updateRemark reads its id and studentId with !!, so it must be loaded
     * before an update.
     */
    private var studentRemark: AllStudentRemark? = null
    private var remarkId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_create_remark)

        showHomeBackOnActionbar()
        initViews()
    }

    private fun initViews() {
        // The extras bundle and the FROM string are both required; launching without them throws
        // here through !!.
        from = intent.extras!!.getString("FROM")!!

        if (from == "EDIT") {
            // EDIT mode requires a STUDENT_REMARK parcel; if it is missing, the !! on the next
            // line throws.
            studentRemark = intent.extras!!.getParcelable("STUDENT_REMARK")
            etRemarkTitle.setText(studentRemark!!.subject)
            etRemarkBody.setText(studentRemark!!.body)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applied after the activity finishes, so leaving by back key or by a successful save uses
        // the same animation.
        QuendelTransition.overridePendingTransitionExit(this);
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_remarks, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_save -> {
                // The fields are not trimmed, so a subject of only spaces passes the empty check
                // below.
                val rTitle = etRemarkTitle.text.toString()
                val rBody = etRemarkBody.text.toString()

                // The subject is checked first, so when both fields are empty only the subject
                // message appears.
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

        // Every item, including save, goes on to the superclass handler, and its result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    private fun createRemark(rTitle: String, rBody: String) {
        val studentModel = StudentLoginModel.getStudentModel()
        val scholarNo = studentModel.getScholarNo()

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            // A new remark is sent with "0" as its first argument plus the logged-in student's
            // scholar number, subject and body.
            val call = retrofitClient?.createStudentRemark("0", scholarNo, rTitle, rBody)

            if (call != null) {
                RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext), call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val result = result.body() as ResponseBody
                                // The reply must contain a boolean status and a msg string, or
                                // JSONObject throws inside the callback.
                                val jObj = JSONObject(result.string());
                                val status = jObj.getBoolean("status")

                                if (status) {
                                    BaseActivity.showToast(mContext, jObj.getString("msg"))
                                    // Success closes the screen through onBackPressed so the exit
                                    // transition runs.
                                    onBackPressed()
                                } else {
                                    BaseActivity.showToast(mContext, jObj.getString("msg"))
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                BaseActivity.showToast(mContext, error)
                            }
                        }
                )
            }
        }
    }

    private fun updateRemark(rTitle: String, rBody: String) {
        val studentModel = StudentLoginModel.getStudentModel()
        val scholarNo = studentModel.getScholarNo()

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            // The update uses the id and studentId of the remark being edited, with "0" passed
            // before the new subject and body.
            val call = retrofitClient?.updateStudentRemark(studentRemark!!.id, studentRemark!!.studentId, "0", rTitle, rBody)

            if (call != null) {
                RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext), call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val result = result.body() as ResponseBody
                                val jObj = JSONObject(result.string());
                                val status = jObj.getBoolean("status")

                                if (status) {
                                    BaseActivity.showToast(mContext, jObj.getString("msg"))
                                    onBackPressed()
                                } else {
                                    // On a false status only the server's msg is shown and the
                                    // entered text stays in the fields for another try.
                                    BaseActivity.showToast(mContext, jObj.getString("msg"))
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                BaseActivity.showToast(mContext, error)
                            }
                        }
                )
            }
        }
    }
}
