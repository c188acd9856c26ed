/*
 * Builds Retrofit instances for Constant.BASE_URL with a lenient Gson converter and an OkHttp
 * client whose connect, read and write timeouts are 300 seconds each. The three getClient
 * overloads differ only in the headers they add: none, a "token" header carrying the given value,
 * or "Accept: application/json" plus one header whose name the caller chooses. Every call builds a
 * new Gson, OkHttpClient and Retrofit, so calls share no state.
 */
package com.DraneRel.retrofits

import com.DraneRel.constants.Constant
import com.google.gson.GsonBuilder

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {

    companion object {

        /** The plain client of [getClient], read as a property by its Kotlin callers. */
        val client: Retrofit
            @JvmName("client") get() = getClient()

        fun getClient(): Retrofit {
            // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or
            // single-quoted strings.
            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            val okHttpClient = OkHttpClient.Builder()
                    .readTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .connectTimeout(300, TimeUnit.SECONDS)

            // Retrofit throws if the base URL's path does not end in a slash.
            return Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .client(okHttpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()

        }

        fun getClient(apiToken:String): Retrofit {
            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            val okHttpClient = OkHttpClient.Builder()
                    .readTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .connectTimeout(300, TimeUnit.SECONDS)



            // The interceptor runs on every request made through this client. addHeader appends,
            // so a request that already has a "token" header is sent with both values.
            okHttpClient.addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request().newBuilder()

                            .addHeader("token", apiToken)
                            .build()
                    return chain.proceed(request)
                }
            })



            return Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .client(okHttpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
        }

        fun getClient(headerKey:String, headerValue:String): Retrofit {
            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            val okHttpClient = OkHttpClient.Builder()
                    .readTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .connectTimeout(300, TimeUnit.SECONDS)



            // The same appending applies here. If headerKey is "Accept", the request carries both
            // that value and "application/json".
            okHttpClient.addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request().newBuilder()
                            .addHeader("Accept", "application/json")
                            .addHeader(headerKey, headerValue)
                            .build()

                    return chain.proceed(request)
                }
            })



            return Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .client(okHttpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
        }
    }
}
