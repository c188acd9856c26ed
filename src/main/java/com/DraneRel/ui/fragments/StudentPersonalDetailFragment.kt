/*
 * Shows the logged-in student's profile from the cached StudentLoginModel and opens the stored
 * photo and documents in overlay fragments. onCreateView takes the host context, the static
 * student model and the retrofit client, then inflates the profile layout. onViewCreated then
 * calls initView, which fills the text views and sets up the click listeners. The profile photo
 * goes through the array overload of openImageFrag to FullScreenImageFragment, and each document
 * button goes through the string overload to ImageFragment. Both overloads add the viewer over the
 * host activity's frameLayout_new and put it on the back stack.
 */
package com.DraneRel.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.teacher.StudentListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.teacher.student_detail.StudentDetail
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.ui.activities.student.EditStudentProfileStudentActivity
import com.DraneRel.ui.activities.student.StudentIdCardActivity
import com.DraneRel.ui.full_screen_image.FullScreenImageFragment
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_student_profile.view.*

class StudentPersonalDetailFragment : Fragment(), View.OnClickListener {

    // Set to the host activity in onCreateView and used as the Context for the Intents started by
    // the click listeners.
    private var mContext: Context? = null
    private var studentList: ArrayList<AllStudent>? = null
    private var studentListAdapter: StudentListAdapter? = null
    var retrofitClient: RetrofitApiClient? = null
    // Read once in onCreateView from StudentLoginModel.studentModel, and every label and document
    // button here reads from it; when it is null, each ?. chain yields null.
    private var studentModel: StudentLoginModel? = null
    private var teacherModel: TeacherLoginModel? = null
    private var scholarNo = ""
    private var searchView: SearchView? = null
    private var studentProfile: StudentDetail? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // activity!! throws if the fragment is not attached, but during onCreateView the fragment
        // is attached to its host.
        mContext = activity!!
        // Registers this fragment for options menu callbacks from the host activity.
        setHasOptionsMenu(true)
        studentModel = StudentLoginModel.studentModel
        retrofitClient = RetrofitService.retrofit
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.activity_student_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView reads the fragment's view property, which is non-null only after onCreateView
        // has returned, so it must run here and not inside onCreateView.
        initView()
    }

    private fun initView() {
        // Here view is Fragment.getView(), and each kotlinx synthetic property looks up its child
        // id inside that view.
        view.studentName.text = studentModel?.studentName
        // String concatenation turns a null scholar number into the word null, giving "Scholar No
        // : null".
        view.studentAddress.text = "Scholar No : " + studentModel?.scholarNo

        val studentClass = studentModel?.className
        val studentSection = studentModel?.sectionName

        view.tv_scholar_num.text = studentModel?.scholarNo
        view.tv_roll_num.text = studentModel?.rollNo

        // Class "5" and section "A" give "5-A", while a missing model gives "null-null" because
        // both the template and plus turn null into text.
        view.studentClass.text = "$studentClass" + "-" + studentSection

        view.studentSubjectt.text = studentModel?.subject

        // If the cached student model or its profilePic is null, the placeholder is shown and the
        // photo click does nothing. The URL is captured here, and the photo
        // click below opens this value even if the model changes later.
        val imgUrl = studentModel?.profilePic
        Log.e("Alex_imgUrl", imgUrl.toString())

        Picasso.get().load(imgUrl).placeholder(R.drawable.st_profile)
            .into(view.findViewById<CircularImageView>(R.id.stProfileImg))

        view.findViewById<CircularImageView>(R.id.stProfileImg)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The single URL is wrapped in a one-element array because the full screen
                    // viewer takes its pictures as a string array under PICTURES.
                    if (imgUrl != null) openImageFrag(arrayOf(imgUrl))
                }

            })

        view.findViewById<TextView>(R.id.tvEditDetail).visibility = View.GONE
        view.findViewById<TextView>(R.id.tvEditDetail)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(
                        Intent(
                            mContext,
                            EditStudentProfileStudentActivity::class.java
                        )
                    )
                    // Receives the host activity, which is null if the fragment has been detached
                    // by the time of the tap.
                    QuendelTransition.overridePendingTransitionEnter(activity)
                }

            })

        // Model fields go straight into the labels, and a null value leaves its TextView empty
        // because setText treats null as empty text.
        view.tv_dob.text = studentModel?.dob
        view.tv_gender.text = studentModel?.gender
        view.tv_father_name.text = studentModel?.studentFatherName
        view.tv_mother_name.text = studentModel?.studentMotherName
        view.tv_cast.text = studentModel?.caste
        view.tv_religion.text = studentModel?.religion
        view.tv_aadhar.text = studentModel?.studentAadharCard
        view.tv_mob_no.text = studentModel?.studentMobileNo
        view.tv_father_mob_no.text = studentModel?.studentFatherMobileNo
        view.tv_mother_mob_no.text = studentModel?.studentMotherMobileNo
        view.tv_address.text = studentModel?.studentAddress
        view.tv_prev_school.text = studentModel?.prevSchool
        view.tv_school_type.text = studentModel?.branchName
        view.tv_reg_mob.text = studentModel?.registeredMobileNo
        view.tv_student_pin.text = studentModel?.userPin

        view.findViewById<TextView>(R.id.tvIdC)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the ID card screen as a separate activity rather than as an overlay
                    // fragment, so Back returns from a new activity, not through this fragment's
                    // back stack.
                    startActivity(Intent(mContext, StudentIdCardActivity::class.java))
                    QuendelTransition.overridePendingTransitionEnter(activity)
                }

            })

        view.findViewById<TextView>(R.id.tvAadharCard)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each document button reads the model at tap time, not at setup; a null
                    // document field opens as "" and shows "File Not Available!".
                    openImageFrag(studentModel?.studentAadharCard ?: "", "Aadhar Card")
                }

            })

        view.findViewById<TextView>(R.id.tvFAadharCard)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    openImageFrag(studentModel?.studentFatherAadharCard ?: "", "Father Aadhar Card")
                }

            })

        view.findViewById<TextView>(R.id.tvMAadharCard)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    openImageFrag(studentModel?.studentMotherAadharCard ?: "", "Mother Card")
                }

            })

        view.findViewById<TextView>(R.id.tvBirthCertificate)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    openImageFrag(studentModel?.studentBirthCertificate ?: "", "Birth Certificate")
                }

            })

        view.findViewById<TextView>(R.id.tvFGP)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    openImageFrag(studentModel?.familyGroupPhoto ?: "", "Family Group Photo")
                }

            })

        view.findViewById<TextView>(R.id.tvTFC)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    openImageFrag(studentModel?.tuitionFeesCertificate ?: "", "Tuition Fee Certificate")
                }

            })

    }

    override fun onClick(p0: View?) {

    }

    // Uses add rather than replace, so this fragment stays underneath, and addToBackStack(null)
    // lets Back remove the viewer. If the fragment is detached, activity is null and the safe
    // calls skip the transaction without error. frameLayout_new must exist in the host activity's
    // layout.
    private fun openImageFrag(img: Array<String>) {
        val supportFragmentManager = activity?.supportFragmentManager
        val imageFragment = FullScreenImageFragment()
        val bundle = Bundle()
        bundle.putStringArray("PICTURES", img)
        imageFragment.arguments = bundle
        supportFragmentManager?.beginTransaction()
            ?.add(R.id.frameLayout_new, imageFragment)
            ?.addToBackStack(null)?.commit()
    }

    // Runs the same add-and-back-stack transaction as the array overload, but with ImageFragment,
    // passing a single URL under PICTURE and a PICTURE_TYPE entry.
    private fun openImageFrag(img: String, imgType: String) {
        val supportFragmentManager = activity?.supportFragmentManager
        val imageFragment = ImageFragment()
        val bundle = Bundle()
        bundle.putString("PICTURE", img)
        bundle.putString("PICTURE_TYPE", "Student Detail")
        imageFragment.arguments = bundle
        supportFragmentManager?.beginTransaction()
            ?.add(R.id.frameLayout_new, imageFragment)
            ?.addToBackStack(null)?.commit()
    }
}
