/*
 * Shows a JSONArray as a RecyclerView list of row_about_us rows, each row's title and detail text
 * taken from the element's "Title" and "About_us" strings. The item count and every bound row read
 * the array directly.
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

class AllTeacherAdaptor(var mContext: Context, var mActivity: Activity, var allTeacherArray: JSONArray?) : RecyclerView.Adapter<AllTeacherAdaptor.AllTeacherViewHolder>() {

    class AllTeacherViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var tvTitle: TextView = mView.findViewById(R.id.tvTitle)
        var tvDetails: TextView = mView.findViewById(R.id.tvDetail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllTeacherViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.row_about_us, parent, false)
        return AllTeacherViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null array throws here, so it must be set before the list is laid out; an empty array
        // gives an empty list.
        return allTeacherArray!!.length()
    }

    override fun onBindViewHolder(holder: AllTeacherViewHolder, position: Int) {
        // getString throws JSONException when the element at this position lacks the key.
        holder.tvTitle.text = allTeacherArray!!.getJSONObject(position).getString("Title")
        holder.tvDetails.text = allTeacherArray!!.getJSONObject(position).getString("About_us")
    }
}
