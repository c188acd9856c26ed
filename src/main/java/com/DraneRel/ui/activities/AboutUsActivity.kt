/*
 * Shows the About Us screen as a list. On creation it checks connectivity, requests the about-us
 * data through the shared Retrofit helper, and parses the raw response body with org.json. When
 * the body's status flag is true, it hands the "Aboutus" array to a vertical RecyclerView adapter.
 * A false status or a failed call is shown as a toast, and a device with no network gets an alert
 * instead.
 */
package com.DraneRel.ui.activities

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.DraneRel.R
import com.DraneRel.adapters.RvAboutUsAdaptor
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_about_us.*

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class AboutUsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        showHomeBackOnActionbar()
        // The request starts on every onCreate, so a recreated activity fetches the data again.
        getAboutUsData()
    }

    private fun getAboutUsData() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofitClient: RetrofitApiClient ?= retrofitClient
            if(retrofitClient != null){
                val apiCall : Call<ResponseBody>? = retrofitClient.getAboutUs()
                if (apiCall != null){
                    // The call is typed as a raw ResponseBody, so the JSON is parsed here by hand;
                    // the dialog from getDialog is passed along with the call.
                    RetrofitService.getResponseBoady(getDialog(mContext),apiCall, object : WebResponse{
                        override fun onResponseSuccess(result: Response<*>) {
                            val jsonResponse: ResponseBody = result.body() as ResponseBody
                            // string() reads the whole body; getBoolean and getJSONArray throw
                            // JSONException if "status" or "Aboutus" is missing or has the wrong
                            // type.
                            val jsonObject = JSONObject(jsonResponse.string())
                            if (jsonObject.getBoolean("status")){
                                val aboutUs: JSONArray = jsonObject.getJSONArray("Aboutus")
                                setDataOnRecycler(aboutUs)
                            }else{
                                // With a false status, the server's "msg" text is shown instead of
                                // a list.
                                showToast(mContext,jsonObject.getString("msg"))
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            showToast(mContext,error)
                        }

                    })
                }
            }

        } else showAlert(mContext, "No Internate")
    }

    private fun setDataOnRecycler(aboutUsArray: JSONArray) {
        // The layout manager and adapter are set on each call, so a new array replaces the whole
        // list.
        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvAboutUs.layoutManager = mLayoutManager
        // This tells RecyclerView that changes to its items do not change its own size.
        rvAboutUs.setHasFixedSize(true)
        val adoptar: RvAboutUsAdaptor? =
            RvAboutUsAdaptor(this, this, aboutUsArray)
        rvAboutUs.adapter = adoptar
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is applied after the back handling, so it overrides the default
        // closing animation.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
