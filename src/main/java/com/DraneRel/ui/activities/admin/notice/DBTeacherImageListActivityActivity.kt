/*
 * Does the same job as the student image screen, but for teacher images, and reuses the student
 * layout's RecyclerView and upload button. The database's teacher image rows fill imageList, which
 * the adapter displays. The upload button converts each row into a PNG file under the app's
 * external Pictures directory and posts it with the teacher id through uploadTeacherPic. Once
 * every position has had a successful response, all teacher image rows are deleted and the list
 * on screen is emptied.
 */
package com.DraneRel.ui.activities.admin.notice

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager

import com.DraneRel.R
import com.DraneRel.adapters.special_rights.dashboard.TeacherDbImageAdapter
import com.DraneRel.db.DataBaseHelper
import com.DraneRel.db.db_model.TeacherImageModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_dbstudent_image_list_activity.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class DBTeacherImageListActivityActivity : BaseActivity() {
    private var db: DataBaseHelper? = null
    private var mCurrentPhotoPath: String? = null
    /**
     * Shares imageList with the screen, so this adapter must be notified whenever the list is
     * cleared.
     */
    private var teacherListAdapter: TeacherDbImageAdapter? = null
    /**
     * The rows read once in onCreate. The list is not reloaded later, so rows added to the
     * database after that are not uploaded from this screen.
     */
    private var imageList: ArrayList<TeacherImageModel> = ArrayList()
    /**
     * Written by createFile and read by createImageFile. Because it is a field and not a
     * parameter, each file must be created before the next call overwrites it.
     */
    private var iName = ""
    /**
     * Positions whose upload has had a successful response. The rows are cleared only once this
     * covers every position in imageList.
     */
    private val uploadedPositions = HashSet<Int>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The student screen's layout is inflated here, so rvSpDBStudent and btnUploadAll come
        // from that layout.
        setContentView(R.layout.activity_dbstudent_image_list_activity)
        showHomeBackOnActionbar()
        db = DataBaseHelper(mContext!!)
        imageList = db!!.allTeacherImage
        initView()
    }

    private fun initView() {
        teacherListAdapter = TeacherDbImageAdapter(mContext!!, imageList)
        val manager = LinearLayoutManager(mContext)
        rvSpDBStudent.layoutManager = manager
        rvSpDBStudent.adapter = teacherListAdapter
        teacherListAdapter?.notifyDataSetChanged()
        btnUploadAll.setOnClickListener {
            if (imageList.size > 0) {
                // Loops over every index from 0 to size minus 1. Each index is passed along so its
                // response can be recorded as uploaded.
                for (i in 0..imageList.size - 1) {
                    val bitmap = BitmapFactory.decodeByteArray(
                        imageList[i].teacherImage,
                        0,
                        imageList[i].teacherImage.size
                    )
                    createFile(bitmap, imageList[i].teacherName!!, imageList[i].teacherId!!, i)
                }
            } else {
                showToast(mContext!!, "Nothing to Upload")
            }
        }
    }

    /**
     * Every Throwable from file writing or request setup is only logged, so one bad image does not
     * stop the rest of the loop.
     */
    private fun createFile(bitmap: Bitmap, teacherName: String, teacherId: String, position: Int) {
        try {
            // There is no space before the bracket here: name Name and id 7 give the prefix
            // "Name(7)", and createTempFile adds random digits and then ".png".
            iName = "$teacherName($teacherId)"
            val file = createImageFile()
            val out = FileOutputStream(file)
            // Re-encodes the image as lossless PNG. With PNG, the quality argument of 100 has no
            // effect.
            out.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
            // Runs after close, so the whole image is on disk before the request body is built
            // from the file.
            uploadImage(file, teacherId, position)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val storageDir1 = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // Uses the directory from getExternalFilesDir, or the default temp directory if that
        // returns null.
        val file1 = File.createTempFile(iName, ".png", storageDir1)
        mCurrentPhotoPath = file1.absolutePath
        return file1
    }

    private fun uploadImage(file: File, teacherId: String, position: Int) {
        val imageType = MediaType.parse("image/*")
        val fileRequest = RequestBody.create(imageType, file)
        // Sends the file in the "Images" form part, alongside a text/plain part carrying the
        // teacher id.
        val fileToUpload = MultipartBody.Part.createFormData("Images", file.name, fileRequest)
        val userRequest = RequestBody.create(MediaType.parse("text/plain"), teacherId)
        try {
            // When offline, the request is dropped silently and the temp file is deleted.
            if (NetworkHandler.isNetworkAvailable(mContext!!)) {
                val call: Call<ResponseBody>? =
                    retrofitClient?.uploadTeacherPic(
                        userRequest, fileToUpload
                    )
                call?.let {
                    RetrofitService.getResponseBoady(getDialog(mContext!!), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            file.delete()
                            val responseBody = result.body() as ResponseBody
                            val jsonObject = JSONObject(responseBody.string())
                            // The server's JSON must contain a boolean "status". Otherwise the
                            // parsing calls throw JSONException here.
                            if (jsonObject.getBoolean("status")) {
                                // once every position has uploaded, the locally stored images are cleared
                                uploadedPositions.add(position)
                                if (uploadedPositions.size == imageList.size) {
                                    // With four images, the table is cleared only after positions
                                    // 0 to 3 have all had successful responses, in any order.
                                    db?.deleteAllTeacherImage()
                                    uploadedPositions.clear()
                                    imageList.clear()
                                    teacherListAdapter?.notifyDataSetChanged()
                                    showAlert(
                                        mContext!!,
                                        "All Teacher Images Uploaded Successfully."
                                    )
                                }
                            } else {
                                // A reply whose status is false shows this toast, whatever the
                                // position.
                                showToast(mContext!!, "An error has occurred.")
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            file.delete()
                            showToast(mContext!!, "An error has occurred.")
                        }
                    })
                }
            } else {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the shared exit transition after the default back handling.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
