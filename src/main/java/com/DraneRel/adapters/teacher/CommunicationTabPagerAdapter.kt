/*
 * Builds a three-page teacher communication pager. Position 0 is the student inbox list, 1 is the
 * teacher inbox and 2 is the teacher outbox, and getPageTitle returns labels in the same order.
 */
package com.DraneRel.adapters.teacher

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.DraneRel.ui.fragments.teacher.StudentCommunicationTabListFragment
import com.DraneRel.ui.fragments.teacher.TeacherCommunicationInboxTabFragment
import com.DraneRel.ui.fragments.teacher.TeacherCommunicationOutboxTabFragment

class CommunicationTabPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {

    /**
     * This must match the number of cases in getItem and getPageTitle, so that every page from 0
     * to 2 gets both a fragment and a title.
     */
    private val COUNT=3

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment yet for the position. Each
     * call creates a new instance, and a position outside 0..2 returns null.
     */
    override fun getItem(position: Int): Fragment? {
        var fragment : Fragment? =null
        when(position)
        {
            0-> { fragment= StudentCommunicationTabListFragment() }
            1-> { fragment= TeacherCommunicationInboxTabFragment() }
            2-> { fragment=TeacherCommunicationOutboxTabFragment() }
        }
        return fragment
    }

    override fun getCount(): Int {
        return COUNT
    }

    /**
     * A position outside 0..2 returns an empty string, not null.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        var title = ""
        when (position) {
            0 -> {
                title = "Student Inbox"
            }
            1 -> {
                title = "Teacher Inbox"
            }
            2 -> {
                title = "Teacher OutBox"
            }
        }
        return title
    }

}
