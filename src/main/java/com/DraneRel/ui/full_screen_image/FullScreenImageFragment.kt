package com.DraneRel.ui.full_screen_image

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.DraneRel.R
import com.jsibbold.zoomage.ZoomageView
import com.squareup.picasso.Picasso

/**
 * Shows the pictures whose addresses come under the "PICTURES" argument (a string array) full
 * screen, zoomable, one below the other. Callers add it over their container on the back stack.
 */
class FullScreenImageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_full_screen_image, container, false) as LinearLayout
        for (picture in arguments?.getStringArray("PICTURES").orEmpty()) {
            val image = ZoomageView(context)
            view.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            Picasso.get().load(picture).placeholder(R.drawable.placeholder_image).into(image)
        }
        return view
    }
}
