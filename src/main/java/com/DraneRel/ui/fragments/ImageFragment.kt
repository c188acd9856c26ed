/*
 * Shows one attached file, whose address and caption come from the fragment arguments "PICTURE"
 * and "PICTURE_TYPE". An empty address shows only a not-available caption. Otherwise, the address
 * is made absolute against Constant.IMAGE_BASE_URL, and the extension of its path decides the
 * view. Files ending in png, jpg or jpeg load into the image view through Picasso; anything else
 * loads in the web view, with a progress dialog shown until the page finishes.
 */
package com.DraneRel.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.DraneRel.R
import com.DraneRel.constants.Constant
import com.DraneRel.utils.AppProgressDialog
import com.DraneRel.utils.BaseActivity
import com.squareup.picasso.Picasso

import dmax.dialog.SpotsDialog

import java.net.URL
import java.net.URLEncoder

import kotlinx.android.synthetic.main.fragment_doc.*

import org.apache.commons.io.FilenameUtils

class ImageFragment : Fragment() {

    var img = ""
    var imgType = ""
    var dialog: SpotsDialog? = null
    /**
     * Caption shown when no file address was passed.
     */
    private var fNF = "File Not Available!"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View = inflater.inflate(R.layout.fragment_doc, container, false)
        // Both arguments are force-read, so the fragment must be created with a Bundle; they are
        // read here so that onViewCreated already has them.
        img = arguments!!.getString("PICTURE")
        imgType = arguments!!.getString("PICTURE_TYPE")
        activity?.title = imgType

        return view
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (img.isEmpty()) {

            imgCaption.text = fNF
        } else {
            // Stays "" if building the URL throws, which sends the file down the web-view branch
            // below.
            var extension = ""
            try {
                val fileUrl: URL
                // relative paths are resolved against the file server
                if (img.contains(Constant.IMAGE_BASE_URL)) {
                    fileUrl = URL(img)
                    Log.e("dbgurl_1", fileUrl.toString())
                } else {
                    fileUrl = URL(Constant.IMAGE_BASE_URL + img)
                    // img is rewritten too, so Picasso and the viewer get the absolute address;
                    // e.g. a relative "docs/a.pdf" becomes IMAGE_BASE_URL followed by
                    // "docs/a.pdf".
                    img = Constant.IMAGE_BASE_URL + img
                    Log.e("dbgurl_2", fileUrl.toString())

                }
                // Taken from the URL path, so a query string does not affect it; e.g. "/a/b.JPG"
                // gives "jpg" once lower-cased, which matches the lower-case checks below.
                extension = FilenameUtils.getExtension(fileUrl.path).toLowerCase()
                try {
                    Log.e("dbgimg", img)
                    Log.e("dbg_extension", extension)
                } catch (e: Exception) {
                    Log.e("Dbg_exception", e.toString())

                }

            } catch (ex: Exception) {
                Log.e("Dbg_exception", ex.toString())
            }
            imgCaption.text = imgType

            // non-image files are shown through the Google Docs viewer
            if (extension != "png" && extension != "jpg" && extension != "jpeg") {
                Log.e("dbg_imgelse", img)
                image_view.visibility = GONE
                docWebView.visibility = VISIBLE
                dialog = BaseActivity.getDialog(context!!)
                // Shown before loading starts and hidden by onPageFinished in the client set
                // below.
                AppProgressDialog.show(dialog)
                // The file address is URL-encoded because it is passed as a query parameter value,
                // so any "&" or "?" it contains does not break the viewer's own query.
                val url1 = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(img, "UTF-8")
                docWebView.settings.javaScriptEnabled = true
                docWebView.loadUrl(url1)
                docWebView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        AppProgressDialog.hide(dialog)
                    }
                }
            } else {
                image_view.visibility = VISIBLE
                docWebView.visibility = GONE
                Log.e("dbg_imgin", img)
                // The placeholder drawable is shown while Picasso loads the image.
                Picasso.get().load(img).placeholder(R.drawable.file_place).into(image_view)
            }
        }
    }
}
