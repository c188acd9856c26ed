package com.DraneRel.utils

import android.content.Context
import android.net.ConnectivityManager

class NetworkHandler {

    companion object {
        /**
         * True when the device has an active network that is connected (or connecting).
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            return info != null && info.isConnectedOrConnecting
        }
    }
}
