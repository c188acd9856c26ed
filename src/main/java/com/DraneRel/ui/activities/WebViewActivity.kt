/*
 * Shows the page named by the "WEB_URL" extra in a WebView with JavaScript enabled, and keeps
 * followed links inside it. CustomWebViewClient loads each link itself only when the network is
 * up. Otherwise it shows a toast and the current page stays. Back steps through WebView history
 * only while online.
 */
package com.DraneRel.ui.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.DraneRel.R
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity() {
    private var webUrl: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        showHomeBackOnActionbar()
        if (intent != null) {
            // The launching intent must carry a "WEB_URL" string extra. Without extras or that
            // key, the non-null assertions throw.
            webUrl = intent.extras!!.getString("WEB_URL")!!
        }
        initViews()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        webView.settings.javaScriptEnabled = true
        val customWebViewClient = CustomWebViewClient()
        val customWebChromeClient = CustomWebChromeClient()
        webView.webViewClient = customWebViewClient
        webView.webChromeClient = customWebChromeClient

        webView.loadUrl(webUrl)
    }


    private inner class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (!NetworkHandler.isNetworkAvailable(mContext))
                showToast(mContext, "No Internet!")
            else
                view.loadUrl(url)
            // Returning true always cancels the WebView's own load, so a link opens only through
            // the loadUrl call above.
            return true
        }

    }


    private inner class CustomWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, progress: Int) {

        }

    }

    override fun onBackPressed() {
        // When offline, back closes the activity even if the WebView has history.
        if (webView.canGoBack() && NetworkHandler.isNetworkAvailable(mContext))
            webView.goBack()
        else
            super.onBackPressed()
    }

}
