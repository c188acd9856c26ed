package com.DraneRel.utils

import android.app.Activity
import com.DraneRel.R

/**
 * Activity transitions, called right after startActivity/finish/onBackPressed: a screen that
 * opens slides in from the right, one that closes slides out to the right, and the fade is for
 * replacing the whole task (logout).
 */
class QuendelTransition {

    companion object {
        @JvmStatic
        fun overridePendingTransitionEnter(activity: Activity?) {
            activity?.overridePendingTransition(R.anim.quendel_slide_in_right, R.anim.quendel_slide_out_left)
        }

        @JvmStatic
        fun overridePendingTransitionExit(activity: Activity?) {
            activity?.overridePendingTransition(R.anim.quendel_slide_in_left, R.anim.quendel_slide_out_right)
        }

        @JvmStatic
        fun setFadeTransitionToActivity(activity: Activity?) {
            activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
