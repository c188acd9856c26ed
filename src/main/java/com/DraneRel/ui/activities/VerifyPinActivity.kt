/*
 * Keeps MainActivity behind a stored PIN. The pin view's listener keeps the latest entry in
 * pinViewValue, and tapping imgPin compares it with the "userPin" preference. A match starts
 * MainActivity as the root of a new task and finishes this screen. tvForgotPin instead opens
 * StartupPinActivity without finishing, so going back returns here.
 */
package com.DraneRel.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.ui.StartupPinActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import com.DraneRel.utils.view.Pinview

import kotlinx.android.synthetic.main.activity_verify_pin.*

import kotlin.reflect.KClass

class VerifyPinActivity : BaseActivity() {

    /**
     * Holds whatever the pin view last reported. It stays empty until the listener fires, so a tap
     * on an untouched view fails the length check.
     */
    private var pinViewValue: String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_verify_pin)
        initPinView()
        initView()
    }


    private fun initPinView() {
        pin_view.setPinViewEventListener(object : Pinview.PinViewEventListener {
            override fun onDataEntered(pinview: Pinview, fromUser: Boolean) {
                pinViewValue = pinview.value
            }
        })

    }

    private fun initView() {

        imgPin.setOnClickListener {
            isOTPValidate()
        }
        tvForgotPin.setOnClickListener {

            startActivity(Intent(mContext, StartupPinActivity::class.java))
            QuendelTransition.overridePendingTransitionEnter(this)

        }

    }


    private fun isOTPValidate()
    {
        // Entries shorter than four characters are rejected before the stored PIN is read. Longer
        // ones go on to an exact string comparison with the saved value.
        if (pinViewValue.length < 4) {
            Toast.makeText(this,"Please enter valid PIN No.",Toast.LENGTH_SHORT).show()
        } else {
            val prevPin = AppPreference.getStringPreference(mContext, "userPin")

            if (prevPin == pinViewValue) {
                showNext(MainActivity::class)
            } else
            {
                showToast(mContext,"Please enter a valid PIN No.")
            }
        }
    }

    private fun showNext(c: KClass<*>) {
        // CLEAR_TASK with NEW_TASK drops every activity in the current task, so pressing back from
        // MainActivity cannot return to this screen.
        startActivity(Intent(mContext, c.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        QuendelTransition.overridePendingTransitionEnter(this)
        finish()
    }
}
