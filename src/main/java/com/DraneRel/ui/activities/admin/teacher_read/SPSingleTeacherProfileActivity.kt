/*
 * Shows one teacher's full profile on an admin screen. onCreate reads the teacher id from the
 * launching intent and, when the network is up, fetches the record through a Retrofit call passed
 * to RetrofitService.getSingleTeacher along with a dialog. If the response's status is true, the
 * record is stored in teacherDetail, and initViews fills the text views and attaches click
 * handlers. Tapping a document row or the profile picture opens ImageFragment over frameLayout_new
 * on the back stack, and onBackPressed pops that fragment before it leaves the activity.
 */
package com.DraneRel.ui.activities.admin.teacher_read

import android.os.Bundle
import android.view.View
import com.DraneRel.R
import com.DraneRel.model_new.admin.teacher_read.SingleTeacherModel
import com.DraneRel.model_new.admin.teacher_read.TeacherDetails
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.fragments.ImageFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_teacher_profile.*
import retrofit2.Response

class SPSingleTeacherProfileActivity : BaseActivity(),View.OnClickListener {

    /**
     * Filled from the "TEACHER_ID" extra, and stays empty only when the activity has no intent.
     */
    private var teacherId: String = ""
    /**
     * Stays null until the detail request succeeds. onClick can read it because the listeners are
     * attached only in initViews, which runs after this is assigned.
     */
    private var teacherDetail: TeacherDetails? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_profile)
        showHomeBackOnActionbar()
        if (intent!=null){
            // Both !! operators throw at startup if the extras bundle or the TEACHER_ID key is
            // missing.
            teacherId = intent.extras!!.getString("TEACHER_ID")!!
            getTeacherDetail()
        }
    }

    private fun getTeacherDetail() {
        // With no network, no request is made and the views keep their layout defaults, with no
        // message shown.
        if (NetworkHandler.isNetworkAvailable(mContext)){
            val service = retrofitClient
            if (service!=null){
                val call = service.getSingleTeacherDetail(teacherId)
                if (call!=null){
                    RetrofitService.getSingleTeacher(getDialog(mContext),call,object:WebResponse{
                        override fun onResponseSuccess(result: Response<*>) {
                            val data = result.body() as SingleTeacherModel
                            // A false status leaves the screen unfilled and shows no toast, while
                            // a null status throws because of !!.
                            if (data.status!!){
                                teacherDetail = data.teacherDetails
                                initViews()
                            }
                        }
                        override fun onResponseFailed(error: String) {
                            showToast(mContext!!, error)
                        }
                    })
                }
            }
        }
    }

    private fun initViews() {
        // Picasso shows the tch_profile drawable until the picture URL loads.
        Picasso.get().load(teacherDetail?.profilePicture).placeholder(R.drawable.tch_profile).into(tch_profile)
        teacherName.text = teacherDetail?.teacherName
        // Kotlin string concatenation turns a null part into the text "null", so class "V" with no
        // section shows "V-null".
        teacherClass.text = teacherDetail?.className+"-"+teacherDetail?.sectionName
        teacherDesigination.text = "Designation : Class Teacher"
        teacherUniqeId.text = "Unique Id : ${teacherDetail?.tId}"

        tvEmpId.text = teacherDetail?.tId
        tvName.text = teacherDetail?.teacherName
        tvMobile.text = teacherDetail?.registeredMobileNO
        tvGender.text = teacherDetail?.gender
        tvBranch.text = teacherDetail?.branchName
        tvTeacherOfClass.text = teacherDetail?.className+" - "+teacherDetail?.sectionName
        tvFatherName.text = teacherDetail?.teacherFatherName
        tvMotherName.text = teacherDetail?.teacherMotherName

        tvBankAcc.text = teacherDetail?.bankAccount
        tvIFSC.text = teacherDetail?.ifscCode
        tvPF.text = teacherDetail?.pfno
        tvINR.text = teacherDetail?.incomeTaxReturnNo

        tvBranchName.text = teacherDetail?.branchName
        tvCategoryName.text = teacherDetail?.categoryName
        tvDesignation.text = teacherDetail?.designationName
        tvDOJ.text = teacherDetail?.dateOfJoining
        tvDOR.text = teacherDetail?.dateOfResign
        tvQualification.text = teacherDetail?.qualification

        // Attaching listeners here, not in onCreate, means no tap can reach onClick before
        // teacherDetail holds data.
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

    /**
     * Each branch passes that document's URL and a heading to openImageFrag, and a null URL for
     * the tapped row throws through !!. A view id with no branch does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tvSalary->openImageFrag(teacherDetail?.seleryCertficate!!,"Salary Certificate")
            R.id.tvAadharCard->openImageFrag(teacherDetail?.aadharCard!!,"Aadhar Card")
            R.id.tvDOB->openImageFrag(teacherDetail?.birthCertificate!!,"D.O.B. Certificate")
            R.id.tvPassport->openImageFrag(teacherDetail?.passport!!,"Passport")
            R.id.tvPanCard->openImageFrag(teacherDetail?.pancard!!,"Pan-card")
            R.id.tvDL->openImageFrag(teacherDetail?.drivingLicence!!,"Driving Licence")
            R.id.tvXMark->openImageFrag(teacherDetail?.getxMarksheet()!!,"Class X Mark-sheet")
            R.id.tvXIIMark->openImageFrag(teacherDetail?.xiiMarksheet!!,"Class XII Mark-sheet")
            R.id.tvCollegeDegree->openImageFrag(teacherDetail?.collegeDegree!!,"College Degree")
            R.id.tvMasterDegree->openImageFrag(teacherDetail?.masterDegree!!,"Master Degree")
            R.id.tvSpecificDegree->openImageFrag(teacherDetail?.specificDegree!!,"Specific Degree")
            R.id.tch_profile->openImageFrag(teacherDetail?.profilePicture!!,teacherDetail?.teacherName!!)
        }
    }

    override fun onBackPressed() {
        // Each opened image adds one back-stack entry.
        val fragManager = supportFragmentManager
        if (fragManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            // Resets the action bar title to the app name when an image view is closed.
            title = resources.getString(R.string.app_name)
        } else {
            super.onBackPressed()
            // The custom exit animation runs only when the activity is actually being left.
            QuendelTransition.overridePendingTransitionExit(this)
        }
    }

    /**
     * The bundle carries the URL under "PICTURE" and the heading under "PICTURE_TYPE". Using add
     * rather than replace keeps the profile underneath, and addToBackStack lets Back remove the
     * image again.
     */
    private fun openImageFrag(img: String, imgType: String) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val detailFragment = ImageFragment()
        val data = Bundle()
        data.putString("PICTURE", img)
        data.putString("PICTURE_TYPE", imgType)
        detailFragment.arguments = data
        ft.add(R.id.frameLayout_new, detailFragment)
            .addToBackStack(null)
            .commit()
    }
}
