/*
 * Shows a three-tab sport registration screen backed by StudentSportPagerAdapter. The tab strip is
 * linked to the pager, and each tab gets an icon. Page changes come back to the activity, which
 * shows fabTournament on the first page, fabSport on the second, and neither on the third.
 */
package com.DraneRel.ui.activities.student

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View

import com.DraneRel.R
import com.DraneRel.adapters.student.StudentSportPagerAdapter
import com.DraneRel.ui.fragments.SchoolSportFragment
import com.DraneRel.ui.fragments.SchoolTournamentFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_sport_registration.*

class SportRegistrationActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private val sportFrag = SchoolSportFragment()
    private val tournamentFrag = SchoolTournamentFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport_registration)
        title = "Sport Registration"
        setViewPager()
    }

    // The tabs only exist after setupWithViewPager builds them from the adapter, so icons must be
    // set after that call. getTabAt uses ?., so an adapter with fewer pages simply skips the
    // missing icons.
    private fun setViewPager() {
        val pager: ViewPager? = findViewById<View>(R.id.pager) as ViewPager?
        if (pager != null) {
            val fragmentAdapter = StudentSportPagerAdapter(supportFragmentManager)
            pager.adapter = fragmentAdapter
            val tabLayout = findViewById<View>(R.id.tab) as TabLayout
            val tab = findViewById<View>(R.id.tab) as TabLayout
            tabLayout.setupWithViewPager(findViewById<View>(R.id.pager) as ViewPager?)

            tab.getTabAt(0)?.setIcon(R.drawable.icf_tournament_trophy)
            tab.getTabAt(1)?.setIcon(R.drawable.icf_ball)
            tab.getTabAt(2)?.setIcon(R.drawable.icf_id_card)

        }
        // This runs outside the null check, so a layout without R.id.pager would fail here with a
        // NullPointerException.
        pager!!.setOnPageChangeListener(this)
        // A limit of 5 is more than the three tabs need, so every page stays alive and none is
        // rebuilt when the user swipes.
        pager.offscreenPageLimit = 5
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // ViewPager does not call this for the page shown first, so both buttons start with the
    // visibility set in the layout until the user changes page.
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            fabTournament.visibility = View.VISIBLE
            fabSport.visibility = View.GONE
        } else if (position == 1) {
            fabTournament.visibility = View.GONE
            fabSport.visibility = View.VISIBLE
        } else if (position == 2) {
            fabTournament.visibility = View.GONE
            fabSport.visibility = View.GONE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    // The activity finishes first, then QuendelTransition applies its exit animation.
    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
