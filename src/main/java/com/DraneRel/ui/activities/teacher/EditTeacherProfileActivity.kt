/*
 * Lets a teacher edit their profile text, attach document files and take a new profile picture,
 * then sends everything to the server as one multipart update. onCreate fills the form from the
 * shared TeacherLoginModel.teacherModel and writes a placeholder JPEG to private storage. That
 * placeholder must exist before Update is pressed, because every document slot the teacher did not
 * fill is uploaded with it under the file name "false". Document labels open a file chooser that
 * stores the picked File in a matching field, and the camera icon starts a picture activity whose
 * result sets profilePicFile. On Update, name and mobile are checked and the parts are built and
 * sent; a response with a true status saves the returned teacher JSON to preferences and restarts
 * MainActivity.
 */
package com.DraneRel.ui.activities.teacher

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
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.MainActivity
import com.DraneRel.ui.activities.TakeSinglePictureFromCameraActivity
import com.DraneRel.ui.activities.admin.notice.SPCreateNoticeActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import com.obsez.android.lib.filechooser.ChooserDialog
import com.obsez.android.lib.filechooser.tool.DirAdapter
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_edit_teacher_profile.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class EditTeacherProfileActivity : BaseActivity(), View.OnClickListener {

    /**
     * Copied from the static TeacherLoginModel.teacherModel in onCreate. It supplies the initial
     * form text, the picture URL and the tId sent with every update.
     */
    private var teacherModel: TeacherLoginModel? = null
    /**
     * Each document File stays null until the teacher picks one in openFileChooser. A null field
     * means updateTeacher uploads the placeholder in that slot instead.
     */
    private var collegeDegreeFile: File? = null
    private var masterDegreeFile: File? = null
    private var specificDegreeFile: File? = null
    private var profilePicFile: File? = null
    private var xMarkSheetFile: File? = null
    private var xiiMarkSheetFile: File? = null
    private var aadharcardFile: File? = null
    private var passportFile: File? = null
    private var panCardFile: File? = null
    private var drivingLicenceFile: File? = null
    private var dobCertificateFile: File? = null
    private var salaryCertificateFile: File? = null
    /**
     * Placeholder JPEG written by creteTempFile during onCreate. updateTeacher dereferences it
     * with !!, so it must be set before the Update button is usable.
     */
    private var myTempFile: File? = null
    /**
     * Declared as a val initialised to null and never reassigned, so the chooser always receives
     * null as its start file.
     */
    private val startPath: String? = null

    /**
     * teacherModel is read before initViews because initViews fills every field from it. The
     * placeholder file is created last, still before any click can reach updateTeacher.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_teacher_profile)
        teacherModel = TeacherLoginModel.teacherModel
        showHomeBackOnActionbar()
        initViews()
        creteTempFile()
    }

    /**
     * Uses safe calls throughout, so a null model passes null to each setText instead of throwing.
     */
    private fun initViews() {
        etName.setText(teacherModel?.teacherName)
        etMobile.setText(teacherModel?.registeredMobileNO)
        etGender.setText(teacherModel?.gender)
        etQualification.setText(teacherModel?.qualification)
        etFName.setText(teacherModel?.teacherFatherName)
        etMName.setText(teacherModel?.teacherMotherName)
        etAddress.setText(teacherModel?.address)
        etBankAcc.setText(teacherModel?.bankAccount)
        etIFSC.setText(teacherModel?.ifscCode)
        etPF.setText(teacherModel?.pfno)
        etPfUn.setText(teacherModel?.pfUnNO)
        etITReturn.setText(teacherModel?.incomeTaxReturnNo)
        // Picasso shows the tch_profile placeholder until the URL loads. A camera result later
        // replaces this image in onActivityResult.
        Picasso.get().load(teacherModel?.profilePicture).placeholder(R.drawable.tch_profile).into(circleImg)

        // All document labels and the two buttons share this activity's onClick, which tells them
        // apart by view id.
        tvAadharCard.setOnClickListener(this)
        tvDOB.setOnClickListener(this)
        tvSalary.setOnClickListener(this)
        tvPassport.setOnClickListener(this)
        tvPanCard.setOnClickListener(this)
        tvDL.setOnClickListener(this)
        tvXMark.setOnClickListener(this)
        tvXIIMark.setOnClickListener(this)
        tvCollegeDegree.setOnClickListener(this)
        tvMasterDegree.setOnClickListener(this)
        tvSpecificDegree.setOnClickListener(this)
        imgCamera.setOnClickListener(this)
        btnUpdate.setOnClickListener(this)
    }


    /**
     * The exit transition is applied after super so the finishing activity animates out.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * Each label passes a type string that must match a branch in openFileChooser's when exactly.
     * A string with no matching branch lets the teacher pick a file that is then stored nowhere.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvAadharCard -> openFileChooser("Aadhar Card")
            R.id.tvDOB -> openFileChooser("DOB Certificate")
            R.id.tvSalary -> openFileChooser("Salary Certificate")
            R.id.tvPassport -> openFileChooser("Passport")
            R.id.tvPanCard -> openFileChooser("PAN Card")
            R.id.tvDL -> openFileChooser("Driving Licence")
            R.id.tvXMark -> openFileChooser("X Mark-sheet")
            R.id.tvXIIMark -> openFileChooser("XII Mark-sheet")
            R.id.tvCollegeDegree -> openFileChooser("College Degree")
            R.id.tvMasterDegree -> openFileChooser("Master Degree")
            R.id.tvSpecificDegree -> openFileChooser("Specific Certificate")
            R.id.btnUpdate -> updateTeacher()
            R.id.imgCamera -> {
                val intent = Intent(mContext, TakeSinglePictureFromCameraActivity::class.java)
                // Request code 211 must equal the value checked in onActivityResult, or the
                // returned picture is ignored.
                startActivityForResult(intent, 211)
            }
        }
    }

    /**
     * Shows a toast naming the document, then builds and shows the chooser. The chosen-listener
     * lambda captures type, so this one builder serves every document slot and the result is
     * routed only when a file is actually picked.
     */
    private fun openFileChooser(type: String) {
        showToast(mContext, "Select $type")
        ChooserDialog(mContext).withStartFile(startPath)
                .withResources(R.string.title_choose_any_file, R.string.title_choose, R.string.dialog_cancel)
                .withFileIconsRes(false, R.mipmap.ic_my_file, R.mipmap.ic_my_folder)
                .withAdapterSetter(object : ChooserDialog.AdapterSetter {
                    // The adapter setter does nothing, so the chooser's default list adapter is
                    // used unchanged.
                    override fun apply(adapter: DirAdapter) {}
                })
                .withChosenListener { path, pathFile ->
                    showToast(mContext, "File : $path")
                    // Routes the picked file by the captured type. For example, tapping tvPassport
                    // passes "Passport", so the chosen file goes into passportFile and tvPassport
                    // shows its name, such as "scan.jpg".
                    when (type) {
                        "Aadhar Card" -> {
                            aadharcardFile = pathFile
                            tvAadharCard.text = pathFile.name
                        }
                        "DOB Certificate" -> {
                            dobCertificateFile = pathFile
                            tvDOB.text = pathFile.name
                        }
                        "Salary Certificate" -> {
                            salaryCertificateFile = pathFile
                            tvSalary.text = pathFile.name
                        }
                        "Passport" -> {
                            passportFile = pathFile
                            tvPassport.text = pathFile.name
                        }
                        "PAN Card" -> {
                            panCardFile = pathFile
                            tvPanCard.text = pathFile.name
                        }
                        "Driving Licence" -> {
                            drivingLicenceFile = pathFile
                            tvDL.text = pathFile.name
                        }
                        "X Mark-sheet" -> {
                            xMarkSheetFile = pathFile
                            tvXMark.text = pathFile.name
                        }
                        "XII Mark-sheet" -> {
                            xiiMarkSheetFile = pathFile
                            tvXIIMark.text = pathFile.name
                        }
                        "College Degree" -> {
                            collegeDegreeFile = pathFile
                            tvCollegeDegree.text = pathFile.name
                        }
                        "Master Degree" -> {
                            masterDegreeFile = pathFile
                            tvMasterDegree.text = pathFile.name
                        }
                        "Specific Certificate" -> {
                            specificDegreeFile = pathFile
                            tvSpecificDegree.text = pathFile.name
                        }
                    }
                }
                .build()
                .show()
    }

    private fun openCreateNotice() {
        startActivity(Intent(mContext, SPCreateNoticeActivity::class.java))
    }

    /**
     * Reads and trims every text field, then checks name before mobile. Only the first failing
     * check shows a toast: with both fields blank, only the name message appears and nothing is
     * sent.
     */
    private fun updateTeacher() {
        val name = etName.text.toString().trim()
        val mobile = etMobile.text.toString().trim()
        val fName = etFName.text.toString().trim()
        val mName = etMName.text.toString().trim()
        val gender = etGender.text.toString().trim()
        val qualification = etQualification.text.toString().trim()
        val address = etAddress.text.toString().trim()
        val bankAccount = etBankAcc.text.toString().trim()
        val pf = etPF.text.toString().trim()
        val pfUn = etPfUn.text.toString().trim()
        val ifsc = etIFSC.text.toString().trim()
        val itReturn = etITReturn.text.toString().trim()

        when {
            name == "" -> showToast(mContext, "Name should not be empty.")
            mobile == "" -> showToast(mContext, "Mobile Number should not be empty.")
            else -> {
                // Placeholder image sent as "false" for every document that was not chosen
                val falseFile = RequestBody.create(MediaType.parse("image/*"), myTempFile!!)

                val requestPic: MultipartBody.Part
                if (profilePicFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), profilePicFile!!)
                    // Once the null check has passed, the real file name is used as the part's
                    // filename.
                    requestPic = MultipartBody.Part.createFormData("Profile_Picture", profilePicFile?.name, file)
                } else requestPic = MultipartBody.Part.createFormData("Profile_Picture", "false", falseFile)

                val requestXMarkSheet: MultipartBody.Part
                if (xMarkSheetFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), xMarkSheetFile!!)
                    requestXMarkSheet = MultipartBody.Part.createFormData("X_Marksheet", xMarkSheetFile?.name, file)
                } else requestXMarkSheet = MultipartBody.Part.createFormData("X_Marksheet", "false", falseFile)

                val requestXIIMarkSheet: MultipartBody.Part
                if (xiiMarkSheetFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), xiiMarkSheetFile!!)
                    requestXIIMarkSheet = MultipartBody.Part.createFormData("XII_Marksheet", xiiMarkSheetFile?.name, file)
                } else requestXIIMarkSheet = MultipartBody.Part.createFormData("XII_Marksheet", "false", falseFile)

                val requestAadharCard: MultipartBody.Part
                if (aadharcardFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), aadharcardFile!!)
                    requestAadharCard = MultipartBody.Part.createFormData("Aadhar_Card", aadharcardFile?.name, file)
                } else requestAadharCard = MultipartBody.Part.createFormData("Aadhar_Card", "false", falseFile)

                val requestCollegeDegree: MultipartBody.Part
                if (collegeDegreeFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), collegeDegreeFile!!)
                    requestCollegeDegree = MultipartBody.Part.createFormData("College_Degree", collegeDegreeFile?.name, file)
                } else requestCollegeDegree = MultipartBody.Part.createFormData("College_Degree", "false", falseFile)

                val requestMasterDegree: MultipartBody.Part
                if (masterDegreeFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), masterDegreeFile!!)
                    requestMasterDegree = MultipartBody.Part.createFormData("Master_Degree", masterDegreeFile?.name, file)
                } else requestMasterDegree = MultipartBody.Part.createFormData("Master_Degree", "false", falseFile)

                val requestSpecificDegree: MultipartBody.Part
                if (specificDegreeFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), specificDegreeFile!!)
                    requestSpecificDegree = MultipartBody.Part.createFormData("Specific_Degree", specificDegreeFile?.name, file)
                } else requestSpecificDegree = MultipartBody.Part.createFormData("Specific_Degree", "false", falseFile)

                val requestPanCard: MultipartBody.Part
                if (panCardFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), panCardFile!!)
                    requestPanCard = MultipartBody.Part.createFormData("Pancard", panCardFile?.name, file)
                } else requestPanCard = MultipartBody.Part.createFormData("Pancard", "false", falseFile)

                val requestPassport: MultipartBody.Part
                if (passportFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), passportFile!!)
                    requestPassport = MultipartBody.Part.createFormData("Passport", passportFile?.name, file)
                } else requestPassport = MultipartBody.Part.createFormData("Passport", "false", falseFile)

                val requestDrivingLicence: MultipartBody.Part
                if (drivingLicenceFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), drivingLicenceFile!!)
                    requestDrivingLicence = MultipartBody.Part.createFormData("Driving_Licence", drivingLicenceFile?.name, file)
                } else requestDrivingLicence = MultipartBody.Part.createFormData("Driving_Licence", "false", falseFile)

                val requestDOBCert: MultipartBody.Part
                if (dobCertificateFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), dobCertificateFile!!)
                    // The DOB file is sent under the part name "Birth_Certificate". Part names are
                    // the field names the server reads, so they must stay exactly as written.
                    requestDOBCert = MultipartBody.Part.createFormData("Birth_Certificate", dobCertificateFile?.name, file)
                } else requestDOBCert = MultipartBody.Part.createFormData("Birth_Certificate", "false", falseFile)

                val requestSalaryCert: MultipartBody.Part
                if (salaryCertificateFile != null) {
                    val file = RequestBody.create(MediaType.parse("image/*"), salaryCertificateFile!!)
                    // This part name is sent exactly as spelled here. Changing the spelling
                    // changes which field the server receives.
                    requestSalaryCert = MultipartBody.Part.createFormData("Selery_Certficate", salaryCertificateFile?.name, file)
                } else requestSalaryCert = MultipartBody.Part.createFormData("Selery_Certficate", "false", falseFile)

                // All text parts are sent as text/plain. The tId comes from the model loaded in
                // onCreate, not from the form.
                val requestTId = RequestBody.create(MediaType.parse("text/plain"), teacherModel?.tId)
                val requestName = RequestBody.create(MediaType.parse("text/plain"), name)
                val requestMobile = RequestBody.create(MediaType.parse("text/plain"), mobile)
                val requestFName = RequestBody.create(MediaType.parse("text/plain"), fName)
                val requestMName = RequestBody.create(MediaType.parse("text/plain"), mName)
                val requestGender = RequestBody.create(MediaType.parse("text/plain"), gender)
                val requestQualification = RequestBody.create(MediaType.parse("text/plain"), qualification)
                val requestAddress = RequestBody.create(MediaType.parse("text/plain"), address)
                // Pin, DOJ and DOR are always sent as empty strings, because this screen has no
                // inputs for them.
                val requestPin = RequestBody.create(MediaType.parse("text/plain"), "")
                val requestDOJ = RequestBody.create(MediaType.parse("text/plain"), "")
                val requestDOR = RequestBody.create(MediaType.parse("text/plain"), "")
                val requestBankAccount = RequestBody.create(MediaType.parse("text/plain"), bankAccount)
                val requestPF = RequestBody.create(MediaType.parse("text/plain"), pf)
                val requestPFUn = RequestBody.create(MediaType.parse("text/plain"), pfUn)
                val requestIFSC = RequestBody.create(MediaType.parse("text/plain"), ifsc)
                val requestITReturn = RequestBody.create(MediaType.parse("text/plain"), itReturn)

                // The parts are built before the network check, but when offline only a toast is
                // shown and nothing is sent.
                if (NetworkHandler.isNetworkAvailable(mContext)) {
                    val retrofit = retrofitClient
                    // If retrofitClient is null, or updateTeacher returns a null call, the method
                    // ends without any message to the user.
                    if (retrofit != null) {
                        // Arguments are positional, so this order must match the parameter order
                        // of the updateTeacher call it is passed to. The text fields come first,
                        // then the twelve file parts.
                        val call = retrofit.updateTeacher(
                                requestTId,
                                requestName,
                                requestMobile,
                                requestFName,
                                requestMName,
                                requestGender,
                                requestQualification,
                                requestAddress,
                                requestPin,
                                requestDOJ,
                                requestDOR,
                                requestBankAccount,
                                requestPF,
                                requestPFUn,
                                requestIFSC,
                                requestITReturn,
                                requestPic,
                                requestXMarkSheet,
                                requestXIIMarkSheet,
                                requestAadharCard,
                                requestCollegeDegree,
                                requestMasterDegree,
                                requestSpecificDegree,
                                requestPanCard,
                                requestPassport,
                                requestDrivingLicence,
                                requestDOBCert,
                                requestSalaryCert

                        )
                        if (call != null) {
                            // The call runs through RetrofitService together with the dialog from
                            // getDialog. The result arrives later through one of the two callbacks
                            // below.
                            RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    // The body is cast to ResponseBody and read once with string()
                                    // to build the JSON.
                                    val responseBody = result.body() as ResponseBody
                                    var bodyText = ""
                                    try {
                                        bodyText = responseBody.string()
                                        val responseObj = JSONObject(bodyText)
                                        Log.v("dip", "update data : " + responseObj.toString())
                                        // Success requires a true "status" value. In that case the
                                        // "msg" text is toasted and the raw "Teacher_Details"
                                        // string is handed to refreshTeacher. A missing key or a
                                        // non-JSON body throws into the catch, which only logs.
                                        if (responseObj.getBoolean("status")) {
                                            showToast(mContext, responseObj.getString("msg"))
                                            refreshTeacher(responseObj.getString("Teacher_Details"))
                                        } else showToast(mContext, "An error has occurred.")
                                    } catch (e: Exception) {
                                        Log.v("dip", "update response before json : " + bodyText)
                                        Log.v("dip", "error into profile update :" + e.toString())
                                    }
                                }

                                // Any failure reported by RetrofitService shows the same generic
                                // toast, whatever the error text is.
                                override fun onResponseFailed(error: String) {
                                    showToast(mContext, "An error has occurred.")
                                }
                            })
                        }
                    }
                } else showToast(mContext, "Please check your network connection")
            }
        }
    }

    /**
     * Stores the server's teacher JSON string unparsed under "teacher_data". It then opens
     * MainActivity and finishes this activity, so Back does not return to the edit form.
     */
    private fun refreshTeacher(tData: String) {
        AppPreference.setStringPreference(mContext, "teacher_data", tData)
        startActivity(Intent(this, MainActivity::class.java))
        QuendelTransition.overridePendingTransitionExit(this)
        finish()
    }

    /**
     * cam_ph must resolve to a BitmapDrawable, or the cast throws. Its bitmap becomes the
     * placeholder uploaded for every empty document slot.
     */
    private fun creteTempFile() {
        val fakeImage = ResourcesCompat.getDrawable(mContext.resources, R.drawable.cam_ph, null)
        val fakebitmap = (fakeImage as BitmapDrawable).bitmap
        myTempFile = bitmapToFile(fakebitmap)
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app-private "Images" directory from
     * getDir. Each call uses a fresh UUID file name, so earlier placeholder files are never
     * overwritten.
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
        Log.v("ST_ANTHONY", file.absolutePath)
        return file
    }

    /**
     * Handles only request code 211, from the camera button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 211) {
            if (resultCode == Activity.RESULT_OK) {
                val extras = data?.extras
                // On RESULT_OK the picture comes back as a File in the "PICTURE_FILE" extra. It is
                // stored for upload and previewed in circleImg through a file Uri.
                profilePicFile = extras?.get("PICTURE_FILE") as File?
                val imgUri = Uri.fromFile(profilePicFile)
                circleImg.setImageURI(imgUri)
            }
            // A cancelled capture keeps any earlier profilePicFile and only shows a toast.
            if (resultCode == Activity.RESULT_CANCELED) showToast(mContext, "No Image Found!!!")
        }
        // super is called for every request code, including 211.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
