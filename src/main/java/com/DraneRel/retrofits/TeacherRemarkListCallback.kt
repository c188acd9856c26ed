/*
 * Connects a Retrofit call returning a TeacherRemarksModel to a WebResponse listener. The optional
 * SpotsDialog is hidden before either outcome moves on. Server responses go to
 * WebServiceResponse.handleResponse, and call failures become a message for onResponseFailed.
 */
package com.DraneRel.retrofits

import com.DraneRel.model_new.teacher.remarks.TeacherRemarksModel
import com.DraneRel.utils.AppProgressDialog
import dmax.dialog.SpotsDialog
import retrofit2.Response

class TeacherRemarkListCallback(
    private val simpleDalog: SpotsDialog?,
    private val webResponse: WebResponse
) : retrofit2.Callback<TeacherRemarksModel> {
    /**
     * Called for any HTTP status, so judging success is left to handleResponse.
     */
    override fun onResponse(
        call: retrofit2.Call<TeacherRemarksModel>,
        response: Response<TeacherRemarksModel>
    ) {
        // Hide progress dialog
        AppProgressDialog.hide(simpleDalog)

        WebServiceResponse.handleResponse(response, webResponse)
    }

    /**
     * A null exception message falls back to toString(), so the listener always gets text.
     */
    override fun onFailure(call: retrofit2.Call<TeacherRemarksModel>, throwable: Throwable) {
        // Hide progress dialog
        AppProgressDialog.hide(simpleDalog)

        // Web service call failure
        webResponse.onResponseFailed(throwable.message ?: throwable.toString())
    }

}
