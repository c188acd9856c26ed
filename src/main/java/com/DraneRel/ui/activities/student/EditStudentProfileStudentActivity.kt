/*
 * Lets a logged-in student review their profile, change contact and community fields, and attach a
 * new profile photo plus family and document images, then uploads everything as one multipart
 * request. onCreate reads the shared StudentLoginModel.studentModel, fills the form in setData,
 * and writes a placeholder JPEG with creteTempFile. That file must exist before updateStudent
 * runs, because every image slot the user left empty reuses it. The camera screen fills
 * profilePicFile through onActivityResult, and the file chooser fills the five document fields,
 * keyed by the label string passed to openFileChooser. On a successful response, refreshStudent
 * saves the returned student JSON to preferences and replaces this screen with MainActivity.
 */
package com.DraneRel.ui.activities.student

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.util.Log
import android.view.View

import com.DraneRel.R
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.MainActivity
import com.DraneRel.ui.activities.TakeSinglePictureFromCameraActivity
import com.DraneRel.utils.AppPreference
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

import kotlinx.android.synthetic.main.activity_edit_student_profile_student.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

/**
 * The activity is its own click listener for the camera icon and the five document labels, so
 * onClick dispatches on the view id while the update button uses a separate lambda.
 */
class EditStudentProfileStudentActivity : BaseActivity(), View.OnClickListener {

