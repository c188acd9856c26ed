/*
 * Lets a user photograph or pick a picture, line it up under a face overlay with a name label,
 * then save a snapshot of that layout as a PNG and hand the file back to the calling activity.
 * onCreate resolves the name and id from the login type, and initViews wires the buttons. The
 * capture button opens a dialog that launches either the camera, writing through a FileProvider
 * URI, or the ImagePicker gallery intent. onActivityResult displays the image and reveals Save;
 * Save runs takeScreenshot, then createImageFile, then openScreenshot; Done returns the saved
 * file. createImageFile sets mCurrentPhotoPath, which galleryAddPic and setPic later read, so it
 * must run before either of them.
 */
package com.DraneRel.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.db.DataBaseHelper
import com.DraneRel.db.db_model.StudentImageModel
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.ImagePicker
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_take_picture_from_camera.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class TakeSinglePictureFromCameraActivity : BaseActivity() {
    /**
     * Log tag used only by createImageFile's verbose logs.
     */
    private val tag = "GREENWOOD ACADEMY"
    val REQUEST_IMAGE_CAPTURE = 1
    private val PICK_IMAGE_ID = 234
    /**
     * Request code that the camera intent is started with and that onActivityResult matches; it
     * holds the same value as REQUEST_IMAGE_CAPTURE.
     */
    val REQUEST_TAKE_PHOTO = 1
    var mCurrentPhotoPath: String? = null
    var photoFile: File? = null
    var loginType : String = ""
    /**
     * Both keep the "empty" default when the login type is neither Student nor Teacher, or when
     * the Teacher lookup throws.
     */
    private var stName = "empty"
    private var schNo = "empty"
    private var db: DataBaseHelper? = null
    private var profilePicBitmap: Bitmap? = null
    private var profilePic: File? = null
    private var i_name = ""
    /**
     * Base name for the image file on disk; it is assigned in the Student and Teacher branches of onCreate.
     */
    private var i_name_file = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_picture_from_camera)
        super.showHomeBackOnActionbar()
        db = DataBaseHelper(mContext)
        mCurrentPhotoPath = savedInstanceState?.getString("photo_path")
        title = "Take Picture"
        loginType = AppPreference.getStringPreference(mContext, "Login_type")
        // Student identity comes from the in-memory StudentLoginModel, while teacher identity
        // comes from stored preferences keyed by string resources.
        when (loginType) {
            "Student" -> {
                stName = StudentLoginModel.studentModel.studentName
                schNo = StudentLoginModel.studentModel.scholarNo
                Log.e("MaxNmeNo", "$stName $schNo")
                i_name_file = stName + " (" + schNo + ")"
            }
            "Teacher" -> {
                try {
                    stName = AppPreference.getStringPreference(this, getString(R.string.Teacher_Name))
                    schNo = AppPreference.getStringPreference(this, getString(R.string.T_id))
                    Log.e("MaxName&Id", "$stName $schNo")
                } catch (e: Exception) {
                    Log.e("MaxExce", e.toString())
                }
                i_name_file = stName + " (" + schNo + ")"
            }
        }
        // Display label, for example "Asha (1024)"; the screenshot name passed later from btnSave
        // has no space before the parenthesis.
        i_name = "$stName ($schNo)"

        val txtName = findViewById<TextView>(R.id.txtName)
        txtName.text = i_name
        initViews()
    }

    /**
     * Only the camera permission is checked; 10 is the request code that
     * onRequestPermissionsResult matches.
     */
    var permissions = arrayOf(Manifest.permission.CAMERA)
    private val multiplePermission = 10
    private var isPermission: Boolean = false

    /**
     * Listeners are attached only when isPermission is set; otherwise checkPermissions runs and
     * calls back into this method.
     */
    private fun initViews() {
        if (isPermission) {
            btnCapture.setOnClickListener {
                showSelectImageDialog()
            }
            btnSave.setOnClickListener {
                // The face overlay is hidden before the snapshot so that it is not part of the
                // saved image, while the name label stays in it.
                tempImage.visibility = View.GONE
                takeScreenshot()
                if (profilePic == null) {
                    tempImage.visibility = View.VISIBLE
                    showToast(mContext, "An error has occurred.")
                    return@setOnClickListener
                }
                btnCapture.visibility = View.GONE
                btnSave.visibility = View.GONE
                btnDone.visibility = View.VISIBLE
            }
            btnDone.setOnClickListener {
                // The caller receives RESULT_OK with the File under "PICTURE_FILE" only after a
                // snapshot has been written; otherwise it gets RESULT_CANCELED.
                if (profilePic != null) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("PICTURE_FILE", profilePic)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                } else {
                    val returnIntent = Intent()
                    setResult(Activity.RESULT_CANCELED, returnIntent)
                    finish()
                }
            }
        } else {
            checkPermissions()
        }
    }

    /**
     * Collects every permission in permissions that is not yet granted and asks for them in one
     * system dialog, which answers asynchronously through onRequestPermissionsResult.
     */
    private fun checkPermissions() {
        val listPermissionsNeeded = arrayListOf<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission)
            }
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), multiplePermission)
            isPermission = false
            return
        }
        // Runs only when every permission is already granted, so initViews wires the buttons on
        // this second pass.
        isPermission = true
        initViews()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            multiplePermission -> {
                // Only the first grant result is examined.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true
                    initViews()
                }
                return
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val imageName = i_name_file
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File(storageDir, "$imageName.png")
        mCurrentPhotoPath = image.absolutePath
        Log.v(tag, imageName)
        Log.v(tag, mCurrentPhotoPath)
        return image
    }


    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // Proceeds only if some installed app can handle the capture intent; otherwise the tap
        // does nothing.
        if (takePictureIntent.resolveActivity(packageManager) != null) {

            Log.e("Kim", "  if (takePictureIntent.resolveActivity(packageManager) != null) {")
            // Create the File where the photo should go
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                ex.printStackTrace()
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Log.e("Kim", " if (photoFile != null) {")
                // This authority must match the FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                val provider = getString(R.string.package_name) + ".fileprovider"
                val photoURI = FileProvider.getUriForFile(this,
                        provider,
                        photoFile!!)
                // With EXTRA_OUTPUT set, the camera app writes the full-size photo to photoFile
                // instead of returning a thumbnail in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
            }
        }
    }

    private fun galleryAddPic() {
        // Asks the media scanner to index the file at mCurrentPhotoPath so that other apps can see
        // it.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(mCurrentPhotoPath)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        this.sendBroadcast(mediaScanIntent)
    }

    private fun setPic() {
        // Get the dimensions of the View
        val targetW = mImageView.width
        val targetH = mImageView.height

        val bmOptions = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the view
        // size can be compared before the real decode.
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight

        // Integer division: a 4000x3000 photo in a 1000x500 view gives min(4, 6) = 4, so the
        // second decode subsamples by 4 and yields 1000x750.
        val scaleFactor = if (targetW > 0 && targetH > 0) Math.min(photoW / targetW, photoH / targetH) else 1

        bmOptions.inJustDecodeBounds = false
        bmOptions.inSampleSize = scaleFactor
        bmOptions.inPurgeable = true

        val bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions)
        mImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        mImageView.setImageBitmap(bitmap)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any exception from either branch, including from the picker or decoding, is caught and
        // only logged.
        try {
        if (resultCode != Activity.RESULT_OK) return
        // Both branches show the same instructions and controls; the gallery result is decoded by
        // ImagePicker, while the camera photo is read back from mCurrentPhotoPath.
        if (requestCode == PICK_IMAGE_ID) {
            Log.e("Kim", "PICK_IMAGE_ID")
            tvMsg.text = "Adjust the student face inside face icon and click save."
            btnSave.visibility = View.VISIBLE
            tempImage.visibility = View.VISIBLE
            txtName.visibility = View.VISIBLE
            txtName.text = i_name
            // get the image bitmap from the picker result
            val bitmap = ImagePicker.getImageFromResult(this, resultCode, data)
            mImageView.setImageBitmap(bitmap)
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            Log.e("Kim", "PICK_CAP")
            tvMsg.text = "Adjust the student face inside face icon and click save."
            btnSave.visibility = View.VISIBLE
            tempImage.visibility = View.VISIBLE
            txtName.visibility = View.VISIBLE
            txtName.text = i_name
            galleryAddPic()
            setPic()
        }
        }catch (e:Exception) {
            Log.e("MaxCatch", e.toString())
        }
    }

    private fun takeScreenshot() {
        try {
            val v1 = findViewById<RelativeLayout>(R.id.imageLayout)
            v1.isDrawingCacheEnabled = true
            // The drawing cache is copied before it is disabled, because disabling the cache can
            // release the bitmap it holds.
            val bitmap = Bitmap.createBitmap(v1.drawingCache)
            v1.isDrawingCacheEnabled = false

            // write the captured bitmap to the image file
            val imageFile = createImageFile()
            val outputStream = FileOutputStream(imageFile)
            val quality = 100
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            outputStream.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream)
                outputStream.flush()
            }
            openScreenshot(imageFile, bitmap)
        } catch (e: Throwable) {
            // Several error may come out with file handling or OOM
            e.printStackTrace()
        }

    }

    /**
     * Keeps the snapshot bitmap and file for Done and for saveStudentImageToLocaleDB, then reloads
     * the written PNG into the view stretched with FIT_XY.
     */
    private fun openScreenshot(imageFile: File, bitmap: Bitmap) {
        profilePicBitmap = bitmap
        profilePic = imageFile
        txtName.visibility = View.GONE
        galleryAddPic()
        setPic()
        mImageView.scaleType = ImageView.ScaleType.FIT_XY
    }

    private fun uploadImage(file: File?) {
        // Builds a multipart request: the image goes in the "Images" part, and schNo is sent as a
        // plain-text id body.
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        val imageToUpload = MultipartBody.Part.createFormData("Images", file?.name, requestFile)
        val staId = RequestBody.create(MediaType.parse("text/plain"), schNo)

        // Without a network connection, or when the client or call is null, the method returns
        // without any message to the user.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofitClient = retrofitClient
            if (retrofitClient == null) {
                return
            }
            val call = retrofitClient.uploadStudentPic(staId, imageToUpload)
            if (call == null) {
                return
            }
            RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                override fun onResponseSuccess(result: Response<*>) {
                    val resp = result.body() as ResponseBody
                    // The body is expected to be JSON with a boolean "status"; on true, the
                    // server's "msg" is shown and the screen closes.
                    val res = JSONObject(resp.string())
                    val status = res.getBoolean("status")
                    if (status) {
                        val response = res.getString("msg")
                        showToast(mContext, response)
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

    private fun saveStudentImageToLocaleDB() {
        val studentImageModel = StudentImageModel()
        studentImageModel.studentId = schNo
        studentImageModel.studentName = stName
        // Requires a completed snapshot, because profilePicBitmap is set only by openScreenshot
        // and the !! throws while it is null.
        studentImageModel.studentImage = bitmapToByte(profilePicBitmap!!)

        db?.addStudentImage(studentImageModel)
    }

    /**
     * Encodes the bitmap as PNG bytes for storage in the local database row.
     */
    private fun bitmapToByte(bmp: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }



    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photo_path", mCurrentPhotoPath)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applies the shared exit animation after the default back handling has finished the
        // activity.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * Shows a custom chooser in which each option launches its intent and then dismisses the
     * dialog; the result arrives in onActivityResult under REQUEST_TAKE_PHOTO or PICK_IMAGE_ID.
     */
    private fun showSelectImageDialog() {
        val builder = AlertDialog.Builder(mContext)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_select_image, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()

        val tvCamera = dialogView.findViewById<TextView>(R.id.tvCamera)
        val tvGallery = dialogView.findViewById<TextView>(R.id.tvGallery)

        tvCamera.setOnClickListener {
            dispatchTakePictureIntent()
            alertDialog.dismiss()
        }

        tvGallery.setOnClickListener {
            val gallery = ImagePicker.getPickImageIntent(this)
            startActivityForResult(gallery, PICK_IMAGE_ID)

            alertDialog.dismiss()
        }

        alertDialog.show()
    }


}
