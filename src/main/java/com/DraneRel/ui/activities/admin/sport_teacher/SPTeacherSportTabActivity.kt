/*
 * Shows the student sport screen as scrollable tabs. onCreate sets the layout and title, then
 * setViewPager gives the ViewPager an adapter built on the support fragment manager and links the
 * TabLayout to that pager, so the tabs follow the adapter's pages. The activity registers itself
 * as the page-change listener but takes no action on page events.
 */
package com.DraneRel.ui.activities.admin.sport_teacher

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import com.DraneRel.R
import com.DraneRel.adapters.special_rights.teacher_sport.SPTeacherSportTabPagerAdapter
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_teacher_sport_tab.*

class SPTeacherSportTabActivity  : BaseActivity(),ViewPager.OnPageChangeListener{

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_sport_tab)
        title ="Student Sport"
        setViewPager()
    }

    private fun setViewPager() {
        val viewPager = findViewById<View>(R.id.pager) as ViewPager
        if (viewPager != null) {
            val adapter = SPTeacherSportTabPagerAdapter(supportFragmentManager)
            viewPager.adapter = adapter
            tab.setupWithViewPager(findViewById(R.id.pager))
            tab!!.tabMode = TabLayout.MODE_SCROLLABLE
        }
        viewPager.setOnPageChangeListener(this)
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPager.offscreenPageLimit = 5
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling so the exit animation replaces the standard
        // activity transition.
        QuendelTransition.overridePendingTransitionExit(this)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

}
