/*
 * Lets a teacher attach a picture to a note for one class and subject and send it to the server as
 * a multipart upload. The class list for the teacher's branch is fetched when the screen opens.
 * Choosing a real class fetches that class's subjects into the second spinner. A picked image is
 * first written to a JPEG file on external storage and shown as a preview. The spinner listeners
 * and the image result fill the shared fields classId, selectedSubjectId and noticeFile. sendNote
 * reads those fields, so each spinner must have picked a real entry and an image must be chosen
 * before the upload goes out.
 */
package com.DraneRel.ui.activities.teacher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.DraneRel.R
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.AllClassModel
import com.DraneRel.model_new.subject.AllSubject
import com.DraneRel.model_new.subject.ClassSubjectModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.ImagePicker
import com.DraneRel.utils.NetworkHandler

import kotlinx.android.synthetic.main.activity_create_note.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class CreateNoteActivity : BaseActivity() {

    /**
     * Copied from TeacherLoginModel.teacherModel in onCreate. getAllClass dereferences it with !!,
     * so a teacher must already be logged in when this screen starts.
     */
    private var teacherModel: TeacherLoginModel? = null
    /**
     * Replaced by the server's list and then given a placeholder at index 0. The spinner listener
     * reads this list by position, so it must stay the same list that was handed to the adapter.
     */
    private var classList = ArrayList<AllClas>()
    private var selectedClass: AllClas? = null
    private var selectedClassName = ""
    /**
     * Empty while the placeholder is selected. sendNote refuses both "" and "0".
     */
    private var classId: String = ""
    private var sectionId: String = ""

    /**
     * Stays null until an image has been picked and saved, and sendNote checks it first.
     */
    private var noticeFile: File? = null // to upload

    private var subjectList = ArrayList<AllSubject>()
    private var selectedSubject: String = ""
    /**
     * Empty for the "Select Subject" and "-- Empty --" placeholder rows, so sendNote asks the user
     * to pick a subject.
     */
    private var selectedSubjectId = ""

    /**
     * Request code passed to startActivityForResult. onActivityResult compares it to decide which
     * results are pick-image results.
     */
    private val PICK_IMAGE_ID = 234
    private val IMAGE_DIRECTORY = "/Greenvale"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_create_note)
        teacherModel = TeacherLoginModel.teacherModel

        showHomeBackOnActionbar()
        title = "Create Note"

        // The class request is asynchronous. The spinner is only filled later, in the success
        // callback.
        getAllClass()

        initViews()

    }

    private fun initViews() {

        imgCamera.setOnClickListener {
            openGallery()
        }

        btnCreateNote.setOnClickListener {
            sendNote()
        }
    }

    private fun openGallery() {
        startActivityForResult(ImagePicker.getPickImageIntent(this), PICK_IMAGE_ID)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick leaves the previous noticeFile and preview unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }

        if (requestCode == PICK_IMAGE_ID) {
            // The bitmap is saved to a file before preview. noticeFile therefore points at the
            // re-encoded copy rather than the source the picker returned.
            val bitmap = ImagePicker.getImageFromResult(this, resultCode, data)
            val file = saveImage(bitmap)
            if (!file.exists()) {
                showToast(mContext, "Could not save the image")
                return
            }
            noticeFile = file

            imgNote.setImageBitmap(bitmap)

            Log.v("MORGAN", file.absolutePath)

        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    /**
     * Compresses the bitmap in memory as JPEG at quality 90. It then writes it under the external
     * storage root in IMAGE_DIRECTORY, creating the folders when missing. The file is named after
     * the current time in milliseconds plus ".jpg", so a second pick creates another file and does
     * not overwrite the first.
     */
    private fun saveImage(myBitmap: Bitmap): File {
        val bytes = ByteArrayOutputStream()
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val wallpaperDirectory = File(
            Environment.getExternalStorageDirectory().toString() + IMAGE_DIRECTORY
        )
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs()
        }
        val f = File(
            wallpaperDirectory, Calendar.getInstance()
                .timeInMillis.toString() + ".jpg"
        )
        try {
            f.createNewFile()
            FileOutputStream(f).use { fo ->
                fo.write(bytes.toByteArray())
            }
            // Asks the media scanner to index the new file so gallery apps can list it. It passes
            // no completion callback.
            MediaScannerConnection.scanFile(
                this,
                arrayOf(f.path),
                arrayOf("image/jpeg"), null
            )
            Log.d("TAG", "File Saved::--->" + f.absolutePath)
        } catch (e1: IOException) {
            e1.printStackTrace()
            f.delete()
        }
        return f
    }

    /**
     * Runs only when NetworkHandler reports a connection; otherwise no request is made and the
     * class spinner stays empty. A success with an empty allClass list leaves classList and the
     * spinner untouched.
     */
    private fun getAllClass() {

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.getAllClassByBranch(teacherModel!!.branchId)
            call?.let {
                RetrofitService.getAllClassByBranch(
                    getDialog(mContext), it,
                    object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val classModel: AllClassModel = result.body() as AllClassModel
                            if (classModel.allClass.size > 0) {
                                classList = classModel.allClass as ArrayList<AllClas>
                                setupClassSpinner()
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext!!, error)
                        }

                    })
            }
        }
    }

    /**
     * Each selection overwrites the name, id and class fields, including with the placeholder's
     * values.
     */
    private val classSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
            selectedClassName = classList[position].className
            classId = classList[position].classId

            selectedClass = classList[position]

            // Only the first section's id is taken, and only when the class has at least one
            // section.
            if (classList[position].section != null) {
                if (classList[position].section.size > 0) {
                    sectionId = classList[position].section[0].sectionId
                }
            }

            // Selecting the placeholder at position 0 gives an empty classId, so no subject
            // request is sent for it.
            if (classId.isNotEmpty()) {
                loadAllSubject()
            }
        }

        override fun onNothingSelected(p0: AdapterView<*>?) {
        }

    }

    /**
     * Always puts one entry with an empty classId at index 0, so the spinner's first row is never
     * a real class. If the server's first class is already named "Select Class", an "-- Empty --"
     * entry goes ahead of it. Otherwise a "Select Class" entry is added.
     */
    private fun setupClassSpinner() {

        val firstClass = AllClas()

        if (classList.isNotEmpty()) {
            if (classList[0].className.equals("Select Class")) {
                firstClass.className = "-- Empty --"
                firstClass.classId = ""
                classList.add(0, firstClass)
            } else {
                firstClass.className = "Select Class"
                firstClass.classId = ""
                classList.add(0, firstClass)
            }

        } else {
            firstClass.className = "-- Empty --"
            firstClass.classId = ""
            classList.add(0, firstClass)

        }

        val classAdapter = ArrayAdapter<AllClas>(
            mContext,
            R.layout.row_spinner_dropdown_teacher, classList
        )
        spnClass.adapter = classAdapter

        // Setting the listener after the adapter means the spinner's initial selection of position
        // 0 reaches classSpnListener with the placeholder.
        spnClass.onItemSelectedListener = classSpnListener

        classAdapter.notifyDataSetChanged()

    }

    /**
     * Called on every class change with the current classId. It rebuilds the subject spinner from
     * scratch with a new adapter each time. A failed request clears the subject list and the
     * selected subject.
     */
    private fun loadAllSubject() {

        // This reads the shared teacher model again instead of the field, and it is also
        // dereferenced with !!.
        val teacherModel = TeacherLoginModel.teacherModel

        if (NetworkHandler.isNetworkAvailable(mContext)) {

            val call = retrofitClient?.getAllSubject(
                teacherModel!!.branchId, "0", classId
            )

            call?.let {
                RetrofitService.classSubject(
                    getDialog(mContext),
                    call, object :
                        WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {

                            val subModel = result.body() as ClassSubjectModel
                            subjectList.clear()
                            val placeholderSubject = AllSubject()

                            if (subModel.status) {

                                if (subModel.allSubject != null && subModel.allSubject.isNotEmpty()) {
                                    subjectList = subModel.allSubject as ArrayList<AllSubject>

                                    // A server list whose first entry is already "Select Subject"
                                    // or "-- Empty --" gets no extra placeholder. This keeps the
                                    // header from appearing twice.
                                    if (!subjectList[0].subject.equals("Select Subject") && !subjectList[0].subject.equals(
                                            "-- Empty --"
                                        )
                                    ) {
                                        placeholderSubject.subject = "Select Subject"
                                        placeholderSubject.id = ""
                                        subjectList.add(0, placeholderSubject)
                                    }

                                } else {
                                    placeholderSubject.subject = "-- Empty --"
                                    placeholderSubject.id = ""
                                    subjectList.add(0, placeholderSubject)

                                }
                            } else {
                                showToast(mContext, subModel.msg)

                                placeholderSubject.subject = "-- Empty --"
                                placeholderSubject.id = ""
                                subjectList.add(0, placeholderSubject)

                            }

                            val subjectAdapter = ArrayAdapter<AllSubject>(
                                mContext!!,
                                R.layout.row_spinner_dropdown_teacher, subjectList
                            )
                            spnSubject.adapter = subjectAdapter

                            // Like the class spinner, the initial selection of index 0 sets
                            // selectedSubjectId to the placeholder's empty id.
                            spnSubject.onItemSelectedListener = subjectSpnListener

                            subjectAdapter.notifyDataSetChanged()
                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext, error)
                            selectedSubject = ""
                            selectedSubjectId = ""
                            subjectList.clear()
                            (spnSubject.adapter as? ArrayAdapter<*>)?.notifyDataSetChanged()
                        }
                    })
            }
        }
    }

    private val subjectSpnListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
            // Reads subjectList by position, so it relies on the list that was passed to the
            // current adapter.
            selectedSubject = subjectList[position].subject
            selectedSubjectId = subjectList[position].id
        }

        override fun onNothingSelected(p0: AdapterView<*>?) {
        }

    }

    /**
     * Checks the image first, then the class, then the subject, and shows only the first failing
     * message. For example, with no image and no class chosen, only "Please Select a image file"
     * appears. The short description may be empty, because it is trimmed but never checked.
     */
    private fun sendNote() {

        val shortDescription = etShortDescription.text.toString().trim()

        if (noticeFile == null) {
            showToast(mContext, "Please Select a image file")
        } else if (classId == "" || classId == "0") {
            showToast(mContext, "Please Select a class")
        } else if (selectedSubjectId == "" || selectedSubjectId == "0") {
            showToast(mContext, "Please Select a subject")
        } else {
            if (NetworkHandler.isNetworkAvailable(mContext)) {

                val reqFile = RequestBody.create(
                    MediaType.parse("image/*"),
                    noticeFile
                )

                val noteImg = MultipartBody.Part.createFormData(
                    "Images",
                    noticeFile?.name, reqFile
                )

                val nTitle = RequestBody.create(MediaType.parse("text/plain"), shortDescription)
                val cId = RequestBody.create(MediaType.parse("text/plain"), classId)
                val sId = RequestBody.create(MediaType.parse("text/plain"), selectedSubjectId)


                // The teacher id is read from the shared login model at send time, not from the
                // teacherModel field.
                val tId = RequestBody.create(
                    MediaType.parse("text/plain"),
                    TeacherLoginModel.getTeacherModel().tId
                )

                val call = retrofitClient?.uploadNote(
                    tId, cId, sId, nTitle, noteImg
                )
                call?.let {
                    RetrofitService.getResponseBoady(
                        getDialog(mContext),
                        it, object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val responseBody = result.body() as ResponseBody

                                // The body is read as a string and parsed as JSON. getBoolean
                                // throws JSONException if "status" is missing or not a boolean.
                                val jsonObject = JSONObject(responseBody.string())

                                if (jsonObject.getBoolean("status")) {
                                    showToast(mContext, jsonObject.getString("msg"))
                                    // On success the server's msg is shown and the screen is
                                    // closed by going back.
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
            }
        }

    }


}
