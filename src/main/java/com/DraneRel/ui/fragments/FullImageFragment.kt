package com.DraneRel.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.DraneRel.R
import com.jsibbold.zoomage.ZoomageView
import com.squareup.picasso.Picasso

/**
 * Shows the picture whose address comes under the "PICTURE" argument full size, zoomable.
 * Callers add it over their container on the back stack, so Back closes it.
 */
class FullImageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_full_image, container, false)
        Picasso.get().load(arguments?.getString("PICTURE"))
                .placeholder(R.drawable.placeholder_image)
                .into(view.findViewById<ZoomageView>(R.id.zivFullImage))
        return view
    }
}
