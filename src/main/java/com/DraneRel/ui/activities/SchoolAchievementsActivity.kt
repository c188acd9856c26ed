/*
 * Fetches the school's achievement list from the server when the activity is created and shows it
 * in a RecyclerView. The activity hands itself to the adapter as a View.OnClickListener, so taps
 * it receives in onClick either open an entry's URL in WebViewActivity or share the entry's title
 * and link. urlList is the shared state between the two paths: a successful response fills it, and
 * the share path indexes into it. onClick reads either a URL or a row position from the clicked
 * view's tag.
 */
package com.DraneRel.ui.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.DraneRel.R
import com.DraneRel.SchoolAchievementsAdapter
import com.DraneRel.model_new.achievements.SchoolAchievements
import com.DraneRel.model_new.achievements.Url
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import retrofit2.Response

class SchoolAchievementsActivity : BaseActivity(), View.OnClickListener {
    private var achievementsAdapter: SchoolAchievementsAdapter? = null
    private var urlList: ArrayList<Url>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_school_achievements)
        title = "Welcome to School Digital Soviner"
        initViews()
    }

    private fun initViews() {
        getAllAchievements()
    }

    private fun getAllAchievements() {
        // When there is no network, or the Retrofit client or the call is null, nothing is
        // requested and the list stays empty with no message.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val retrofitClient = retrofitClient
            if (retrofitClient != null) {
                val listCall =
                    retrofitClient.getAllAchievements()
                if (listCall != null) {
                    RetrofitService.achievementsList(
                        getDialog(mContext),
                        listCall,
                        object : WebResponse {
                            override fun onResponseSuccess(result: Response<*>) {

                                // The body is cast to SchoolAchievements. A false status shows the
                                // server's msg as a toast. A true status with zero urls leaves the
                                // RecyclerView without an adapter.
                                val response = result.body() as SchoolAchievements
                                val status = response.status
                                if (status) {
                                    if (response.urls.size > 0) {
                                        // The list is kept in a field so that onClick can later
                                        // look up an entry's title and url by its position.
                                        urlList = response.urls as ArrayList<Url>
                                        achievementsAdapter = SchoolAchievementsAdapter(
                                            mContext,
                                            urlList,
                                            this@SchoolAchievementsActivity
                                        )
                                        val layoutManager =
                                            LinearLayoutManager(this@SchoolAchievementsActivity.applicationContext)
                                        (findViewById<View>(R.id.rvAchievements) as RecyclerView).layoutManager =
                                            layoutManager
                                        (findViewById<View>(R.id.rvAchievements) as RecyclerView).adapter =
                                            achievementsAdapter
                                        // The adapter was just attached with the full list, so
                                        // this refresh only redraws the rows that are already
                                        // bound.
                                        achievementsAdapter!!.notifyDataSetChanged()
                                    }
                                } else {
                                    showToast(mContext, response.msg)
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                showToast(mContext, error)
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layoutMessage -> {
                // For a message row, the tag holds the entry's URL string, which is passed to
                // WebViewActivity as the WEB_URL extra.
                val url = v!!.tag.toString()
                startActivity(
                    Intent(mContext, WebViewActivity::class.java).putExtra(
                        "WEB_URL",
                        url
                    )
                )
                // The enter transition is applied right after startActivity so it animates the
                // switch to the web view.
                QuendelTransition.overridePendingTransitionEnter(this)
            }
            R.id.imgShare -> {
                // For the share button, the tag is the Int row position. For example, a tag of 2
                // shares the third entry's title and url.
                val achivementName = urlList!![v!!.tag as Int].title
                val achivementUrl = urlList!![v.tag as Int].url
                openShare(achivementName, achivementUrl)
            }
        }
    }

    private fun openShare(achivementName: String, achivementLink: String) {
        val title = "Riverside Public Academy \n\n"
        // For example, the title "Sports Day" with the link "x" gives the header, a blank line,
        // then "Sports Day \nx".
        val message = title + achivementName + " \n" + achivementLink
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here")
        shareIntent.putExtra(Intent.EXTRA_TEXT, message)
        startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share_using)))
    }

    /**
     * Handle what happens on backPress
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is set after super.onBackPressed so it animates the activity as it
        // finishes.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
