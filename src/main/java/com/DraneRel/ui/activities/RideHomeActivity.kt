/*
 * Fills the screen with a WebView that loads a fixed page with JavaScript turned on. Every link is
 * loaded by CustomWebViewClient only when a network is available; otherwise a toast is shown. Back
 * first steps through the web history when there is history and a network, and falls back to
 * closing the activity.
 */
package com.DraneRel.ui.activities

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.DraneRel.R
import com.DraneRel.utils.AppProgressDialog
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import dmax.dialog.SpotsDialog

class RideHomeActivity : AppCompatActivity() {
    lateinit var mDialog: AppProgressDialog
    private var mDulogue: SpotsDialog? = null
    var mContext: RideHomeActivity = this
    private var webUrl = "http://203.0.113.10/"
    private var sHeader = ""
    private var sFrom = ""


    /**
     * Tells lint that this method is meant for API 23 and above.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jugnoo_home_page)
        initViews()
    }

    /**
     * Silences lint's warning about turning on JavaScript in the WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        findViewById<WebView>(R.id.webViewMapBox).settings.javaScriptEnabled = true
        val webViewClient = CustomWebViewClient()
        val webChromeClient = CustomWebChromeClient()
        findViewById<WebView>(R.id.webViewMapBox).webViewClient = webViewClient
        findViewById<WebView>(R.id.webViewMapBox).webChromeClient = webChromeClient
        findViewById<WebView>(R.id.webViewMapBox).loadUrl(webUrl)
    }

    override fun onBackPressed() {
        // The nested checks match a single condition with both parts. If the page has no history,
        // or it has history but the device is offline, control reaches super.onBackPressed.
        if (findViewById<WebView>(R.id.webViewMapBox).canGoBack()) {
            if (NetworkHandler.isNetworkAvailable(this)) {
                findViewById<WebView>(R.id.webViewMapBox).goBack()
                return
            }
        }
        super.onBackPressed()
    }

    private inner class CustomWebViewClient : WebViewClient() {
        /**
         * Because this returns true for every URL, the WebView never follows a link by itself. The
         * page changes only through view.loadUrl when the device is online.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e("Sam", "shouldOverrideUrlLoading")
            if (!NetworkHandler.isNetworkAvailable(this@RideHomeActivity)) {
                BaseActivity.showToast(mContext, "No Internet!")
            } else {
                view.loadUrl(url)

            }
            return true
        }
    }

    private inner class CustomWebChromeClient : WebChromeClient() {
        /**
         * Only logs the load progress (0 to 100); nothing is shown to the user.
         */
        override fun onProgressChanged(view: WebView, progress: Int) {
            Log.e("Sam", progress.toString())
        }
    }
}
