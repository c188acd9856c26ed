/*
 * Connects a Retrofit call that yields a TeacherFilterModel to a WebResponse listener. The
 * optional SpotsDialog is hidden on both paths. Delivered responses go to
 * WebServiceResponse.handleResponse, and thrown failures become an error message for
 * onResponseFailed.
 */
package com.DraneRel.retrofits

import com.DraneRel.model_new.admin.teacher_filter.TeacherFilterModel
import com.DraneRel.utils.AppProgressDialog
import dmax.dialog.SpotsDialog
import retrofit2.Response

class TeacherFilterDataCallback(
    private val simpleDalog: SpotsDialog?,
    private val webResponse: WebResponse
) : retrofit2.Callback<TeacherFilterModel> {
    /**
     * Called for any HTTP status, so judging success is left to handleResponse.
     */
    override fun onResponse(
        call: retrofit2.Call<TeacherFilterModel>,
        response: Response<TeacherFilterModel>
    ) {
        // Hide progress dialog
        AppProgressDialog.hide(simpleDalog)

        WebServiceResponse.handleResponse(response, webResponse)
    }

    /**
     * When the throwable has no message, its toString() is sent instead.
     */
    override fun onFailure(call: retrofit2.Call<TeacherFilterModel>, throwable: Throwable) {
        // Hide progress dialog
        AppProgressDialog.hide(simpleDalog)

        // Web service call failure
        webResponse.onResponseFailed(throwable.message ?: throwable.toString())
    }

}
