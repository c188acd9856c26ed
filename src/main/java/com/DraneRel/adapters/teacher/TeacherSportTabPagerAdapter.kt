package com.DraneRel.adapters.teacher

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.DraneRel.ui.fragments.teacher.AddSportResultFragment
import com.DraneRel.ui.fragments.teacher.SportEventListFragment
import com.DraneRel.ui.fragments.teacher.SportEventSelectedListFragment
import com.DraneRel.ui.fragments.teacher.SportEventSelectionListFragment
import com.DraneRel.ui.fragments.teacher.ViewSportResultFragment

/**
 * Five sports tabs. The order in getItem must match the titles in getPageTitle, and COUNT must
 * equal the number of cases.
 */
class TeacherSportTabPagerAdapter(fm: FragmentManager)
        : FragmentPagerAdapter(fm) {
    private val COUNT = 5


    /**
     * Return the Fragment associated with a specified position.
     */
    override fun getItem(position: Int): Fragment {
        // FragmentPagerAdapter calls this only when no fragment is cached for the position, so a
        // new instance is built each time.
        var fragment: Fragment? = null
        when (position) {
            0 -> fragment = SportEventListFragment()
            1 -> fragment = SportEventSelectionListFragment()
            2 -> fragment = SportEventSelectedListFragment()
            3 -> fragment = AddSportResultFragment()
            4 -> fragment = ViewSportResultFragment()
        }
        // Any position outside 0 to 4 leaves fragment null and throws here.
        return fragment!!
    }

    /**
     * Return the number of views available.
     */
    override fun getCount(): Int {
        return COUNT
    }

    /**
     * This method may be called by the ViewPager to obtain a title string
     * to describe the specified page.
     *
     * @param position The position of the title requested
     * @return A title for the requested page
     */
    override fun getPageTitle(position: Int): CharSequence? {
        // Positions outside 0 to 4 get an empty title instead of failing.
        return when (position) {
            0 -> "Event List"
            1 -> "Select Event"
            2 -> "Selected Event"
            3 -> "Add Result"
            4 -> "View Result"
            else -> return ""
        }
    }
}
