/*
 * Shows one guideline's topic and details, taken from the "GUIDELINE" parcelable that
 * GuidelineActivity sends, and makes the details text scroll inside its view.
 */
package com.DraneRel.ui.activities

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import com.DraneRel.R
import com.DraneRel.model_new.guideline.AllGuideline
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_guideline_detail.*

class GuidelineDetailActivity : BaseActivity() {

    private var guideline: AllGuideline? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guideline_detail)
        showHomeBackOnActionbar()
        if (intent != null) {
            initViews()
        }
    }

    private fun initViews() {
        // extras!! and guideline!! throw if the activity starts without the parcelable, so callers
        // must always supply it.
        guideline = intent.extras!!.getParcelable("GUIDELINE")
        tvTitle.text = guideline!!.topics.toString()
        tvDetail.text = guideline!!.details.toString()
        // Lets long details scroll inside the TextView itself, so no scroll container is needed.
        tvDetail.movementMethod = ScrollingMovementMethod()
        title = "Guideline"
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
