/*
 * Supplies a ViewPager with three help pages in a fixed order: report an issue, send feedback,
 * rate us. getPageTitle returns matching tab titles by the same position.
 */
package com.DraneRel.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.DraneRel.ui.fragments.help.RateUsFragment
import com.DraneRel.ui.fragments.help.ReportAnIssueFragment
import com.DraneRel.ui.fragments.help.SendFeedbackFragment

class HelpTabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val COUNT = 3
    /**
     * Each call builds a new fragment; any position outside 0 to 2 returns null.
     */
    override fun getItem(position: Int): Fragment? {
        var fragment: Fragment? = null
        when (position) {
            0 -> fragment = ReportAnIssueFragment()
            1 -> fragment = SendFeedbackFragment()
            2 -> fragment = RateUsFragment()
        }
        return fragment
    }

    override fun getCount(): Int {
        return COUNT
    }

    /**
     * Any position outside 0 to 2 gets an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        var title = ""
        when (position) {
            0 -> title = "Report an Issue"
            1 -> title = "Send Feedback"
            2 -> title = "Rate Us"
        }
        return title
    }
}
