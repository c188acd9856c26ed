/*
 * Shows a fixed web page in a WebView with JavaScript turned on, alongside two native controls.
 * The cancel text opens a cancel-ride dialog and the message icon opens a confirm-ride dialog.
 * CustomWebViewClient handles every link inside the WebView and only follows it when the device is
 * online. Back presses move through the web history while there is history and a network, and
 * otherwise close the activity.
 */
package com.DraneRel.ui.activities

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.utils.AppProgressDialog
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import dmax.dialog.SpotsDialog

class RideAcceptedActivity : AppCompatActivity() {
    lateinit var mDialog: AppProgressDialog
    private var mDulogue: SpotsDialog? = null
    /**
     * Holds this activity so the inner WebViewClient can pass it to BaseActivity.showToast.
     */
    var mContext: RideAcceptedActivity = this
    private var webUrl = "http://203.0.113.10/"
    private var sHeader = ""
    private var sFrom = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jugnoo_secon_page)
        initViews()
    }

    private fun showCancelRideDialog() {
        // The dialog has only the inflated layout and no buttons. Because it is cancelable, it
        // closes on back or on a touch outside it.
        val builder = AlertDialog.Builder(this)
        // Inflating with a null parent ignores the layout params on the layout's root; the dialog
        // frame supplies its own.
        val view = layoutInflater.inflate(R.layout.dialog_cancel_ride, null)
        builder.setCancelable(true)
        builder.setView(view)
        builder.create().show()

    }

    private fun showConfirmRideDialog() {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_confirm_ride, null)
        builder.setCancelable(true)
        builder.setView(view)
        builder.create().show()

    }

    private fun initViews() {
        findViewById<TextView>(R.id.txtCancel).setOnClickListener {
            showCancelRideDialog()

        }
        findViewById<ImageView>(R.id.imgMsg).setOnClickListener {
            showConfirmRideDialog()
        }
        // JavaScript is turned on before loadUrl so the first page can run its scripts.
        findViewById<WebView>(R.id.webViewAccepted).settings.javaScriptEnabled = true
        val webViewClient = CustomWebViewClient()
        val webChromeClient = CustomWebChromeClient()
        findViewById<WebView>(R.id.webViewAccepted).webViewClient = webViewClient
        findViewById<WebView>(R.id.webViewAccepted).webChromeClient = webChromeClient
        findViewById<WebView>(R.id.webViewAccepted).loadUrl(webUrl)
    }

    override fun onBackPressed() {
        // Going back within the web page needs both history and a network connection. If either is
        // missing, the activity finishes.
        if (findViewById<WebView>(R.id.webViewAccepted).canGoBack() && NetworkHandler.isNetworkAvailable(this)) {
            findViewById<WebView>(R.id.webViewAccepted).goBack()
        } else {
            super.onBackPressed()
        }
    }

    private inner class CustomWebViewClient : WebViewClient() {
        /**
         * Returning true on every path means the WebView never navigates on its own. When offline,
         * a link tap shows a toast and the current page stays.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e("Sam", "shouldOverrideUrlLoading")
            if (!NetworkHandler.isNetworkAvailable(this@RideAcceptedActivity)) {
                BaseActivity.showToast(mContext, "No Internet!")
            } else {
                view.loadUrl(url)

            }
            return true
        }
    }

    private inner class CustomWebChromeClient : WebChromeClient() {
        /**
         * Progress runs from 0 to 100 and is only logged; no progress UI is updated.
         */
        override fun onProgressChanged(view: WebView, progress: Int) {
            Log.e("Sam", progress.toString())
        }
    }
}
