/*
 * Binds a JSONArray to a RecyclerView, one row_about_us row per element, filling the title and
 * detail from its "Title" and "About_us" strings. Both the item count and binding read the array
 * on every call.
 */
package com.DraneRel.adapters

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.DraneRel.R
import org.json.JSONArray

class RvAboutUsAdaptor(var mContext: Context, var mActivity: Activity, var aboutUsArray: JSONArray?) : RecyclerView.Adapter<RvAboutUsAdaptor.AboutUsViewHolder>() {

    class AboutUsViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var tvTitle: TextView = mView.findViewById(R.id.tvTitle)
        var tvDetails: TextView = mView.findViewById(R.id.tvDetail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutUsViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.row_about_us, parent, false)
        return AboutUsViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if aboutUsArray is null; an empty array shows no rows.
        return aboutUsArray!!.length()
    }

    override fun onBindViewHolder(holder: AboutUsViewHolder, position: Int) {
        // Throws JSONException if the element has no "Title" or "About_us" key.
        holder.tvTitle.setText(aboutUsArray!!.getJSONObject(position).getString("Title"))
        holder.tvDetails.setText(aboutUsArray!!.getJSONObject(position).getString("About_us"))
    }
}
