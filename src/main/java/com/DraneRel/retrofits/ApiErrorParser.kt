/*
 * Turns the error body of a failed Retrofit response into a CommonResponseModel with the plain
 * client's Gson converter, and returns an empty model if conversion throws.
 */
package com.DraneRel.retrofits

import com.DraneRel.model.CommonResponseModel

import retrofit2.Response

class ApiErrorParser {

    fun errorResponce(responce: Response<*>): CommonResponseModel {
        val converter = ApiClient.getClient().responseBodyConverter<CommonResponseModel>(CommonResponseModel::class.java, arrayOfNulls<Annotation>(0))
        val errorModel: CommonResponseModel?
        try {
            errorModel = converter.convert(responce.errorBody())
        } catch (e: Exception) {
            return CommonResponseModel()
        }
        return errorModel!!

    }
}
