/*
 * Hosts the teacher's communication tabs in a ViewPager backed by CommunicationTabPagerAdapter,
 * with a scrollable TabLayout above it. The activity registers itself as the page-change listener,
 * and onPageSelected shows the floating action button on the third tab only. The options menu is
 * inflated, but selecting any item returns false without further action.
 */
package com.DraneRel.ui.activities.teacher

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.DraneRel.R
import com.DraneRel.adapters.TeacherComplainsListAdapter
import com.DraneRel.adapters.teacher.CommunicationTabPagerAdapter
import com.DraneRel.model.complain.AllComplain
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_complains.*

class CommunicationActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Positions 0 and 1 hide fabNewCom, position 2 shows it, and any later position leaves it
    // unchanged. This callback does not run for the page shown at start, so the button's first
    // state comes from the layout.
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> fabNewCom.visibility = View.GONE
            1 -> fabNewCom.visibility = View.GONE
            2 -> fabNewCom.visibility = View.VISIBLE
            else -> {

            }
        }
    }

    private var complainsList = ArrayList<AllComplain>()
    private var adapter: TeacherComplainsListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complains)

        Log.e("Sam", "CommunicationActivity")
        setSupportActionBar(toolbar)
        showHomeBackOnToolbar(toolbar)
        setTitle("Student Detail")

        setViewPager()
    }

    private fun setViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.pager)
        if (viewPager != null) {
            val adapter = CommunicationTabPagerAdapter(supportFragmentManager)
            viewPager.adapter = adapter
            // setupWithViewPager creates one tab for each adapter page and keeps the tab selection
            // and page swipes in step.
            tab.setupWithViewPager(pager)
            tab.setTabMode(TabLayout.MODE_SCROLLABLE)
        }

        viewPager.setOnPageChangeListener(this)
        // Keeping up to five pages alive on each side of the current one stops the tab fragments
        // from being rebuilt when the user switches tabs.
        viewPager.offscreenPageLimit = 5
    }

    private fun init() {

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_teacher_communication, menu)
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Returning false without calling super means no menu or toolbar item is handled by this
        // activity.
        return false
    }

}
