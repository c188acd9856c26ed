/*
 * Sets up the admin student-filter screen by loading its layout and showing the back arrow in the
 * action bar.
 */
package com.DraneRel.ui.activities.admin

import android.os.Bundle

import com.DraneRel.R
import com.DraneRel.utils.BaseActivity

class AdminFilterStudentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_filter_student)
        showHomeBackOnActionbar()
    }
}
