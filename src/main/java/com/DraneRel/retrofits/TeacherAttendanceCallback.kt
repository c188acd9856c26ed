/*
 * Connects a Retrofit call that returns a TeacherAttendanceModel to a WebResponse listener. Both
 * outcomes first hide the optional SpotsDialog. A received HTTP response is then passed to
 * WebServiceResponse.handleResponse, and a transport failure becomes a text error.
 */
package com.DraneRel.retrofits

import com.DraneRel.model_new.admin.teacher_edit.TeacherAttendanceModel
import com.DraneRel.utils.AppProgressDialog
import dmax.dialog.SpotsDialog
import retrofit2.Response

class TeacherAttendanceCallback(
    private val simpleDalog: SpotsDialog?,
    private val webResponse: WebResponse
) : retrofit2.Callback<TeacherAttendanceModel> {
    /**
     * A response arrives here for any HTTP status, so telling success from error is left to
     * handleResponse.
     */
    override fun onResponse(
        call: retrofit2.Call<TeacherAttendanceModel>,
        response: Response<TeacherAttendanceModel>
    ) {
        // Hide progress dialog
        AppProgressDialog.hide(simpleDalog)

        WebServiceResponse.handleResponse(response, webResponse)
    }

    /**
     * Throwable.message can be null, so toString() supplies the error text instead.
     */
    override fun onFailure(call: retrofit2.Call<TeacherAttendanceModel>, throwable: Throwable) {
        // Hide progress dialog
        AppProgressDialog.hide(simpleDalog)

        // Web service call failure
        webResponse.onResponseFailed(throwable.message ?: throwable.toString())
    }

}
