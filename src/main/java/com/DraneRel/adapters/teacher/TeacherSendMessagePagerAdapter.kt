package com.DraneRel.adapters.teacher

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.DraneRel.ui.fragments.StudentSendMessageFragment

/**
 * Single-page pager in which position 0 is the only page.
 */
class TeacherSendMessagePagerAdapter(fm: FragmentManager)
        : FragmentPagerAdapter(fm) {
    private val COUNT = 1


    /**
     * Return the Fragment associated with a specified position.
     */
    override fun getItem(position: Int): Fragment? {
        // Gives null for any position other than 0. Such a position is never requested while
        // getCount returns 1.
        var fragment: Fragment? = null
        if (position == 0) {
            fragment = StudentSendMessageFragment()
        }
        return fragment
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
        // Positions past 0 get an empty title.
        return when (position) {
            0 -> "Student"
            else -> return ""
        }
    }
}
