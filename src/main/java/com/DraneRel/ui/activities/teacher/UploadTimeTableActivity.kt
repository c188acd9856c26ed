/*
 * Lets a teacher upload a timetable file tagged with a timetable type, a remark,
 * branch/class/section ids and a teacher id, sent as one multipart request. onCreate loads display
 * names from preferences and ids from intent extras, then wires the type spinner, the file picker
 * and the submit button. Choosing "Teacher Time Table" fetches teachers into two parallel lists
 * that back a second spinner; choosing a teacher sets t_id and zeroes the three ids. The picker
 * result stores a File in timeTableFile, and submit checks every field before uploadFiles posts
 * them. Both spinners share onItemSelected, and the ids, t_id and timeTableFile are shared state
 * that later steps read.
 */
package com.DraneRel.ui.activities.teacher

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.model.CommonResponseModel
import com.DraneRel.model.GettingAllTeacherModel
import com.DraneRel.model_new.admin.AllClas
import com.DraneRel.model_new.admin.Section
import com.DraneRel.retrofits.ApiClient
import com.DraneRel.retrofits.ApiErrorParser
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.AppProgressDialog
import com.DraneRel.utils.FilePath
import com.DraneRel.utils.NetworkHandler

import dmax.dialog.SpotsDialog

import java.io.File

import kotlinx.android.synthetic.main.activity_upload_time_table.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both spinners report to the single onItemSelected below, which tells them apart by the parent
 * view id.
 */
class UploadTimeTableActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener {
    private var mImageUri: Uri? = null
    /**
     * Set by a gallery or file pick in onActivityResult; while null, submit refuses to
     * upload.
     */
    private var timeTableFile: File? = null
    private var selectedTimeTable = ""
    private var sSelectedId = ""
    private var selectedBranch = ""
    private var selectedSection = ""
    private var selectedClass = ""

    private var sectionId = ""
    private var classId = ""
    private var branchId = ""
    var mContext: UploadTimeTableActivity = this
    /**
     * Display names from preferences, shown on the chips and only checked for emptiness before
     * upload; the request carries the ids below instead.
     */
    var sBranchName = ""
    var sClassName = ""
    var sSectionName = ""
    /**
     * Branch, class and section ids sent in the upload, first taken from intent extras; picking a
     * teacher overwrites all three with "0".
     */
    var b_id=""
    var c_id=""
    var s_id=""
    private var classList = ArrayList<AllClas>()
    private var sectionList = ArrayList<Section>()
    private val branchList =
        arrayOf("Select a Branch", "GV", "HM")

