package com.DraneRel.utils

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService

open class BaseFragment : Fragment() {
    var retrofitClient: RetrofitApiClient? = null
    lateinit var mContext: Context

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        retrofitClient = RetrofitService.retrofit
        // Throws when the fragment is not attached. The client and mContext are set before the
        // super call, so subclasses can use them once that call returns.
        mContext = activity ?: throw NullPointerException()
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}

/**
 * The fragment's root view, or an IllegalStateException before onCreateView has returned one (the
 * fragments call this as AndroidX's Fragment has it; support library 28's Fragment has none).
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
