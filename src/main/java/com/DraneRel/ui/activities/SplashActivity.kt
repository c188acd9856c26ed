/*
 * Shows the splash screen, makes sure storage and camera permissions are granted, subscribes to
 * the "global" messaging topic, and after a delay routes the user by stored login state.
 * checkPermissions() either proceeds at once or requests the missing permissions, and then
 * onRequestPermissionsResult() proceeds when they are granted. Both proceed paths subscribe and
 * post the same runnable after DELAY_TIME; checkLogin() then picks the next screen, and showNext()
 * replaces the whole task with it.
 */
package com.DraneRel.ui.activities

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

import com.DraneRel.R
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import com.crashlytics.android.Crashlytics
import com.google.firebase.messaging.FirebaseMessaging

import io.fabric.sdk.android.Fabric

import java.util.ArrayList

import kotlin.reflect.KClass

class SplashActivity : BaseActivity() {

    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's own
     * permission request.
     */
    private val multiplePermission = 10
    private var isPermission: Boolean = false
    var permissions = arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA)
    private val runnable = Runnable { checkLogin() }
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_splash)
        if (isPermission) {
            FirebaseMessaging.getInstance().subscribeToTopic("global")
            handler.postDelayed(runnable, DELAY_TIME)
        } else checkPermissions()
    }

    private fun checkLogin() {

        // Routing: isLogin false goes to Login; isLogin true with isPinEnable true goes to
        // VerifyPin; isLogin true otherwise goes to Main.
        if (AppPreference.getBooleanPreference(mContext, "isLogin")) {
            if (AppPreference.getBooleanPreference(mContext, "isPinEnable"))
                showNext(VerifyPinActivity::class)
            else showNext(MainActivity::class)
        } else showNext(LoginActivity::class)
    }

    private fun showNext(cls: KClass<*>) {
        // CLEAR_TASK together with NEW_TASK starts the target as the only activity in its task, so
        // Back from it does not return here; finish() also removes the splash.
        startActivity(
            Intent(mContext, cls.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        )
        QuendelTransition.overridePendingTransitionEnter(this)
        finish()
    }

    companion object {
        /**
         * 2000 ms, the time the splash stays visible before routing.
         */
        private const val DELAY_TIME = 2000L
    }

    override fun onDestroy() {
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    private fun checkPermissions() {
        val permissionList = ArrayList<String>()
        // Only permissions not yet granted are collected; for example, if camera is granted but
        // storage is not, the request asks only for storage.
        for (i in permissions.indices) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissionList.add(permissions[i])
            }
        }
        if (permissionList.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissionList.toTypedArray(),
                multiplePermission
            )
            isPermission = false
        } else {
            isPermission = true
            FirebaseMessaging.getInstance().subscribeToTopic("global")
            handler.postDelayed(runnable, DELAY_TIME)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == multiplePermission) {
            // grantResults follows the order of the requested array; startup continues only when
            // the first result is granted, and otherwise the splash stays on screen with no
            // routing and a toast names the requested permissions.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isPermission = true
                FirebaseMessaging.getInstance().subscribeToTopic("global")
                handler.postDelayed(runnable, DELAY_TIME)
            } else {
                var permissionsDenied = ""
                for (per in permissions) {
                    permissionsDenied += "\n$per"
                }
                showToast(mContext, "Please allow:$permissionsDenied")
            }
        }
    }
}
