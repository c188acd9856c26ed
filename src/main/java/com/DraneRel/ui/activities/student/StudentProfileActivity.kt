/*
 * Shows the profile of the student held in the shared StudentLoginModel.studentModel, filling the
 * text fields and the round photo of activity_student_profile. The model is read once in onCreate,
 * before initView fills the views, so a later change to the shared model is not shown until the
 * activity is created again. Tapping the photo opens it full screen in a FullScreenImageFragment
 * added over this screen. Back closes that fragment first, then the activity, with the exit
 * transition.
 */
package com.DraneRel.ui.activities.student

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.ui.full_screen_image.FullScreenImageFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso

class StudentProfileActivity : BaseActivity() {

    /**
     * Nullable copy of the shared login model; every view reads it through ?. so a missing model
     * fills the fields with null text rather than failing.
     */
    private var studentModel: StudentLoginModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_profile)
        showHomeBackOnActionbar()
        // Must run before initView, which reads every field from this copy.
        studentModel = StudentLoginModel.studentModel
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.studentName).text = studentModel?.studentName
        findViewById<TextView>(R.id.studentAddress).text = "Scholar No : " + studentModel?.scholarNo

        val strClass = studentModel?.className
        val strSection = studentModel?.sectionName

        findViewById<TextView>(R.id.tv_scholar_num).text = studentModel?.scholarNo
        findViewById<TextView>(R.id.tv_roll_num).text = studentModel?.rollNo
        // Joins class and section with a hyphen, e.g. class "5" and section "A" give "5-A"; a null
        // part appears as the text "null", since Kotlin string templates print null that way.
        findViewById<TextView>(R.id.studentClass).text = "$strClass-$strSection"
        findViewById<TextView>(R.id.studentSubject).text = studentModel?.subject

        val imgUrl =  studentModel?.profilePic
        // st_profile is shown while the picture loads, and stays if the URL is null or the load
        // fails.
        Picasso.get().load(imgUrl?.takeIf { it.isNotBlank() })
                .placeholder(R.drawable.st_profile)
                .into(findViewById<CircularImageView>(R.id.stProfileImg))
        // The listener captures the same imgUrl given to Picasso, so the full-screen view shows
        // the picture loaded here.
        findViewById<CircularImageView>(R.id.stProfileImg).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val photos = arrayOf(imgUrl)
                openImageFrag(photos)
            }
        })


        findViewById<TextView>(R.id.tv_dob).text = studentModel?.dob
        findViewById<TextView>(R.id.tv_gender).text = studentModel?.gender
        findViewById<TextView>(R.id.tv_father_name).text = studentModel?.studentFatherName
        findViewById<TextView>(R.id.tv_mother_name).text = studentModel?.studentMotherName
        findViewById<TextView>(R.id.tv_cast).text = studentModel?.caste
        findViewById<TextView>(R.id.tv_religion).text = studentModel?.religion
        findViewById<TextView>(R.id.tv_aadhar).text = studentModel?.studentAadharCard
        findViewById<TextView>(R.id.tv_mob_no).text = studentModel?.studentMobileNo
        findViewById<TextView>(R.id.tv_father_mob_no).text = studentModel?.studentFatherMobileNo
    }

    /**
     * Passes the URLs to FullScreenImageFragment under the "PICTURES" key and adds the fragment
     * into frameLayout_new. Because it goes on the back stack, Back removes it and returns to the
     * profile.
     */
    private fun openImageFrag(imgs: Array<String?>){
        val fragMan = supportFragmentManager
        val fragment = FullScreenImageFragment()
        val bundle = Bundle()
        bundle.putStringArray("PICTURES",imgs)
        fragment.arguments = bundle
        val transaction = fragMan.beginTransaction()
        transaction.add(R.id.frameLayout_new, fragment)
        transaction.addToBackStack(null).commit()
    }

    /**
     * super.onBackPressed pops the full-screen fragment if one is on the back stack and otherwise
     * finishes the activity; the exit transition is applied in both cases.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this@StudentProfileActivity)
    }
}
