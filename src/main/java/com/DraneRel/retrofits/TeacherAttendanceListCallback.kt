/*
 * Connects a Retrofit call for a TeacherAttendanceListModel to a WebResponse listener. The dialog
 * is hidden on both paths before control moves on: server replies go to
 * WebServiceResponse.handleResponse, and network or conversion failures become a string passed to
 * onResponseFailed.
 */
package com.DraneRel.retrofits

import com.DraneRel.model_new.admin.teacher_read.attendance.TeacherAttendanceListModel
import com.DraneRel.utils.AppProgressDialog
import dmax.dialog.SpotsDialog
import retrofit2.Response

class TeacherAttendanceListCallback(
    private val simpleDalog: SpotsDialog?,
    private val webResponse: WebResponse
) : retrofit2.Callback<TeacherAttendanceListModel> {
    override fun onResponse(
        call: retrofit2.Call<TeacherAttendanceListModel>,
        response: Response<TeacherAttendanceListModel>
    ) {
        // Hide progress dialog
        AppProgressDialog.hide(simpleDalog)

        // The dialog is already hidden here, so the listener can show its own UI at once.
        WebServiceResponse.handleResponse(response, webResponse)
    }

    /**
     * A null throwable message falls back to toString(), so the listener always receives some
     * text.
     */
    override fun onFailure(call: retrofit2.Call<TeacherAttendanceListModel>, throwable: Throwable) {
        // Hide progress dialog
        AppProgressDialog.hide(simpleDalog)

        // Web service call failure
        webResponse.onResponseFailed(throwable.message ?: throwable.toString())
    }

}
