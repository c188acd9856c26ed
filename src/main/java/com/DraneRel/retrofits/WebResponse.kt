package com.DraneRel.retrofits

import retrofit2.Response

/**********************************************************************************************************
 * WebResponse is the CallBack Interface which have two abstarct method one is [onResponseSuccess]
 * & [onResponseFailed] for handling success & failure respectively
 */

interface WebResponse {

    fun onResponseSuccess(result: Response<*>)
    fun onResponseFailed(error: String)

}
