/*
 * Shows the global search layout with a back arrow in the action bar, and sets up no other
 * behaviour.
 */
package com.DraneRel.ui.activities

import android.os.Bundle
import com.DraneRel.R
import com.DraneRel.utils.BaseActivity

class GlobalSearchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_search)
        showHomeBackOnActionbar()
    }
}
