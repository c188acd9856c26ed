/*
 * Shows one student's profile to a teacher. onCreate hides the profile layout, reads the scholar
 * number from the launching intent and requests that student's details. Only a response with
 * status true stores the first detail record in studentProfile and calls initView, which fills the
 * fields, loads the photo and wires the click handlers. Those handlers open image fragments or the
 * ID card screen, all reading the same studentProfile, so they are attached only after the fetch
 * has filled it. Image fragments are stacked in frameLayout_new on the back stack, and
 * onBackPressed removes them one at a time before leaving the activity.
 */
package com.DraneRel.ui.activities.teacher

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.DraneRel.R
import com.DraneRel.model_new.teacher.student_detail.SingleStudentdetailModel
import com.DraneRel.model_new.teacher.student_detail.StudentDetail
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.student.StudentIdCardByTeacherActivity
import com.DraneRel.ui.fragments.ImageFragment
import com.DraneRel.ui.full_screen_image.FullScreenImageFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_single_student_profile.*
import retrofit2.Response

@Suppress("DEPRECATION")
class SingleStudentProfileActivity : BaseActivity() {
    /**
     * Stays null until fetchStudentDetail gets a successful response; initView and every click
     * handler read their values from here.
     */
    private var studentProfile: StudentDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_student_profile)
        Log.e("Jay", "SingleStudentProfileActivity")
        showHomeBackOnActionbar()
        // Kept hidden until initView runs, so nothing is shown while loading or after a failed or
        // refused request.
        layoutProfile.visibility = View.GONE
        var scholarNo = ""
        if (intent != null) {
            scholarNo = intent.getStringExtra("SCHOLAR_NO")
        }
        // The request runs once per creation; the screen is filled only from its callback.
        fetchStudentDetail(scholarNo)
    }

    private fun initView() {
        layoutProfile.visibility = View.VISIBLE
        studentName.text = studentProfile?.studentName
        studentAddress.text = "Scholar No : ${studentProfile?.scholarNo}"
        val className = studentProfile?.className
        val sectionName = studentProfile?.sectionName
        tv_scholar_num.text = "Scholar No : ${studentProfile?.scholarNo}"
        tv_roll_num.text = "Roll No : ${studentProfile?.rollNo}"
        // Joins class and section with a hyphen, e.g. className "5" and sectionName "A" give
        // "5-A"; a null part is printed as the text "null" by the string template.
        studentClass.text = "$className-$sectionName"
        studentSubjectt.text = studentProfile?.subject
        tv_dob.text = studentProfile?.dob
        tv_gender.text = studentProfile?.gender
        tv_father_name.text = studentProfile?.studentFatherName
        tv_mother_name.text = studentProfile?.studentMotherName
        tv_cast.text = studentProfile?.caste
        tv_religion.text = studentProfile?.religion
        tv_aadhar.text = studentProfile?.studentAadharCard
        tv_mob_no.text = studentProfile?.studentMobileNo
        tv_father_mob_no.text = studentProfile?.studentFatherMobileNo
        tv_address.text = studentProfile?.studentAddress
        tv_prev_school.text = studentProfile?.prevSchool
        tv_school_type.text = studentProfile?.branchName
        tv_reg_mob.text = studentProfile?.registeredMobileNo
        tv_student_pin.text = studentProfile?.userPin
        Log.e("Jay_profilepic", studentProfile?.profilePic.toString())
        val picasso = Picasso.get()
        // Picasso shows the st_profile drawable until the image has loaded.
        picasso.load(studentProfile?.profilePic)
                .placeholder(R.drawable.st_profile)
                .into(stProfileImg)
        stProfileImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Wraps the single photo URL in a one-element array because the full-screen
                // overload of openImageFrag takes an array under "PICTURES".
                val photoUrls = arrayOf(studentProfile?.profilePic ?: return)
                Log.e("AndyImg", photoUrls.toString())
                openImageFrag(photoUrls)
            }
        })
        tvIdC.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Hands the whole StudentDetail object to the ID card screen under the key
                // "studentProfile".
                startActivity(Intent(this@SingleStudentProfileActivity, StudentIdCardByTeacherActivity::class.java)
                        .putExtra("studentProfile", studentProfile))
            }
        })

        // Each document link passes its URL and a display title to the single-image overload of
        // openImageFrag.
        tvAadharCard.setOnClickListener {
            studentProfile?.studentAadharCard?.let { openImageFrag(it, "Aadhar Card") }
        }
        tvFAadharCard.setOnClickListener {
            studentProfile?.studentFatherAadharCard?.let { openImageFrag(it, "Father Aadhar Card") }
        }
        tvMAadharCard.setOnClickListener {
            studentProfile?.studentMotherAadharCard?.let { openImageFrag(it, "Mother Card") }
        }
        tvBirthCertificate.setOnClickListener {
            studentProfile?.studentBirthCertificate?.let { openImageFrag(it, "Birth Certificate") }
        }
        tvFGP.setOnClickListener {
            studentProfile?.familyGroupPhoto?.let { openImageFrag(it, "Family Group Photo") }
        }
        tvTFC.setOnClickListener {
            studentProfile?.tuitionFeesCertificate?.let { openImageFrag(it, "Tuition Fee Certificate") }
        }
    }

    private fun fetchStudentDetail(scholarNo: String) {

        // Without a network nothing is requested and no message is shown, so the profile stays
        // hidden.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            // Returns without a request when retrofitClient is null.
            val call = retrofitClient?.singleStudentByClassTeacher(scholarNo) ?: return

            RetrofitService.singleStudentByTeacher(getDialog(mContext), call, object : WebResponse {
                override fun onResponseSuccess(result: Response<*>) {
                    val model = result.body() as SingleStudentdetailModel
                    if (model.status!!) {
                        // Only the first record of studentDetails is shown, even if the list holds
                        // more.
                        studentProfile = model.studentDetails!![0]
                        initView()
                    } else {
                        // With status false the server's msg is shown and the profile stays
                        // hidden.
                        showToast(mContext, model.msg)
                    }
                }

                override fun onResponseFailed(error: String) {
                    showToast(mContext, error)
                }
            })
        }
    }

    /**
     * Opens FullScreenImageFragment with a list of pictures; the other overload opens
     * ImageFragment with one picture and its title.
     */
    private fun openImageFrag(img: Array<String>) {
        val mFragmentManager = supportFragmentManager
        val fragment = FullScreenImageFragment()
        val bundle = Bundle()
        bundle.putStringArray("PICTURES", img)
        fragment.arguments = bundle
        // add keeps the activity's views underneath, and addToBackStack lets onBackPressed close
        // the fragment instead of the activity.
        mFragmentManager.beginTransaction().add(R.id.frameLayout_new, fragment).addToBackStack(null).commit()
    }
    private fun openImageFrag(img: String,imgType : String) {
        val mFragmentManager = supportFragmentManager
        val fragment = ImageFragment()
        val bundle = Bundle()
        bundle.putString("PICTURE", img)
        bundle.putString("PICTURE_TYPE", imgType)

        fragment.arguments = bundle
        mFragmentManager.beginTransaction().add(R.id.frameLayout_new, fragment).addToBackStack(null).commit()
    }

    override fun onBackPressed() {

        // While any image fragment is open, Back closes only the top one.
        if (this.supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            // Resets the action bar title to the app name when an image fragment is popped.
            title = this.resources.getString(R.string.app_name)
        } else {
            super.onBackPressed()
            // Applies the exit transition after the default back handling closes the activity.
            QuendelTransition.overridePendingTransitionExit(this)
        }
    }
}
