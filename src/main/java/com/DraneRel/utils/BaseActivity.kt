/*
 * Base activity that gives subclasses a shared Retrofit client and a context set in onCreate. It
 * also offers helpers to start other activities, wire up Back navigation, check the login flag and
 * show toasts, snackbars, alerts and progress dialogs. The three proceedToNext variants start the
 * target class with a scene-transition animation on Lollipop and later, and with a plain start
 * otherwise; two of them pass one extra under the EXTRA_INTENT key. Companion helpers take an
 * explicit Context and need no instance, while showCustomToast and isLogin rely on this activity's
 * state after onCreate.
 */
package com.DraneRel.utils

import android.app.ActivityOptions
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService

import dmax.dialog.SpotsDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.reflect.KClass

abstract class BaseActivity : AppCompatActivity() {

    var retrofitClient: RetrofitApiClient? = null
/**
 * Set to this activity in onCreate; reading it before then throws
 * UninitializedPropertyAccessException.
 */
lateinit var mContext : Context
    val LOGIN_BROADCAST_FILTER = "onLoginSuccess"
    val EXTRA_INTENT = "getExtra"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both fields are set before super.onCreate, so anything the superclass runs during
        // creation already sees them.
        retrofitClient = RetrofitService.retrofit
        mContext = this
        super.onCreate(savedInstanceState)

    }

    fun proceedToNext(cls: KClass<*>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(
                Intent(this, cls.java),
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
            )
        } else
            startActivity(Intent(this, cls.java))
    }

    fun proceedToNextWithPutExtra(cls: KClass<*>, extra: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(
                Intent(this, cls.java).putExtra(EXTRA_INTENT, extra),
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
            )
        } else {
            startActivity(Intent(this, cls.java).putExtra(EXTRA_INTENT, extra))
        }
    }

    /**
     * bundel must implement Parcelable; any other type makes the cast throw ClassCastException
     * before any activity starts.
     */
    fun proceedToNextWithBundel(cls: KClass<*>, bundel: Any) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(
                Intent(this, cls.java).putExtra(EXTRA_INTENT, bundel as Parcelable),
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
            )
        } else {
            startActivity(Intent(this, cls.java).putExtra(EXTRA_INTENT, bundel as Parcelable))
        }
    }

    fun showHomeBackOnActionbar() {
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    fun showHomeBackOnToolbar(toolbar: Toolbar) {
        this.setSupportActionBar(toolbar)
        // The toolbar becomes the action bar first, so supportActionBar is non-null for the forced
        // accesses here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

    }

    /**
     * Home goes back and is reported as consumed here; other items get the super result.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Up is handled as Back rather than as navigation to a declared parent, and it is always
     * reported as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


    fun isLogin(): Boolean {
        // Reads the stored "isLogin" flag through AppPreference with mContext, so it must only be
        // called after onCreate.
        return AppPreference.getBooleanPreference(mContext, "isLogin")
    }
    fun isValidEmail(target: CharSequence): Boolean {
        // Empty input returns false without running the pattern; otherwise the whole text must
        // match Patterns.EMAIL_ADDRESS, so an address with a trailing space fails.
        return if (TextUtils.isEmpty(target)) false else Patterns.EMAIL_ADDRESS.matcher(
            target
        ).matches()
    }


    companion object {

        fun showToast(ctx: Context, msg: String) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        }

        fun showSnackBar(view: View,msg:String){
            Snackbar.make(view,msg,Snackbar.LENGTH_LONG).show()
        }

        fun showAlert(ctx: Context, msg: String) {
            AlertDialog.Builder(ctx)
                .setTitle("Alert")
                .setMessage(msg)
                .setPositiveButton("Okay", null)
                .create()
                .show()
        }

        /**
         * When negativeAction is null, the negative button only dismisses the dialog.
         */
        fun showAlertWithAction(ctx: Context, title: String, msg: String, cancelable: Boolean, positiveString: String, nagativeString: String, positiveAction: DialogInterface.OnClickListener, negativeAction: DialogInterface.OnClickListener?) {
            AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positiveString, positiveAction)
                .setNegativeButton(nagativeString, negativeAction)
                .create()
                .show()
        }


        fun getDialog(ctx: Context): SpotsDialog {
            val dialog = SpotsDialog(ctx)
            // Not cancelable, so neither Back nor an outside tap closes it; callers must hide it
            // themselves, for example through AppProgressDialog.hide.
            dialog.setCancelable(false)
            return dialog

        }

        fun getTodayDate(): String {
            val c = Calendar.getInstance()
            val date = c.time
            println("Current time => $date")

            // Gives the day without a leading zero, a three-letter English month and a four-digit
            // year, whatever the device locale is.
            val df = SimpleDateFormat("d MMM yyyy", Locale.US)
            return df.format(date)
        }

    }

    fun showCustomToast(ctx:Context, type: String, msg: String) {
        val inflater = layoutInflater
        // The success layout is inflated by default and is replaced by the error layout only when
        // type is exactly "Error"; both layouts must contain R.id.tvToastSuccess, or the cast
        // below fails.
        var view = inflater.inflate(
            R.layout.layout_toast_success,
            findViewById(R.id.toast_layout_root) as ViewGroup?
        )
        if (type == "Error") {
            view = inflater.inflate(
                R.layout.layout_toast_error,
                findViewById(R.id.toast_layout_root) as ViewGroup?
            )
        }
        val text = view.findViewById(R.id.tvToastSuccess) as TextView
        text.text = msg
        val toast = Toast(mContext)
        toast.duration = Toast.LENGTH_SHORT
        // A toast with a custom view shows that inflated layout in place of the standard toast
        // text.
        toast.view = view
        toast.show()
    }
}
