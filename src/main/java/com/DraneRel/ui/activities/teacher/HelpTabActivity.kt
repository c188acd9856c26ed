/*
 * Hosts a tabbed pager of help fragments inside the layout used for sending teacher messages.
 * onCreate hides that layout's send controls, sets the toolbar with a back button, and then builds
 * the pager. setViewPager gives the pager a HelpTabPagerAdapter, links it to the TabLayout and
 * registers this activity for page changes; the page callbacks do nothing. Pressing back adds a
 * custom exit transition after the activity finishes.
 */
package com.DraneRel.ui.activities.teacher

import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import com.DraneRel.R
import com.DraneRel.adapters.HelpTabPagerAdapter
import com.DraneRel.ui.fragments.SchoolSportFragment
import com.DraneRel.ui.fragments.SchoolTournamentFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import com.github.clans.fab.FloatingActionMenu

class HelpTabActivity : BaseActivity(), ViewPager.OnPageChangeListener {



    private var searchView: SearchView? = null
    private val reportIssueFrag = SchoolSportFragment()

    private val sendFeedbackFrag = SchoolTournamentFragment()
    private val rateUsFrag = SchoolTournamentFragment()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_send_message_teaher)

        Log.e("Robin", "HelpTabActivity")

        // The floating menu and send button belong to the shared layout and have no role on this
        // screen.
        findViewById<FloatingActionMenu>(R.id.fabMenuStudent).visibility = View.GONE

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        showHomeBackOnToolbar(findViewById<Toolbar>(R.id.toolbar))
        title = "Help"
        findViewById<FloatingActionButton>(R.id.fabStudentSendMessage).visibility = View.GONE

        setViewPager()
    }

    private fun setViewPager() {

        val pager = findViewById<ViewPager>(R.id.pager)

        if (pager != null) {

            pager.adapter = HelpTabPagerAdapter(supportFragmentManager)

            // setupWithViewPager builds one tab per adapter page, using the adapter's page titles
            // as tab labels.
            findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
            // Scrollable mode lets tabs keep their natural width and scroll sideways instead of
            // being squeezed to fit.
            findViewById<TabLayout>(R.id.tab).tabMode = TabLayout.MODE_SCROLLABLE

        }
        pager.setOnPageChangeListener(this)
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        pager.offscreenPageLimit = 5


    }

    override fun onBackPressed() {

        super.onBackPressed()

        // Called after super so the exit animation replaces the default one for the finishing
        // activity.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }
}
