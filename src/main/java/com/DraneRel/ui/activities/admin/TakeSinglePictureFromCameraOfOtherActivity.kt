/*
 * Lets an admin photograph or pick an image for the person given by the PC_NAME and PC_ID extras,
 * line it up under an overlay, and hand the result back to the caller. After onCreate reads the
 * extras, initViews wires the buttons once permission is settled. Capture opens a dialog that
 * starts either the camera, which writes to the createImageFile path through a FileProvider URI,
 * or an ImagePicker gallery intent. onActivityResult then shows the image. Save snapshots
 * imageLayout into a PNG at that same path, and Done returns the file in the PICTURE_FILE extra.
 * Helpers also upload the file with a Retrofit multipart call and store the bitmap bytes in the
 * local database.
 */
package com.DraneRel.ui.activities.admin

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

class TakeSinglePictureFromCameraOfOtherActivity : BaseActivity() {

    /**
     * Created in onCreate; saveStudentImageToLocaleDB skips the insert while this is null.
     */
    private var db: DataBaseHelper? = null
    /**
     * Controls whether initViews attaches the button listeners or calls checkPermissions first.
     */
    private var isPermission = false
    /**
     * Absolute path set by createImageFile and read by galleryAddPic and setPic; the camera output
     * and the saved snapshot both resolve to it.
     */
    var mCurrentPhotoPath: String? = null
    var photoFile: File? = null
    /**
     * Set only by openScreenshot after a snapshot is written; btnDone returns RESULT_OK only when
     * this is non-null.
     */
    private var profilePic: File? = null
    private var profilePicBitmap: Bitmap? = null

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private val multiplePermission = 10
    var permissions = arrayOf(
            Manifest.permission.CAMERA
    )

