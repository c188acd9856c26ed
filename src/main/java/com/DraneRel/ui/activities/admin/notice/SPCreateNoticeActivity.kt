/*
 * Lets an admin write a notice with a title, body and picked image, choose its audience, and
 * upload it as one multipart request. The camera icon starts an image picker, and the result is
 * written to a JPEG file in external storage and kept in noticeFile. The Notice button opens a
 * filter dialog with branch, class and section spinners. Choosing a branch fetches its classes,
 * and choosing a class loads its sections. Each choice updates the shared branchId, classId,
 * sectionId and type fields, which sendNotice reads when Done is pressed.
 */
package com.DraneRel.ui.activities.admin.notice

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner

import com.DraneRel.R
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.admin.Section
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.ImagePicker
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_spcreate_notice.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class SPCreateNoticeActivity : BaseActivity() {
    /**
     * Request code passed to startActivityForResult in openGallery and matched again in
     * onActivityResult.
     */
    private val PICK_IMAGE_ID = 234
    /**
     * Only onActivityResult assigns this, and each new pick replaces the previous file. sendNotice
     * will not upload while it is null.
     */
    private var noticeFile: File? = null
    private var filterDialog: AlertDialog? = null
    private var _path: String? = null
    private var sectionSpinner: Spinner? = null
    private var classSpinner: Spinner? = null
    /**
     * These ids are sent as plain-text parts and stay empty strings until a spinner sets them.
     */
    private var sectionId: String = ""
    private var classId: String = ""
    private var branchId: String = ""
    /**
     * Positions matter here. showFilterDialog restores GV at index 1 and HM at index 2, and
     * branchSpnListener maps GV to "1", HM to "2", "ALL" to "0" (as the "All Class" and "All
     * Section" entries) and the first entry to "".
     */
    private val branchList = arrayOf("Select a Branch", "GV", "HM", "ALL")
    /**
     * Both lists get a placeholder inserted at index 0 by the setup methods, so spinner positions
     * line up with these lists including that entry.
     */
    private var classList: ArrayList<AllClas> = ArrayList()
    private var sectionList: ArrayList<Section> = ArrayList()
    private var selectedBranch: String = ""
    private var selectedClass: String = ""
    private var selectedSection: String = ""
    /**
     * Starts as "ALL". The class and section listeners set it from the current class and section
     * ids.
     */
    private var type: String = "ALL"
    private val IMAGE_DIRECTORY = "/StAnthony"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spcreate_notice)
        showHomeBackOnActionbar()
        title = "Notice Board"
        // Sending happens only through the dialog's Done button; there is no direct send from this
        // screen.
        btnNotice.setOnClickListener { showFilterDialog() }
        imgCamera.setOnClickListener { openGallery() }
    }

    /**
     * Checks run in a fixed order: title, body, image, network. The first failure returns before
     * any request is built.
     */
    private fun sendNotice() {
        val title = etNoticeSubject.text.toString().trim()
        val message = etNoticeBody.text.toString().trim()
        if (title.isEmpty()) {
            showToast(mContext, "Please input a notice Title")
            return
        }
        if (message.isEmpty()) {
            showToast(mContext, "Please input a notice Message")
            return
        }
        if (noticeFile == null) {
            showToast(mContext, "Please Select a image file")
            return
        }
        if (!NetworkHandler.isNetworkAvailable(mContext)) {
            return
        }
        Log.v("ST_ANTHONY", "BRANCH_ID : $branchId  CLASS_ID : $classId  SECTION_ID : $sectionId  TYPE : $type")
        // The `!!` holds here because of the null check above. The image goes out under the part
        // name "images" with its saved file name.
        val requestFile = RequestBody.create(MediaType.parse("image/*"), noticeFile!!)
        val image = MultipartBody.Part.createFormData("images", noticeFile?.name, requestFile)
        val tite = RequestBody.create(MediaType.parse("text/plain"), title)
        val msg = RequestBody.create(MediaType.parse("text/plain"), message)
        val mBranchId = RequestBody.create(MediaType.parse("text/plain"), branchId)
        val mClassId = RequestBody.create(MediaType.parse("text/plain"), classId)
        val mSectionId = RequestBody.create(MediaType.parse("text/plain"), sectionId)
        val mType = RequestBody.create(MediaType.parse("text/plain"), type)
        // The sender id comes from the logged-in teacher model.
        val tId = RequestBody.create(MediaType.parse("text/plain"), TeacherLoginModel.getTeacherModel().tId)
        val call = retrofitClient?.uploadNotice(tId, mBranchId, mClassId, mSectionId, tite, msg, mType, image)
        call?.let {
            // The server reply is read as a JSON object with a boolean "status" and a "msg"
            // string. Only a true status shows that message.
            RetrofitService.getResponseBoady(BaseActivity.getDialog(mContext), it, object : WebResponse {
                override fun onResponseSuccess(result: Response<*>) {
                    val responseBody = result.body() as ResponseBody
                    val data = JSONObject(responseBody.string())
                    val success: Boolean = data.getBoolean("status")
                    if (success) {
                        showToast(mContext, data.getString("msg"))
                        // Success leaves the screen through onBackPressed, which also plays the
                        // exit transition.
                        filterDialog?.dismiss()
                        onBackPressed()
                    } else {
                        showToast(mContext, "An error has occurred.")
                    }
                }

                override fun onResponseFailed(error: String) {
                    showToast(mContext, "An error has occurred.")
                }
            })
        }
        // Shown whenever validation passes, even if the call is null, and independent of how the
        // request ends.
        showToast(mContext, "In Process")
    }

    private fun openGallery() {
        val chooseImageIntent = ImagePicker.getPickImageIntent(this)
        startActivityForResult(chooseImageIntent, PICK_IMAGE_ID)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves noticeFile and the preview unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        if (requestCode == PICK_IMAGE_ID) {
            val bitmap = ImagePicker.getImageFromResult(this, resultCode, data)
            // The file saved here is the one that gets uploaded, not the picker's original source.
            val file = saveImage(bitmap)
            noticeFile = if (file.length() > 0) file else null
            imgNotice.setImageBitmap(bitmap)
            Log.v("JORDAN", file.absolutePath)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory first. It then writes the bytes to a
     * file in the StAnthony folder named after the current time in milliseconds. The File is
     * returned even when an IOException was caught.
     */
    private fun saveImage(myBitmap: Bitmap): File {
        val bytes = ByteArrayOutputStream()
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val wallpaperDirectory = File(Environment.getExternalStorageDirectory().toString() + IMAGE_DIRECTORY)
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs()
        }
        val f = File(wallpaperDirectory, ((Calendar.getInstance()
            .timeInMillis).toString() + ".jpg"))
        try {
            f.createNewFile()
            val fo = FileOutputStream(f)
            try {
                fo.write(bytes.toByteArray())
                // Registers the new file with the media scanner so gallery apps can list it.
                MediaScannerConnection.scanFile(this, arrayOf(f.path), arrayOf("image/jpeg"), null)
            } finally {
                fo.close()
            }
            Log.d("TAG", "File Saved::--->" + f.absolutePath)
        } catch (e1: IOException) {
            e1.printStackTrace()
            f.delete()
        }
        return f
    }


    /**
     * Every call inflates a fresh dialog and rebinds the classSpinner and sectionSpinner fields to
     * its views. Later callbacks then update whichever dialog was opened last. Current selections
     * and lists are reused, so reopening keeps earlier choices.
     */
    private fun showFilterDialog() {
        val mView: View?
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Apply Filter")
        mView = layoutInflater.inflate(R.layout.dialog_class_filter, null)
        builder.setView(mView)
        val dialog = builder.create()
        filterDialog = dialog
        val branchSpinner: Spinner = mView.findViewById(R.id.spnBranch)
        classSpinner = mView.findViewById(R.id.spnClass)
        sectionSpinner = mView.findViewById(R.id.spnSection)
        val branchAdapter = ArrayAdapter(mContext!!, R.layout.row_spinner_dropdown_teacher, branchList)
        branchSpinner.adapter = branchAdapter
        branchSpinner.onItemSelectedListener = branchSpnListener
        // Only GV and HM are restored. "ALL" or no choice leaves the spinner at index 0.
        if (selectedBranch == "GV")
            branchSpinner.setSelection(1)
        else if (selectedBranch == "HM")
            branchSpinner.setSelection(2)
        branchAdapter.notifyDataSetChanged()
        setupClassSpinner()
        val btnDone: Button = mView.findViewById(R.id.btnGetStudent)
        btnDone.text = "Done"
        btnDone.setOnClickListener { sendNotice() }
        dialog.show()
    }

    /**
     * Adds one placeholder at index 0 when one is not already there. For example, [A, B] becomes
     * [All Section, A, B] with id "0", and a later call finds "All Section" first and adds
     * nothing. An empty list becomes [-- Empty --] with id "", which later calls also skip.
     */
    private fun setupSectionSpinner() {
        val section = Section()
        if (sectionList.size > 0) {
            if (sectionList[0].sectionName != "All Section") {
                if (sectionList[0].sectionName != "-- Empty --") {
                    section.sectionName = "All Section"
                    section.classId = "0"
                    section.sectionId = "0"
                    sectionList.add(0, section)
                }
            }
        } else {
            section.sectionName = "-- Empty --"
            section.classId = ""
            section.sectionId = ""
            sectionList.add(0, section)
        }
        val sectionAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, sectionList)
        sectionSpinner?.adapter = sectionAdapter
        sectionSpinner?.onItemSelectedListener = sectionSpnListener
        sectionAdapter.notifyDataSetChanged()
    }

    /**
     * If the first entry is neither "All Class" nor "-- Empty --", an "All Class" entry with id
     * "0" is inserted; otherwise nothing is added. An empty list becomes [-- Empty --].
     */
    private fun setupClassSpinner() {
        val clas = AllClas()
        if (classList.size > 0) {
            if (classList[0].className != "All Class") {
                if (classList[0].className != "-- Empty --") {
                    clas.className = "All Class"
                    clas.classId = "0"
                    classList.add(0, clas)
                }
            }
        } else {
            clas.className = "-- Empty --"
            clas.classId = ""
            classList.add(0, clas)
        }
        val classAdapter = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, classList)
        // Relies on showFilterDialog having bound classSpinner. getAllClass also calls this from
        // its response callback.
        classSpinner!!.adapter = classAdapter
        classSpinner!!.onItemSelectedListener = classSpnListener
        classAdapter.notifyDataSetChanged()
    }


    private val branchSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedBranch = branchList[position]
            when (selectedBranch) {
                "GV" -> branchId = "1"
                "HM" -> branchId = "2"
                "ALL" -> branchId = "0"
                "Select a Branch" -> branchId = ""
            }
            // Classes are fetched only once the branch resolves to a real id.
            if (branchId != "")
                getAllClass()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedClass = classList[position].className
            classId = classList[position].classId
            // The chosen class's own section list is used when it is non-empty. Otherwise
            // sectionList is emptied.
            sectionList = ArrayList()
            classList[position].section?.let {
                if (it.size > 0) {
                    // The cast keeps the same list object, so the placeholder added by
                    // setupSectionSpinner stays in the class's list. Picking that class again does
                    // not add a second one.
                    sectionList = it as ArrayList<Section>
                }
            }
            // Placeholder ids "" and "0" reset type to ALL.
            type = if (classId != "" && classId != "0") "SPECIFIC_CLASS" else "ALL"
            setupSectionSpinner()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private val sectionSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectedSection = sectionList[position].sectionName
            // As with classes, only a real section id narrows the type.
            sectionId = sectionList[position].sectionId
            type = if (sectionId != "" && sectionId != "0") "SPECIFIC_SECTION"
            else if (classId != "" && classId != "0") "SPECIFIC_CLASS" else "ALL"
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Returns quietly without a network connection. A successful reply replaces classList only
     * when it contains classes; an empty reply empties the list and spinner.
     */
    private fun getAllClass() {
        if (!NetworkHandler.isNetworkAvailable(mContext)) {
            return
        }
        val call = retrofitClient?.getAllClassByBranch(branchId)
        call?.let {
            RetrofitService.getAllClassByBranch(BaseActivity.getDialog(mContext), it, object : WebResponse {
                override fun onResponseSuccess(result: Response<*>) {
                    val body = result.body() as AllClassModel
                    if (body.allClass.size > 0) {
                        classList = body.allClass as ArrayList<AllClas>
                        setupClassSpinner()
                    } else {
                        classList = ArrayList()
                        setupClassSpinner()
                    }
                }

                override fun onResponseFailed(error: String) {
                    // The error text from RetrofitService is shown as given.
                    showToast(mContext!!, error)
                }
            }
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the activity starts finishing, so the custom exit animation replaces the
        // default one.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
