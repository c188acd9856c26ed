/*
 * Loads notices from the server into a RecyclerView, opens the notice-creation screen from the
 * menu, and shows a notice's image full screen when its item is clicked. fetchAllNotice runs from
 * onCreate and again on return from the notice-creation screen. On a successful response with a
 * non-empty list, it builds the adapter with
 * this activity as the click listener, so item clicks come back to onClick and then to
 * openImageFrag. The image fragment goes on the back stack, so the next back press removes it
 * before leaving the screen.
 */
package com.DraneRel.ui.activities.admin.notice

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.DraneRel.R
import com.DraneRel.adapters.special_rights.dashboard.AllNoticeAdapter
import com.DraneRel.model_new.admin.sp_notice.AllNotice
import com.DraneRel.model_new.admin.sp_notice.AllNoticeModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.fragments.FullImageFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import retrofit2.Response

class SPNoticeBoardActivity : BaseActivity(),View.OnClickListener {

    /**
     * Replaced by the server's list on success, and cleared when the status is false or the
     * request fails.
     */
    private var noticeList = ArrayList<AllNotice>()
    private var noticeListAdapter:AllNoticeAdapter?=null
    private var reloadOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spnotice_board)

        showHomeBackOnActionbar()
        fetchAllNotice()

    }

    override fun onResume() {
        super.onResume()
        if (reloadOnResume) {
            reloadOnResume = false
            fetchAllNotice()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add_new, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            if(item.itemId == R.id.action_add_new) {
                // The list is reloaded in onResume when the user returns from this screen.
                reloadOnResume = true
                startActivity(Intent(mContext, SPCreateNoticeActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this)
                return super.onOptionsItemSelected(item)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs on every back press, including one that only pops the image fragment.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    private fun fetchAllNotice(){
        // With no network, nothing is requested and no message is shown.
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val noticeCall = retrofitClient?.getAllSPNotice()

            if (noticeCall != null) {
                RetrofitService.spAllNotice(getDialog(mContext), noticeCall, object : WebResponse {

                    override fun onResponseSuccess(result: Response<*>) {
                        val model = result.body() as AllNoticeModel

                        if (model.status) {
                            // When the status is true but the list is empty, no adapter is
                            // attached and noticeList keeps its old contents.
                            if (model.allNotice.size > 0) {
                                noticeList = model.allNotice as ArrayList<AllNotice>

                                // Passing this activity as the listener is what routes item clicks
                                // to onClick.
                                noticeListAdapter = AllNoticeAdapter(mContext, noticeList, this@SPNoticeBoardActivity)
                                val layoutManager = LinearLayoutManager(mContext)
                                val rvNotices = findViewById<RecyclerView>(R.id.rvSpNotice)
                                rvNotices.layoutManager = layoutManager
                                rvNotices.adapter = noticeListAdapter
                                noticeListAdapter?.notifyDataSetChanged()
                            }
                        } else {
                            noticeList.clear()
                            showToast(mContext, model.msg)
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        showToast(mContext, error)
                        noticeList.clear()
                    }
                })
            }
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // The clicked notice item carries its image URL in its tag
            if (v.id == R.id.imgStudent) {
                openImageFrag(v.tag.toString())
            }
        }
    }

    private fun openImageFrag(img:String){

        val anotherFragment = FullImageFragment()
        val bundle = Bundle()
        // The image URL travels to the fragment under the key PICTURE.
        bundle.putString("PICTURE",img)
        anotherFragment.arguments = bundle
        // The fragment is added over frameLayout_new rather than replacing it, and addToBackStack
        // lets a back press remove it.
        supportFragmentManager
                .beginTransaction()
                .add(R.id.frameLayout_new, anotherFragment)
                .addToBackStack(null)
                .commit()
    }
}
