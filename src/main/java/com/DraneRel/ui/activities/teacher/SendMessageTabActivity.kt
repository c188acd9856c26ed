/*
 * Shows a tabbed screen from which a teacher sends messages, with a pager whose pages come from an
 * adapter and a floating send button for each tab. On creation it asks the server, asynchronously,
 * whether this teacher may send SMS, and it stores the answer in a field. Selecting a page decides
 * which button is visible for that tab, and the stored answer can then hide it again. When the
 * answer arrives, the callback applies the same rule to the page then shown, so what the user sees
 * does not depend on when they change tabs.
 */
package com.DraneRel.ui.activities.teacher

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherSendMessagePagerAdapter
import com.DraneRel.model.TeacherSmsPermisionModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.ApiClient
import com.DraneRel.retrofits.ApiErrorParser
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.ui.fragments.SchoolSportFragment
import com.DraneRel.ui.fragments.SchoolTournamentFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_send_message_teaher.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendMessageTabActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /***
     * Getting String that set whether Permission is given by Admin to any Perticular Teacher or Not.
     * **/
    private var isTeacherPermitted: String = ""

    /*** Code Description :- Framgent Varibale **/
    private val sportFrag = SchoolSportFragment()
    private val tournamentFrag = SchoolTournamentFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_message_teaher)

        Log.e("Jay", "SendMessageTabActivity")

        /*** Code Description:-
         * to Get Teacher Send sms permission statements
         * **/
        gettingTeacherPermissionStatus()

        setSupportActionBar(toolbar)
        showHomeBackOnToolbar(toolbar)
        title = "Send Message"

        setViewPager()
    }

    private fun gettingTeacherPermissionStatus() {
        val teacherModel = TeacherLoginModel.teacherModel

        // When no teacher model is loaded, the request is sent with an empty id.
        val tId = teacherModel?.tId ?: ""

        val apiInterface = ApiClient.client.create(RetrofitApiClient::class.java)
        apiInterface.checkTeacherPermissionofSendSms(tId)
                .enqueue(object : Callback<TeacherSmsPermisionModel> {
                    override fun onResponse(call: Call<TeacherSmsPermisionModel>, response: Response<TeacherSmsPermisionModel>) {
                        if (response.isSuccessful) {
                            val status = response.body()!!.status
                            val msg = response.body()!!.msg
                            isTeacherPermitted = response.body()!!.persmission

                            Log.e("Jay_TecherPermission", status + msg + isTeacherPermitted)

                            // The buttons are set again for the page currently shown, now that the
                            // permission is known.
                            this@SendMessageTabActivity.onPageSelected(findViewById<ViewPager>(R.id.pager).currentItem)

                        } else {
                            // A response that is not successful is turned into a message by
                            // ApiErrorParser, which is shown as a toast when one is returned.
                            val apiError = ApiErrorParser().errorResponce(response)
                            if (apiError != null) {
                                Toast.makeText(this@SendMessageTabActivity, "$apiError", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    // Network failures are only logged, and the permission field keeps whatever
                    // value it already had.
                    override fun onFailure(call: Call<TeacherSmsPermisionModel>, t: Throwable) {
                        val msg = t.message
                        Log.e("Jay", msg ?: "")
                    }
                })

    }

    /*** Code Description:- Setting View Pager and its tabs. **/
    private fun setViewPager() {
        val pager = findViewById<ViewPager>(R.id.pager)

        if (pager != null) {
            val adapter = TeacherSendMessagePagerAdapter(this.supportFragmentManager)
            pager.adapter = adapter
            // Links the tab strip to the pager so the tabs follow the adapter's pages.
            findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById(R.id.pager))
        }
        pager.setOnPageChangeListener(this)
        // Keeps up to five pages on each side of the current one alive, so their fragments are not
        // recreated while swiping.
        pager.setOffscreenPageLimit(5)

    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Tab 0 shows the student button, tab 1 the teacher button and tab 2 neither. On tabs 0 and 1
     * the chosen button is hidden again when the permission value is not "0". For example, with
     * permission "1" on tab 1, both buttons end up gone.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                fabStudentSendMessage.visibility= View.VISIBLE
                fabTeacherSendMessage.visibility= View.GONE

                if (!isTeacherPermitted.equals("0")) {
                    fabStudentSendMessage.visibility = View.GONE
                }


            }
            1 -> {
                fabTeacherSendMessage.visibility= View.VISIBLE
                fabStudentSendMessage.visibility= View.GONE

                if (!isTeacherPermitted.equals("0")) {
                    fabTeacherSendMessage.visibility = View.GONE
                }

            }
            2 -> {
                fabTeacherSendMessage.visibility= View.GONE
                fabStudentSendMessage.visibility= View.GONE
            }
            else -> {

            }

        }
    }

    /**
     * The menu is inflated, but onOptionsItemSelected reports none of its items as handled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_student_list, menu)
        return true
    }

    /**
     * Returns false for every item, including the toolbar home button, so this method handles
     * nothing itself.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit animation is set after the activity starts finishing, so the transition applies
        // to its close.
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