    private val tag = "ST ANTHONY"
    val REQUEST_IMAGE_CAPTURE = 1
    /**
     * Marks the gallery result; onActivityResult treats every other request code as a camera
     * result.
     */
    private val PICK_IMAGE_ID = 234
    /**
     * Request code used when starting the camera intent.
     */
    val REQUEST_TAKE_PHOTO = 1
    var loginType: String = ""
    private var pcName: String = "empty"
    private var pcId: String = "empty"
    private var i_name: String = ""
    /**
     * Base name used by createImageFile; nothing here reassigns it, so every call resolves to the
     * same file.
     */
    private var i_name_file: String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_picture_from_camera)
        showHomeBackOnActionbar()
        db = DataBaseHelper(mContext)
        mCurrentPhotoPath = savedInstanceState?.getString("photo_path")

        title = "Take Picture"

        loginType = AppPreference.getStringPreference(mContext, "Login_type")
        // Both extras are required: the !! throws a NullPointerException if the caller leaves out
        // PC_NAME or PC_ID.
        pcName = intent.getStringExtra("PC_NAME")!!
        pcId = intent.getStringExtra("PC_ID")!!
        // Display label, e.g. name "Student" and id "12" give "Student (12)".
        i_name = pcName + " (" + pcId + ")"
        val txtName = findViewById<TextView>(R.id.txtName)
        txtName.text = i_name
        initViews()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photo_path", mCurrentPhotoPath)
    }

    private fun initViews() {
        // When the flag is false, checkPermissions (or the permission result, once granted) sets
        // it and calls this method again, so the listeners are attached on that second pass.
        if (isPermission) {
            btnCapture.setOnClickListener {
                showSelectImageDialog()
            }


            btnSave.setOnClickListener {
                // The overlay is hidden before the drawing cache is read, so it is left out of the
                // saved bitmap if it sits inside imageLayout.
                tempImage.visibility = View.GONE
                takeScreenshot()
                if (profilePic == null) {
                    tempImage.visibility = View.VISIBLE
                    showToast(mContext, "Could not save the picture. Please try again.")
                    return@setOnClickListener
                }
                // After saving, only Done stays visible, so the saved file is not replaced by
                // another capture.
                btnCapture.visibility = View.GONE
                btnSave.visibility = View.GONE
                btnDone.visibility = View.VISIBLE
            }


            btnDone.setOnClickListener {
                // profilePic stays null if takeScreenshot failed before reaching openScreenshot,
                // so Done then reports RESULT_CANCELED.
                if (profilePic != null) {
                    val res = Intent()
                    // File is Serializable, so it can travel as an Intent extra.
                    res.putExtra("PICTURE_FILE", profilePic)
                    setResult(Activity.RESULT_OK, res)
                    finish()
                } else {
                    val res = Intent()
                    setResult(Activity.RESULT_CANCELED, res)
                    finish()
                }
            }

        } else {
            checkPermissions()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val imageFileName = i_name_file

        // App-specific external directory, so FileProvider can expose files from it to the camera
        // app.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        // The fixed name means the camera capture and the later snapshot overwrite the same file.
        val image = File(storageDir, "$imageFileName.png")

        mCurrentPhotoPath = image.absolutePath
        Log.v(tag, imageFileName)
        Log.v(tag, mCurrentPhotoPath)
        return image
    }

    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // A null result means no app can handle image capture, and nothing is started.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            // photoFile is null here only if createImageFile threw on this first attempt.
            if (photoFile != null) {
                // The authority must match the FileProvider declared for the app; the camera
                // writes the full image to this URI instead of returning it in data.
                val photoURI = FileProvider.getUriForFile(
                        this,
                        getString(R.string.package_name) + ".fileprovider",
                        photoFile!!)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
            }
        }
    }

    private fun galleryAddPic() {
        // Asks the media scanner to index the file at mCurrentPhotoPath.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(mCurrentPhotoPath)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        this.sendBroadcast(mediaScanIntent)
    }

    /**
     * Decodes the file twice: first reading only its bounds, then decoding a subsampled bitmap
     * sized to the view.
     */
    private fun setPic() {
        val targetW = mImageView.width
        val targetH = mImageView.height

        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight

        // Integer division, e.g. a 4000x3000 photo in a 1000x800 view gives min(4, 3) = 3, which
        // the decoder rounds down to a sample size of 2.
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
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == PICK_IMAGE_ID) {
            tvMsg.text = "Adjust the student face inside face icon and click save."
            btnSave.visibility = View.VISIBLE
            tempImage.visibility = View.VISIBLE
            txtName.visibility = View.VISIBLE
            txtName.text = i_name
            // ImagePicker turns resultCode and data into the bitmap that is shown.
            val bitmap = ImagePicker.getImageFromResult(this, resultCode, data)
            mImageView.setImageBitmap(bitmap)
        } else {
            tvMsg.text = "Adjust the student face inside face icon and click save."
            btnSave.visibility = View.VISIBLE
            tempImage.visibility = View.VISIBLE
            txtName.visibility = View.VISIBLE
            txtName.text = i_name
            // The camera result is read from the file written via EXTRA_OUTPUT, so data is not
            // used here.
            galleryAddPic()
            setPic()
        }

    }

    private fun takeScreenshot() {
        try {
            // create bitmap screen capture
            val relativeLayout = findViewById<RelativeLayout>(R.id.imageLayout)
            // The drawing cache is enabled only long enough to copy it; createBitmap makes a
            // separate bitmap that is still valid after the cache is disabled.
            relativeLayout.isDrawingCacheEnabled = true
            val bitmap = Bitmap.createBitmap(relativeLayout.drawingCache)
            relativeLayout.isDrawingCacheEnabled = false

            // create file for output image
            val imageFile = createImageFile()
            val outputStream = FileOutputStream(imageFile)
            val quality = 100
            // PNG is lossless, so the quality value has no effect.
            outputStream.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream)
                outputStream.flush()
            }
            openScreenshot(imageFile, bitmap)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Keeps the saved file and bitmap for Done and the upload/DB helpers, then reloads the file
     * into mImageView through setPic.
     */
    private fun openScreenshot(imageFile: File, bitmap: Bitmap) {
        profilePicBitmap = bitmap
        profilePic = imageFile
        txtName.visibility = View.GONE
        galleryAddPic()
        setPic()
        mImageView.scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * Sends the file as the multipart part "Images" with pcId as a text part. The call is made
     * only when the network is available and both the client and the call are non-null; otherwise
     * nothing is shown.
     */
    private fun uploadImage(file: File) {

        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        val body = MultipartBody.Part.createFormData("Images", file.name, requestFile)
        val sNo = RequestBody.create(MediaType.parse("text/plain"), pcId)

        if (NetworkHandler.isNetworkAvailable(mContext)) {

            val apiService = retrofitClient

            if (apiService != null) {

                val call = apiService.uploadStudentPic(sNo, body)

                if (call != null) {
                    RetrofitService.getResponseBoady(getDialog(mContext), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val response = result.body() as ResponseBody
                            // The body must be JSON with a boolean "status" and a string "msg"; a
                            // missing key makes JSONObject throw.
                            val jsonObj = JSONObject(response.string())

                            if (jsonObj.getBoolean("status")) {
                                showToast(mContext, jsonObj.getString("msg"))
                                // On success, shows the server message and leaves the screen.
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

    /**
     * Stores pcId, pcName and the PNG bytes of the snapshot; the !! requires that openScreenshot
     * has already run.
     */
    private fun saveStudentImageToLocaleDB() {
        val sim = StudentImageModel()

        sim.setStudentId(pcId)
        sim.setStudentName(pcName)
        sim.setStudentImage(bitmapToByte(profilePicBitmap!!))

        if (db != null) {
            db!!.addStudentImage(sim)
        }
    }

    /**
     * Returns PNG bytes, so the quality argument does not reduce size.
     */
    private fun bitmapToByte(bmp: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applies the exit animation after the activity has begun finishing.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /****************************************************
     * Permissions Related Code Start
     *****************************************************/
    private fun checkPermissions() {
        // Only permissions not yet granted are requested.
        val listPermissionsNeeded = ArrayList<String>()
        for (p in permissions) {
            val result = ContextCompat.checkSelfPermission(this, p)
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p)
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request is asynchronous; the user's answer arrives later in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), multiplePermission)
            isPermission = false
            return
        }
        isPermission = true

        // Calls initViews again so the button listeners are attached.
        initViews()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            multiplePermission -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true
                    initViews()
                }
                return
            }
        }
    }

    /**
     * Shows a dialog with camera and gallery choices; each choice starts its intent and dismisses
     * the dialog.
     */
    private fun showSelectImageDialog() {
        val builder = AlertDialog.Builder(mContext)
        val viewInflated = layoutInflater.inflate(R.layout.dialog_select_image, null)
        builder.setView(viewInflated)
        val dialog = builder.create()

        viewInflated.apply {

            val tvCamera = findViewById<TextView>(R.id.tvCamera)
            val tvGallery = findViewById<TextView>(R.id.tvGallery)

            tvCamera.setOnClickListener {
                dispatchTakePictureIntent()
                dialog.dismiss()
            }

            tvGallery.setOnClickListener {
                // The qualified this is needed because inside apply, this refers to the inflated
                // view.
                val intent = ImagePicker.getPickImageIntent(this@TakeSinglePictureFromCameraOfOtherActivity)
                startActivityForResult(intent, PICK_IMAGE_ID)
                dialog.dismiss()
            }


        }

        dialog.show()
    }
}
