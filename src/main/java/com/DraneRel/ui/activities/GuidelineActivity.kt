/*
 * Lists the guidelines for the logged-in user's role and opens one in GuidelineDetailActivity when
 * its row is tapped. onCreate maps the stored login type to a role string, and getAllGuideline
 * sends that role to the server. On success the returned list is stored in guideLineList and
 * handed to GuidelineListAdapter, which gets this activity as its click listener. onClick then
 * uses the tapped row's tag as an index into that same list, so the field and the adapter must
 * keep holding the same data.
 */
package com.DraneRel.ui.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.DraneRel.R
import com.DraneRel.adapters.GuidelineListAdapter
import com.DraneRel.model_new.guideline.AllGuideline
import com.DraneRel.model_new.guideline.GuidelineModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_notice_board.*
import retrofit2.Response

class GuidelineActivity : BaseActivity(), View.OnClickListener{


    var from = ""
    private var guidelineListAdapter: GuidelineListAdapter? = null
    /**
     * Starts empty and is replaced by the server list. onClick indexes into it, so it has to match
     * what the adapter shows.
     */
    private var guideLineList: ArrayList<AllGuideline> = ArrayList()
    private var userType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_board)
        showHomeBackOnActionbar()
        // Only the exact value "Student" maps to STUDENT; any other value, including a missing
        // preference, becomes TEACHER.
        if (AppPreference.getStringPreference(mContext, "Login_type") == "Student") {
            userType = "STUDENT"
        } else {
            userType = "TEACHER"
        }
        title = "Guideline"
        getAllGuideline()
    }

    private fun initViews() {


    }

    private fun getAllGuideline() {
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val allGuideline = retrofitClient?.getAllGuideline(userType)
            if (allGuideline != null) {
                RetrofitService.guidelineList(BaseActivity.getDialog(mContext), allGuideline, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        val apiResponse = result.body() as GuidelineModel
                        if (apiResponse.status) {
                            // With an empty list the RecyclerView gets no adapter, so nothing is
                            // shown and no message appears; allGuideline!! throws if the list is
                            // null.
                            if (apiResponse.allGuideline!!.size > 0) {
                                guideLineList = apiResponse.allGuideline as java.util.ArrayList<AllGuideline>
                                // Passing this activity as the listener routes row taps to onClick
                                // below.
                                guidelineListAdapter = GuidelineListAdapter(mContext, guideLineList, this@GuidelineActivity)
                                rvNotice.layoutManager = LinearLayoutManager(applicationContext)
                                rvNotice.adapter = guidelineListAdapter
                                guidelineListAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            BaseActivity.showToast(mContext, apiResponse.msg)
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        BaseActivity.showToast(mContext, error)
                    }
                })
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.layoutMessage -> {
                // The row's tag holds its position in the list
                val position = v.tag as Int
                // The selected AllGuideline travels as a parcelable under "GUIDELINE", the key
                // that GuidelineDetailActivity reads.
                startActivity(Intent(mContext, GuidelineDetailActivity::class.java).putExtra("GUIDELINE", guideLineList[position]))
                QuendelTransition.overridePendingTransitionEnter(this)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