    /**
     * This holds the login model read in onCreate. The fields the form does not edit, such as
     * stuId, rollNo and dob, are copied from it into the update request unchanged, and every !! in
     * updateStudent requires it to be non-null.
     */
    private var studentModel: StudentLoginModel? = null
    private var _path: String? = null
    /**
     * This is set only by a RESULT_OK camera result; while it is null the upload sends the
     * placeholder under Profile_Pic.
     */
    private var profilePicFile: File? = null
    /**
     * Each of these five fields stays null until the user picks a file for the matching label. At
     * upload time a null slot is replaced by myTempFile, sent with the file name "false".
     */
    private var familyPicture: File? = null
    private var aadharCardFile: File? = null
    private var fatherAadharCardFile: File? = null
    private var motherAadharCardFile: File? = null
    private var dobCertificateFile: File? = null
    /**
     * This placeholder JPEG is written once per onCreate and shared as the body of every empty
     * image part.
     */
    private var myTempFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_student_profile_student)

        showHomeBackOnActionbar()

        // This must be read before setData, which dereferences it for every form field.
        studentModel = StudentLoginModel.studentModel

        setData()

        // This runs on every creation of the screen, and each run writes a new UUID-named file.
        creteTempFile()
    }

    /**
     * Copies model values into the form, loads the current profile picture with st_profile shown
     * until Picasso finishes, and wires the click handlers. Name, parent names and gender are
     * shown here, but updateStudent sends the model's values for them rather than the field text.
     */
    private fun setData() {
        etName.setText(studentModel?.studentName)

        etFatherName.setText(studentModel?.studentFatherName)

        etMotherName.setText(studentModel?.studentMotherName)

        etGender.setText(studentModel?.gender)

        etCast.setText(studentModel?.caste)

        etAddress.setText(studentModel?.studentAddress)

        etReligion.setText(studentModel?.religion)

        etMobile.setText(studentModel?.studentMobileNo)

        etFatherMobile.setText(studentModel?.studentFatherMobileNo)

        etMotherMobile.setText(studentModel?.studentMotherMobileNo)

        Picasso.get()
            .load(studentModel?.profilePic!!)
            .placeholder(R.drawable.st_profile)
            .into(circleImg)

        btnUpdate.setOnClickListener {
            updateStudent()
        }

        imgCamera.setOnClickListener(this)
        tvFamilyPhoto.setOnClickListener(this)
        tvAadharCard.setOnClickListener(this)
        tvFAadharCard.setOnClickListener(this)
        tvMAadharCard.setOnClickListener(this)
        tvBirthCertificate.setOnClickListener(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * The camera branch uses request code 211, which is the only code onActivityResult handles.
     * The document branches pass a label string that must match one branch of the when block in
     * openFileChooser exactly, or the chosen file is dropped.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgCamera -> {
                startActivityForResult(Intent(mContext, TakeSinglePictureFromCameraActivity::class.java), 211)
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
     * Shows a toast naming the slot, then opens a file picker dialog. The type string both labels
     * the toast and selects which field and label receive the chosen File. Picking again for the
     * same slot overwrites the earlier choice. The adapter setter is an empty lambda, so the
     * chooser's default adapter is left as it is.
     */
    private fun openFileChooser(type: String) {
        showToast(mContext, "Select $type")
        ChooserDialog(mContext)
            .withStartFile(_path)
            .withResources(R.string.title_choose_any_file, R.string.title_choose, R.string.dialog_cancel)
            .withFileIconsRes(false, R.mipmap.ic_my_file, R.mipmap.ic_my_folder)
            .withAdapterSetter { adapter: DirAdapter ->
            }
            .withChosenListener { s, file ->
                showToast(mContext, "File : $s")
                // For example, openFileChooser("Aadhar Card") stores the picked file in
                // aadharCardFile and shows its name on tvAadharCard. A label with no branch here
                // changes nothing, because the when has no else.
                when (type) {
                    "Family Photo" -> {
                        familyPicture = file
                        tvFamilyPhoto.text = file.name
                    }

                    "Aadhar Card" -> {
                        aadharCardFile = file
                        tvAadharCard.text = file.name
                    }

                    "Father Aadhar Card" -> {
                        fatherAadharCardFile = file
                        tvFAadharCard.text = file.name
                    }

                    "Mother Aadhar Card" -> {
                        motherAadharCardFile = file
                        tvMAadharCard.text = file.name
                    }

                    "DOB Certificate" -> {
                        dobCertificateFile = file
                        tvBirthCertificate.text = file.name
                    }
                }
            }

            .build()
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code skips straight to the super call below.
        if (requestCode == 211) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera result arrives as a File extra named PICTURE_FILE. It is kept so
                // updateStudent uploads it under Profile_Pic, and it is previewed in circleImg
                // through a file URI.
                profilePicFile = data?.extras?.get("PICTURE_FILE") as File?
                val myUri = Uri.fromFile(profilePicFile)
                circleImg.setImageURI(myUri)
            }

            // A cancel leaves profilePicFile as it was, so a photo taken earlier on this screen is
            // still uploaded.
            if (resultCode == Activity.RESULT_CANCELED) {
                showToast(mContext, "No Image Found!!!")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Turns the cam_ph drawable into a JPEG on disk so that every multipart part has a real file
     * to send. The cast requires that drawable to resolve to a BitmapDrawable.
     */
    private fun creteTempFile() {
        val drawable: Drawable? = ResourcesCompat.getDrawable(mContext.resources, R.drawable.cam_ph, null)
        val bitmap: Bitmap = (drawable as BitmapDrawable).bitmap
        myTempFile = bitmapToFile(bitmap)
    }

    /**
     * Writes the bitmap at JPEG quality 100 into the app-private Images directory under a random
     * name, giving a path like Images/<uuid>.jpg, and logs that absolute path. An IOException is
     * only printed, and the File is still returned.
     */
    private fun bitmapToFile(bitmap: Bitmap): File {
        // Get the context wrapper
        val wrapper = ContextWrapper(applicationContext)
        // Initialize a new file instance to save bitmap object
        var file = wrapper.getDir("Images", Context.MODE_PRIVATE)
        // A fresh UUID on each call means repeated onCreate runs leave separate files rather than
        // overwriting one.
        file = File(file, "${UUID.randomUUID()}.jpg")
        try {
            val stream: OutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Return the saved bitmap file
        Log.v("ST_ANTHONY", file.absolutePath)
        return file
    }

    /**
     * Checks the six editable fields in a fixed order and shows a toast for only the first empty
     * one. It then builds six image parts and the text parts and, if the network is up and a
     * client exists, posts them in a single call. Values are trimmed first, so a field holding
     * only spaces counts as empty.
     */
    private fun updateStudent() {
        val cast = etCast.text.toString().trim()
        val religion = etReligion.text.toString().trim()
        val mobile = etMobile.text.toString().trim()
        val fatherMobile = etFatherMobile.text.toString().trim()
        val motherMobile = etMotherMobile.text.toString().trim()
        val address = etAddress.text.toString().trim()

        if (cast == "") {
            showToast(mContext, "Please enter a cast.")
        } else if (religion == "") {
            showToast(mContext, "Please enter a religion.")
        } else if (mobile == "") {
            showToast(mContext, "Please enter student mobile number.")
        } else if (fatherMobile == "") {
            showToast(mContext, "Please enter father mobile number.")
        } else if (motherMobile == "") {
            showToast(mContext, "Please enter mother mobile number.")
        } else if (address == "") {
            showToast(mContext, "Please enter student address.")
        } else {

            val mediaType = MediaType.parse("image/*")
            // Placeholder image sent for every document that was not picked
            val requestFile = RequestBody.create(mediaType, myTempFile!!)

            // A picked file is sent under its own name, while an unpicked slot sends the
            // placeholder named "false". For example, with no family photo chosen,
            // Family_Group_Photo carries filename false and the cam_ph bytes.
            val pImagePart = if (profilePicFile != null) {
                val profilePicture = RequestBody.create(MediaType.parse("image/*"), profilePicFile!!)
                MultipartBody.Part.createFormData("Profile_Pic", profilePicFile!!.name, profilePicture)
            } else {
                MultipartBody.Part.createFormData("Profile_Pic", "false", requestFile)
            }

            val familyPhoto = if (familyPicture != null) {
                val familyPhoto = RequestBody.create(MediaType.parse("image/*"), familyPicture!!)
                MultipartBody.Part.createFormData("Family_Group_Photo", familyPicture!!.name, familyPhoto)
            } else {
                MultipartBody.Part.createFormData("Family_Group_Photo", "false", requestFile)
            }

            val studentAadharPhoto = if (aadharCardFile != null) {
                val studentAadharPhoto = RequestBody.create(MediaType.parse("image/*"), aadharCardFile!!)
                MultipartBody.Part.createFormData("Student_Aadhar_Card", aadharCardFile!!.name, studentAadharPhoto)
            } else {
                MultipartBody.Part.createFormData("Student_Aadhar_Card", "false", requestFile)
            }

            val fatherAadharPhoto = if (fatherAadharCardFile != null) {
                val fatherAadharPhoto = RequestBody.create(MediaType.parse("image/*"), fatherAadharCardFile!!)
                MultipartBody.Part.createFormData("Student_Father_Aadhar_Card", fatherAadharCardFile!!.name, fatherAadharPhoto)
            } else {
                MultipartBody.Part.createFormData("Student_Father_Aadhar_Card", "false", requestFile)
            }

            val motherAadharPhoto = if (motherAadharCardFile != null) {
                val motherAadharPhoto = RequestBody.create(MediaType.parse("image/*"), motherAadharCardFile!!)
                MultipartBody.Part.createFormData("Student_Mother_Aadhar_Card", motherAadharCardFile!!.name, motherAadharPhoto)
            } else {
                MultipartBody.Part.createFormData("Student_Mother_Aadhar_Card", "false", requestFile)
            }

            val birthCertificate = if (dobCertificateFile != null) {
                val birthCertificate = RequestBody.create(MediaType.parse("image/*"), dobCertificateFile!!)
                MultipartBody.Part.createFormData("Student_Birth_Certificate", dobCertificateFile!!.name, birthCertificate)
            } else {
                MultipartBody.Part.createFormData("Student_Birth_Certificate", "false", requestFile)
            }

            // The values read from studentModel are sent as text/plain exactly as stored; only the
            // six validated form values come from the screen.
            val stu_id: RequestBody = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.stuId)

            val scholarNoPart: RequestBody = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.scholarNo)

            val roll_no: RequestBody = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.rollNo)

            val student_name = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.studentName)

            val father_name = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.studentFatherName)

            val mother_name = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.studentMotherName)

            val gender = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.gender)

            val caste: RequestBody = RequestBody.create(MediaType.parse("text/plain"), cast)

            val religionPart: RequestBody = RequestBody.create(MediaType.parse("text/plain"), religion)

            val addressPart: RequestBody = RequestBody.create(MediaType.parse("text/plain"), address)

            val prevSchoolPart: RequestBody = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.prevSchool)

            val dateOfBirth: RequestBody = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.dob)

            val studentMobileNo: RequestBody = RequestBody.create(MediaType.parse("text/plain"), mobile)

            val mobileRegisteredWith: RequestBody = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.registeredMobileNo)

            val upin: RequestBody = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.userPin)

            val motherMobileNo: RequestBody = RequestBody.create(MediaType.parse("text/plain"), motherMobile)

            val fatherMobileNo: RequestBody = RequestBody.create(MediaType.parse("text/plain"), fatherMobile)

            val admissionClass: RequestBody = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.admissionClass)

            val admissionDate: RequestBody = RequestBody.create(MediaType.parse("text/plain"), studentModel!!.admissionDate)


            // Offline, no request is made and the network toast is shown. When getRetrofitClient
            // returns null, or updateStudent returns no call, nothing happens and no message
            // appears.
            if (NetworkHandler.isNetworkAvailable(mContext)) {
                val retrofitClient: RetrofitApiClient? = retrofitClient
                if (retrofitClient != null) {

                    // The arguments are positional, so their order here must match the parameter
                    // order declared by RetrofitApiClient.updateStudent.
                    val call = retrofitClient.updateStudent(stu_id, scholarNoPart, roll_no, student_name, father_name,
                        mother_name, gender, caste, religionPart, addressPart, prevSchoolPart, dateOfBirth, studentMobileNo,
                        mobileRegisteredWith, upin, motherMobileNo, fatherMobileNo, admissionClass, admissionDate,
                        pImagePart, birthCertificate, familyPhoto, studentAadharPhoto, fatherAadharPhoto, motherAadharPhoto)

                    if (call != null) {
                        // The dialog from getDialog is handed to the service together with the
                        // call and the callback.
                        RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                // The body is read as a string and parsed as JSON. A true status
                                // needs both msg and Student_Details keys, because getString
                                // throws when a key is absent.
                                val jsonObject = JSONObject(((result.body() as ResponseBody)).string())
                                val status = jsonObject.getBoolean("status")
                                if (status) {
                                    val msg = jsonObject.getString("msg")
                                    showToast(mContext, msg)
                                    refreshStudent(jsonObject.getString("Student_Details"))
                                } else {
                                    // A false status and a transport failure show the same generic
                                    // toast, and the screen stays open so the user can try again.
                                    showToast(mContext, "An error has occurred.")
                                }
                            }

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

    /**
     * Replaces the stored student_data preference with the Student_Details JSON string from the
     * server, then starts MainActivity. finish closes this screen, so pressing back from
     * MainActivity does not return to the form.
     */
    private fun refreshStudent(s: String) {
        AppPreference.setStringPreference(mContext, "student_data", s.toString())
        startActivity(Intent(this, MainActivity::class.java))
        QuendelTransition.overridePendingTransitionExit(this)
        finish()
    }

}