    /**
     * Entry 0 is a placeholder; submit and onItemSelected compare these exact strings, so edits
     * here must be mirrored there.
     */
    private val timeTableList =
        arrayOf("Select Time Table", "Exam Time Table", "Class Time Table", "Teacher Time Table")
    private lateinit var classSpinner: Spinner
    private lateinit var sectionSpinner: Spinner
    private lateinit var filePathColumn: Array<String>
    private lateinit var imagesEncodedList: ArrayList<String>
    /**
     * Parallel lists: spinner position i shows allTeacherList[i] and maps to allTeacherIdList[i];
     * position 0 is the "Select Teacher" placeholder with id "0".
     */
    var allTeacherList: java.util.ArrayList<String>? = null
    var allTeacherIdList: java.util.ArrayList<String>? = null
    var retrofitClient: RetrofitApiClient? = null
    var mDilogue: SpotsDialog? = null
    /**
     * Empty until a type or teacher is chosen, "0" for exam or class timetables, otherwise the
     * chosen teacher's id; empty blocks submit.
     */
    private var t_id = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_time_table)
        spinTimeTableType.onItemSelectedListener = this
        spinTeacher.onItemSelectedListener = this

        // Names saved by an earlier screen under these preference keys; an empty one later stops
        // submit.
        sBranchName = AppPreference.getStringPreference(mContext, "sfolderLocationBranch")
        sClassName= AppPreference.getStringPreference(mContext, "sfolderLocationClass")
        sSectionName= AppPreference.getStringPreference(mContext, "sfolderLocationSection")
        b_id = intent.getStringExtra("branchId")
        c_id = intent.getStringExtra("classId")
        s_id = intent.getStringExtra("sectionId")
         chipsBranch.text="Branch :${sBranchName}"
        chipsClass.text="Class :${sClassName}"
        chipsSection.text="Section :${sSectionName}"
        // Creates mDilogue, which every later AppProgressDialog call uses, and installs the type
        // spinner adapter.
        initFilterView()

        selectTimeTable.setOnClickListener(View.OnClickListener {

            showSelectFileDialog()
        })

        btnSubmit.setOnClickListener(View.OnClickListener {

            //Get time table from Selected
            val selectedTimeTable = spinTimeTableType.selectedItem.toString()
            val sRemark = edtRemark.text.toString().trim()

            // Local copies of the display names, checked only for emptiness below.
            val sBranchName = this.sBranchName
            val sClassName = this.sClassName
            val sSectionName = this.sSectionName

            val timeTableFile = timeTableFile


            Log.e("Jay",selectedTimeTable.toString()+" "+sRemark.toString()+" "+b_id.toString()+" "+c_id.toString()+" "+s_id.toString()+" "+timeTableFile.toString()+" "+t_id.toString()+" ")
            // Any one missing value gives this generic toast, e.g. before any type is chosen t_id
            // is still "" so nothing is sent, while choosing "Exam Time Table" sets t_id to "0"
            // and passes that check.
            if (selectedTimeTable == "Select Time Table" || sRemark.isEmpty() ||
                sBranchName.isEmpty() || sClassName.isEmpty() || sSectionName.isEmpty()
                || timeTableFile == null || t_id.isEmpty()
            ) {
                Toast.makeText(this, "Fields are empty", Toast.LENGTH_SHORT).show()
            } else if (selectedTimeTable == "Select Time Table") {
                Toast.makeText(this, "Please Select Time Table", Toast.LENGTH_SHORT).show()
            } else if (sRemark.isEmpty()) {
                Toast.makeText(this, "Please Fill Remark", Toast.LENGTH_SHORT).show()
            } else if (sBranchName.isEmpty()) {
                Toast.makeText(this, "Please First Select Branch", Toast.LENGTH_SHORT).show()
            } else if (sClassName.isEmpty()) {
                Toast.makeText(this, "Please First Select Class", Toast.LENGTH_SHORT).show()
            } else if (sSectionName.isEmpty()) {
                Toast.makeText(this, "Please First Select Section", Toast.LENGTH_SHORT).show()
            } else if (timeTableFile == null) {
                Toast.makeText(this, "Time Table is Empty", Toast.LENGTH_SHORT).show()
            } else if (t_id.isEmpty()) {
                Toast.makeText(this, "There is no Teacher Id", Toast.LENGTH_SHORT).show()
            } else {
                // The three id fields, not the display names, fill uploadFiles' branch, class and
                // section arguments.
                uploadFiles(selectedTimeTable, sRemark, b_id, c_id, s_id, timeTableFile, t_id)
            }

        })
    } //onCreate

    /**
     * Fetches teachers for branch b_id; on status "true" it rebuilds both parallel lists with the
     * placeholder first and then rebinds the teacher spinner.
     */
    private fun getTeacherListFromServer() {

        AppProgressDialog.show(mDilogue)
        val call =
            ApiClient.getClient().create(RetrofitApiClient::class.java).gettingAllTeacherList(b_id)

        call.enqueue(object : Callback<GettingAllTeacherModel> {
            override fun onResponse(
                call: Call<GettingAllTeacherModel>,
                response: Response<GettingAllTeacherModel>
            ) {
                Log.e("Jay", "onResponse")
                AppProgressDialog.hide(mDilogue)
                if (response.isSuccessful) {

                    // Assumes every successful response has a body; the status is compared as the
                    // string "true".
                    val status = response.body()!!.status
                    val msg = response.body()!!.msg
                    if (status!!.equals("true")) {
                        showSuccessToast("", msg!!)

                        // Fresh lists on each fetch, so reselecting the teacher type replaces
                        // earlier entries rather than appending to them.
                        allTeacherIdList = java.util.ArrayList()
                        allTeacherList = java.util.ArrayList()
                        allTeacherList!!.add("Select Teacher")
                        allTeacherIdList!!.add("0")

                        val list = response.body()!!.list!!
                        Log.e("JaySize", list.size.toString())
                        // With an empty list this range is empty and the spinner shows only
                        // "Select Teacher".
                        for (i in 0..list.size - 1) {
                            allTeacherList!!.add(list.get(i).Teacher_Name)
                            allTeacherIdList!!.add(list.get(i).T_id)

                        }
                        setDataOnSpinner()


                    } else {
                        showSuccessToast("Error", msg!!)

                    }
                } else {
                    // Non-2xx replies are parsed for an error and shown only when the parser
                    // returns one.
                    val errorParser = ApiErrorParser()
                    val apiError = errorParser.errorResponce(response)
                    if (apiError != null) {
                       showSuccessToast("Error", apiError.toString())

                    }
                }
            }

            // A transport failure hides the progress dialog and shows an error toast.
            override fun onFailure(call: Call<GettingAllTeacherModel>, t: Throwable) {
                Log.e("Jay", "onFailure")
                AppProgressDialog.hide(mDilogue)
                showSuccessToast("Error", "Could not load teachers, please try again")


            }
        })
    }

    /**
     * Installing a new adapter normally makes the spinner report position 0, which clears t_id
     * and zeroes the ids through onItemSelected.
     */
    private fun setDataOnSpinner() {
        val ccaAdapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, allTeacherList!!)
        ccaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinTeacher.adapter = ccaAdapter
    }




    /**
     * Stops with a toast when offline. Otherwise it wraps each value as a text part and the file
     * as a form part named "Images", then enqueues the call and reports the outcome through
     * toasts.
     */
    private fun uploadFiles(selectedTimeTable: String, sRemark: String, branchIdValue: String, classIdValue: String, sectionIdValue: String, timeTableFile: File?, tId: String) {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            AppProgressDialog.show(mDilogue)

            val teacherIdPart = RequestBody.create(MediaType.parse("text"), tId)
            val timetypePart = RequestBody.create(MediaType.parse("text"), selectedTimeTable)
            val remarkReqBody = RequestBody.create(MediaType.parse("text"), sRemark)

            val branchReqBody = RequestBody.create(MediaType.parse("text"), branchIdValue)
            val classReqBody = RequestBody.create(MediaType.parse("text"), classIdValue)
            val sectionReqBody = RequestBody.create(MediaType.parse("text"), sectionIdValue)

            val retrofit = ApiClient.getClient().create(RetrofitApiClient::class.java)
            if (timeTableFile != null) {
                val imgReqBody = RequestBody.create(MediaType.parse("image/*"), timeTableFile!!)
                val timeTablePart =
                    MultipartBody.Part.createFormData("Images", timeTableFile!!.name, imgReqBody)

                Log.e(
                    "Jay_Req_Body",
                    teacherIdPart.toString() + timetypePart.toString() + remarkReqBody.toString() + branchReqBody.toString() + classReqBody.toString() + sectionReqBody.toString() + timeTablePart.toString()
                )
                // Argument order here (teacher, type, branch, class, section, remark, file) must
                // match the uploadTimeTable declaration, not this method's parameter order.
                retrofit.uploadTimeTable(teacherIdPart, timetypePart, branchReqBody, classReqBody, sectionReqBody, remarkReqBody, timeTablePart).enqueue(object : Callback<CommonResponseModel> {
                    // Failure is logged, the dialog hidden and an error toast shown.
                    override fun onFailure(call: Call<CommonResponseModel>, t: Throwable) {
                        Log.e("Jay", t.message ?: "")
                        AppProgressDialog.hide(mDilogue)
                        showSuccessToast("Error", "Upload failed, please try again")

                    }
                    override fun onResponse(call: Call<CommonResponseModel>, response: Response<CommonResponseModel>) {
                        AppProgressDialog.hide(mDilogue)
                        if (response.isSuccessful) {
                            val status = response.body()!!.status
                            val msg = response.body()!!.msg
                            if (status.equals("true")) {
                                showSuccessToast("", msg!!)

                            } else {
                                // A "false" status shows the message twice, once as the
                                // error-styled toast and once as a plain toast.
                                showSuccessToast("Error", msg!!)
                                Toast.makeText(this@UploadTimeTableActivity, msg!!, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            val errorParser = ApiErrorParser()
                            val apiError = errorParser.errorResponce(response)
                            if (apiError != null) {
                                Toast.makeText(this@UploadTimeTableActivity, apiError.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                })
            } else {
                Toast.makeText(mContext, "no time table", Toast.LENGTH_SHORT).show()
                return
            }

        } else {
            Toast.makeText(mContext, "Please Check internet Connection", Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Type "Error" swaps in the error layout, while any other string, including "", keeps the
     * success layout; both layouts must contain tvToastSuccess for the message to be set.
     */
    fun showSuccessToast(type:String,msg:String) {
        val inflater = layoutInflater
        var view: View=inflater.inflate(R.layout.layout_toast_success, findViewById<ViewGroup>(R.id.toast_layout_root))
        if (type=="Error"){
       view = inflater.inflate(R.layout.layout_toast_error, findViewById<ViewGroup>(R.id.toast_layout_root))

    }

        val text = view.findViewById<View>(R.id.tvToastSuccess) as TextView
        text.text = msg
        val toast = Toast(mContext)
        toast.setDuration(Toast.LENGTH_LONG)
        toast.setView(view)
        toast.show()
    }

    /**
     * Only logs; no selection state is reset.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        Log.e("JaysSelectedId", "onNothingSelected")
    }

    override fun onItemSelected(parent: AdapterView<*>?, p1: View?, position: Int, p3: Long) {

        when (parent!!.id) {

            // Position maps through the parallel id list, e.g. position 2 yields the id of the
            // second teacher from the server. Zeroing b_id, c_id and s_id means a teacher
            // timetable is sent with "0" for all three ids.
            R.id.spinTeacher -> {
                t_id = if (position == 0) "" else allTeacherIdList!!.get(position)
                b_id="0"
                c_id="0"
                s_id="0"

                Log.e("JaysTeacherId", t_id)

            }
            // "Exam Time Table" and "Class Time Table" show the branch filter, hide the teacher
            // row and set t_id to "0" so the teacher check passes. "Teacher Time Table" does the
            // opposite and fetches teachers, while the placeholder matches neither branch and
            // leaves the views as they were.
            R.id.spinTimeTableType -> {
                selectedTimeTable = spinTimeTableType.selectedItem.toString()
                Log.e("Jay", "TimeTableTypeSelected")
                if (selectedTimeTable == "Exam Time Table" || selectedTimeTable == "Class Time Table") {
                    Log.e("Jay", "ExamClassSelected")
                    filterView.visibility=View.VISIBLE
                    lLTeacher.visibility=View.GONE
                    t_id="0"
                    b_id = intent.getStringExtra("branchId")
                    c_id = intent.getStringExtra("classId")
                    s_id = intent.getStringExtra("sectionId")
                } else if (selectedTimeTable == "Teacher Time Table") {
                    Log.e("Jay", "TeacherTimeSelected")
                    filterView.visibility=View.GONE
                    lLTeacher.visibility=View.VISIBLE
                    getTeacherListFromServer()
                }
            }



        }

    }



    /**
     * Must run before any fetch or upload, since those show and hide mDilogue.
     */
    private fun initFilterView() {
        mDilogue = SpotsDialog(this)

        val tt = ArrayAdapter(mContext, R.layout.row_spinner_dropdown_teacher, timeTableList)
        tt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinTimeTableType.adapter = tt
        tt.notifyDataSetChanged()
    }

    /**
     * The dialog cannot be cancelled by tapping outside, so only an icon or imgCancel closes it;
     * each icon starts a picker and then dismisses. The video and "other" icons both open the
     * video picker.
     */
    private fun showSelectFileDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)


        val inflater: LayoutInflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.dialog_select_files, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        // Transparent window background so only the inflated layout's own background is visible.
        alertDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val imgPick: ImageView = dialogView.findViewById(R.id.imgPick)
        val imgPdf: ImageView = dialogView.findViewById(R.id.imgPdf)
        val imgDoc: ImageView = dialogView.findViewById(R.id.imgDoc)
        val imgVid: ImageView = dialogView.findViewById(R.id.imgVid)
        val imgOther: ImageView = dialogView.findViewById(R.id.imgOther)
        val imgCancel: ImageView = dialogView.findViewById(R.id.imgCancel)
        imgPick.setOnClickListener(View.OnClickListener {
            openGallery()
            alertDialog.dismiss()

        })
        imgPdf.setOnClickListener(View.OnClickListener {
            openPdf()
            alertDialog.dismiss()

        })
        imgDoc.setOnClickListener(View.OnClickListener {
            openDocument()
            alertDialog.dismiss()

        })
        imgVid.setOnClickListener(View.OnClickListener {

            uploadVideo()
            alertDialog.dismiss()

        })
        imgOther.setOnClickListener(View.OnClickListener {
            uploadVideo()
            alertDialog.dismiss()

        })
        imgCancel.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()

        })
        alertDialog.show()
    }

    private var filetype= ""
    /**
     * Request code 111 is one of the codes onActivityResult acts on. Multiple selection is allowed, so
     * the result may come back as data or as clipData.
     */
    private fun openGallery() {
        filetype = "image"
        val intent = Intent()
        intent.setType("image/*")
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.setAction(Intent.ACTION_GET_CONTENT)
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 111)
    }
    /**
     * Codes 222, 333 and 444 keep the pickers apart in the result callback.
     */
    private fun openDocument() {
        val intent = Intent()
        intent.setType("file/*")
        intent.setAction(Intent.ACTION_GET_CONTENT)
        startActivityForResult(Intent.createChooser(intent, "Select File"), 222)
    }
    private fun openPdf() {
        val intent = Intent()
        intent.setType("application/pdf")
        intent.setAction(Intent.ACTION_GET_CONTENT)
        startActivityForResult(Intent.createChooser(intent, "Select Pdf"), 333)
    }
    private fun uploadVideo() {
        filetype = "video"
        val intent = Intent()
        intent.setType("video/*")
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.setAction(Intent.ACTION_GET_CONTENT)
        startActivityForResult(Intent.createChooser(intent, "Select File"), 444)
    }

    /**
     * Only requests 111, 222, 333 and 444 with RESULT_OK and non-null data are handled; cancels and
     * other request codes show "You haven't picked File". A single pick is resolved to a filesystem path and
     * stored in timeTableFile. A multi-pick stores the first item's Uri in mImageUri, resolves it
     * into timeTableFile and updates the label, and exceptions are shown as toast text.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        Log.e("jay", "onActivityResult")
        try {
            if ((requestCode == 111 || requestCode == 222 || requestCode == 333 || requestCode == 444) && resultCode == RESULT_OK
                && null != data
            ) {
                Log.e("jay", "RESULT_OK")
                if (data?.data != null) {


                    val filePath = FilePath()
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        TODO("VERSION.SDK_INT < KITKAT")
                    }
                    // FilePath.getPath turns the content Uri into a path; the label shows the same
                    // resolved path.
                    val tablePath = filePath.getPath(this, data.data)
                    timeTableFile = File(tablePath)
                    txtTimeTableView.text=tablePath

                    Log.e("Jay", timeTableFile.toString())
                } else if (data?.clipData != null) {
                    // only the first of the picked items is kept
                    val mClipData = data?.clipData
                    // Only item 0 of the clip is read; any further picks are ignored.
                    val item = mClipData!!.getItemAt(0)
                    mImageUri = item.uri
                    timeTableFile = File(FilePath().getPath(this, item.uri))
                    txtTimeTableView.text=mImageUri.toString()
                }
            } else { // when nothing is selected
                Toast.makeText(this, "You haven't picked File", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "$e", Toast.LENGTH_LONG).show()
        }

        // The superclass gets the result after local handling, including when a toast was shown.
        super.onActivityResult(requestCode, resultCode, data)

    }

}
