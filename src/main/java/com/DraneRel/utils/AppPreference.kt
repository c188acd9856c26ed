package com.DraneRel.utils

import android.content.Context

/**
 * The app's settings in one SharedPreferences file: strings and flags read back under the keys
 * the callers use ("Login_type", "isLogin", "userPin", ...). A missing string reads as "" and a
 * missing flag as false. The device token lives in a file of its own, so logging out
 * (clearAllPreferences) keeps it.
 */
class AppPreference {

    companion object {
        private const val PREFS = "AppPreference"
        private const val TOKEN_PREFS = "AppPreferenceToken"

        @JvmStatic
        fun setStringPreference(context: Context?, key: String, value: String?) {
            context!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply()
        }

        @JvmStatic
        fun getStringPreference(context: Context?, key: String): String {
            return context!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "") ?: ""
        }

        @JvmStatic
        fun setBooleanPreference(context: Context?, key: String, value: Boolean) {
            context!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
        }

        @JvmStatic
        fun getBooleanPreference(context: Context?, key: String): Boolean {
            return context!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false)
        }

        /** The device token stored under key, "" when none has been stored. */
        @JvmStatic
        fun getTokenPreference(context: Context?, key: String): String {
            return context!!.getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE).getString(key, "") ?: ""
        }

        @JvmStatic
        fun clearAllPreferences(context: Context?) {
            context!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
        }
    }
}
