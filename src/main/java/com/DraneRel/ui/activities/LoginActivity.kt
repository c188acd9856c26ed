/*
 * Handles sign-in: it checks the entered id and password, sends them with the stored device token
 * to the login endpoint, and parses the raw JSON reply by hand. On a successful status, a reply
 * with several user records opens a dialog that lists them through LoginStudentListAdaptor and
 * stores nothing. A reply with one record is saved to AppPreference under keys chosen by user_type
 * and loaded into the static login models, and then MainActivity opens as a fresh task. Server
 * errors and request failures are shown with showCustomToast.
 */
package com.DraneRel.ui.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log

import com.DraneRel.R
import com.DraneRel.adapters.student.LoginStudentListAdaptor
import com.DraneRel.model.StudentUserModel
import com.DraneRel.model.TeacherUserModel
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.branch_model.BranchModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.google.gson.Gson

import dmax.dialog.SpotsDialog

import kotlinx.android.synthetic.main.activity_login.*

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class LoginActivity : BaseActivity() {

    /**
     * The parsed "user" array from the last successful login reply; it stays null until
     * parseLoginModel runs.
     */
    var userArray: JSONArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // This is set before the listeners are attached because every preference, network and
        // toast call below takes mContext.
        mContext = this

        btnLogin.setOnClickListener { view ->
            userLogin()
        }

        tvCreatePass.setOnClickListener {
            startActivity(Intent(mContext, PasswordActivity::class.java))
            QuendelTransition.overridePendingTransitionEnter(this)
        }
    }

    /**
     * Login user
     */
    private fun userLogin() {
        // Both fields are trimmed, so input made only of spaces fails the empty checks below.
        val userName = etUser.text.toString().trim()
        val userPass = etPass.text.toString().trim()
        if (userName == "") {
            this.showCustomToast(this.mContext, "Error", "Student Id must not be empty")
        } else if (userPass == "") {
            this.showCustomToast(this.mContext, "Error", "Enter a valid password")
        } else {
            // When there is no network, this method sends no request and shows no message.
            if (NetworkHandler.isNetworkAvailable(mContext)) {

                val token = AppPreference.getTokenPreference(mContext, "device_tokens")
                // retrofitClient may return null, which leaves call null and skips the
                // request.
                val call = retrofitClient?.doLogin(userName, userPass, token)
                call?.let {
                    // The SpotsDialog is handed to getResponseBoady with the call. The body is
                    // taken as a raw ResponseBody because the reply is parsed by hand below.
                    RetrofitService.getResponseBoady(SpotsDialog(mContext), it, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val loginModel = result.body() as ResponseBody
                            parseLoginModel(loginModel)
                        }

                        override fun onResponseFailed(error: String) {
                            showCustomToast(mContext, "Error", error)
                        }
                    })
                }
            }
        }
    }

    /**
     * parse data
     */
    private fun parseLoginModel(loginResponseBody: ResponseBody) {
        try {
            // ResponseBody.string() consumes the stream, so the body is read exactly once, here.
            val outer = JSONObject(loginResponseBody.string())
            // A false status shows the server's "msg". A missing key throws JSONException, which
            // reaches the catch at the end and shows a general error to the user.
            if (outer.getBoolean("status")) {
                val user_type = outer.getString("user_type")
                val user = outer.getString("user")
                // "Branch" and "user" arrive as strings that hold JSON arrays, and they are parsed
                // again just below.
                val branch = outer.getString("Branch")
                val Rights_Status = outer.getString("Rights_Status")
                val Rights_Type = outer.getString("Rights_Type")


                val branchObj = JSONObject()
                val branchArray = JSONArray(branch)
                userArray = JSONArray(user)


                // The branch array is wrapped in an object under "Branch" so that it can be stored
                // as branch_list and deserialized into BranchModel.
                branchObj.put("Branch", branchArray)

                Log.v("ST_ANTHONY", branchObj.toString())

                // These raw reply fields go with the record list to the dialog adaptor, so they
                // are still available after a record is picked.
                val userDetails = HashMap<String, String>()
                userDetails["userType"] = user_type
                userDetails["user"] = user
                userDetails["branch"] = branch
                userDetails["rStatus"] = Rights_Status
                userDetails["rType"] = Rights_Type



                // For example, a reply with two student records opens the picker, and login does
                // not finish here. Only a one-record reply is stored and opens MainActivity.
                if (userArray!!.length() > 1) {
                    studentListDilogue(userArray!!, userDetails)
                } else {

                    Log.e("Andy", "else")



                    // A user_type other than these three stores no type data, but it still sets
                    // isLogin and opens MainActivity.
                    when (user_type){
                        "Student" -> {

                            Log.e("Andy", "Student")

                            AppPreference.setStringPreference(mContext, "Login_type", "Student")

                            // The whole first record is kept as JSON text, and Teacher_id and
                            // User_Pin are also stored as separate keys.
                            AppPreference.setStringPreference(mContext, "student_data", userArray!!.get(0).toString())
                            AppPreference.setStringPreference(mContext, "ClassTeacherId", userArray!!.getJSONObject(0).getString("Teacher_id"))
                            AppPreference.setStringPreference(mContext, "userPin", userArray!!.getJSONObject(0).getString("User_Pin"))


                            // The same record JSON is deserialized into two separate model
                            // classes.
                            StudentLoginModel.setStudentModel(Gson().fromJson(userArray!!.get(0).toString(), StudentLoginModel::class.java))
                            StudentUserModel.setStudentModel(Gson().fromJson(userArray!!.get(0).toString(), StudentUserModel::class.java))

                        }
                        "Teacher" -> {

                            Log.e("Andy", "Teacher")

                            Log.e("AndyT_id",userArray!!.getJSONObject(0).getString("T_id"))

                            Log.e("AndyTeacher_Name",userArray!!.getJSONObject(0).getString("Teacher_Name"))


                            AppPreference.setStringPreference(mContext, "Login_type", "Teacher")
                            AppPreference.setStringPreference(mContext, "teacher_data", userArray!!.get(0).toString())
                            AppPreference.setStringPreference(mContext, "branch_list", branchObj.toString())
                            AppPreference.setStringPreference(mContext, "userPin", userArray!!.getJSONObject(0).getString("User_Pin"))
                            // The string resources give both the JSON field name and the
                            // preference key, so both names stay the same.
                            AppPreference.setStringPreference(mContext, getString(R.string.T_id), userArray!!.getJSONObject(0).getString(getString(R.string.T_id)))
                            AppPreference.setStringPreference(mContext, getString(R.string.Teacher_Name), userArray!!.getJSONObject(0).getString(getString(R.string.Teacher_Name)))




                            // The rights are written only when Rights_Status is "1". Otherwise
                            // rightAccess and accessType keep whatever values the preferences
                            // already hold.
                            if (Rights_Status == "1") {

                                AppPreference.setBooleanPreference(mContext, "rightAccess", true)
                                AppPreference.setStringPreference(mContext, "accessType", Rights_Type)

                            }


                            TeacherLoginModel.setTeacherModel(Gson().fromJson(userArray!!.get(0).toString(), TeacherLoginModel::class.java))
                            BranchModel.setBranchModel(Gson().fromJson(branchObj.toString(), BranchModel::class.java))
                            TeacherUserModel.setTeacherModel(Gson().fromJson(userArray!!.get(0).toString(), TeacherUserModel::class.java))
                        }
                        "Admin" -> {

                            Log.e("Andy", "Admin")

                            AppPreference.setStringPreference(mContext, "Login_type", "Admin")
                            AppPreference.setStringPreference(mContext, "admin_data", userArray!!.get(0).toString())
                            AppPreference.setStringPreference(mContext, "branch_list", branchObj.toString())
                            AppPreference.setStringPreference(mContext, "userPin", userArray!!.getJSONObject(0).getString("User_Pin"))
                            TeacherLoginModel.setTeacherModel(Gson().fromJson(userArray!!.get(0).toString(), TeacherLoginModel::class.java))
                            BranchModel.setBranchModel(Gson().fromJson(branchObj.toString(), BranchModel::class.java))

                        }
                    }

                    // This is set after the type-specific data, just before leaving the screen.
                    AppPreference.setBooleanPreference(mContext, "isLogin", true)
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from
                    // MainActivity does not return to this screen. finish() below also ends this
                    // activity.
                    startActivity(Intent(mContext, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))

                    QuendelTransition.overridePendingTransitionEnter(this)

                    finish()
                }
            } else {
                showCustomToast(mContext, "Error", outer.getString("msg"))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            showCustomToast(mContext, "Error", "Login failed, please try again")
        }
    }


    private fun studentListDilogue(userList: JSONArray, req: HashMap<String, String>) {
        val builder = AlertDialog.Builder(this)
        // The dialog cannot be cancelled, so it can only be left through the list.
        builder.setCancelable(false)
        val dialogLayout = layoutInflater.inflate(R.layout.custom_student_dilogue, null)
        builder.setView(dialogLayout)
        val alertDialog = builder.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val rvStudentListDilogue = dialogLayout.findViewById<RecyclerView>(R.id.rvStudentListDilogue)
        // reverseLayout is true, so the first record is drawn at the bottom and later records
        // above it.
        rvStudentListDilogue.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)

        // No click handling is set up in this method. The record array and the details map are
        // passed to the adaptor together with this activity.
        val adaptor = LoginStudentListAdaptor(this, this, userList, req)
        rvStudentListDilogue.adapter = adaptor
        adaptor.notifyDataSetChanged()



        alertDialog.show()
    }
}
