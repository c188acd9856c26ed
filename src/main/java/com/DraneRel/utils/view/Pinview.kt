package com.DraneRel.utils.view

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity

/**
 * The PIN entry of activity_verify_pin: one centred field that takes digits only and masks them.
 * Its length is not fixed, because a stored PIN may be of any length. Every change of the typed
 * value is reported to the PinViewEventListener, so the last report always holds the current
 * value.
 */
class Pinview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface PinViewEventListener {
        fun onDataEntered(pinview: Pinview, fromUser: Boolean)
    }

    private var listener: PinViewEventListener? = null

    /** The digits typed so far. */
    val value: String
        get() = text?.toString() ?: ""

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        gravity = Gravity.CENTER
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                listener?.onDataEntered(this@Pinview, true)
            }
        })
    }

    fun setPinViewEventListener(listener: PinViewEventListener) {
        this.listener = listener
    }
}
