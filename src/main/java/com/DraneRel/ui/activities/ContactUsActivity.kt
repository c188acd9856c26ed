/*
 * Fetches the school's contact details into a ContactUs model and shows them. The screen fills in
 * the address, phone, email and website text, and sets up tap handlers that dial the phone, open
 * the website or open one of seven social links. The fetch started in onCreate is the only place
 * contactUs is set. initViews, which registers every click listener, runs only after that
 * assignment, so the non-null assertions in the handlers depend on that order. A missing or empty
 * link produces an alert instead of an intent.
 */
package com.DraneRel.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.DraneRel.R
import com.DraneRel.model.contact_us.ContactUs
import com.DraneRel.model.contact_us.ContactUsModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_contact_us.*

import retrofit2.Call
import retrofit2.Response

class ContactUsActivity : BaseActivity() , View.OnClickListener{
    /**
     * Stays null until a response arrives with a true status and a non-null contactUs.
     */
    private var contactUs : ContactUs ?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        showHomeBackOnActionbar()
        setTitle("Contact Us")
        getContactUsData()
    }

    private fun initViews() {
        // This must run only after contactUs is assigned, or each !! would throw.
        tvAddress.text = contactUs!!.address
        tvPhone.text = contactUs!!.schoolPhoneNo
        tvEmail.text = contactUs!!.email
        tvWebsite.text = contactUs!!.webSite

        tvPhone.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                try {
                    val intent = Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but
                    // does not place the call; the catch covers a device with no app to handle it.
                    intent.data = Uri.parse("tel:${contactUs!!.schoolPhoneNo}")
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })

        tvWebsite.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(p0: View?) {
                openSocial("School Web-Site",contactUs!!.webSite)
            }

        })

        // All seven icons share this activity's onClick, which picks the link by view id.
        ivFB.setOnClickListener(this)
        ivInsta.setOnClickListener(this)
        ivTumblr.setOnClickListener(this)
        ivTwitter.setOnClickListener(this)
        ivYT.setOnClickListener(this)
        ivGooglePlus.setOnClickListener(this)
        ivBlogger.setOnClickListener(this)
    }

    private fun getContactUsData() {
        if(NetworkHandler.isNetworkAvailable(mContext)){
            val retrofitClient = retrofitClient
            if(retrofitClient != null){
                val apiCall: Call<ContactUsModel>? = retrofitClient.getContactUs()
                if(apiCall !=null){
                    // This call is typed with ContactUsModel, so the body arrives already
                    // converted into the model.
                    RetrofitService.ContactUsData(getDialog(mContext),apiCall,object :WebResponse{
                        override fun onResponseSuccess(result: Response<*>) {
                            val contactUsModel:ContactUsModel = result.body() as ContactUsModel
                            if (contactUsModel.status){
                                // A true status with a null contactUs leaves the fields empty and
                                // shows no message.
                                if (contactUsModel.contactUs != null){
                                    contactUs = contactUsModel.contactUs
                                    initViews()
                                }
                            }else{
                                showToast(mContext,contactUsModel.msg)
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext,error)
                        }

                    })
                }
            }
        }
    }

    // Handles taps on the social network icons
    override fun onClick(p0: View?) {
        // Ids not listed here fall through the when and do nothing.
        when (p0!!.id) {
            R.id.ivFB -> {
                openSocial("facebook",contactUs!!.facebook)
            }
            R.id.ivInsta -> {
                openSocial("Instagram",contactUs!!.instagram)
            }
            R.id.ivBlogger -> {
                openSocial("Blog",contactUs!!.blog)
            }
            R.id.ivYT -> {
                openSocial("YouTube",contactUs!!.youTube)
            }
            R.id.ivGooglePlus -> {
                openSocial("Google Plus",contactUs!!.google)
            }
            R.id.ivTumblr -> {
                // The Tumblr icon reads the thunder field.
                openSocial("Tumblr",contactUs!!.thunder)
            }
            R.id.ivTwitter -> {
                openSocial("Twitter",contactUs!!.twitter)
            }
        }
    }

    private fun openSocial(network: String, socialLink: String?) {
        // Null and empty links are both treated as unavailable; for example, an empty facebook
        // field shows "(facebook)Currently in process..." and no intent is sent.
        if(socialLink == null || socialLink == ""){
            showAlert(mContext,"($network)Currently in process...")
        }else{
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // The stored link is handed unchanged to whichever app handles ACTION_VIEW for that
                // URI.
                intent.data = Uri.parse(socialLink)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // As on the About Us screen, the exit transition overrides the default closing animation.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
