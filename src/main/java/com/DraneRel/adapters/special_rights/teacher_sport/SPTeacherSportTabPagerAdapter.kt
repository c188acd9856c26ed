/*
 * Supplies three fixed tabs for a ViewPager of sport events: an event list, an event selection
 * list and a selected-event list. getItem creates a new fragment for each position, and
 * getPageTitle gives the matching title for that position.
 */
package com.DraneRel.adapters.special_rights.teacher_sport

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.DraneRel.ui.fragments.admin.sport_teacher.SPSportEventListFragment
import com.DraneRel.ui.fragments.admin.sport_teacher.SPSportEventSelectedListFragment
import com.DraneRel.ui.fragments.admin.sport_teacher.SPSportEventSelectionListFragment

class SPTeacherSportTabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Must equal the number of positions handled in getItem and getPageTitle.
     */
    private val COUNT: Int = 3

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        when (position) {
            0 -> {
                fragment = SPSportEventListFragment()
            }
            1 -> {
                fragment = SPSportEventSelectionListFragment()
            }
            2 -> {
                fragment = SPSportEventSelectedListFragment()
            }
        }
        if (fragment != null) {
            return fragment
        } else {
            // Only positions outside 0..2 reach this branch, so they throw instead of returning a
            // null fragment.
            throw KotlinNullPointerException()
        }
    }

    override fun getCount(): Int {
        return COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return "Event List"
            1 -> return "Select Event"
            2 -> return "Selected Event"
        }

        // Positions outside 0..2 get an empty title.
        return ""
    }
}
