/*
 * Shows sport sections as swipeable pages supplied by TeacherSportTabPagerAdapter, with a
 * TabLayout bound to the same ViewPager. The page-change callbacks are registered but do nothing,
 * and leaving the screen plays the exit transition.
 */
package com.DraneRel.ui.activities.teacher

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager

import com.DraneRel.R
import com.DraneRel.adapters.teacher.TeacherSportTabPagerAdapter
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition

class TeacherSportTabActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_sport_tab)
        setViewPager()
    }

    private fun setViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.pager)

        if (viewPager != null) {
            val fragmentManager = supportFragmentManager
            val adapter = TeacherSportTabPagerAdapter(fragmentManager)

            viewPager.setAdapter(adapter)


            val tabLayout = findViewById<TabLayout>(R.id.tab)
            // The adapter is set first because setupWithViewPager builds the tabs from the
            // adapter's pages and titles.
            tabLayout.setupWithViewPager(findViewById(R.id.pager))

            // Scrollable mode keeps tab labels at full width instead of squeezing them to fit the
            // screen.
            findViewById<TabLayout>(R.id.tab).setTabMode(TabLayout.MODE_SCROLLABLE)
        }
        viewPager!!.setOnPageChangeListener(this)
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate those fragments.
        viewPager.setOffscreenPageLimit(5)
    }

    override fun onPageScrollStateChanged(position: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
