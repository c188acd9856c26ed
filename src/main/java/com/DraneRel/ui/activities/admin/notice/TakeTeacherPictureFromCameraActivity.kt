/*
 * Lets an admin photograph or pick an image for one teacher, frame it in a layout, and then either
 * upload it or store it in the local database. The teacher name and id come from the launching
 * intent and build both the on-screen label and the file-name prefix. The capture button opens a
 * camera-or-gallery dialog, and the result arrives in onActivityResult, which shows the image and
 * reveals the save button. Save renders the image layout into a bitmap and a PNG file through
 * takeScreenshot and keeps both in fields, then swaps in the two upload buttons. One button sends
 * that file as a multipart request, and the other writes the bitmap's bytes to the database and
 * opens the stored list.
 */
package com.DraneRel.ui.activities.admin.notice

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
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.db.DataBaseHelper
import com.DraneRel.db.db_model.TeacherImageModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.ImagePicker
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_take_picture_from_camera.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class TakeTeacherPictureFromCameraActivity : BaseActivity() {

    /**
     * Created in onCreate and used only by saveTeacherImageToLocaleDB.
     */
    private var db: DataBaseHelper? = null
    /**
     * Becomes true only once the camera permission is granted, either already at check time or in
     * onRequestPermissionsResult.
     */
    private var isPermission: Boolean = false
    /**
     * Path of the newest file from createImageFile. galleryAddPic and setPic both read it, so a
     * file must be created before either runs.
     */
    var mCurrentPhotoPath: String? = null
    var photoFile: File? = null
    /**
     * This and profilePicBitmap are set only by openScreenshot after a successful save. Upload
     * reads the file and the local save reads the bitmap with !!, so a save has to come first. The
     * save handler is where those buttons are made visible.
     */
    private var profilePic: File? = null
    private var profilePicBitmap: Bitmap? = null
    /**
     * Request code for the permission dialog, matched again in onRequestPermissionsResult.
     */
    private val multiplePermission = 10
    var permissions =
        arrayOf(android.Manifest.permission.CAMERA)
    val REQUEST_IMAGE_CAPTURE = 1
    /**
     * Routes the gallery result in onActivityResult. Every other request code is handled as a
     * camera result.
     */
    private val PICK_IMAGE_ID = 234
    val REQUEST_TAKE_PHOTO = 1
    private var teacherName: String = "empty"
    private var teacherId: String = "empty"
    private var i_name: String = ""
    private var i_name_file: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_picture_from_camera)
        savedInstanceState?.let { mCurrentPhotoPath = it.getString("mCurrentPhotoPath") }
        showHomeBackOnActionbar()
        db = DataBaseHelper(mContext)
        title = "Take Picture"
        // A fresh instance always has isPermission false, so the check runs on every create.
        if (!isPermission)
            checkPermissions()
        teacherName = intent.getStringExtra("TEACHER_NAME")
        teacherId = intent.getStringExtra("TEACHER_ID")
        i_name = "$teacherName ($teacherId)"
        // For name "Ann Lee" and id "T1", the label is "Ann Lee (T1)" and the file prefix is
        // "Ann_Lee_(T1)".
        i_name_file = i_name.replace(" ", "_")
        txtName.text = "${i_name}"


        btnCapture.setOnClickListener {
            showSelectImageDialog()
        }


        btnSave.setOnClickListener {
            tempImage.visibility = View.GONE
            // takeScreenshot fills profilePic and profilePicBitmap, which the two buttons revealed
            // below rely on.
            takeScreenshot()
            if (profilePic == null || profilePicBitmap == null) {
                tempImage.visibility = View.VISIBLE
                showToast(mContext, "Could not save the picture. Please try again.")
                return@setOnClickListener
            }
            btnCapture.visibility = View.GONE
            btnSave.visibility = View.GONE
            btnUpload.visibility = View.VISIBLE
            btnUploadLetter.visibility = View.VISIBLE
        }

        btnUpload.setOnClickListener {
            uploadImage(profilePic)
        }

        btnUploadLetter.setOnClickListener {
            saveTeacherImageToLocaleDB()
        }
    }

    /**
     * createTempFile puts random digits between the prefix and ".png", so repeated calls for one
     * teacher give distinct files in the app's own pictures directory. Even an empty name and id
     * give the prefix "_()", which meets the three-character minimum that createTempFile requires.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val imageFileName = i_name_file
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName /* prefix */, ".png" /* suffix */, storageDir /* directory */)

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Runs only when some app can handle the capture intent. The target file is created first and
     * passed as a FileProvider content URI, so the camera app writes the full-size photo there.
     * The result returns with REQUEST_TAKE_PHOTO.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                ex.printStackTrace()
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "com.stanthonys.fileprovider",
                    photoFile!!
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
            }
        }
    }

    /**
     * Asks the media scanner to index the file at mCurrentPhotoPath so it shows up in galleries.
     */
    private fun galleryAddPic() {
        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { mediaScanIntent ->
            val f = File(mCurrentPhotoPath!!)
            mediaScanIntent.data = Uri.fromFile(f)
            sendBroadcast(mediaScanIntent)
        }
    }

    /**
     * Decodes twice: first bounds only, then a subsampled bitmap. For a 4000x3000 photo in a
     * 1000x1000 view, the factor is min(4, 3) = 3. BitmapFactory rounds this down to a power of
     * two, so it uses 2, which keeps the bitmap at least as large as the view.
     */
    private fun setPic() {
        // Get the dimensions of the View
        val targetW: Int = mImageView.width
        val targetH: Int = mImageView.height

        val bmOptions = BitmapFactory.Options().apply {
            // Get the dimensions of the bitmap
            inJustDecodeBounds = true

            BitmapFactory.decodeFile(mCurrentPhotoPath, this)

            val photoW: Int = outWidth
            val photoH: Int = outHeight

            // Determine how much to scale down the image
            val scaleFactor: Int = if (targetW > 0 && targetH > 0) Math.min(photoW / targetW, photoH / targetH) else 1

            // Decode the image file into a Bitmap sized to fill the View
            inJustDecodeBounds = false
            inSampleSize = scaleFactor
            inPurgeable = true
        }
        val bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions)
        mImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        mImageView.setImageBitmap(bitmap)
    }

    /**
     * Both branches show the save controls. The gallery branch decodes the picked image through
     * ImagePicker from the returned intent. The other branch relies on the camera having written
     * to mCurrentPhotoPath, then scans and decodes that file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == PICK_IMAGE_ID) {
            tvMsg.text = "Adjust the student face inside face icon and click save."
            btnSave.visibility = View.VISIBLE
            tempImage.visibility = View.VISIBLE
            txtName.visibility = View.VISIBLE
            txtName.text = "${i_name}"
            val bitmapGallery = ImagePicker.getImageFromResult(this, resultCode, data)
            mImageView.setImageBitmap(bitmapGallery)
        } else {
            if (mCurrentPhotoPath == null) return
            tvMsg.text = "Adjust the student face inside face icon and click save."
            btnSave.visibility = View.VISIBLE
            tempImage.visibility = View.VISIBLE
            txtName.visibility = View.VISIBLE
            txtName.text = "${i_name}"
            galleryAddPic()
            setPic()
        }
    }


    /**
     * Failures are caught and printed, which leaves profilePic and profilePicBitmap unchanged.
     */
    private fun takeScreenshot() {
        try {
            // create bitmap screen capture
            val v1 = this.imageLayout
            v1.isDrawingCacheEnabled = true
            // Copies the cache, because disabling the drawing cache on the next line releases its
            // bitmap.
            val bitmap = Bitmap.createBitmap(v1.drawingCache)
            v1.isDrawingCacheEnabled = false

            // This also points mCurrentPhotoPath at the new file, so setPic in openScreenshot
            // shows the saved picture and not the original photo.
            val imageFile: File = createImageFile()

            val outputStream = FileOutputStream(imageFile)
            val quality = 100
            // PNG is lossless, so the quality value is ignored.
            outputStream.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream)
                outputStream.flush()
            }

            openScreenshot(imageFile, bitmap)
        } catch (e: Throwable) {
            // Several errors may come out with file handling
            e.printStackTrace()
        }

    }

    /**
     * Keeps the rendered result for both upload paths. It then redraws the view from the saved
     * file, stretched with FIT_XY.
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
     * Sends the file part under "Images" and the teacher id as a text part. The request goes out
     * only when a network is available. A JSON reply whose "status" is true shows its "msg" and
     * leaves the screen.
     */
    private fun uploadImage(image: File?) {
        val photoRequest = RequestBody.create(MediaType.parse("image/*"), image)
        val body = MultipartBody.Part.createFormData(
            "Images",
            image?.name, photoRequest
        )
        val tno = RequestBody.create(MediaType.parse("text/plain"), teacherId)

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            retrofitClient?.uploadTeacherPic(tno, body)?.let {
                RetrofitService.getResponseBoady(getDialog(mContext), it, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val jsonObject = JSONObject((result.body() as ResponseBody).string())

                        if (jsonObject.getBoolean("status")) {
                            showToast(mContext, jsonObject.getString("msg"))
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

    /**
     * Stores the id, the name and the PNG bytes of the saved picture. It then opens the stored
     * list and finishes, so pressing back does not return here.
     */
    private fun saveTeacherImageToLocaleDB() {
        val to = TeacherImageModel()
        to.setTeacherId(teacherId)
        to.setTeacherName(teacherName)
        to.setTeacherImage(bitmapToByte(profilePicBitmap!!))
        db?.addTeacherImage(to)
        startActivity(Intent(mContext, DBTeacherImageListActivityActivity::class.java))
        QuendelTransition.overridePendingTransitionEnter(this)
        finish()

    }

    /**
     * Encodes the whole bitmap losslessly, so the byte count grows with the layout's pixel size.
     */
    private fun bitmapToByte(bmp: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }


    /**
     * Collects only the permissions not yet granted and requests them all at once. isPermission is
     * set true only when nothing needs asking.
     */
    private fun checkPermissions() {

        val listPermissionsNeeded = ArrayList<String>()
        for (p in permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p)
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toTypedArray(),
                multiplePermission
            )
            isPermission = false
        } else
            isPermission = true

    }

    /**
     * Only the first result is checked, which covers the single camera permission in the request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            multiplePermission -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true
                }
                return
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the exit transition after the activity finishes.
        QuendelTransition.overridePendingTransitionExit(this)
    }


    /**
     * The camera option goes through dispatchTakePictureIntent, and the gallery option starts
     * ImagePicker's intent with PICK_IMAGE_ID. Each closes the dialog after starting its activity.
     */
    private fun showSelectImageDialog() {
        val builder = AlertDialog.Builder(mContext)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_select_image, null)
        builder.setView(dialogLayout)
        val dialog = builder.create()
        val tvCamera = dialogLayout.findViewById<TextView>(R.id.tvCamera)
        val tvGallery = dialogLayout.findViewById<TextView>(R.id.tvGallery)
        tvCamera.setOnClickListener {
            if (isPermission) dispatchTakePictureIntent() else checkPermissions()
            dialog.dismiss()
        }
        tvGallery.setOnClickListener {
            val chooseImageIntent = ImagePicker.getPickImageIntent(this)
            startActivityForResult(chooseImageIntent, PICK_IMAGE_ID)
            dialog.dismiss()
        }
        dialog.show()
    }

}
