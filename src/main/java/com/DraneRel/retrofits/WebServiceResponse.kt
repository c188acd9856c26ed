package com.DraneRel.retrofits

import retrofit2.Response

/**
 * Hands a finished call to its [WebResponse]: a 2xx reply as a success, any other as a failure
 * with the server's "msg" (read by [ApiErrorParser]) or, without one, the HTTP status line.
 */
object WebServiceResponse {
    fun handleResponse(response: Response<*>, webResponse: WebResponse) {
        if (response.isSuccessful) {
            webResponse.onResponseSuccess(response)
        } else {
            val msg = ApiErrorParser().errorResponce(response).msg
            webResponse.onResponseFailed(if (msg.isEmpty()) "${response.code()} ${response.message()}" else msg)
        }
    }
}
