/*
 * Renders a student ID card from the logged-in StudentLoginModel.studentModel, captured once in
 * onCreate. setIdCardData picks the school title and recognition line by branch name and fills the
 * scholar number, name, class-section, parent, birth date, address and phone fields. It then loads
 * the profile photo with Picasso and builds the session label from two stored preferences. Every
 * read of the model uses !!, so the model must be set before this screen opens.
 */
package com.DraneRel.ui.activities.student

import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.DraneRel.R
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_student_id_card.*

class StudentIdCardActivity : BaseActivity() {

    private var studentModel: StudentLoginModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_id_card)

        studentModel = StudentLoginModel.studentModel
        setIdCardData()
    }

    private fun setIdCardData() {
        val branchName = studentModel!!.branchName
        Log.e("Sam", branchName)

        // The "HM" branch shows its own school title and recognition line
        if (branchName.equals("HM")) {
            // The equals check is case-sensitive, so any branchName other than exactly "HM" takes
            // the else branch.
            tvSchoolTittle.text = "MAPLEWOOD ACADEMY NORTHTOWN"
            tvSchoolAffiliation.text = "Recognised by : District Education Office, Recognition Code: 0000"
        } else {
            tvSchoolTittle.text = "MAPLEWOOD SENIOR ACADEMY NORTHTOWN"
            tvSchoolAffiliation.text = "Affiliated to CBSE, Delhi, Affiliation No. 0000000"
        }

        tvScholarNumber.text = "Scholar No : ${studentModel!!.scholarNo}"
        tvStudentName.text = studentModel!!.studentName
        // Class and section are joined with a hyphen, e.g. className 5 and sectionName A show
        // "Class : 5-A".
        tvClassSection.text = "Class : ${studentModel!!.className}-${studentModel!!.sectionName}"
        tvFatherName.text = studentModel!!.studentFatherName
        tvMotherName.text = studentModel!!.studentMotherName
        tvDob.text = studentModel!!.dob
        tvAddress.text = studentModel!!.studentAddress
        // The father's number is tagged (F) and the mother's (M), e.g. "111 (F), 222 (M)".
        tvPhone.text = "${studentModel!!.studentFatherMobileNo} (F), ${studentModel!!.studentMotherMobileNo} (M)"

        val picasso = Picasso.get()
        picasso.load(studentModel!!.profilePic)
                .placeholder(R.drawable.st_profile).into(ivProfilePic)

        // The session label joins the stored start and end with a hyphen, e.g. start S and end E
        // give "S-E".
        findViewById<TextView>(R.id.tvSession).text = AppPreference.getStringPreference(this, "sSession_Start") + "-" +
                AppPreference.getStringPreference(this, "sSession_End")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applied after the activity finishes so leaving the card uses the shared exit animation.
        QuendelTransition.overridePendingTransitionExit(this);
    }
}
