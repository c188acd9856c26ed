/*
 * Shows the logged-in student's profile in two tabs, Personal Details and Sport Details, from
 * StudentDetailsTabPagerAdapter. The layout's root is frameLayout_new, where both tab fragments add
 * their full-screen image fragments with a back-stack entry, so Back closes an open image first.
 */
package com.DraneRel.ui.activities.student

import android.os.Bundle

import com.DraneRel.R
import com.DraneRel.adapters.student.StudentDetailsTabPagerAdapter
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_student_profile_tab.*

class StudentProfileTabActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_profile_tab)
        showHomeBackOnToolbar(toolbar)
        title = "Profile"
        pager.adapter = StudentDetailsTabPagerAdapter(supportFragmentManager)
        tab.setupWithViewPager(pager)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
