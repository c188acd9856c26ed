/*
 * Lets an admin edit a student's profile, passed in through the launching Intent, and send the
 * changes to the server as one multipart request, along with up to six image or document files.
 * onCreate reads the extras, fills the form through setData and writes a placeholder JPEG through
 * creteTempFile. That placeholder has to exist before updateStudent runs, because every document
 * slot left empty is uploaded with it. The camera result and the file chooser callbacks only store
 * File fields. Nothing is uploaded until the update button calls updateStudent, which reads those
 * fields and the form text and closes the screen when the server reports success.
 */
package com.DraneRel.ui.activities.admin.student_edit

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.util.Log
import android.view.View

import com.DraneRel.R
import com.DraneRel.model_new.teacher.student_detail.StudentDetail
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.admin.TakeSinglePictureFromCameraOfOtherActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.obsez.android.lib.filechooser.ChooserDialog
import com.obsez.android.lib.filechooser.tool.DirAdapter
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.UUID

import kotlinx.android.synthetic.main.activity_edit_student_profile.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

/**
 * Implements View.OnClickListener so the camera icon and the five document labels share one
 * onClick dispatcher.
 */
class EditStudentProfileActivity : BaseActivity(), View.OnClickListener {

    /**
     * Parcelable detail from the caller. Student id, scholar number, roll number, date of birth,
     * previous school and admission class and date are always sent from this object in
     * updateStudent, not from the text fields that display them.
     */
    private var studentProfile: StudentDetail? = null
    /**
     * Used in the uploaded profile picture's file name: a name "Sam" with scholar number "123"
     * gives "Sam(123).png".
     */
    private var scholarNo: String = ""

    /**
     * Set from the camera result. While null, the placeholder is sent under Profile_Pic.
     */
    private var profilePicFile: File? = null
    /**
     * This field and the four below stay null until a file is picked in the chooser. Picking again
     * for the same slot replaces the earlier choice.
     */
    private var familyPicture: File? = null
    private var aadharCardFile: File? = null
    private var fatherAadharCardFile: File? = null
    private var motherAadharCardFile: File? = null
    private var dobCertificateFile: File? = null

