/*
 * Lists event results with the same row layout and holder shape as the event list, but fills only
 * the event name and time-measure text. A tap opens WinnerStudentListActivity and saves the tapped
 * index under "sPosition". The index reaches the click listener through the row's tag and is kept
 * in the shared sPosition field.
 */
package com.DraneRel.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.model.GetEventResultModel
import com.DraneRel.ui.activities.WinnerStudentListActivity
import com.DraneRel.utils.AppPreference

import java.util.ArrayList

class SportEventResultAdaptor(mContext: Context, mActivity: Activity, alSportEventList: ArrayList<GetEventResultModel.ClResultList>) : RecyclerView.Adapter<SportEventResultAdaptor.SportEventViewHolder>() {

    var mContext: Context = mContext
    var mActivity: Activity = mActivity
    var adContext: Context = mContext
    var adActivity: Activity = mActivity
    var adEventList: ArrayList<GetEventResultModel.ClResultList> = alSportEventList
    /**
     * Null until a row is tapped; then the index of the last tapped row.
     */
    var sPosition: Int? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SportEventViewHolder {

        val view = LayoutInflater.from(adContext).inflate(R.layout.row_sport_event_list, parent, false)
        return SportEventViewHolder(view)
    }

    override fun getItemCount(): Int {
        return adEventList.size
    }

    override fun onBindViewHolder(holder: SportEventViewHolder, position: Int) {

        holder.stvEventname.setText(adEventList.get(position).Event_Name)
        // This adapter never sets stvEventInfo or stvLastDate, so those views keep whatever the
        // layout gives them.
        holder.stvSportsType.setText("(T/M- " + adEventList.get(position).time_measure + ")")


        // Rebinding a recycled holder overwrites the tag, so a tap always reads the position the
        // row shows now.
        holder.lLEventRowItem.setTag(position)
        holder.lLEventRowItem.setOnClickListener({ view ->
            sPosition = view.tag as Int
            adActivity.startActivity(Intent(adActivity, WinnerStudentListActivity::class.java).putExtra("",""))


            // SP_id is only logged here; unlike the event list, it is not saved to preferences.
            Log.e("Jay_EventId",adEventList.get(sPosition!!).SP_id)
            // Stored as text, so tapping the third row saves "2".
            AppPreference.setStringPreference(mActivity,"sPosition",sPosition.toString())
        })


    }


    /**
     * Finds the row's views once when the row is inflated, including two views this adapter never
     * fills.
     */
    class SportEventViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var mView: View = mView
        var stvEventname = mView.findViewById<TextView>(R.id.tvEventname)
        var stvSportsType = mView.findViewById<TextView>(R.id.tvSportsType)
        var stvEventInfo = mView.findViewById<TextView>(R.id.tvEventInfo)
        var stvLastDate = mView.findViewById<TextView>(R.id.tvLastDate)
        var lLEventRowItem = mView.findViewById<LinearLayout>(R.id.lLEventRowItem)

    }

}
