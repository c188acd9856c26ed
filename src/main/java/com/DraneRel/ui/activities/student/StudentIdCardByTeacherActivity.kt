/*
 * Builds a student identity card screen from a StudentDetail parcel passed in under the key
 * "studentProfile". onCreate reads that parcel into studentModel and then calls setIdCardData,
 * which fills every card field from it, picks the school heading by branch, adds the session range
 * from stored preferences and loads the photo with Picasso.
 */
package com.DraneRel.ui.activities.student

import android.os.Bundle

import com.DraneRel.R
import com.DraneRel.model_new.teacher.student_detail.StudentDetail
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_student_id_card.*

class StudentIdCardByTeacherActivity : BaseActivity() {
    // Null until onCreate reads the intent extra; setIdCardData dereferences it with !!, so it
    // must run only after that read and the extra must be present.
    private var studentModel: StudentDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_id_card)

        studentModel = intent.getParcelableExtra("studentProfile") as StudentDetail?
        setIdCardData()
    }

    private fun setIdCardData() {
        // Branch "HM" uses the primary school heading, every other branch the senior secondary one
        if (studentModel!!.branchName.equals("HM"))
        {
            tvSchoolTittle.text = "GREENFIELD SCHOOL SAMPLETOWN"
            tvSchoolAffiliation.text = "Recognised by : DEEO,SAMPLETOWN.,Recognition Code: 0000"
        }
        else
        {
            tvSchoolTittle.text = "GREENFIELD SR. SEC. SCHOOL SAMPLETOWN"
            tvSchoolAffiliation.text = "Affiliated to CBSE, Delhi, Affiliation No. 0000000"
        }
        tvScholarNumber.text = "Scholar No : " + studentModel!!.scholarNo
        tvStudentName.text = studentModel!!.studentName
        // Class and section are joined with a hyphen, so a className of "5" and a sectionName of
        // "A" show as "Class : 5-A".
        tvClassSection.text = "Class : " + studentModel!!.className + "-" + studentModel!!.sectionName
        tvFatherName.text = studentModel!!.studentFatherName
        tvMotherName.text = studentModel!!.studentMotherName
        tvDob.text = studentModel!!.dob
        // The session comes from two stored preference values rather than from the parcel, shown
        // as start, a hyphen, then end.
        tvSession.text = AppPreference.getStringPreference(this, "sSession_Start") +
                "-" +
                AppPreference.getStringPreference(this, "sSession_End")
        tvAddress.text = studentModel!!.studentAddress
        tvPhone.text = studentModel!!.studentFatherMobileNo + " (F), " + studentModel!!.studentMotherMobileNo + " (M)"
        val strPic = studentModel!!.profilePic
        // The st_profile drawable fills ivProfilePic until Picasso finishes loading the profilePic
        // address.
        Picasso.get().load(strPic).placeholder(R.drawable.st_profile).into(ivProfilePic)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is applied after super.onBackPressed finishes the activity, so it
        // replaces the default closing animation.
        QuendelTransition.overridePendingTransitionExit(this@StudentIdCardByTeacherActivity)
    }
}
