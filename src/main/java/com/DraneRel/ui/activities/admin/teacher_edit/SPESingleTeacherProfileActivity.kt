/*
 * Shows an admin a read-only profile of one teacher, fetched from the server by an id passed in
 * the launching intent. onCreate reads the id and calls getTeacherDetail. Its success callback
 * stores the returned TeacherDetails and only then calls initViews, which fills the text views and
 * attaches click handlers. Tapping a document row or the profile photo stacks an ImageFragment
 * over the layout, and onBackPressed closes those fragments before leaving the screen. The edit
 * menu item passes the same stored teacherDetail to SPEditTeacherProfileActivity as a Parcelable.
 */
package com.DraneRel.ui.activities.admin.teacher_edit

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.model_new.admin.teacher_read.SingleTeacherModel
import com.DraneRel.model_new.admin.teacher_read.TeacherDetails
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.fragments.ImageFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import retrofit2.Response

class SPESingleTeacherProfileActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the "TEACHER_ID" extra and sent as the only argument of the detail request.
     */
    private var teacherId: String = ""
    /**
     * Stays null until a request succeeds with a true status; every view, click handler and the
     * edit intent read from it.
     */
    private var teacherDetail: TeacherDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_profile)
        showHomeBackOnActionbar()

        if (intent != null) {
            // The launching intent must carry a "TEACHER_ID" string extra, because the two !!
            // operators throw if the extras or the string are missing.
            teacherId = intent.extras!!.getString("TEACHER_ID")!!
            getTeacherDetail()
        }
    }

    private fun getTeacherDetail() {
        // With no network nothing is sent and the screen stays unfilled. If getRetrofitClient or
        // the built call is null, let skips the request. RetrofitService.getSingleTeacher is given
        // a dialog from getDialog and reports back through the two WebResponse callbacks.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.getSingleTeacherDetail(teacherId)?.let {
                RetrofitService.getSingleTeacher(getDialog(mContext), it, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        // The body is cast to SingleTeacherModel. A false status leaves the views
                        // empty with no message, so only failures passed to onResponseFailed reach
                        // the user as a toast.
                        val model = result.body() as SingleTeacherModel

                        if (model.status!!) {
                            teacherDetail = model.teacherDetails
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

    private fun initViews() {

        // Both the memory cache and the network cache are skipped, so the photo is downloaded
        // fresh on each visit. The tch_profile drawable shows until it loads.
        Picasso.get()
            .load(teacherDetail?.profilePicture)
            .placeholder(R.drawable.tch_profile)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .into(findViewById<CircularImageView>(R.id.tch_profile))

        Log.e("AndyTprofilePicture",teacherDetail?.profilePicture.toString())

        findViewById<TextView>(R.id.teacherName).text = teacherDetail?.teacherName
        // Class and section are joined with a hyphen and no spaces, so className "5" and
        // sectionName "A" give "5-A", and a missing value prints as "null". The tvTeacherOfClass
        // row below uses spaces and gives "5 - A".
        findViewById<TextView>(R.id.teacherClass).text =
            "${teacherDetail?.className}-${teacherDetail?.sectionName}"
        // This header line is a fixed string. The tvDesignation row further down shows the
        // server's designationName instead.
        findViewById<TextView>(R.id.teacherDesigination).text = "Designation : Class Teacher"
        findViewById<TextView>(R.id.teacherUniqeId).text =
            "Unique Id : ${teacherDetail?.tId}"



        findViewById<TextView>(R.id.tvEmpId).text = teacherDetail?.tId

        findViewById<TextView>(R.id.tvName).text = teacherDetail?.teacherName
        findViewById<TextView>(R.id.tvMobile).text = teacherDetail?.registeredMobileNO
        findViewById<TextView>(R.id.tvGender).text = teacherDetail?.gender

        findViewById<TextView>(R.id.tvBranch).text = teacherDetail?.branchName
        findViewById<TextView>(R.id.tvTeacherOfClass).text =
            "${teacherDetail?.className} - ${teacherDetail?.sectionName}"
        findViewById<TextView>(R.id.tvFatherName).text = teacherDetail?.teacherFatherName
        findViewById<TextView>(R.id.tvMotherName).text = teacherDetail?.teacherMotherName
        findViewById<TextView>(R.id.tvAddress).text = teacherDetail?.address
        findViewById<TextView>(R.id.tvBankAcc).text = teacherDetail?.bankAccount
        findViewById<TextView>(R.id.tvIFSC).text = teacherDetail?.getIFSCCode()

        findViewById<TextView>(R.id.tvPF).text = teacherDetail?.getPFNO()
        findViewById<TextView>(R.id.tvINR).text = teacherDetail?.incomeTaxReturnNo
        findViewById<TextView>(R.id.tvBranchName).text = teacherDetail?.branchName
        findViewById<TextView>(R.id.tvCategoryName).text = teacherDetail?.categoryName
        findViewById<TextView>(R.id.tvDesignation).text = teacherDetail?.designationName
        findViewById<TextView>(R.id.tvDOJ).text = teacherDetail?.dateOfJoining
        findViewById<TextView>(R.id.tvDOR).text = teacherDetail?.dateOfResign
        findViewById<TextView>(R.id.tvQualification).text = teacherDetail?.qualification

        // The listeners are attached only here, after teacherDetail has been set, so onClick never
        // runs before the data arrives.
        findViewById<TextView>(R.id.tvSalary).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAadharCard).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDOB).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPassport).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPanCard).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDL).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDL).setOnClickListener(this)
        findViewById<TextView>(R.id.tvXMark).setOnClickListener(this)
        findViewById<TextView>(R.id.tvXIIMark).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCollegeDegree).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMasterDegree).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSpecificDegree).setOnClickListener(this)
        findViewById<CircularImageView>(R.id.tch_profile).setOnClickListener(this)

    }

    override fun onClick(v: View?) {

        // Each document row opens its image URL under a fixed title. The profile photo uses the
        // teacher's name as its title. The !! operators throw if the chosen field is null.
        when (v?.id) {
            R.id.tvSalary -> openImageFrag(teacherDetail?.seleryCertficate!!, "Salary Certificate")
            R.id.tvAadharCard -> openImageFrag(teacherDetail?.aadharCard!!, "Aadhar Card")
            R.id.tvDOB -> openImageFrag(teacherDetail?.birthCertificate!!, "D.O.B. Certificate")
            R.id.tvPassport -> openImageFrag(teacherDetail?.passport!!, "Passport")
            R.id.tvPanCard -> openImageFrag(teacherDetail?.pancard!!, "Pan-card")
            R.id.tvDL -> openImageFrag(teacherDetail?.drivingLicence!!, "Driving Licence")
            R.id.tvXMark -> openImageFrag(teacherDetail?.getxMarksheet()!!, "Class X Mark-sheet")
            R.id.tvXIIMark -> openImageFrag(teacherDetail?.getXIIMarksheet()!!, "Class XII Mark-sheet")
            R.id.tvCollegeDegree -> openImageFrag(teacherDetail?.collegeDegree!!, "College Degree")
            R.id.tvMasterDegree -> openImageFrag(teacherDetail?.masterDegree!!, "Master Degree")
            R.id.tvSpecificDegree -> openImageFrag(teacherDetail?.specificDegree!!, "Specific Degree")
            R.id.tch_profile -> openImageFrag(teacherDetail?.profilePicture!!, teacherDetail?.teacherName!!)
        }

    }

    override fun onBackPressed() {
        // Fragments opened by openImageFrag sit on the back stack, so Back first closes the top
        // image and resets the title to app_name. Only when the stack is empty does the activity
        // finish and play the exit transition.
        val fragMgr = supportFragmentManager
        if (fragMgr.backStackEntryCount > 0) {
            fragMgr.popBackStack()
            title = resources.getString(R.string.app_name)
        } else {
            super.onBackPressed()
            QuendelTransition.overridePendingTransitionExit(this)
        }

    }

    /**
     * Uses add rather than replace, so the ImageFragment is placed over frameLayout_new. The URL
     * goes in as "PICTURE" and the title as "PICTURE_TYPE". addToBackStack(null) lets
     * onBackPressed pop it.
     */
    private fun openImageFrag(img: String, imgType: String) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val imgFrag = ImageFragment()
        val bundle = Bundle()
        bundle.putString("PICTURE", img)
        bundle.putString("PICTURE_TYPE", imgType)
        imgFrag.arguments = bundle
        fragmentTransaction.add(R.id.frameLayout_new, imgFrag).addToBackStack(null).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Opens the edit screen with the fetched teacherDetail under "TEACHER_DETAILS". Before the
        // fetch succeeds that value is null. The menu event is still passed on to the superclass.
        if (item?.itemId == R.id.action_edit) {
            startActivity(Intent(mContext, SPEditTeacherProfileActivity::class.java)
                .putExtra("TEACHER_DETAILS",teacherDetail))
            QuendelTransition.overridePendingTransitionEnter(this)
        }
        return super.onOptionsItemSelected(item)
    }


}
