/*
 * Lets the user photograph or pick a student's picture, line the face up inside an on-screen face
 * icon, and then either upload a snapshot of the framed view or store it in the local database.
 * onCreate reads the student name and scholar number and wires the buttons. The capture dialog
 * starts either the camera or ImagePicker, and onActivityResult shows the result. Save then
 * renders imageLayout into profilePic and profilePicBitmap. Upload and local save both read those
 * two fields, so they work only after save has run. mCurrentPhotoPath is shared by
 * createImageFile, galleryAddPic and setPic, so a snapshot written through createImageFile is what
 * setPic displays next.
 */
package com.DraneRel.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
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
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.db.DataBaseHelper
import com.DraneRel.db.db_model.StudentImageModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.admin.notice.DBStudentImageListActivityActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.ImagePicker
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_take_picture_from_camera.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class TakePictureFromCameraActivity : BaseActivity() {
    var photoFile: File? = null
    var mCurrentPhotoPath: String? = null
    private var profilePic: File? = null
    private var profilePicBitmap: Bitmap? = null
    /**
     * Request code for the permission prompt; onRequestPermissionsResult matches on this same
     * value.
     */
    private val multiplePermission = 10
    private var isPermission = false
    private var db: DataBaseHelper? = null
    var permissions = arrayOf(Manifest.permission.CAMERA)
    private val IMAGE_DIRECTORY = "/Northfield"
    val REQUEST_IMAGE_CAPTURE = 1
    private val PICK_IMAGE_ID = 234
    /**
     * Both camera codes are 1, and onActivityResult treats every code other than PICK_IMAGE_ID as
     * a camera result.
     */
    val REQUEST_TAKE_PHOTO = 1
    private var stName = "empty"
    private var schNo = "empty"
    private var i_name: String = ""
    private var i_name_file: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_picture_from_camera)
        showHomeBackOnActionbar()
        db = DataBaseHelper(mContext)
        mCurrentPhotoPath = savedInstanceState?.getString("photo_path")
        title = "Take Picture"
        // isPermission starts false on every new instance, so the check runs on each creation. The
        // answer arrives later in onRequestPermissionsResult.
        if (!isPermission) {
            checkPermissions()
        }
        // getStringExtra yields a nullable value assigned to non-null vars, so the caller must
        // supply both STUDENT_NAME and SCHOLAR_NO.
        stName = intent.getStringExtra("STUDENT_NAME")
        schNo = intent.getStringExtra("SCHOLAR_NO")
        // For name X and scholar number 42 this gives "X (42)". The same pattern names the saved
        // JPEG and the uploaded part.
        i_name = "$stName ($schNo)"

        txtName.text = i_name

        btnCapture.setOnClickListener { showSelectImageDialog() }
        btnSave.setOnClickListener {
            // tempImage is hidden before takeScreenshot draws the layout, and the buttons are
            // swapped so only the two upload actions remain.
            tempImage.visibility = View.GONE
            takeScreenshot()
            if (profilePic == null) {
                tempImage.visibility = View.VISIBLE
                showToast(mContext, "An error has occurred.")
                return@setOnClickListener
            }
            btnCapture.visibility = View.GONE
            btnSave.visibility = View.GONE
            btnUpload.visibility = View.VISIBLE
            btnUploadLetter.visibility = View.VISIBLE
            // Relies on takeScreenshot having set profilePic; the handler returns above when the
            // snapshot threw.
            val myBitmap = BitmapFactory.decodeFile(profilePic!!.path)
            Log.e("pat_pic_path", profilePic!!.path)
            // Writes the framed snapshot to the branch/class folder under the same "name
            // (number).jpg" name, replacing the uncropped copy written there after a gallery pick.
            Log.e("Pat_Ss","${saveImageInBranchClassLocation(myBitmap)}")
        }
        btnUpload.setOnClickListener {
            uploadImage(profilePic)
        }
        btnUploadLetter.setOnClickListener{
            saveStudentImageToLocaleDB()
        }
    }
    /**
     * Returns a File in the app's external Pictures directory named from i_name_file plus ".png",
     * and records its absolute path in mCurrentPhotoPath. The name depends only on i_name_file, so
     * repeated calls return the same path. The camera photo and the later snapshot therefore share
     * one file, and the snapshot replaces the photo.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        var imageFileName = i_name_file
        var storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File(storageDir, imageFileName+".png")
        mCurrentPhotoPath = image.absolutePath
        Log.v("lee", "intent path :" + mCurrentPhotoPath)
        return image
    }

    /**
     * Does nothing unless some app can handle ACTION_IMAGE_CAPTURE or the output file can be
     * created. The FileProvider authority is package_name plus ".fileprovider" and must match the
     * provider declared for the app. With EXTRA_OUTPUT set, the camera writes the full-size image
     * into photoFile instead of returning it in the result intent.
     */
    private fun dispatchTakePictureIntent() {
        var takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (photoFile != null) {

                var imageUri =
                    FileProvider.getUriForFile(
                        this,
                        getString(R.string.package_name) + ".fileprovider",
                        photoFile!!
                    )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
            }
        }
    }

    /**
     * Asks the media scanner to index the file at mCurrentPhotoPath, so createImageFile must have
     * run first to set that path.
     */
    private fun galleryAddPic() {
        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { mediaScanIntent ->
            val f = File(mCurrentPhotoPath)
            mediaScanIntent.data = Uri.fromFile(f)
            sendBroadcast(mediaScanIntent)
        }
    }

    /**
     * Decodes mCurrentPhotoPath downsampled to about the size of mImageView. The first pass reads
     * only the dimensions; the second decodes the pixels. Before the view is laid out (zero size)
     * the photo is decoded without downsampling.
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

            // Decode the image file into a Bitmap sized to fill the view
            inJustDecodeBounds = false
            inSampleSize = scaleFactor
            inPurgeable = true
        }
        val bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions)
        mImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        mImageView.setImageBitmap(bitmap)
    }

    /**
     * A gallery result arrives as a bitmap from ImagePicker and is saved twice, once under a
     * timestamp name and once in the branch/class folder. A camera result was already written to
     * mCurrentPhotoPath, so it is only scanned and loaded through setPic.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != android.app.Activity.RESULT_OK) return
        if (requestCode == PICK_IMAGE_ID) {
            tvMsg.setText("Adjust the student face inside face icon and click save.")
            btnSave.visibility = View.VISIBLE
            tempImage.visibility = View.VISIBLE
            txtName.visibility = View.VISIBLE
            txtName.text = i_name
            val bitmap = ImagePicker.getImageFromResult(this, resultCode, data)
            Log.v("lee", "file path : ${saveImage(bitmap)}")
            saveImageInBranchClassLocation(bitmap)
            mImageView.setImageBitmap(bitmap)
        } else {
            tvMsg.setText("Adjust the student face inside face icon and click save.")
            btnSave.visibility = View.VISIBLE
            tempImage.visibility = View.VISIBLE
            txtName.visibility = View.VISIBLE
            txtName.text = i_name
            galleryAddPic()
            setPic()
        }

    }

    /**
     * Renders imageLayout into a bitmap and writes it as a PNG to the file from createImageFile.
     * Any Throwable is only printed, which leaves profilePic and profilePicBitmap unchanged.
     */
    private fun takeScreenshot() {
        try {
            // create bitmap screen capture
            val v1 = imageLayout
            v1.isDrawingCacheEnabled = true
            // createBitmap copies the cache, so the drawing cache can be switched off right after
            // without losing the pixels.
            val bitmap = Bitmap.createBitmap(v1.drawingCache)
            v1.isDrawingCacheEnabled = false
            val imageFile = createImageFile()
            val outputStream = FileOutputStream(imageFile)
            // PNG is lossless, so the quality value has no effect on the output.
            val quality = 100
            outputStream.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream)
                outputStream.flush()
            }
            outputStream.close()
            openScreenshot(imageFile, bitmap)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the snapshot file and bitmap for the upload and database paths, then redisplays the
     * snapshot stretched to the view with FIT_XY.
     */
    private fun openScreenshot(
        imageFile: File,
        bitmap: Bitmap
    ) {
        profilePicBitmap = bitmap
        this.profilePic = imageFile
        txtName.visibility = View.GONE
        galleryAddPic()
        setPic()
        mImageView.scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * Sends a multipart request with the scholar number as a text part and the snapshot file as
     * the "Images" part. Offline, or with no retrofitClient, it returns without any message. The
     * server reply must be JSON with a boolean "status"; "msg" is shown only when status is true,
     * and then the screen closes.
     */
    private fun uploadImage(
        fileImage: File?
    ) {
        val body = RequestBody.create(MediaType.parse("image/*"), fileImage)
        val Images = MultipartBody.Part.createFormData("Images", "$stName ($schNo).jpg", body)
        val studentID = RequestBody.create(MediaType.parse("text/plain"), schNo)

        if (NetworkHandler.isNetworkAvailable(mContext)) {
            Log.e("pat", schNo.toString())
            retrofitClient?.let {
                it.uploadStudentPic(
                    studentID,
                    Images
                )
                    ?.let { it ->
                        RetrofitService.getResponseBoady(getDialog(mContext),
                            it, object: WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    val mResponse = result.body() as ResponseBody
                                    // string() consumes the response body, so it can be read only
                                    // once.
                                    val jsonObject = JSONObject(mResponse.string())
                                    val status = jsonObject.getBoolean("status")
                                    if (status) {
                                        val message = jsonObject.getString("msg")
                                        showToast(mContext, message)
                                        onBackPressed()
                                    }
                                    else{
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
     * Stores the scholar number, name and PNG bytes of profilePicBitmap, which must already be set
     * by save. It then opens the stored-image list and finishes this screen, so back does not
     * return here.
     */
    private fun saveStudentImageToLocaleDB() {
        val model = StudentImageModel()
        model.setStudentId(schNo)
        model.setStudentName(stName)
        model.setStudentImage(bitmapToByte(profilePicBitmap!!))
        db?.addStudentImage(model)
        startActivity(Intent(mContext, DBStudentImageListActivityActivity::class.java))
        QuendelTransition.overridePendingTransitionEnter(this)
        finish()
    }

    /**
     * Encodes losslessly as PNG; the 100 quality value is ignored for this format.
     */
    private fun bitmapToByte(bmp: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photo_path", mCurrentPhotoPath)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    /**
     * Gathers only the permissions not yet granted and requests just those. isPermission is true
     * only when nothing was missing.
     */
    private fun checkPermissions() {
        val listPermissionsNeeded = java.util.ArrayList<String>()

        for (p in permissions) {
            val result = ContextCompat.checkSelfPermission(this, p)
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p)
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                listPermissionsNeeded.toTypedArray(), multiplePermission
            )
            isPermission = false
        } else {
            isPermission = true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            multiplePermission -> {

                // Only the first result is checked, which covers the single CAMERA entry in
                // permissions.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true
                }
                return
            }
        }
    }

    /**
     * Uses one dialog with two choices. Camera goes through dispatchTakePictureIntent, and gallery
     * uses PICK_IMAGE_ID so onActivityResult can tell the two results apart.
     */
    private fun showSelectImageDialog() {
        var builder = AlertDialog.Builder(mContext)
        var view = layoutInflater.inflate(R.layout.dialog_select_image, null)
        builder.setView(view)
        var alertDialog = builder.create()
        var tvCamera = view.findViewById<TextView>(R.id.tvCamera)
        var tvGallery = view.findViewById<TextView>(R.id.tvGallery)

        tvCamera.setOnClickListener {
            if (isPermission) dispatchTakePictureIntent() else checkPermissions()
            alertDialog.dismiss()
        }
        tvGallery.setOnClickListener {
            val intent = ImagePicker.getPickImageIntent(this)
            startActivityForResult(intent, PICK_IMAGE_ID)
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Writes a JPEG at quality 90 to IMAGE_DIRECTORY under external storage, named by the current
     * time in milliseconds so each call makes a new file. Creates the directory with any missing
     * parents, then asks the media scanner to index the file.
     */
    private fun saveImage(myBitmap:Bitmap): File {
        var imageFile: File? = null
        var bytes = ByteArrayOutputStream()
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        var wallpaperDirectory = File(
            Environment.getExternalStorageDirectory().toString() + IMAGE_DIRECTORY)
        // have the object build the directory structure, if needed.

        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs()
        }

        try {
            val now = Calendar.getInstance()
            imageFile = File(wallpaperDirectory, "${now.getTimeInMillis()}.jpg")
            imageFile!!.createNewFile()

            val fo = FileOutputStream(imageFile)
            fo.use { it.write(bytes.toByteArray()) }



            MediaScannerConnection.scanFile(this,arrayOf(imageFile.path) ,
                arrayOf("image/jpeg"), null)
            fo.close()

            Log.d("TAG", "File Saved::--->" + imageFile!!.absolutePath)

        } catch (e1: IOException) {
            e1.printStackTrace()
        }

        return imageFile!!
    }

    /**
     * Builds external storage + IMAGE_DIRECTORY + branch + "class-section" from the stored
     * preferences. For branch B, class 5 and section A the file is .../B/5-A/name (number).jpg.
     * The fixed name means a later save for the same student overwrites the earlier file, because
     * FileOutputStream truncates it even when createNewFile finds it already exists.
     */
    private fun saveImageInBranchClassLocation(myBitmap:Bitmap): File {
        var imageFile: File? = null
        var bytes = ByteArrayOutputStream()
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val path = IMAGE_DIRECTORY + "/" + AppPreference.getStringPreference(this,"folderLocationBranch")
        var wallpaperDirectory_Get_Branch = File(
            Environment.getExternalStorageDirectory().toString() + path )
        val path2 = IMAGE_DIRECTORY +
                "/" +  AppPreference.getStringPreference(this,"folderLocationBranch") +
                "/" + AppPreference.getStringPreference(this,"folderLocationClass") + "-" + AppPreference.getStringPreference(this,"folderLocationSection") + "/"

        var wallpaperDirectory = File(
            Environment.getExternalStorageDirectory().toString() + path2 )
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory_Get_Branch.exists()) {
            wallpaperDirectory_Get_Branch.mkdir()
        }

        if (!wallpaperDirectory.exists()) {
            // mkdirs also creates the branch and IMAGE_DIRECTORY levels if they are missing.
            wallpaperDirectory.mkdirs()
        }

        try {
            imageFile = File(wallpaperDirectory, stName + " (" + schNo + ").jpg")

            imageFile!!.createNewFile()

            val fo = FileOutputStream(imageFile)
            fo.use { it.write(bytes.toByteArray()) }

            MediaScannerConnection.scanFile(this,arrayOf(imageFile.path) ,
                arrayOf("image/jpeg"), null)
            fo.close()

            Log.d("TAG", "File Saved::--->" + imageFile!!.absolutePath)

        } catch (e1: IOException) {
            Log.v("lee", "file error : ${e1.message}")
            e1.printStackTrace()
        }

        return imageFile!!
    }
}
