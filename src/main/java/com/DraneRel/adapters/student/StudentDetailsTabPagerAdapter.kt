/*
 * Supplies a two-tab pager for a student's details, where position 0 builds a personal-details
 * fragment and position 1 a sport-details fragment, each paired with a title. getItem creates a
 * new fragment on each call, and COUNT limits the pager to these two positions; any other index
 * yields a null fragment and an empty title.
 */
package com.DraneRel.adapters.student

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.DraneRel.ui.fragments.StudentPersonalDetailFragment
import com.DraneRel.ui.fragments.StudentSportDetailFragment

class StudentDetailsTabPagerAdapter (fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val COUNT = 2

    override fun getItem(position: Int): Fragment? {
        var fragment: Fragment? = null
        when (position) {
            0 -> fragment = StudentPersonalDetailFragment()
            1 -> fragment = StudentSportDetailFragment()
        }
        return fragment
    }

    override fun getCount(): Int {
        return COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        var fragmentTitle: String? = ""
        when (position) {
            0 -> fragmentTitle = "Personal Details"
            1 -> fragmentTitle = "Sport Details"
        }
        return fragmentTitle
    }
}
