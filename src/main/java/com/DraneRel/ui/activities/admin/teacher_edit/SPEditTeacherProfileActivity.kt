/*
 * Lets an admin edit one teacher's profile and upload that teacher's documents. The form is filled
 * from a TeacherDetails parcel in the launching Intent. Each document row opens a file chooser
 * that stores the chosen file in that row's own field, and the camera icon starts a picture screen
 * whose result becomes the profile picture. On update, every text field becomes a plain-text part
 * and each of the twelve file slots becomes an image part, and a placeholder JPEG written in
 * onCreate stands in for any slot still empty. The request is sent only when the network check
 * passes, and a true status in the JSON reply opens the single-teacher profile screen and finishes
 * this one.
 */
package com.DraneRel.ui.activities.admin.teacher_edit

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
import com.DraneRel.model_new.admin.teacher_read.TeacherDetails
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.TakeSinglePictureFromCameraActivity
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

/**
 * Serves as the click listener for every document row, the camera icon and the update button, so
 * all taps reach onClick, which dispatches on the view id.
 */
class SPEditTeacherProfileActivity : BaseActivity(), View.OnClickListener {

    /**
     * Start location passed to the file chooser on every open; nothing in this class assigns it,
     * so the chooser always receives null here.
     */
    private var _path: String? = null
    /**
     * Placeholder JPEG built from the cam_ph drawable in creteTempFile. It is lateinit, so it must
     * be set in onCreate before updateTeacher reads it. One request body made from it is shared by
     * every empty slot in a single update.
     */
    private lateinit var myTempFile: File
    /**
     * Set only from the camera result in onActivityResult. While it is null, the profile part
     * carries the placeholder under the file name "false" instead of a new picture.
     */
    private var profilePicFile: File? = null
    /**
     * Each document field is written only by the chooser callback for its own label and stays null
     * until a file is picked. A second pick for the same label replaces the first, and only the
     * latest file is sent.
     */
    private var xMarkSheetFile: File? = null
    private var xiiMarkSheetFile: File? = null
    private var aadharcardFile: File? = null
    private var masterDegreeFile: File? = null
    private var collegeDegreeFile: File? = null
    private var specificDegreeFile: File? = null
    private var panCardFile: File? = null
    private var passportFile: File? = null
    private var drivingLicenceFile: File? = null
    private var dobCertificateFile: File? = null
    private var salaryCertificateFile: File? = null

