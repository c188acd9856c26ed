/*
 * Hosts a tabbed pager of student lists in a layout that also carries floating message buttons,
 * which this screen hides. onCreate sets up the toolbar and then setViewPager, which attaches
 * StudentTabListPagerAdapter to the pager and links the tab strip to it. The page-change callbacks
 * are registered but have empty bodies. The menu is inflated, but every item selection reports
 * unhandled.
 */
package com.DraneRel.ui.activities.teacher

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.DraneRel.R
import com.DraneRel.adapters.student.StudentTabListPagerAdapter
import com.DraneRel.ui.fragments.SchoolSportFragment
import com.DraneRel.ui.fragments.SchoolTournamentFragment
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_send_message_teaher.*

class StudentTabListActivity : BaseActivity(), ViewPager.OnPageChangeListener {


    private var searchView: SearchView? = null
    private val sportFrag = SchoolSportFragment()
    private val tournamentFrag = SchoolTournamentFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_message_teaher)
        // The shared layout's floating buttons are not used here, so all three are set to GONE.
        fabMenuStudent.visibility = View.GONE
        setSupportActionBar(toolbar)
        showHomeBackOnToolbar(toolbar)
        Log.e("Debug", "StudentTabListActivity")
        this@StudentTabListActivity.title = "Student Detail"
        fabTeacherSendMessage.visibility = View.GONE
        fabStudentSendMessage.visibility = View.GONE
        setViewPager()
    }


    private fun setViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.pager)
        if (viewPager != null) {
            // The adapter takes supportFragmentManager, so the activity's fragment manager owns
            // the tab fragments.
            val adapter = StudentTabListPagerAdapter(supportFragmentManager)
            viewPager.adapter = adapter
            // pager is the synthetic reference to the same R.id.pager view found above, so the
            // tabs follow the pager's pages.
            tab.setupWithViewPager(pager)
        }
        viewPager.setOnPageChangeListener(this)
        // Keeping up to five pages alive on each side of the current one stops the tab fragments
        // from being destroyed and rebuilt when the user switches tabs.
        viewPager.offscreenPageLimit = 5
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_student_list, menu)
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }

    // Returns false without calling super, so no menu selection is handled here.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return false
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }


}
