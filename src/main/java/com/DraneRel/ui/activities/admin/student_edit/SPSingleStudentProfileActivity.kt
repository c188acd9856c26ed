/*
 * Shows one student's profile, identified by the scholar number passed in the launching intent.
 * onCreate reads that number and hides the profile layout. Each onResume fetches the student over
 * Retrofit, stores the first returned StudentDetail in studentProfile, and calls initView to fill
 * the views and wire click handlers. Tapping an image adds a fragment to frameLayout_new on the
 * back stack, which onBackPressed pops before leaving the screen. The edit menu action hands the
 * scholar number and the cached profile to EditStudentProfileActivity.
 */
package com.DraneRel.ui.activities.admin.student_edit

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.DraneRel.R
import com.DraneRel.constants.Constant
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

@SuppressLint("Registered")
class SPSingleStudentProfileActivity : BaseActivity() {
    /**
     * Null until the first successful fetch, so the edit action sends a null profile if tapped
     * before the response arrives.
     */
    private var studentProfile: StudentDetail? = null
    /**
     * Set once from the "SCHOLAR_NO" extra and reused for every fetch and for the edit screen.
     */
    private var scholarNo= ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_student_profile)
        showHomeBackOnActionbar()

        Log.e("Alex", "SPSingleStudentProfileActivity")

        // Stays hidden until initView runs after a successful response, so empty fields are not
        // shown while loading.
        layoutProfile.visibility= View.GONE

        if (intent!=null){
            scholarNo = intent.getStringExtra("SCHOLAR_NO")
        }
    }

    // Base URL prepended to document image paths
    private var imgPrefix = Constant.IMAGE_BASE_URL + "/upload/Student/"

    override fun onResume() {
        super.onResume()

        // Reassigned on every resume, before any document tap can read it in openImageFrag(String,
        // String).
        imgPrefix = Constant.IMAGE_BASE_URL
        // Fetching in onResume rather than onCreate reloads the profile each time the screen
        // returns to the front, for example after the edit screen closes.
        fetchStudentDetail(scholarNo)

    }

    private fun initView() {
        layoutProfile.visibility= View.VISIBLE
        studentName.text = studentProfile?.studentName
        studentAddress.text = "Scholar No : ${studentProfile?.scholarNo}"
        val cls = studentProfile?.className
        val section = studentProfile?.sectionName

        tv_scholar_num.text = "Scholar No : ${studentProfile?.scholarNo}"
        tv_roll_num.text = "Roll No : ${studentProfile?.rollNo}"
        // String templates turn a null class or section into the text "null", e.g. "null-A".
        studentClass.text = "$cls" + "-" + "$section"
        studentSubjectt.text = studentProfile?.subject
        tv_dob.text =studentProfile?.dob
        tv_gender.text =studentProfile?.gender
        tv_father_name.text =studentProfile?.studentFatherName
        tv_mother_name.text =studentProfile?.studentMotherName
        tv_cast.text =studentProfile?.caste
        tv_religion.text =studentProfile?.religion
        tv_aadhar.text =studentProfile?.studentAadharCard
        tv_mob_no.text =studentProfile?.studentMobileNo
        tv_father_mob_no.text =studentProfile?.studentFatherMobileNo

        tv_mother_mob_no.text =studentProfile?.studentMotherMobileNo
        tv_address.text =studentProfile?.studentAddress
        tv_prev_school.text =studentProfile?.prevSchool
        tv_school_type.text =studentProfile?.branchName
        tv_reg_mob.text =studentProfile?.registeredMobileNo
        tv_student_pin.text =studentProfile?.userPin

        Picasso.get().load(studentProfile?.profilePic ?: null).placeholder(R.drawable.st_profile).into(stProfileImg)
        stProfileImg.setOnClickListener {
            // The profile picture goes to the array overload, so its path is passed as stored,
            // without imgPrefix.
            openImageFrag(arrayOf(studentProfile?.profilePic))
        }

        tvIdC.setOnClickListener {
            // The profile travels as an intent extra, so StudentDetail must be Parcelable or
            // Serializable for this putExtra overload to apply.
            startActivity(Intent(this,StudentIdCardByTeacherActivity::class.java)
                            .putExtra("studentProfile",studentProfile))

        }



        tvAadharCard.setOnClickListener {
            // Each document handler uses let, so a tap does nothing when that path is null; the
            // second argument becomes the fragment's PICTURE_TYPE label.
            studentProfile?.studentAadharCard?.let { openImageFrag(it,"Aadhar Card") }
        }

        tvFAadharCard.setOnClickListener {
            studentProfile?.studentFatherAadharCard?.let { openImageFrag(it,"Father Aadhar Card") }

        }

        tvMAadharCard.setOnClickListener {
            studentProfile?.studentMotherAadharCard?.let { openImageFrag(it,"Mother Card") }
        }
        tvBirthCertificate.setOnClickListener {
            studentProfile?.studentBirthCertificate?.let { openImageFrag(it,"Birth Certificate") }
        }

        tvFGP.setOnClickListener {
            studentProfile?.familyGroupPhoto?.let { openImageFrag(it,"Family Group Photo") }

        }

        tvTFC.setOnClickListener {
            studentProfile?.tuitionFeesCertificate?.let { openImageFrag(it,"Tuition Fee Certificate") }

        }
    }

    private fun fetchStudentDetail(scholarNo: String) {
        // With no network the method returns without a message, and the profile layout stays
        // hidden.
        if (NetworkHandler.isNetworkAvailable(mContext)) {

            // A null retrofitClient yields a null call, and no request is made.
            val call = retrofitClient?.singleStudentByClassTeacher(scholarNo)
            if (call != null) {
                RetrofitService.singleStudentByTeacher(
                        getDialog(mContext),
                        call, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        // The body is cast directly to SingleStudentdetailModel; a false status
                        // shows the server's msg instead of the profile.
                        val singleStudentdetailModel = result.body() as SingleStudentdetailModel
                        val status = singleStudentdetailModel.status
                        if (status) {

                            Log.e("alexfetchStudentDetail", "fetchStudentDetail" + singleStudentdetailModel.status)
                            // Only the first entry of studentDetails is shown.
                            studentProfile = singleStudentdetailModel.studentDetails.get(0)
                           initView()
                        } else {
                            showToast(mContext, singleStudentdetailModel.msg)
                        }
                    }
                    override fun onResponseFailed(error: String) {
                        showToast(mContext, error)
                    }
                })
            }
        }
    }


    /**
     * Passes the whole array under "PICTURES" to FullScreenImageFragment, with entries used as
     * given.
     */
    private fun openImageFrag(img: Array<String?>) {
        val fragMgr = supportFragmentManager
        val imgFrag = FullScreenImageFragment()
        val bundle = Bundle()
        bundle.putStringArray("PICTURES", img)
        imgFrag.arguments = bundle
        // add plus addToBackStack keeps the profile underneath, so the back key can pop the
        // fragment and return to it.
        fragMgr.beginTransaction().add(R.id.frameLayout_new, imgFrag).addToBackStack(null).commit()
    }

    /**
     * Prefixes the stored path with imgPrefix to build the URL that ImageFragment receives under
     * "PICTURE".
     */
    private fun openImageFrag(img: String, imgType: String) {
        val fragMgr = supportFragmentManager
        val imgFrag = ImageFragment()
        val bundle = Bundle()
        bundle.putString("PICTURE", imgPrefix + img)
        bundle.putString("PICTURE_TYPE", imgType)
        imgFrag.arguments = bundle
        fragMgr.beginTransaction().add(R.id.frameLayout_new, imgFrag).addToBackStack(null).commit()


    }


    override fun onBackPressed() {
        val fm = supportFragmentManager
        // Back pops an open image fragment first and resets the title; only with an empty back
        // stack does the activity finish, with the exit transition.
        if (fm.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            title = resources.getString(R.string.app_name)
        } else {
            super.onBackPressed()
            QuendelTransition.overridePendingTransitionExit(this)

        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The edit screen receives the scholar number and the cached profile, and the enter
        // transition is applied after it starts.
        if (item?.itemId == R.id.action_edit) {
            startActivity(Intent(mContext, EditStudentProfileActivity::class.java)
                    .putExtra("SCHOLAR_NO", scholarNo)
                    .putExtra("STUDENT_DETAIL", studentProfile))

            QuendelTransition.overridePendingTransitionEnter(this)

        }
        return super.onOptionsItemSelected(item)
    }

}
