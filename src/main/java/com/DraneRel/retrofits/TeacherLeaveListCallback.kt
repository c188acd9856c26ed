/*
 * Connects a Retrofit call returning a TeacherAllLeaveModel to a WebResponse listener. The
 * progress dialog is hidden on both outcomes. Received responses are then handed to
 * WebServiceResponse.handleResponse, and failures are turned into text for onResponseFailed.
 */
package com.DraneRel.retrofits

import com.DraneRel.model.teacher.teacher_leave.TeacherAllLeaveModel
import com.DraneRel.utils.AppProgressDialog
import dmax.dialog.SpotsDialog
import retrofit2.Response

class TeacherLeaveListCallback(
    private val simpleDalog: SpotsDialog?,
    private val webResponse: WebResponse
) : retrofit2.Callback<TeacherAllLeaveModel> {
    /**
     * Called for any HTTP status, so judging success is left to handleResponse.
     */
    override fun onResponse(
        call: retrofit2.Call<TeacherAllLeaveModel>,
        response: Response<TeacherAllLeaveModel>
    ) {
        // Hide progress dialog
        AppProgressDialog.hide(simpleDalog)

        WebServiceResponse.handleResponse(response, webResponse)
    }

    /**
     * If the exception message is null, toString() supplies the text passed to the listener.
     */
    override fun onFailure(call: retrofit2.Call<TeacherAllLeaveModel>, throwable: Throwable) {
        // Hide progress dialog
        AppProgressDialog.hide(simpleDalog)

        // Web service call failure
        webResponse.onResponseFailed(throwable.message ?: throwable.toString())
    }

}
