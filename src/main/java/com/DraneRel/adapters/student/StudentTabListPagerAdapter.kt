/*
 * Supplies a two-tab pager over a student list, where position 0 shows the detail-list fragment
 * and position 1 the image-list fragment, each under a matching title. getItem logs every call and
 * returns a new fragment, and COUNT keeps positions to 0 and 1; outside them the fragment is null
 * and the title empty.
 */
package com.DraneRel.adapters.student

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.Log

import com.DraneRel.ui.fragments.StudentDetailListFragment
import com.DraneRel.ui.fragments.StudentImageListFragment

class StudentTabListPagerAdapter(fm : FragmentManager) : FragmentPagerAdapter(fm) {

    private val COUNT = 2

    override fun getItem(position: Int): Fragment? {
        Log.e("Verne", "StudentTabListPagerAdapter")
        var fragment: Fragment? = null
        when(position) {
            0-> fragment = StudentDetailListFragment()
            1-> fragment = StudentImageListFragment()
        }
        return fragment
    }

    override fun getCount(): Int {
        return COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        var fragmentTitle: String = ""
        when (position) {
            0 -> fragmentTitle = "Student Detail"
            1 -> fragmentTitle = "Student Image"

        }
        return fragmentTitle
    }

}