    /**
     * Passed to the chooser as its start file. It is not assigned anywhere in this class, so the
     * chooser always receives null.
     */
    private var _path: String? = null
    /**
     * Placeholder JPEG written in onCreate. updateStudent dereferences it with !!, so it must be
     * created before the update button can fire.
     */
    private var myTempFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_student_profile)
        showHomeBackOnActionbar()

        // Both extras are read only when an Intent is present; otherwise scholarNo stays "" and
        // studentProfile stays null.
        if (intent != null) {
            scholarNo = intent.getStringExtra("SCHOLAR_NO")
            studentProfile = intent.getParcelableExtra("STUDENT_DETAIL")
        }
        setData()
        // Runs on every creation and writes a new file each time, because bitmapToFile names it
        // with a random UUID.
        creteTempFile()
    }

    /**
     * Copies the profile values into the form, then wires the update button and the picture and
     * document views to their handlers.
     */
    private fun setData() {

        etName.setText(studentProfile?.studentName)
        etFatherName.setText(studentProfile?.studentFatherName)
        etMotherName.setText(studentProfile?.studentMotherName)
        etGender.setText(studentProfile?.gender)
        etCast.setText(studentProfile?.caste)
        etReligion.setText(studentProfile?.religion)
        etMobile.setText(studentProfile?.studentMobileNo)
        etFatherMobile.setText(studentProfile?.studentFatherMobileNo)
        etMotherMobile.setText(studentProfile?.studentMotherMobileNo)
        etRollNumber.setText(studentProfile?.rollNo)
        etClass.setText(studentProfile?.className)
        etSection.setText(studentProfile?.sectionName)
        etAddress.setText(studentProfile?.studentAddress)
        // Picasso loads asynchronously and shows st_profile until the image arrives. A later
        // camera result replaces it through setImageURI.
        Picasso.get().load(studentProfile?.profilePic?.takeIf { it.isNotEmpty() }).placeholder(R.drawable.st_profile).into(circleImg)
        etAdmissionDate.setText(studentProfile?.admissionDate)
        etAdmissionClass.setText(studentProfile?.admissionClass)
        etPreviousSchool.setText(studentProfile?.prevSchool)
        etRegMobile.setText(studentProfile?.registeredMobileNo)
        etStudentPin.setText(studentProfile?.userPin)

        btnUpdate.setOnClickListener {
            showToast(mContext, "in Process...")
        }

        imgCamera.setOnClickListener(this)
        btnUpdate.setOnClickListener {
            updateStudent()
        }

        imgCamera.setOnClickListener(this)
        // Each document label opens the chooser. The label's text is then replaced with the chosen
        // file's name.
        tvFamilyPhoto.setOnClickListener(this)
        tvAadharCard.setOnClickListener(this)
        tvFAadharCard.setOnClickListener(this)
        tvMAadharCard.setOnClickListener(this)
        tvBirthCertificate.setOnClickListener(this)
    }

    override fun onDestroy() {
        myTempFile?.delete()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this@EditStudentProfileActivity)
    }

    /**
     * The camera icon starts the capture screen with the student's name and scholar number as
     * extras. Request code 211 links it to onActivityResult. Each document view maps to the
     * chooser with a type label.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgCamera -> {
                val intent = Intent(mContext, TakeSinglePictureFromCameraOfOtherActivity::class.java).putExtra("PC_NAME", studentProfile?.studentName).putExtra("PC_ID", studentProfile?.scholarNo)
                startActivityForResult(intent, 211)
            }
            R.id.tvFamilyPhoto -> {
                openFileChooser("Family Photo")
            }
            R.id.tvAadharCard -> {
                openFileChooser("Aadhar Card")
            }
            R.id.tvFAadharCard -> {
                openFileChooser("Father Aadhar Card")
            }
            R.id.tvMAadharCard -> {
                openFileChooser("Mother Aadhar Card")
            }
            R.id.tvBirthCertificate -> {
                openFileChooser("DOB Certificate")
            }
        }
    }

    /**
     * The type string is used both in the toast and as the key in onChoosePath. It must exactly
     * match one of the branches there; a label with no match shows the toast but stores nothing.
     */
    private fun openFileChooser(type: String) {
        showToast(mContext, "Select $type")
        ChooserDialog(mContext)
                .withStartFile(_path)
                .withResources(R.string.title_choose_any_file, R.string.title_choose, R.string.dialog_cancel)
                .withFileIconsRes(false, R.mipmap.ic_my_file, R.mipmap.ic_my_folder)
                .withAdapterSetter(object : ChooserDialog.AdapterSetter {
                    // The empty body leaves the chooser's default adapter unchanged.
                    override fun apply(adapter: DirAdapter) {
                    }
                })
                .withChosenListener(object : ChooserDialog.Result {
                    // s is the chosen path and file is its File. The matching branch stores the
                    // file in its field and shows the file's name on the label that opened the
                    // chooser.
                    override fun onChoosePath(s: String, file: File) {
                        showToast(mContext, "File : $s")
                        when (type) {
                            "Family Photo" -> {
                                familyPicture = file
                                tvFamilyPhoto.setText(file.name)
                            }
                            "Aadhar Card" -> {
                                aadharCardFile = file
                                tvAadharCard.setText(file.name)
                            }
                            "Father Aadhar Card" -> {
                                fatherAadharCardFile = file
                                tvFAadharCard.setText(file.name)
                            }
                            "Mother Aadhar Card" -> {
                                motherAadharCardFile = file
                                tvMAadharCard.setText(file.name)
                            }
                            "DOB Certificate" -> {
                                dobCertificateFile = file
                                tvBirthCertificate.setText(file.name)
                            }
                        }
                    }
                })
                .build()
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 211 is handled here. super.onActivityResult is called for every request
        // code.
        if (requestCode == 211) {
            if (resultCode == Activity.RESULT_OK) {
                val bundle = data?.extras
                // The capture screen is expected to return the picture as a File under the extra
                // "PICTURE_FILE".
                profilePicFile = bundle?.get("PICTURE_FILE") as File?
                val myUri = Uri.fromFile(profilePicFile)
                // Shows the new picture at once, replacing whatever Picasso loaded.
                circleImg.setImageURI(myUri)
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                showToast(mContext, "No Image Found!!!")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun creteTempFile() {
        // The cast requires cam_ph to be a bitmap drawable; any other drawable type makes it
        // throw.
        val drawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.cam_ph, null) as BitmapDrawable
        val b = drawable.bitmap
        myTempFile = bitmapToFile(b)
    }

    /**
     * getDir returns the app-private "Images" directory, creating it if needed. A random UUID name
     * means repeated calls never overwrite each other. The bitmap is written as JPEG at quality
     * 100. An IOException is printed, and the File is returned in either case.
     */
    private fun bitmapToFile(bitmap: Bitmap): File {
        val wrapper = ContextWrapper(applicationContext)
        var file = wrapper.getDir("Images", Context.MODE_PRIVATE)
        file = File(file, "${UUID.randomUUID()}.jpg")
        try {
            val stream: OutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Logs the written path under the ST_ANTHONY tag.
        Log.v("ST_ANTHONY", file.getAbsolutePath())
        return file
    }

    /**
     * Reads the form, stops on either of two required fields, builds one file part per document
     * slot and the text parts, then sends them in one call when a network is available.
     */
    private fun updateStudent() {
        val name = etName.text.toString()
        val fName = etFatherName.text.toString()
        val mName = etMotherName.text.toString()
        val gender = etGender.text.toString()
        // Only these six values are trimmed. Name, parents' names, gender, registered mobile and
        // pin are sent exactly as typed.
        val caste = etCast.text.toString().trim()
        val religion = etReligion.text.toString().trim()
        val mobileNumber = etMobile.text.toString().trim()
        val fMobile = etFatherMobile.text.toString().trim()
        val mMobile = etMotherMobile.text.toString().trim()
        val address = etAddress.text.toString().trim()
        val regMob = etRegMobile.text.toString()
        val stuPin = etStudentPin.text.toString()

        // Only an exact empty string is rejected, so a name of "  " passes.
        if (name == "") {
            showToast(mContext, "Please enter student name.")
            return
        }
        if (regMob == "") {
            showToast(mContext, "Please enter registered mobile number.")
            return
        }

        // Placeholder image sent for every document that was not picked
        val body = RequestBody.create(MediaType.parse("image/*"), myTempFile!!)

        //Start Profile Photo
        var bodyPropic: MultipartBody.Part = MultipartBody.Part.createFormData("Profile_Pic", "false", body)
        // Every document slot follows this pattern. The default part carries the form field name,
        // the file name "false" and the placeholder body. It is replaced only when a file was
        // picked, so the server sees "false" as the file name for each unchanged slot.
        if (profilePicFile != null) {
            val fileBody: RequestBody? = RequestBody.create(MediaType.parse("image/*"), profilePicFile!!)
            bodyPropic = MultipartBody.Part.createFormData("Profile_Pic", "$name($scholarNo).png", fileBody)
        }
        //End Profile Photo

        //Start Family Photo
        var bodyFamilyPhoto: MultipartBody.Part = MultipartBody.Part.createFormData("Family_Group_Photo", "false", body)
        if (familyPicture != null) {
            val fileBody: RequestBody? = RequestBody.create(MediaType.parse("image/*"), familyPicture!!)
            // Picked documents keep their own file names, unlike the profile picture.
            bodyFamilyPhoto = MultipartBody.Part.createFormData("Family_Group_Photo", familyPicture?.name, fileBody)
        }
        //End Family Photo

        //Start Aadhar Card
        var bodyAadharCard: MultipartBody.Part = MultipartBody.Part.createFormData("Student_Aadhar_Card", "false", body)
        if (aadharCardFile != null) {
            val fileBody: RequestBody? = RequestBody.create(MediaType.parse("image/*"), aadharCardFile!!)
            bodyAadharCard = MultipartBody.Part.createFormData("Student_Aadhar_Card", aadharCardFile?.name, fileBody)
        }
        //End Aadhar Card

        //Start FAadhar Card
        var bodyFAadharCard: MultipartBody.Part = MultipartBody.Part.createFormData("Student_Father_Aadhar_Card", "false", body)
        if (fatherAadharCardFile != null) {
            val fileBody: RequestBody? = RequestBody.create(MediaType.parse("image/*"), fatherAadharCardFile!!)
            bodyFAadharCard = MultipartBody.Part.createFormData("Student_Father_Aadhar_Card", fatherAadharCardFile?.name, fileBody)
        }
        //End FAadhar Card

        //Start MAadhar Card
        var bodyMAadharCard: MultipartBody.Part = MultipartBody.Part.createFormData("Student_Mother_Aadhar_Card", "false", body)
        if (motherAadharCardFile != null) {
            val fileBody: RequestBody? = RequestBody.create(MediaType.parse("image/*"), motherAadharCardFile!!)
            bodyMAadharCard = MultipartBody.Part.createFormData("Student_Mother_Aadhar_Card", motherAadharCardFile?.name, fileBody)
        }
        //End MAadhar Card

        //Start DOB Certificate
        var bodyDobCertificate: MultipartBody.Part = MultipartBody.Part.createFormData("Student_Birth_Certificate", "false", body)
        if (dobCertificateFile != null) {
            val fileBody: RequestBody? = RequestBody.create(MediaType.parse("image/*"), dobCertificateFile!!)
            bodyDobCertificate = MultipartBody.Part.createFormData("Student_Birth_Certificate", dobCertificateFile?.name, fileBody)
        }
        //End DOB Certificate

        val studentId = RequestBody.create(MediaType.parse("text/plain"), studentProfile!!.stuId)
        val studentScholarNo = RequestBody.create(MediaType.parse("text/plain"), studentProfile!!.scholarNo)
        val studentRollNo = RequestBody.create(MediaType.parse("text/plain"), studentProfile!!.rollNo)
        val studentName = RequestBody.create(MediaType.parse("text/plain"), name)
        val studentFatherName = RequestBody.create(MediaType.parse("text/plain"), fName)
        val studentMotherName = RequestBody.create(MediaType.parse("text/plain"), mName)
        val studentGender = RequestBody.create(MediaType.parse("text/plain"), gender)
        val studentCaste = RequestBody.create(MediaType.parse("text/plain"), caste)
        val studentReligion = RequestBody.create(MediaType.parse("text/plain"), religion)
        val studentAddress = RequestBody.create(MediaType.parse("text/plain"), address)
        val prevSchool = RequestBody.create(MediaType.parse("text/plain"), studentProfile!!.prevSchool)
        val dob = RequestBody.create(MediaType.parse("text/plain"), studentProfile!!.dob)
        val studentMobile = RequestBody.create(MediaType.parse("text/plain"), mobileNumber)
        val registeredMobile = RequestBody.create(MediaType.parse("text/plain"), regMob)
        val userPin = RequestBody.create(MediaType.parse("text/plain"), stuPin)
        val motherMobile = RequestBody.create(MediaType.parse("text/plain"), mMobile)
        val fatherMobile = RequestBody.create(MediaType.parse("text/plain"), fMobile)
        val admissionClass = RequestBody.create(MediaType.parse("text/plain"), studentProfile!!.admissionClass)
        val admissionDate = RequestBody.create(MediaType.parse("text/plain"), studentProfile!!.admissionDate)

        // When offline, no request is built or sent and only a toast is shown.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.let {
                // Retrofit binds these arguments by position, so their order must match the
                // parameter order of updateStudent in the service interface.
                val call: Call<ResponseBody>? = it.updateStudent(
                        studentId, studentScholarNo, studentRollNo,
                        studentName, studentFatherName, studentMotherName, studentGender,
                        studentCaste, studentReligion, studentAddress, prevSchool,
                        dob, studentMobile, registeredMobile, userPin, motherMobile, fatherMobile,
                        admissionClass, admissionDate, bodyPropic, bodyDobCertificate, bodyFamilyPhoto,
                        bodyAadharCard, bodyFAadharCard, bodyMAadharCard)
                // If either getRetrofitClient or updateStudent returns null, nothing is sent and
                // the user gets no message.
                call?.let {
                    RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val responseBody: ResponseBody = result.body() as ResponseBody
                            // The body is parsed as a JSON object. getBoolean throws JSONException
                            // if "status" is missing or not a boolean, and "msg" is read only when
                            // status is true.
                            val jobj = JSONObject(responseBody.string())
                            if (jobj.getBoolean("status")) {
                                val msg = jobj.getString("msg")
                                showToast(mContext, msg)
                                // After a successful update the screen closes through
                                // onBackPressed, which also runs the exit transition.
                                onBackPressed()
                            } else {
                                showToast(mContext, "An error has occurred.")
                            }
                        }

                        // The error text is discarded, and the same generic toast as a false
                        // status is shown.
                        override fun onResponseFailed(error: String) {
                            showToast(mContext, "An error has occurred.")
                        }

                    })
                }
            }
        } else {
            showToast(mContext, "Please check your network connection")
        }
    }
}