    /**
     * Teacher being edited, read from the "TEACHER_DETAILS" parcel. Its id keys both the update
     * request and the profile screen opened after success.
     */
    private var teacherDetail: TeacherDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_teacher_profile)

        showHomeBackOnActionbar()

        // The launching Intent must carry extras: the !! throws when extras are absent, and a
        // Bundle without the "TEACHER_DETAILS" key leaves teacherDetail null.
        if (intent != null) {
            teacherDetail =
                intent.extras!!.getParcelable("TEACHER_DETAILS")
        }

        // initViews reads teacherDetail, so it has to run after the extras lookup. The placeholder
        // file is built afterwards because it is needed only once Update is pressed.
        initViews()
        creteTempFile()
    }

    private fun initViews() {
        // Every field uses a safe call on teacherDetail, so a null teacher fills the fields with
        // null text and does not throw at this point.
        etName.setText(teacherDetail?.getTeacherName())
        etMobile.setText(teacherDetail?.getRegisteredMobileNO())
        etGender.setText(teacherDetail?.getGender())
        etQualification.setText(teacherDetail?.getQualification())
        etFName.setText(teacherDetail?.getTeacherFatherName())
        etMName.setText(teacherDetail?.getTeacherMotherName())
        etAddress.setText(teacherDetail?.getAddress())
        // Picasso shows tch_profile in circleImg until the stored picture loads. A later camera
        // result replaces this image with the local preview.
        Picasso.get().load(teacherDetail?.getProfilePicture())
            .placeholder(R.drawable.tch_profile)
            .into(circleImg)

        // Bank account, IFSC, PF number and tax return number are prefilled here. etPfUn gets no
        // value here, although updateTeacher reads and sends it.
        etBankAcc.setText(teacherDetail?.getBankAccount())
        etIFSC.setText(teacherDetail?.getIFSCCode())
        etPF.setText(teacherDetail?.getPFNO())
        etITReturn.setText(teacherDetail?.getIncomeTaxReturnNo())

        // Each listener routes to onClick. The text of each document row is later replaced by the
        // name of the file chosen for it, which serves as the user's only confirmation of the
        // pick.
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
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * Each document row passes a label string that openFileChooser matches exactly to choose the
     * field and row it fills. A label must therefore be spelled the same in both when blocks, or
     * the pick is toasted but stored nowhere.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvXMark -> {
                openFileChooser("X Mark-sheet")
            }
            R.id.tvXIIMark -> {
                openFileChooser("XII Mark-sheet")
            }
            R.id.tvAadharCard -> {
                openFileChooser("Aadhar Card")
            }
            R.id.tvCollegeDegree -> {
                openFileChooser("College Degree")
            }
            R.id.tvMasterDegree -> {
                openFileChooser("Master Degree")
            }
            R.id.tvSpecificDegree -> {
                openFileChooser("Specific Certificate")
            }
            R.id.tvPanCard -> {
                openFileChooser("PAN Card")
            }
            R.id.tvPassport -> {
                openFileChooser("Passport")
            }
            R.id.tvDL -> {
                openFileChooser("Driving Licence")
            }
            R.id.tvDOB -> {
                openFileChooser("DOB Certificate")
            }
            R.id.tvSalary -> {
                openFileChooser("Salary Certificate")
            }
            // The picture comes back through onActivityResult, which acts only on this request
            // code 211.
            R.id.imgCamera -> {
                startActivityForResult(
                    Intent(mContext, TakeSinglePictureFromCameraActivity::class.java),
                    211
                )
            }

            // Builds and sends the whole form and all twelve file slots in one request, whether or
            // not anything changed.
            R.id.btnUpdate -> {
                updateTeacher()
            }
        }
    }

    /**
     * Shows a toast naming the expected document, then builds and shows the chooser dialog. The
     * type label is captured by the result callback, so each dialog writes only to the slot it was
     * opened for. A label that matches no branch still shows both toasts but stores nothing.
     */
    private fun openFileChooser(type: String) {
        showToast(mContext, "Select $type")
        ChooserDialog(mContext)
            .withStartFile(_path)
            .withResources(
                R.string.title_choose_any_file, R.string.title_choose,
                R.string.dialog_cancel
            )
            .withFileIconsRes(false, R.mipmap.ic_my_file, R.mipmap.ic_my_folder)
            .withAdapterSetter(object : ChooserDialog.AdapterSetter {
                // The empty adapter setter leaves the chooser's list adapter unchanged.
                override fun apply(adapter: DirAdapter) {

                }
            })
            .withChosenListener(object : ChooserDialog.Result {
                override fun onChoosePath(s: String, file: File) {
                    showToast(mContext, "File : $s")

                    // Example: tapping tvPanCard passes "PAN Card"; choosing scan.jpg then sets
                    // panCardFile to that file and changes the tvPanCard text to scan.jpg.
                    when (type) {
                        "X Mark-sheet" -> {
                            xMarkSheetFile = file

                            tvXMark.text = file.name
                        }
                        "XII Mark-sheet" -> {
                            xiiMarkSheetFile = file

                            tvXIIMark.text = file.name
                        }
                        "Aadhar Card" -> {
                            aadharcardFile = file

                            tvAadharCard.text = file.name
                        }
                        "College Degree" -> {
                            collegeDegreeFile = file

                            tvCollegeDegree.text = file.name
                        }
                        "Master Degree" -> {
                            masterDegreeFile = file

                            tvMasterDegree.text = file.name
                        }
                        "Specific Certificate" -> {
                            specificDegreeFile = file

                            tvSpecificDegree.text = file.name
                        }
                        "PAN Card" -> {
                            panCardFile = file

                            tvPanCard.text = file.name
                        }
                        "Passport" -> {
                            passportFile = file

                            tvPassport.text = file.name
                        }
                        "Driving Licence" -> {
                            drivingLicenceFile = file

                            tvDL.text = file.name
                        }
                        "DOB Certificate" -> {
                            dobCertificateFile = file

                            tvDOB.text = file.name
                        }
                        "Salary Certificate" -> {
                            salaryCertificateFile = file

                            tvSalary.text = file.name
                        }
                    }
                }
            })
            .build()
            .show()
    }

    private fun validateInput() {

    }

    /**
     * Reads the trimmed form text and builds one multipart part per file slot, then the text
     * parts, then makes a single update call. Each let block nests the next one only so that every
     * part stays in scope for that final call. The nesting adds no condition, because let on a
     * nullable receiver always runs its block, and the inner when is what tests for null.
     */
    private fun updateTeacher() {
        // Each value is trimmed, so a field holding only spaces is sent as an empty string.
        val name = etName.text.toString().trim()
        val mobile = etMobile.text.toString().trim()
        val fname = etFName.text.toString().trim()
        val mname = etMName.text.toString().trim()
        val gender = etGender.text.toString().trim()
        val qualification = etQualification.text.toString().trim()
        val address = etAddress.text.toString().trim()
        val bankAcc = etBankAcc.text.toString().trim()
        val pf = etPF.text.toString().trim()
        val pfun = etPfUn.text.toString().trim()
        val ifsc = etIFSC.text.toString().trim()
        val incomeReturn = etITReturn.text.toString().trim()

        // Placeholder image sent for every document that was not picked
        val body = RequestBody.create(MediaType.parse("image/*"), myTempFile)

        AppPreference.getStringPreference(this, getString(R.string.T_id))
        AppPreference.getStringPreference(this, getString(R.string.Teacher_Name))

        // Inside this block, it is profilePicFile itself, possibly null. The when on the same
        // property chooses between the placeholder and the real file.
        profilePicFile.let {
            val profilePic = when (profilePicFile) {
                null -> {
                    // No new picture was taken, so the shared placeholder body goes out under the
                    // literal file name "false".
                    MultipartBody.Part.createFormData(
                        "Profile_Picture",
                        "false",
                        body
                    )
                }
                else -> {
                    // The !! cannot throw here, because the when already ruled out null for this
                    // branch.
                    val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                    // The profile upload is named from the teacher name joined to the id, with no
                    // separator or extension. For example, name X and id 7 give X7. The !! throws
                    // if teacherDetail is null.
                    val fileName = teacherDetail!!.getTeacherName() + teacherDetail!!.getTId()

                    MultipartBody.Part.createFormData(
                        "Profile_Picture",
                        fileName,
                        requestBody
                    )
                }
            }

            xMarkSheetFile.let {
                val xMarkSheet = when (xMarkSheetFile) {
                    null -> {
                        MultipartBody.Part.createFormData(
                            "X_Marksheet",
                            "false",
                            body
                        )
                    }
                    else -> {
                        val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                        // Unlike the profile picture, a document keeps the name it has on disk,
                        // for example marks.pdf stays marks.pdf.
                        val fileName = it.name

                        MultipartBody.Part.createFormData(
                            "X_Marksheet",
                            fileName,
                            requestBody
                        )
                    }
                }

                xiiMarkSheetFile.let {
                    val xiiMarkSheet = when (xiiMarkSheetFile) {
                        null -> {
                            MultipartBody.Part.createFormData(
                                "XII_Marksheet",
                                "false",
                                body
                            )
                        }
                        else -> {
                            val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                            // it and xiiMarkSheetFile refer to the same file here, and the !!
                            // cannot fail because this branch runs only when the file is not null.
                            val fileName = xiiMarkSheetFile!!.name

                            MultipartBody.Part.createFormData(
                                "XII_Marksheet",
                                fileName,
                                requestBody
                            )
                        }
                    }

                    aadharcardFile.let {
                        val aadharCard = when (aadharcardFile) {
                            null -> {
                                MultipartBody.Part.createFormData(
                                    "Aadhar_Card",
                                    "false",
                                    body
                                )
                            }
                            else -> {
                                val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                                val fileName = aadharcardFile!!.name

                                MultipartBody.Part.createFormData(
                                    "Aadhar_Card",
                                    fileName,
                                    requestBody
                                )
                            }
                        }

                        collegeDegreeFile.let {
                            val collegeDegree = when (collegeDegreeFile) {
                                null -> {
                                    MultipartBody.Part.createFormData(
                                        "College_Degree",
                                        "false",
                                        body
                                    )
                                }
                                else -> {
                                    val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                                    val fileName = collegeDegreeFile!!.name

                                    MultipartBody.Part.createFormData(
                                        "College_Degree",
                                        fileName,
                                        requestBody
                                    )
                                }
                            }

                            masterDegreeFile.let {
                                val masterDegree = when (masterDegreeFile) {
                                    null -> {
                                        MultipartBody.Part.createFormData(
                                            "Master_Degree",
                                            "false",
                                            body
                                        )
                                    }
                                    else -> {
                                        val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                                        val fileName = masterDegreeFile!!.name

                                        MultipartBody.Part.createFormData(
                                            "Master_Degree",
                                            fileName,
                                            requestBody
                                        )
                                    }
                                }

                                specificDegreeFile.let {
                                    val specificDegree = when (specificDegreeFile) {
                                        null -> {
                                            MultipartBody.Part.createFormData(
                                                "Specific_Degree",
                                                "false",
                                                body
                                            )
                                        }
                                        else -> {
                                            val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                                            val fileName = specificDegreeFile!!.name

                                            MultipartBody.Part.createFormData(
                                                "Specific_Degree",
                                                fileName,
                                                requestBody
                                            )
                                        }
                                    }

                                    panCardFile.let {
                                        // The multipart field here is "Pancard", while the chooser
                                        // label is "PAN Card". The two strings are matched in
                                        // different places and do not depend on each other.
                                        val panCard = when (panCardFile) {
                                            null -> {
                                                MultipartBody.Part.createFormData(
                                                    "Pancard",
                                                    "false",
                                                    body
                                                )
                                            }
                                            else -> {
                                                val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                                                val fileName = panCardFile!!.name

                                                MultipartBody.Part.createFormData(
                                                    "Pancard",
                                                    fileName,
                                                    requestBody
                                                )
                                            }
                                        }

                                        passportFile.let {
                                            val passport = when (passportFile) {
                                                null -> {
                                                    MultipartBody.Part.createFormData(
                                                        "Passport",
                                                        "false",
                                                        body
                                                    )
                                                }
                                                else -> {
                                                    val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                                                    val fileName = passportFile!!.name

                                                    MultipartBody.Part.createFormData(
                                                        "Passport",
                                                        fileName,
                                                        requestBody
                                                    )
                                                }
                                            }

                                            drivingLicenceFile.let {
                                                val drivingLicence = when (drivingLicenceFile) {
                                                    null -> {
                                                        MultipartBody.Part.createFormData(
                                                            "Driving_Licence",
                                                            "false",
                                                            body
                                                        )
                                                    }
                                                    else -> {
                                                        val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                                                        val fileName = drivingLicenceFile!!.name

                                                        MultipartBody.Part.createFormData(
                                                            "Driving_Licence",
                                                            fileName,
                                                            requestBody
                                                        )
                                                    }
                                                }

                                                dobCertificateFile.let {
                                                    // A file picked under the "DOB Certificate" label is
                                                    // sent in the "Birth_Certificate" form field.
                                                    val birthCertificate = when (dobCertificateFile) {
                                                        null -> {
                                                            MultipartBody.Part.createFormData(
                                                                "Birth_Certificate",
                                                                "false",
                                                                body
                                                            )
                                                        }
                                                        else -> {
                                                            val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                                                            val fileName = dobCertificateFile!!.name

                                                            MultipartBody.Part.createFormData(
                                                                "Birth_Certificate",
                                                                fileName,
                                                                requestBody
                                                            )
                                                        }
                                                    }

                                                    salaryCertificateFile.let {
                                                        // Salary is the last slot. Inside this innermost
                                                        // block all twelve file parts are in scope for the
                                                        // call below.
                                                        val sallaryCertificate = when (salaryCertificateFile) {
                                                            null -> {
                                                                MultipartBody.Part.createFormData(
                                                                    "Selery_Certficate",
                                                                    "false",
                                                                    body
                                                                )
                                                            }
                                                            else -> {
                                                                val requestBody = RequestBody.create(MediaType.parse("image/*"), it!!)
                                                                val fileName = salaryCertificateFile!!.name

                                                                MultipartBody.Part.createFormData(
                                                                    "Selery_Certficate",
                                                                    fileName,
                                                                    requestBody
                                                                )
                                                            }
                                                        }

                                                        // Each text value becomes its own text/plain part.
                                                        // The new names name and pfun shadow the trimmed
                                                        // strings, but in Kotlin a val is not in scope in
                                                        // its own initializer, so the right-hand side still
                                                        // reads the outer trimmed string.
                                                        val t_id = RequestBody.create(MediaType.parse("text/plain"), teacherDetail?.getTId())
                                                        val name = RequestBody.create(MediaType.parse("text/plain"), name)
                                                        val t_mobile = RequestBody.create(MediaType.parse("text/plain"), mobile)
                                                        val fatherName = RequestBody.create(MediaType.parse("text/plain"), fname)
                                                        val motherName = RequestBody.create(MediaType.parse("text/plain"), mname)
                                                        val gen = RequestBody.create(MediaType.parse("text/plain"), gender)
                                                        val qualificationPart = RequestBody.create(MediaType.parse("text/plain"), qualification)
                                                        val adr = RequestBody.create(MediaType.parse("text/plain"), address)
                                                        // User pin, date of joining and date of resign are
                                                        // always sent as empty strings from this screen.
                                                        val pinPart = RequestBody.create(MediaType.parse("text/plain"), "")
                                                        val dateOfJoiningPart = RequestBody.create(MediaType.parse("text/plain"), "")
                                                        val dateOfResignPart = RequestBody.create(MediaType.parse("text/plain"), "")
                                                        val bacno = RequestBody.create(MediaType.parse("text/plain"), bankAcc)
                                                        val pfno = RequestBody.create(MediaType.parse("text/plain"), pf)
                                                        val pfun = RequestBody.create(MediaType.parse("text/plain"), pfun)
                                                        val ifsc_code = RequestBody.create(MediaType.parse("text/plain"), ifsc)
                                                        val ITR_no = RequestBody.create(MediaType.parse("text/plain"), incomeReturn)

                                                        // The network check runs only after every part is
                                                        // built. When it fails, the parts are dropped, a
                                                        // toast is shown and nothing is sent.
                                                        if (NetworkHandler.isNetworkAvailable(mContext)) {
                                                            // If getRetrofitClient yields null, call is null and
                                                            // the tap ends silently with no toast. The arguments
                                                            // are positional, so their order must match the
                                                            // service's updateTeacher declaration exactly:
                                                            // sixteen text parts first, then the twelve file
                                                            // parts.
                                                            val call = retrofitClient?.updateTeacher(
                                                                t_id,
                                                                name,
                                                                t_mobile,
                                                                fatherName,
                                                                motherName,
                                                                gen,
                                                                qualificationPart,
                                                                adr,
                                                                pinPart,
                                                                dateOfJoiningPart,
                                                                dateOfResignPart,
                                                                bacno,
                                                                pfno,
                                                                pfun,
                                                                ifsc_code,
                                                                ITR_no,
                                                                profilePic,
                                                                xMarkSheet,
                                                                xiiMarkSheet,
                                                                aadharCard,
                                                                collegeDegree,
                                                                masterDegree,
                                                                specificDegree,
                                                                panCard,
                                                                passport,
                                                                drivingLicence,
                                                                birthCertificate,
                                                                sallaryCertificate
                                                            )

                                                            if (call != null) {
                                                                // getResponseBoady receives a dialog from getDialog
                                                                // together with the prepared call, and it reports
                                                                // back through one of the two WebResponse callbacks
                                                                // below.
                                                                RetrofitService.getResponseBoady(
                                                                    getDialog(mContext),
                                                                    call,
                                                                    object : WebResponse {
                                                                        override fun onResponseSuccess(result: Response<*>) {
                                                                            // The body is cast to ResponseBody and read once as
                                                                            // a string. JSONObject.getBoolean and getString
                                                                            // throw JSONException when "status" or "msg" is
                                                                            // missing or has the wrong type.
                                                                            val response = result.body() as ResponseBody
                                                                            val jsonObject =
                                                                                JSONObject(response.string())

                                                                            val status =
                                                                                jsonObject.getBoolean("status")

                                                                            if (status) {
                                                                                showToast(
                                                                                    mContext,
                                                                                    jsonObject.getString("msg")
                                                                                )

                                                                                // Only after the server's message is shown does the
                                                                                // screen move on to the profile view for the same
                                                                                // teacher.
                                                                                refreshTeacher()
                                                                            } else {
                                                                                // A false status shows a fixed text, so any message
                                                                                // from the server is not displayed in this case.
                                                                                showToast(
                                                                                    mContext,
                                                                                    "An error has occurred."
                                                                                )
                                                                            }
                                                                        }

                                                                        // The error text is ignored, and the user sees the
                                                                        // same fixed message as for a false status.
                                                                        override fun onResponseFailed(error: String) {
                                                                            showToast(
                                                                                mContext,
                                                                                "An error has occurred."
                                                                            )
                                                                        }
                                                                    })
                                                            }
                                                        } else showToast(
                                                            mContext,
                                                            "Please check your network connection"
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the single-teacher profile screen with the edited teacher's id under "TEACHER_ID" and
     * then finishes this form. Because the form is finished, Back from the new screen does not
     * return to it. teacherDetail!! throws if the parcel was missing.
     */
    private fun refreshTeacher() {
        val intent = Intent(mContext, SPESingleTeacherProfileActivity::class.java)
        startActivity(intent.putExtra("TEACHER_ID", teacherDetail!!.getTId()))

        // The exit transition is applied right after startActivity and before finish, so it covers
        // the switch to the profile screen.
        QuendelTransition.overridePendingTransitionExit(this)
        finish()
    }

    /**
     * Turns the cam_ph drawable into the placeholder file. The resource must resolve to a
     * BitmapDrawable, because the cast throws for any other drawable type.
     */
    private fun creteTempFile() {
        val drawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.cam_ph, null)
        val bitmap = (drawable as BitmapDrawable).bitmap

        myTempFile = bitmapToFile(bitmap)
    }

    /**
     * Saves the bitmap as a JPEG in the app's private "Images" directory and returns that File.
     * The name is a fresh random UUID on each call, so files from separate launches never
     * overwrite one another.
     */
    private fun bitmapToFile(bitmap: Bitmap): File {
        // Get the context wrapper
        val wrapper = ContextWrapper(applicationContext)

        // Initialize a new file instance to save bitmap object
        var file = wrapper.getDir("Images", Context.MODE_PRIVATE)
        // getDir returns the directory, and the child File built here names the new JPEG inside
        // it.
        file = File(file, "${UUID.randomUUID()}.jpg")


        // On IOException the stack trace is printed and the File is returned anyway, so callers
        // get no sign that the write failed.
        try {
            // Compress the bitmap and save in jpg format
            val stream: OutputStream = FileOutputStream(file)
            // The bitmap is written at JPEG quality 100, the highest setting. JPEG keeps no alpha
            // channel, so any transparency in the drawable is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            // The stream is flushed before it is closed, so all compressed bytes are written to
            // the file before it is read for upload.
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Logs the saved path at verbose level under the ST_ANTHONY tag.
        Log.v("ST_ANTHONY", file.absolutePath)

        return file
    }

    /**
     * Handles only request code 211 from the camera screen. RESULT_OK stores and previews the
     * returned file, RESULT_CANCELED shows a toast, and any other result code changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Profile picture returned by the camera screen

        if (requestCode == 211) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The "PICTURE_FILE" extra is read with an as File? cast. A missing extra
                    // gives null, and an extra of another type throws ClassCastException. The
                    // stored file is what updateTeacher uploads under the teacher-name file name.
                    profilePicFile = data?.extras?.get("PICTURE_FILE") as File?
                    val uri = Uri.fromFile(profilePicFile)
                    // The local preview replaces whatever Picasso loaded into circleImg.
                    circleImg.setImageURI(uri)
                }
                Activity.RESULT_CANCELED -> showToast(mContext, "No Image Found!!!")
            }
        }

        // super runs for every request code, after this class's own handling.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
