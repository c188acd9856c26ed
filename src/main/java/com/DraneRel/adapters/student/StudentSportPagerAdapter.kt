/*
 * Supplies a three-tab pager for school sports, where positions 0, 1 and 2 map to the tournament,
 * sport and result fragments and to the titles "Tournament", "Sport" and "ID Card". getItem builds
 * a new fragment on each call, and count limits the pager to these three positions; any other
 * index gives a null fragment and an empty title.
 */
package com.DraneRel.adapters.student

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.DraneRel.ui.fragments.SchoolSportFragment
import com.DraneRel.ui.fragments.SchoolTournamentFragment
import com.DraneRel.ui.fragments.teacher.SchoolSportResultFragment

class StudentSportPagerAdapter(fm : FragmentManager) : FragmentPagerAdapter(fm) {
    private val count = 3
    override fun getItem(position: Int): Fragment? {
        var fragment : Fragment? = null
        when(position){
            0 -> fragment = SchoolTournamentFragment()
            1 -> fragment = SchoolSportFragment()
            2 -> fragment = SchoolSportResultFragment()
        }
        return fragment
    }

    override fun getCount(): Int {
        return count
    }

    override fun getPageTitle(position: Int): CharSequence? {
        var fragmentTitle: String = ""
        when (position) {
            0 -> fragmentTitle = "Tournament"
            1 -> fragmentTitle = "Sport"
            2 -> fragmentTitle = "ID Card"
        }
        return fragmentTitle
    }
}
