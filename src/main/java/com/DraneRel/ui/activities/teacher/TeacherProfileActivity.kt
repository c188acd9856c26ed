/*
 * Shows the logged-in teacher's profile from the shared TeacherLoginModel.teacherModel: text
 * labels get personal, banking and employment details, and Picasso loads the profile photo.
 * Tapping a document label or the photo stacks an ImageFragment over the layout, passing the image
 * reference and a caption in its arguments bundle. Back pops those viewers first and then leaves
 * the screen with the exit transition. The edit menu item opens EditTeacherProfileActivity.
 */
package com.DraneRel.ui.activities.teacher

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.DraneRel.R
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.ui.fragments.ImageFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_teacher_profile.*

class TeacherProfileActivity : BaseActivity(), View.OnClickListener {

    // Read once in onCreate, so reassigning TeacherLoginModel.teacherModel later does not refresh
    // the labels already filled.
    private var teacherModel: TeacherLoginModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_profile)
        // Must run before initViews, which reads this field straight away.
        teacherModel = TeacherLoginModel.teacherModel
        showHomeBackOnActionbar()
        initViews()
    }

    private fun initViews() {
        Picasso.get().load(teacherModel?.profilePicture).placeholder(R.drawable.tch_profile).into(tch_profile)
        teacherName.text = teacherModel?.teacherName
        // Kotlin string templates print null fields as the text "null", so className "V" with a
        // null sectionName shows "V-null".
        teacherClass.text = "${teacherModel?.className}-${teacherModel?.sectionName}"
        // This line uses !! where the others use ?., so a null model throws here instead of
        // showing blank text.
        teacherDesigination.text = "Designation : ${teacherModel!!.designationName}"
        teacherUniqeId.text = "Unique Id : ${teacherModel?.tId}"

        tvEmpId.text = teacherModel?.tId
        tvName.text = teacherModel?.teacherName
        tvMobile.text = teacherModel?.registeredMobileNO
        tvGender.text = teacherModel?.gender
        tvBranch.text = teacherModel?.branchName
        tvTeacherOfClass.text = "${teacherModel?.className} - ${teacherModel?.sectionName}"

        tvFatherName.text = teacherModel?.teacherFatherName
        tvMotherName.text = teacherModel?.teacherMotherName
        tvAddress.text = teacherModel?.address
        tvPin.text = teacherModel?.userPin

        tvBankAcc.text = teacherModel?.bankAccount
        tvIFSC.text = teacherModel?.ifscCode
        tvPF.text = teacherModel?.pfno
        tvPfUn.text = teacherModel?.pfUnNO
        tvINR.text = teacherModel?.incomeTaxReturnNo

        tvBranchName.text = teacherModel?.branchName
        tvCategoryName.text = teacherModel?.categoryName
        tvDesignation.text = teacherModel?.designationName
        tvDOJ.text = teacherModel?.dateOfJoining
        tvDOR.text = teacherModel?.dateOfResign
        tvQualification.text = teacherModel?.qualification

        // Every listed view shares the single onClick below, which picks a document by view id.
        tvSalary.setOnClickListener(this)
        tvAadharCard.setOnClickListener(this)
        tvDOB.setOnClickListener(this)
        tvPassport.setOnClickListener(this)
        tvPanCard.setOnClickListener(this)
        tvDL.setOnClickListener(this)
        tvDL.setOnClickListener(this)
        tvXMark.setOnClickListener(this)
        tvXIIMark.setOnClickListener(this)
        tvCollegeDegree.setOnClickListener(this)
        tvMasterDegree.setOnClickListener(this)
        tvSpecificDegree.setOnClickListener(this)
        tch_profile.setOnClickListener(this)
    }

    // Each branch asserts its field with !!, so the tapped document's field must be non-null or a
    // NullPointerException is thrown before any viewer opens.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSalary -> openImageFrag(teacherModel?.seleryCertficate!!, "Teacher Id Card")
            R.id.tvAadharCard -> openImageFrag(teacherModel?.aadharCard!!, "Aadhar Card")
            R.id.tvDOB -> openImageFrag(teacherModel?.birthCertificate!!, "D.O.B. Certificate")
            R.id.tvPassport -> openImageFrag(teacherModel?.passport!!, "Passport")
            R.id.tvPanCard -> openImageFrag(teacherModel?.pancard!!, "Pan-card")
            R.id.tvDL -> openImageFrag(teacherModel?.drivingLicence!!, "Driving Licence")
            R.id.tvXMark -> openImageFrag(teacherModel?.xMarksheet!!, "Class X Mark-sheet")
            R.id.tvXIIMark -> openImageFrag(teacherModel?.xiiMarksheet!!, "Class XII Mark-sheet")
            R.id.tvCollegeDegree -> openImageFrag(teacherModel?.collegeDegree!!, "College Degree")
            R.id.tvMasterDegree -> openImageFrag(teacherModel?.masterDegree!!, "Master Degree")
            R.id.tvSpecificDegree -> openImageFrag(teacherModel?.specificDegree!!, "Specific Degree")

            R.id.tch_profile -> openImageFrag(teacherModel?.profilePicture!!, teacherModel?.teacherName!!)
        }
    }

    override fun onBackPressed() {
        // Each openImageFrag call adds one back stack entry, so opening two images takes two
        // presses to return to the profile and a third to finish.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            // Puts the app name back as the title after a viewer is closed.
            title = getString(R.string.app_name)
        } else {
            super.onBackPressed()
            // The exit animation is applied after the base class has handled back.
            QuendelTransition.overridePendingTransitionExit(this)
        }
    }

    private fun openImageFrag(img: String, imgType: String) {
        val manager = supportFragmentManager
        val fragment = ImageFragment()
        val bundle = Bundle()
        bundle.putString("PICTURE", img)
        bundle.putString("PICTURE_TYPE", imgType)
        fragment.arguments = bundle
        // add keeps the profile layout underneath rather than replacing it. The unnamed back stack
        // entry is what onBackPressed pops.
        manager.beginTransaction().add(R.id.frameLayout_new, fragment).addToBackStack(null).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_edit -> {
                startActivity(Intent(mContext, EditTeacherProfileActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this)
            }
        }
        // Every item, including action_edit after it starts the editor, is passed on to the base
        // class, whose return value is used.
        return super.onOptionsItemSelected(item)
    }
}
