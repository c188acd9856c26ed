package com.DraneRel.retrofits

import com.DraneRel.utils.AppProgressDialog
import dmax.dialog.SpotsDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The shape that every callback RetrofitService enqueues shares (as the Teacher*Callback classes
 * spell it out): hide the progress dialog, then hand the response or the failure to [webResponse].
 */
open class WebServiceCallback<T>(
    private val simpleDalog: SpotsDialog?,
    private val webResponse: WebResponse
) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        AppProgressDialog.hide(simpleDalog)
        WebServiceResponse.handleResponse(response, webResponse)
    }

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        AppProgressDialog.hide(simpleDalog)
        webResponse.onResponseFailed(throwable.message ?: throwable.toString())
    }
}
