/*
 * Runs a two-step screen for setting a user PIN. First the user enters a mobile number and
 * requests an OTP; then they enter the OTP and a new PIN twice. The OTP reply supplies the login
 * type, the mobile number and the expected OTP, which are kept in fields for validateOTP and
 * createPIN. Both calls go through RetrofitService.getResponseBoady and read the raw body as JSON
 * with a boolean status and a msg. When the PIN is created, it is saved as the userPin preference
 * and the screen closes.
 */
package com.DraneRel.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import dmax.dialog.SpotsDialog

import kotlinx.android.synthetic.main.activity_startup_pin.*

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class StartupPinActivity : BaseActivity() {

    /**
     * Kept in a field so the async success callback can save the same PIN to preferences.
     */
    private var sPin: String = ""
    /**
     * Starts as the trimmed typed number and is replaced by the server's mobile_number after a
     * successful OTP request; createPIN sends this value.
     */
    private var mobileNum: String = ""
    /**
     * Set from login_type in the OTP reply and sent back unchanged with createPIN.
     */
    private var loginType: String = ""
    /**
     * Set from the OTP reply; validateOTP compares the trimmed user entry against it.
     */
    private var responseOTP: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_startup_pin)
        initViews()
    }

    private fun initViews() {
        btnGenOTP.setOnClickListener {
            mobileNum = etMob.text.toString()
            mobileNum = mobileNum.trim()
            // Only the length is checked: 10 or more characters of any kind pass, while 9 shows
            // the toast.
            if (mobileNum.length < 10)
                Toast.makeText(mContext, "Please enter a valid Mobile Number.", Toast.LENGTH_LONG)
                    .show()
            else
                getOTP()

        }
        btnSubmitPass.setOnClickListener {
            validateOTP()
        }
        // tvResend is shown only after a successful OTP request, so resend sends the stored server
        // number and does not re-read etMob.
        tvResend.setOnClickListener {
            getOTP()
        }
    }

    private fun getOTP() {
        // If there is no network or no client, the method returns without any message.
        if (NetworkHandler.isNetworkAvailable(mContext)) {

            val retrofitClient = retrofitClient

            if (retrofitClient != null) {

                val call = retrofitClient.genrateOTP(mobileNum)

                if (call != null) {
                    RetrofitService.getResponseBoady(
                        SpotsDialog(mContext),
                        call, object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                // The cast throws if the body is null or not a ResponseBody, and
                                // string() consumes the body, so it can be read only once.
                                val result = result.body() as ResponseBody

                                val res = JSONObject(result.string())
                                // getBoolean and getString throw JSONException on a missing key,
                                // so a true status also needs msg, login_type, mobile_number and
                                // otp.
                                if (res.getBoolean("status")) {

                                    showToast(mContext, res.getString("msg"))
                                    loginType = res.getString("login_type")
                                    mobileNum = res.getString("mobile_number")
                                    responseOTP = res.getString("otp")
                                    // Switches the form from the number step to the OTP and PIN
                                    // step.
                                    layoutGenOTP.visibility=View.GONE
                                    layoutCreatePass.visibility=View.VISIBLE
                                    tvResend.visibility=View.VISIBLE
                                } else {
                                    showAlert(mContext, res.getString("msg"))
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                // The callback's error text is dropped in favour of a generic
                                // alert.
                                showAlert(mContext, "An error has occurred.")
                            }
                        }
                    )
                }
            }
        }


    }

    private fun validateOTP() {
        val enteredOTP = etOTP.text.toString().trim()
        sPin = etNewPass.text.toString().trim()
        val confirmPin = etConfirmPass.text.toString().trim()
        // Checks run in order and report only the first failure: wrong OTP, then empty PIN, then a
        // confirmation mismatch.
        if (enteredOTP != responseOTP)
            showToast(mContext, "Enter a valid OTP.")
        else if (sPin == "")
            showToast(mContext, "New PIN field must not be empty.")
        else if (confirmPin != sPin)
            showToast(mContext, "Both PIN should be same.")
        else {
            if (NetworkHandler.isNetworkAvailable(mContext)) {

                val retrofitClient = retrofitClient

                if (retrofitClient != null) {

                    val call = retrofitClient.createPIN(mobileNum, loginType, sPin)

                    if (call != null) {
                        RetrofitService.getResponseBoady(
                            SpotsDialog(mContext),
                            call, object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    val result = result.body() as ResponseBody

                                    val res = JSONObject(result.string())
                                    if (res.getBoolean("status")) {
                                        // Both branches only log the same line, and any other
                                        // login type is skipped.
                                        when (loginType) {
                                            "Student"-> {
                                                Log.e("PinLog", "PIN created")
                                            }
                                            "Teacher"-> {
                                                Log.e("PinLog", "PIN created")
                                            }
                                        }

                                        // The PIN is stored only after the server reports success.
                                        AppPreference.setStringPreference(mContext, "userPin", sPin)
                                        Log.e("PinLogSharePin", "userPin saved")
                                        showToast(mContext, res.getString("msg"))
                                        // This goes through the overridden onBackPressed, so the
                                        // exit transition is applied.
                                        this@StartupPinActivity.onBackPressed()
                                    } else {
                                        showToast(mContext, res.getString("msg"))
                                    }
                                }

                                override fun onResponseFailed(error: String) {
                                    showToast(mContext, "An error has occurred.")
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The transition is set after finishing through super, for both the back key and the
        // success path.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
