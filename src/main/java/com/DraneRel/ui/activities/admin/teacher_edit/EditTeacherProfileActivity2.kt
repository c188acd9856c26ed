/*
 * Loads one teacher's record from the server, using the id passed in the launching intent, and
 * fills an edit form with it. An admin can then change the text fields, retake the profile photo
 * and attach up to eleven document files. Click listeners and the placeholder image file are set
 * up only inside the fetch's success callback, so nothing can be submitted before teacherDetail
 * and myTempFile exist. On update, each text field goes as a text/plain part and each document as
 * a multipart file part; every document left unchosen is replaced by the placeholder image under
 * the filename "false". A reply with status true reopens SPTeacherPictureGridActivity for the same
 * teacher and closes this screen.
 */
package com.DraneRel.ui.activities.admin.teacher_edit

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
import com.DraneRel.model_new.admin.teacher_read.SingleTeacherModel
import com.DraneRel.model_new.admin.teacher_read.TeacherDetails
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.TakeSinglePictureFromCameraActivity
import com.DraneRel.ui.activities.admin.teacher_read.SPTeacherPictureGridActivity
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

import kotlinx.android.synthetic.main.activity_edit_teacher_profile_.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class EditTeacherProfileActivity2 : BaseActivity(), View.OnClickListener {

    /**
     * Start location handed to the file chooser; this class never assigns it, so it keeps its
     * initial null.
     */
    private var _path : String?=null
    /**
     * Set only by onActivityResult from the camera screen's result; when it is null, updateTeacher
     * sends the placeholder image as Profile_Picture.
     */
    private var profilePicFile: File? = null
    /**
     * This and the document fields below are filled by the chooser callback in openFileChooser; a
     * field still null at update time means that slot is sent with the placeholder image.
     */
    private var xMarkSheetFile: File? = null
    private var xiiMarkSheetFile: File? = null
    private var aadharcardFile: File? = null
    private var collegeDegreeFile: File? = null
    private var masterDegreeFile: File? = null
    private var specificDegreeFile: File? = null
    private var panCardFile: File? = null
    private var passportFile: File? = null
    private var drivingLicenceFile: File? = null
    private var dobCertificateFile: File? = null
    private var salaryCertificateFile: File? = null

    /**
     * JPEG copy of the cam_ph drawable, written by creteTempFile after the record loads; it is the
     * body of every placeholder part built in updateTeacher.
     */
    private var myTempFile: File? = null
    /**
     * Read from the "TEACHER_ID" intent extra; getTeacherDetail dereferences it with !!, so a
     * launch without that extra ends in a NullPointerException.
     */
    private var teacherId: String? = ""
    /**
     * Record returned by the server; its tId, not teacherId, is what updateTeacher and
     * refreshTeacher send onward.
     */
    private var teacherDetail: TeacherDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_teacher_profile_)
        Log.e("Dev","EditTeacherProfileActivity2")
        showHomeBackOnActionbar()
        if (intent != null) {
            // extras!! throws when the activity is started with no extras at all, before any
            // network work begins.
            teacherId = intent.extras!!.getString("TEACHER_ID")
            getTeacherDetail()
        }//end of if

    }//end of onCreate

    /**
     * Fetches the record only when a network is available; offline, nothing happens, so the form
     * stays empty and no click listeners are ever attached.
     */
    private fun getTeacherDetail() {
        if(NetworkHandler.isNetworkAvailable(mContext)){
            //Call for API
            val retrofitApiClient = retrofitClient
            retrofitApiClient?.let {
                // getRetrofitClient may return null, in which case the let block is skipped and no
                // request is made.
                val requiredCall = retrofitApiClient.getSingleTeacherDetail(teacherId!!)
                if (requiredCall != null) {
                    RetrofitService.getSingleTeacher(getDialog(mContext),
                        requiredCall, object : WebResponse{
                            override fun onResponseSuccess(result: Response<*>) {
                                // The body is cast to SingleTeacherModel; a status of false leaves
                                // the form blank and unclickable with no message shown.
                                val singleTeacherModel = result.body() as SingleTeacherModel
                                val status = singleTeacherModel.status
                                if (status) {
                                    teacherDetail = singleTeacherModel.teacherDetails
                                    // initViews runs before creteTempFile in the same callback, so
                                    // the Update button gets its listener in the same step that
                                    // creates the placeholder file.
                                    initViews()
                                    creteTempFile()
                                }//end of if
                            }

                            override fun onResponseFailed(error: String) {
                                // The error text from RetrofitService is shown as is.
                                showToast(mContext!!, error)
                            }

                        })
                }//end of if
            }

        }//end of if
    }//end of getTeacherDetail

    /**
     * Copies teacherDetail into the form; the safe calls mean a missing record or field leaves the
     * box blank. etPfUn is not filled here, so its value at update time is only what the user
     * types.
     */
    private fun initViews() {

        etName.setText(teacherDetail?.teacherName)
        etMobile.setText(teacherDetail?.registeredMobileNO)
        etGender.setText(teacherDetail?.gender)
        etQualification.setText(teacherDetail?.qualification)

        etFName.setText(teacherDetail?.teacherFatherName)
        etMName.setText(teacherDetail?.teacherMotherName)

        etAddress.setText(teacherDetail?.address)

        Log.e("DevImageUrl",teacherDetail?.profilePicture.toString())
        // Picasso shows tch_profile while the URL loads and keeps it when the URL is null.
        Picasso.get().load(teacherDetail?.profilePicture).placeholder(R.drawable.tch_profile).into(circleImg2);

        etBankAcc.setText(teacherDetail?.bankAccount)
        etIFSC.setText(teacherDetail?.getIFSCCode())
        etPF.setText(teacherDetail?.getPFNO())
        etITReturn.setText(teacherDetail?.incomeTaxReturnNo)

        // Listeners are registered here rather than in onCreate, so no view on this screen reacts
        // to taps until the record has loaded.
        tvSalary.setOnClickListener(this)
        tvAadharCard.setOnClickListener(this)
        tvDOB.setOnClickListener(this)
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

    }//end of initViews

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is applied after super.onBackPressed so it overrides the default
        // finish animation.
        QuendelTransition.overridePendingTransitionExit(this)
    }//end of onBackPressed

    /**
     * Camera taps start the picture screen with request code 211, which onActivityResult matches;
     * each document label opens the chooser with a label string that must match a branch in
     * openFileChooser's when exactly.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgCamera -> {
                val intent = Intent(mContext, TakeSinglePictureFromCameraActivity::class.java)
                // 211 is the only request code this activity checks; a different code here would
                // mean the picture result is ignored.
                startActivityForResult(intent, 211)
            }//end of imgCamera

            R.id.tvXMark -> {
                openFileChooser("X Mark-sheet")
            }//end of tvXMark

            R.id.tvXIIMark -> {
                openFileChooser("XII Mark-sheet")
            }//end of tvXIIMark

            R.id.tvAadharCard -> {
                openFileChooser("Aadhar Card")
            }//end of tvAadharCard

            R.id.tvCollegeDegree -> {
                openFileChooser("College Degree")
            }//end of tvCollegeDegree

            R.id.tvMasterDegree -> {
                openFileChooser("Master Degree")
            }//end of tvMasterDegree

            R.id.tvSpecificDegree -> {
                openFileChooser("Specific Certificate")
            }//end of tvSpecificDegree

            R.id.tvPanCard -> {
                openFileChooser("PAN Card")
            }//end of tvPanCard

            R.id.tvPassport -> {
                openFileChooser("Passport")
            }//end of tvPassport

            R.id.tvDL -> {
                openFileChooser("Driving Licence")
            }//end of tvDL

            R.id.tvDOB -> {
                openFileChooser("DOB Certificate")
            }//end of tvDOB

            R.id.tvSalary -> {
                openFileChooser("Salary Certificate")
            }//end of tvSalary

            // The Update button submits whatever is currently in the form and the file fields; no
            // validation runs before the request.
            R.id.btnUpdate -> {
                updateTeacher()
            }//end of btnUpdate

        }//end of when


    }//end of onClick


    /**
     * The type string serves as both the prompt text and the key for routing the chosen file. For
     * example, tvPanCard passes "PAN Card", which is shown as "Select PAN Card". The callback then
     * matches the "PAN Card" branch, stores the file in panCardFile and writes its name on
     * tvPanCard. A label with no matching branch would store nothing.
     */
    private fun openFileChooser(type: String) {
        showToast(mContext, "Select $type")
        ChooserDialog(mContext)
            .withStartFile(_path)
            .withResources(R.string.title_choose_any_file, R.string.title_choose, R.string.dialog_cancel)
            .withFileIconsRes(false, R.mipmap.ic_my_file, R.mipmap.ic_my_folder)
            .withAdapterSetter(object : ChooserDialog.AdapterSetter{
                override fun apply(adapter: DirAdapter?) {

                }

            })
            .withChosenListener(object : ChooserDialog.Result{
                // s is the chosen path; each branch uses file!!, so a null file from the chooser
                // throws inside the callback.
                override fun onChoosePath(s: String?, file: File?) {
                    showToast(mContext, "File : $s")
                    when (type) {
                        "X Mark-sheet" -> {
                            xMarkSheetFile = file
                            tvXMark.text = file!!.name
                        }

                        "XII Mark-sheet" -> {
                            xiiMarkSheetFile = file
                            tvXIIMark.text = file!!.name
                        }

                        "Aadhar Card" -> {
                            aadharcardFile = file
                            tvAadharCard.text = file!!.name
                        }

                        "College Degree" -> {
                            collegeDegreeFile = file
                            tvCollegeDegree.text = file!!.name
                        }

                        "Master Degree" -> {
                            masterDegreeFile = file
                            tvMasterDegree.text = file!!.name
                        }

                        "Specific Certificate" -> {
                            specificDegreeFile = file
                            tvSpecificDegree.text = file!!.name
                        }

                        "Driving Licence" -> {
                            drivingLicenceFile = file
                            tvDL.text = file!!.name
                        }

                        "DOB Certificate" -> {
                            dobCertificateFile = file
                            tvDOB.text = file!!.name
                        }

                        "PAN Card" -> {
                            panCardFile = file
                            tvPanCard.text = file!!.name
                        }

                        "Passport" -> {
                            passportFile = file
                            tvPassport.text = file!!.name
                        }

                        "Salary Certificate" -> {
                            salaryCertificateFile = file
                            tvSalary.text = file!!.name
                        }

                    }//end of when
                }

            })
            .build()
            .show()

    }//end of openFileChooser




    /**
     * Builds the full multipart request from the current form and the file fields, then sends it.
     * Every text value is trimmed first, so a field holding only spaces is sent as an empty
     * string.
     */
    private fun updateTeacher(){
        val teacherName = etName.text.toString().trim()
        val teacherMobileNo = etMobile.text.toString().trim()

        val teacherFatherName = etFName.text.toString().trim()
        val teacherMotherName = etMName.text.toString().trim()

        val teacherGender = etGender.text.toString().trim()
        val teacherQualification = etQualification.text.toString().trim()

        val teacherAddress = etAddress.text.toString().trim()

        val teacherBankAccount = etBankAcc.text.toString().trim()
        val teacherPFNo = etPF.text.toString().trim()
        val teacherPFUnNo = etPfUn.text.toString().trim()
        val teacherIFSCCode = etIFSC.text.toString().trim()
        val teacherIncomeTaxReturn = etITReturn.text.toString().trim()

        var prPc: MultipartBody.Part
        var xMark: MultipartBody.Part
        var xiiMark: MultipartBody.Part
        var adrCard: MultipartBody.Part
        var clgDgr: MultipartBody.Part
        var mstDgr: MultipartBody.Part
        var spcDgr: MultipartBody.Part
        var pnCard: MultipartBody.Part
        var psprt: MultipartBody.Part
        var drvngLcnc: MultipartBody.Part
        var brthCrtfct: MultipartBody.Part
        var slrCrtfct: MultipartBody.Part

        // Placeholder image sent for every document that was not chosen
        val someFile = RequestBody.create(MediaType.parse("image/*"), myTempFile)


        // Each file slot follows the same rule. A chosen file goes under its own filename;
        // otherwise the part has the filename "false" and the placeholder body. For example, if
        // only the PAN card was picked as pan.jpg, the Pancard part carries pan.jpg and the other
        // eleven file parts carry "false" with the cam_ph image.
        if (profilePicFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), profilePicFile)
            prPc =
                MultipartBody.Part.createFormData("Profile_Picture", profilePicFile?.name, requestBody)
        } else {
            prPc = MultipartBody.Part.createFormData("Profile_Picture", "false", someFile)
        }//end of else


        // The form field name must stay "X_Marksheet"; only the filename and body change between
        // the chosen and placeholder cases.
        if (xMarkSheetFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), xMarkSheetFile)
            xMark =
                MultipartBody.Part.createFormData("X_Marksheet", xMarkSheetFile?.name, requestBody)
        } else {
            xMark = MultipartBody.Part.createFormData("X_Marksheet", "false", someFile)
        }//end of else


        if (xiiMarkSheetFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), xiiMarkSheetFile)
            xiiMark =
                MultipartBody.Part.createFormData("XII_Marksheet", xiiMarkSheetFile?.name, requestBody)
        } else {
            xiiMark = MultipartBody.Part.createFormData("XII_Marksheet", "false", someFile)
        }//end of else


        if (aadharcardFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), aadharcardFile)
            adrCard =
                MultipartBody.Part.createFormData("Aadhar_Card", aadharcardFile?.name, requestBody)
        } else {
            adrCard = MultipartBody.Part.createFormData("Aadhar_Card", "false", someFile)
        }//end of else


        if (collegeDegreeFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), collegeDegreeFile)
            clgDgr =
                MultipartBody.Part.createFormData("College_Degree", collegeDegreeFile?.name, requestBody)
        } else {
            clgDgr = MultipartBody.Part.createFormData("College_Degree", "false", someFile)
        }//end of else


        if (masterDegreeFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), masterDegreeFile)
            mstDgr =
                MultipartBody.Part.createFormData("Master_Degree", masterDegreeFile?.name, requestBody)
        } else {
            mstDgr = MultipartBody.Part.createFormData("Master_Degree", "false", someFile)
        }//end of else


        if (specificDegreeFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), specificDegreeFile)
            spcDgr =
                MultipartBody.Part.createFormData("Specific_Degree", specificDegreeFile?.name, requestBody)
        } else {
            spcDgr = MultipartBody.Part.createFormData("Specific_Degree", "false", someFile)
        }//end of else


        if (panCardFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), panCardFile)
            pnCard =
                MultipartBody.Part.createFormData("Pancard", panCardFile?.name, requestBody)
        } else {
            pnCard = MultipartBody.Part.createFormData("Pancard", "false", someFile)
        }//end of else


        // Passport and the slots below use the same pattern, each under its own form field name.
        if (passportFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), passportFile)
            psprt =
                MultipartBody.Part.createFormData("Passport", passportFile?.name, requestBody)
        } else {
            psprt = MultipartBody.Part.createFormData("Passport", "false", someFile)
        }//end of else

        if (drivingLicenceFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), drivingLicenceFile)
            drvngLcnc =
                MultipartBody.Part.createFormData("Driving_Licence", drivingLicenceFile?.name, requestBody)
        } else {
            drvngLcnc = MultipartBody.Part.createFormData("Driving_Licence", "false", someFile)
        }//end of else


        if (dobCertificateFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), dobCertificateFile)
            brthCrtfct =
                MultipartBody.Part.createFormData("Birth_Certificate", dobCertificateFile?.name, requestBody)
        } else {
            brthCrtfct = MultipartBody.Part.createFormData("Birth_Certificate", "false", someFile)
        }//end of else


        if (salaryCertificateFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/*"), salaryCertificateFile)
            slrCrtfct =
                MultipartBody.Part.createFormData("Selery_Certficate", salaryCertificateFile?.name, requestBody)
        } else {
            slrCrtfct = MultipartBody.Part.createFormData("Selery_Certficate", "false", someFile)
        }//end of else

        // The id sent is teacherDetail's tId from the server record, not the teacherId read from
        // the intent.
        val teacher_Id = RequestBody.create(MediaType.parse("text/plain"), teacherDetail?.tId)
        val teacher_Name = RequestBody.create(MediaType.parse("text/plain"), teacherName)
        val teacher_Mbl = RequestBody.create(MediaType.parse("text/plain"), teacherMobileNo)
        val teacher_FName = RequestBody.create(MediaType.parse("text/plain"), teacherFatherName)
        val teacher_MName = RequestBody.create(MediaType.parse("text/plain"), teacherMotherName)
        val teacher_Gender = RequestBody.create(MediaType.parse("text/plain"), teacherGender)
        val teacher_Qlfctn = RequestBody.create(MediaType.parse("text/plain"), teacherQualification)
        val teacher_Address = RequestBody.create(MediaType.parse("text/plain"), teacherAddress)
        // These three parts are always sent as empty strings, since the form has no inputs for
        // them.
        val teacher_PinCode = RequestBody.create(MediaType.parse("text/plain"), "")
        val teacher_DOJ = RequestBody.create(MediaType.parse("text/plain"), "")
        val teacher_DOR = RequestBody.create(MediaType.parse("text/plain"), "")
        val teacher_BnkAcc = RequestBody.create(MediaType.parse("text/plain"), teacherBankAccount)
        val teacher_PFNo = RequestBody.create(MediaType.parse("text/plain"), teacherPFNo)
        val teacher_PFUnNo = RequestBody.create(MediaType.parse("text/plain"), teacherPFUnNo)
        val teacher_IFSC = RequestBody.create(MediaType.parse("text/plain"), teacherIFSCCode)
        val teacher_IncomeTaxRetrn = RequestBody.create(MediaType.parse("text/plain"), teacherIncomeTaxReturn)


        // Connectivity is checked only after all parts are built; offline, the built parts are
        // dropped and a toast is shown instead.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            //Call for API
            val retrofitApiClient = retrofitClient
            retrofitApiClient?.let {
                // The arguments are positional, so their order must stay in step with the
                // parameter order of updateTeacher on the API client: sixteen text parts first,
                // then twelve file parts.
                val requiredCall = retrofitApiClient.updateTeacher(teacher_Id, teacher_Name, teacher_Mbl,
                    teacher_FName, teacher_MName, teacher_Gender, teacher_Qlfctn, teacher_Address, teacher_PinCode,
                    teacher_DOJ, teacher_DOR, teacher_BnkAcc, teacher_PFNo, teacher_PFUnNo, teacher_IFSC,
                    teacher_IncomeTaxRetrn, prPc, xMark, xiiMark, adrCard, clgDgr, mstDgr, spcDgr, pnCard, psprt,
                    drvngLcnc, brthCrtfct, slrCrtfct)

                if (requiredCall != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext),
                        requiredCall, object : WebResponse{
                            override fun onResponseSuccess(result: Response<*>) {
                                // The reply is read as raw JSON; getBoolean and getString throw
                                // JSONException when "status" or "msg" is missing, and string()
                                // can be read only once.
                                val responseBody = result.body() as ResponseBody
                                val jsonOBJ = JSONObject(responseBody.string())
                                val status = jsonOBJ.getBoolean("status")
                                // Both a false status and a transport failure show the same
                                // generic message, so the server's own reason for a rejection is
                                // not displayed.
                                if (status) {
                                    showToast(mContext, jsonOBJ.getString("msg"))
                                    // Only a confirmed success leaves this screen; on any error
                                    // the form stays open with its entries intact.
                                    refreshTeacher()
                                } else {
                                    showToast(mContext, "An error has occurred.")
                                }//end of else
                            }

                            override fun onResponseFailed(error: String) {
                                showToast(mContext, "An error has occurred.")
                            }

                        })
                }//end of if
            }

        } else {
            showToast(mContext, "Please check your network connection")
        }//end of else

    }//end of updateTeacher

    /**
     * Opens the teacher's picture grid with tId as "TEACHER_ID" and then finishes this activity,
     * so Back from the grid does not return to the edited form.
     */
    private fun refreshTeacher() {
        startActivity(Intent(mContext, SPTeacherPictureGridActivity::class.java).putExtra("TEACHER_ID", teacherDetail!!.tId))
        // The exit transition is set right after startActivity so it applies to this switch.
        QuendelTransition.overridePendingTransitionExit(this)
        finish()
    }//end of refreshTeacher

    private fun creteTempFile() {
        // The cast to BitmapDrawable requires cam_ph to be a bitmap resource; a vector or other
        // drawable type would throw ClassCastException here.
        val drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.cam_ph, null)
        val bitmap = (drawable as BitmapDrawable).bitmap
        myTempFile = bitmapToFile(bitmap)
    }//end of creteTempFile

    /**
     * Writes the bitmap as a full-quality JPEG into the app-private "Images" directory under a
     * random UUID name, so every call creates a new file rather than overwriting an old one.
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

        Log.v("SCHOOL_APP", file.absolutePath)
        return file
    }//end of bitmapToFile

    /**
     * Handles only request code 211 from the camera screen. RESULT_OK stores the "PICTURE_FILE"
     * extra as the new profile picture and previews it at once; RESULT_CANCELED only shows a toast
     * and keeps any earlier picture.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == 211) {
            if (resultCode == RESULT_OK) {
                // The extra is read as a Serializable File object, so the camera screen must put a
                // File, not a path string, under "PICTURE_FILE".
                profilePicFile = data?.extras?.get("PICTURE_FILE") as File?
                val imguri: Uri = Uri.fromFile(profilePicFile)
                // The preview comes from the local file, while teacherDetail still holds the old
                // picture URL until the update succeeds.
                circleImg2.setImageURI(imguri)
            }//end of if

            if (resultCode == RESULT_CANCELED) {
                showToast(mContext, "No Image Found!!!")
            }//end of if

        }//end of if

        // super is called after local handling so any fragments or base-class logic still receive
        // the result.
        super.onActivityResult(requestCode, resultCode, data)
    }//end of onActivityResult


    private fun validateInput() {

    }//end of validateInput

}//end of EditTeacherProfileActivity2
