/*
 * Shows each entry of a JSON user array as a tappable row with the student's name and class, and
 * completes login when a row is tapped. The click handler reads the user type, full user list,
 * branch list and access flags from hashMap. It replaces userArray with that full list and picks
 * the tapped entry by position. Depending on the type, it saves that user's JSON and fields to
 * AppPreference and fills the static login models. It then marks the session as logged in, starts
 * MainActivity on a cleared task and finishes the current activity.
 */
package com.DraneRel.adapters.student

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.RelativeLayout
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.model.StudentUserModel
import com.DraneRel.model.TeacherUserModel
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.branch_model.BranchModel
import com.DraneRel.ui.activities.MainActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.QuendelTransition
import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONObject

class LoginStudentListAdaptor(var mContext : Context, var mActivity : Activity, var userArray : JSONArray?, var hashMap : HashMap<String,String>) : RecyclerView.Adapter<LoginStudentListAdaptor.StudentViewHolder>() {
    /**
     * Index of the last tapped row, read back from the row's tag and used to pick the user out of
     * userArray after the click has replaced it.
     */
    var pos : Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.row_loginstudent_list, parent, false)
        return StudentViewHolder(view)
    }

    class StudentViewHolder(mView: View) : RecyclerView.ViewHolder(mView){
        var rlMain =  mView.findViewById<RelativeLayout>(R.id.rlMain)
        var buttonStudenName = mView.findViewById<CheckedTextView>(R.id.nameD)
        var class_name =  mView.findViewById<TextView>(R.id.class_name)

    }

    override fun getItemCount(): Int {
        // The !! throws if userArray is null, so the adapter needs a non-null array before the
        // list is laid out.
        return userArray!!.length()
    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        // getString throws JSONException when Student_Name or Class_Name is missing, so every
        // entry must carry both keys.
        holder.buttonStudenName.text = userArray!!.getJSONObject(position).getString("Student_Name")
        holder.class_name.text = userArray!!.getJSONObject(position).getString("Class_Name")

        // The tag is reset on each bind, so the listener reads the position this view currently
        // shows from the clicked view itself.
        holder.rlMain.tag = position

        holder.rlMain.setOnClickListener {
            Log.e("Tobin" , "in onClick")

            pos = it.tag as Int

            val s  = hashMap.get("userType")
            val userJson = hashMap.get("user")
            val branchJson = hashMap.get("branch")
            val rStatus: String? = hashMap["rStatus"]
            val rType: String? = hashMap["rType"]

            // Wraps the branch array under a "Branch" key, so [{...}] becomes {"Branch":[{...}]},
            // the shape stored as branch_list and parsed into BranchModel by Gson.
            val jsonBranch = JSONObject()
            val jsonArr = JSONArray(branchJson)
            jsonBranch.put("Branch" , jsonArr)

            // The selected position indexes the full user list from the login response
            userArray  = JSONArray(userJson)
            Log.v("ST_ANTHONY", jsonBranch.toString())
            // Only "Student", "Admin" and "Teacher" store role data; any other or missing type
            // falls through to the login flag and launch below with no user data saved.
            when (s) {
                "Student" -> {
                    AppPreference.setStringPreference(mContext, "Login_type", "Student")
                    AppPreference.setStringPreference(mContext, "student_data", userArray!!.get(pos).toString())
                    AppPreference.setStringPreference(mContext, "ClassTeacherId", userArray!!.getJSONObject(pos).getString("Teacher_id"))
                    AppPreference.setStringPreference(mContext, "userPin", userArray!!.getJSONObject(pos).getString("User_Pin"))
                    // The same selected JSON is parsed into two model classes, so both hold the
                    // chosen student.
                    StudentLoginModel.setStudentModel(Gson().fromJson(userArray!!.get(pos).toString(), StudentLoginModel::class.java))
                    StudentUserModel.setStudentModel(Gson().fromJson(userArray!!.get(pos).toString(), StudentUserModel::class.java))

                }
                "Admin" -> {
                    AppPreference.setStringPreference(mContext, "Login_type", "Admin")
                    AppPreference.setStringPreference(mContext, "admin_data", userArray!!.get(pos).toString())
                    AppPreference.setStringPreference(mContext, "branch_list", jsonBranch.toString())
                    AppPreference.setStringPreference(mContext, "userPin", userArray!!.getJSONObject(pos).getString("User_Pin"))
                    TeacherLoginModel.setTeacherModel(Gson().fromJson(userArray!!.get(pos).toString(), TeacherLoginModel::class.java))
                    BranchModel.setBranchModel(Gson().fromJson(jsonBranch.toString(), BranchModel::class.java))
                }
                "Teacher" -> {
                    AppPreference.setStringPreference(mContext, "Login_type", "Teacher")
                    AppPreference.setStringPreference(mContext, "teacher_data", userArray!!.get(pos).toString())
                    AppPreference.setStringPreference(mContext, "branch_list", jsonBranch.toString())
                    AppPreference.setStringPreference(mContext, "userPin", userArray!!.getJSONObject(pos).getString("User_Pin"))
                    // Access rights are written only when rStatus is exactly "1"; any other value,
                    // including null, leaves rightAccess and accessType unwritten here.
                    if(rStatus == "1") {
                        AppPreference.setBooleanPreference(mContext, "rightAccess", true)
                        AppPreference.setStringPreference(mContext, "accessType", rType)
                    }
                    TeacherLoginModel.setTeacherModel(Gson().fromJson(userArray!!.get(pos).toString(), TeacherLoginModel::class.java))
                    BranchModel.setBranchModel(Gson().fromJson(jsonBranch.toString(), BranchModel::class.java))
                    TeacherUserModel.setTeacherModel(Gson().fromJson(userArray!!.get(pos).toString(), TeacherUserModel::class.java))

                }
            }

            AppPreference.setBooleanPreference(mContext, "isLogin", true)
            // CLEAR_TASK combined with NEW_TASK clears the existing task, so pressing Back from
            // MainActivity does not return to this selection list.
            mContext.startActivity(Intent(mContext, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
            QuendelTransition.overridePendingTransitionEnter(mActivity)
            mActivity.finish()
        }


    }
}
