/*
 * Lists the student images kept in the local database and uploads each one to the server in its
 * own request. onCreate loads every stored StudentImageModel into imageList, which the adapter
 * shows. The upload button turns each stored byte array back into a bitmap, writes it as a PNG
 * file in the app's external Pictures directory, and posts that file with the student id as a
 * multipart request. Once every list position has reported success, the database rows and the
 * list on screen are cleared together.
 */
package com.DraneRel.ui.activities.admin.notice

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager

import com.DraneRel.R
import com.DraneRel.adapters.special_rights.dashboard.StudentDbImageAdapter
import com.DraneRel.db.DataBaseHelper
import com.DraneRel.db.db_model.StudentImageModel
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

class DBStudentImageListActivityActivity : BaseActivity() {
    /**
     * Created in onCreate. It supplies the image rows at start and deletes them all after the
     * final upload succeeds.
     */
    private var db: DataBaseHelper? = null
    private var mCurrentPhotoPath: String? = null
    private var studentListAdapter: StudentDbImageAdapter? = null
    /**
     * This is the same list instance the adapter displays, so clearing it and notifying the
     * adapter empties the screen. Its size also decides when every position has uploaded.
     */
    private var imageList: ArrayList<StudentImageModel> = ArrayList()
    private val uploadedPositions = HashSet<Int>()
    /**
     * Holds the prefix for the next temp file. createFile sets it just before calling
     * createImageFile, which reads it, so the two steps must run in that order.
     */
    private var iName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dbstudent_image_list_activity)
        showHomeBackOnActionbar()
        db = DataBaseHelper(mContext!!)
        imageList = db!!.allStudentImage
        initView()
    }

    private fun initView() {
        studentListAdapter = StudentDbImageAdapter(mContext!!, imageList)
        val manager = LinearLayoutManager(mContext)
        rvSpDBStudent.layoutManager = manager
        rvSpDBStudent.adapter = studentListAdapter
        studentListAdapter?.notifyDataSetChanged()
        btnUploadAll.setOnClickListener {
            if (imageList.size > 0) {
                // Each pass writes its file and starts its request before the next pass begins.
                // The results are handled later, through the callback in uploadImage.
                for (i in 0..imageList.size - 1) {
                    // Decodes the stored bytes into a bitmap so they can be re-encoded as PNG.
                    val bitmap = BitmapFactory.decodeByteArray(imageList[i].studentImage, 0, imageList[i].studentImage.size)
                    createFile(bitmap,imageList[i].studentName!!,imageList[i].studentId!!,i)
                }
            } else {
                showToast(mContext!!, "Nothing to Upload")
            }
        }
    }

    /**
     * Any failure while writing or sending is caught here and only logged, so that image is
     * skipped and the loop moves on to the next one.
     */
    private fun createFile(bitmap: Bitmap, stuName:String, stuId: String, position: Int) {
        try {
            // For name Name and id 7, the prefix is "Name (7)". createTempFile then adds random
            // digits, so repeated uploads for the same student never reuse a file.
            iName = "$stuName ($stuId)"
            val file = createImageFile()
            val out = FileOutputStream(file)
            out.use {
                // PNG is lossless, so the encoder ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
            // The upload starts only after the stream is closed, so the request body reads the
            // whole file.
            uploadImage(file,stuId,position)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // getExternalFilesDir can return null when storage is unavailable. In that case
        // createTempFile uses the default temp directory.
        val storageDir1 = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file1 = File.createTempFile(iName, ".png", storageDir1)
        mCurrentPhotoPath = file1.absolutePath
        return file1
    }

    private fun uploadImage(file: File, stuId: String,position: Int) {
        val imageType = MediaType.parse("image/*")
        val fileRequest = RequestBody.create(imageType, file)
        // The server gets the PNG in the "Images" part, named after the temp file, and the id as a
        // separate plain-text part.
        val fileToUpload = MultipartBody.Part.createFormData("Images", file.name, fileRequest)
        val userRequest = RequestBody.create(MediaType.parse("text/plain"), stuId)
        try {
            // With no network connection, no request is made and nothing is shown to the user.
            if (NetworkHandler.isNetworkAvailable(mContext!!)) {
                val call: Call<ResponseBody>? =
                    retrofitClient?.uploadStudentPic(
                        userRequest, fileToUpload
                    )
                call?.let {
                    // The call goes to getResponseBoady together with a dialog from getDialog. The
                    // result comes back through the WebResponse callbacks below.
                    RetrofitService.getResponseBoady(getDialog(mContext!!), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            file.delete()
                            val responseBody = result.body() as ResponseBody
                            val jsonObject = JSONObject(responseBody.string())
                            // A body that is not JSON, or that has no boolean status, makes
                            // JSONObject or getBoolean throw JSONException inside this callback.
                            if (jsonObject.getBoolean("status")) {
                                // once every position has uploaded, the locally stored images are cleared
                                uploadedPositions.add(position)
                                if (uploadedPositions.size == imageList.size) {
                                    // With three images, this point is reached only after positions
                                    // 0, 1 and 2 have all succeeded. Earlier successes show nothing.
                                    uploadedPositions.clear()
                                    db?.deleteAllStudentImage()
                                    imageList.clear()
                                    studentListAdapter?.notifyDataSetChanged()
                                    showAlert(mContext!!, "All Student Images Uploaded Successfully.")
                                }
                            }else{
                                showToast(mContext!!, "An error has occurred." )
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
        // Applies the exit animation once the activity has begun finishing.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
