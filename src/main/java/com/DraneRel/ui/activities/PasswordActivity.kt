/*
 * Shows a two-step screen for setting a new password with a one-time code. In the first step, the
 * user enters a mobile number and getOTP requests a code from the server. In the second step,
 * validateOTP checks the typed code and the new password, then sends createPassword. The fields
 * mobileNum, loginType and responseOTP are filled by a successful getOTP response, and validateOTP
 * reads them later. Until that first request succeeds, the password layout stays hidden.
 */
package com.DraneRel.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import dmax.dialog.SpotsDialog

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

class PasswordActivity : BaseActivity() {

    /**
     * Starts as the number the user typed. After a successful OTP request it is replaced by the
     * server's mobile_number, so resend and createPassword use the server's value.
     */
    private var mobileNum = ""
    private var loginType = ""
    /**
     * The code returned by the server. validateOTP compares the user's entry against it instead of
     * sending the entry to the server.
     */
    private var responseOTP = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password)
        initViews()
    }

    private fun initViews() {
        // The screen always opens in step one. The password layout and the resend link appear only
        // after getOTP succeeds.
        findViewById<LinearLayout>(R.id.layoutGenOTP).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutCreatePass).visibility = View.GONE
        findViewById<TextView>(R.id.tvResend).visibility = View.GONE

        findViewById<Button>(R.id.btnGenOTP).setOnClickListener {
            mobileNum = findViewById<EditText>(R.id.etMob).text.toString().trim()
            // Only the length is checked. For example, "98765" (5 characters) gets the toast,
            // while any trimmed entry of 10 or more characters is sent.
            if (mobileNum.length < 10) {
                Toast.makeText(mContext, "Please enter a valid Mobile Number.", Toast.LENGTH_LONG)
                        .show()
            } else {
                getOTP()
            }
        }

        findViewById<Button>(R.id.btnSubmitPass).setOnClickListener {
            validateOTP()
        }

        // Resend calls getOTP again with the stored mobileNum, which by now holds the server's
        // mobile_number.
        findViewById<TextView>(R.id.tvResend).setOnClickListener {
            getOTP()
        }
    }

    private fun getOTP() {
        // If there is no network or no retrofitClient, the method returns without any message and
        // the dialog is never shown.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val client = retrofitClient
            val call = client?.genrateOTP(mobileNum)
            if (call != null) {
                RetrofitService.getResponseBoady(SpotsDialog(mContext), call,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {
                                val response = result.body() as ResponseBody
                                val jObject = JSONObject(response.string())
                                // org.json's getBoolean and getString throw JSONException if a key
                                // is missing. Each success reply therefore has to carry status and
                                // msg, and a true status also needs login_type, mobile_number and
                                // otp.
                                val status = jObject.getBoolean("status")
                                if (status) {
                                    showToast(mContext, jObject.getString("msg"))
                                    loginType = jObject.getString("login_type")
                                    mobileNum = jObject.getString("mobile_number")
                                    responseOTP = jObject.getString("otp")
                                    // Switches to step two. It hides the number entry and shows
                                    // the password fields and the resend link.
                                    findViewById<LinearLayout>(R.id.layoutGenOTP)
                                            .visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.layoutCreatePass)
                                            .visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvResend).visibility = View.VISIBLE
                                } else {
                                    // When status is false, the server's msg is shown as an alert
                                    // and the screen stays in step one.
                                    showAlert(mContext, jObject.getString("msg"))
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                showAlert(mContext, "An error has occurred.")
                            }

                        })
            }
        }
    }

    private fun validateOTP() {
        val otp = findViewById<EditText>(R.id.etOTP).text.toString().trim()
        val newPass = findViewById<EditText>(R.id.etNewPass).text.toString().trim()
        val confirmPass = findViewById<EditText>(R.id.etConfirmPass).text.toString().trim()
        // The checks run in order (code, then empty password, then match), and only the first
        // failure is reported. Because the passwords are trimmed, " abc " and "abc" count as the
        // same.
        if (otp != responseOTP) {
            showToast(mContext, "Enter a valid OTP.")
        } else if (newPass == "") {
            showToast(mContext, "New Password field must not be empty.")
        } else if (confirmPass != newPass) {
            showToast(mContext, "Both password field should be same.")
        } else {
            if (NetworkHandler.isNetworkAvailable(mContext)) {
                val client = retrofitClient
                // Sends the number and login type taken from the last OTP response, not from the
                // input field.
                val call = client?.createPassword("$mobileNum", "$loginType", "$newPass")
                if (call != null) {
                    RetrofitService.getResponseBoady(SpotsDialog(mContext), call,
                            object : WebResponse {
                                override fun onResponseSuccess(result: Response<*>) {
                                    val response = result.body() as ResponseBody
                                    val jObject = JSONObject(response.string())
                                    val status = jObject.getBoolean("status")
                                    if (status) {
                                        showToast(mContext, jObject.getString("msg"))
                                        // On success the screen closes through onBackPressed, so
                                        // the exit transition plays just as it does for a manual
                                        // back press.
                                        onBackPressed()
                                    } else {
                                        showToast(mContext, jObject.getString("msg"))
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

    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after super.onBackPressed has finished the activity, so the custom exit
        // animation replaces the default one.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
