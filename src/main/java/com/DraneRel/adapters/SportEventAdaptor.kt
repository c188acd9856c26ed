/*
 * Shows a list of sport events in a RecyclerView, one row_sport_event_list row per item, and on a
 * row tap opens StudentGlobalSearch2 and saves the chosen event's SP_id, time_measure and list
 * index as string preferences. onCreateViewHolder inflates a row, the holder finds its views once,
 * and onBindViewHolder fills them from adEventList at the given position. The row's tag carries
 * that position to the click listener, which copies it into the shared sPosition field before
 * reading the list.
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
import com.DraneRel.model.GetEventListModel
import com.DraneRel.ui.activities.StudentGlobalSearch2
import com.DraneRel.utils.AppPreference

import java.util.ArrayList

class SportEventAdaptor(mContext: Context, mActivity: Activity, alSportEventList: ArrayList<GetEventListModel.clEvent_list>) : RecyclerView.Adapter<SportEventAdaptor.SportEventViewHolder>() {

    var mContext: Context = mContext
    var mActivity: Activity = mActivity
    var adContext: Context = mContext
    var adActivity: Activity = mActivity
    /**
     * The list reference passed in is kept, so getItemCount and binding see whatever it holds at
     * call time.
     */
    var adEventList: ArrayList<GetEventListModel.clEvent_list> = alSportEventList
    /**
     * Null until the first row tap; afterwards it holds the index of the last tapped row.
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

        // Only the codes "M" and "F" become words; any other value leaves sGender empty, so the
        // info text ends with "(Gender-)".
        var sGender: String = ""
        if (adEventList.get(position).Gender == "M") {
            sGender = "Male"
        } else if (adEventList.get(position).Gender == "F") {
            sGender = "Female"
        }

        holder.stvEventname.setText(adEventList.get(position).Event_Name)
        holder.stvEventInfo.setText("(Branch- " + adEventList.get(position).Branch_Name + ")  (Category- " + adEventList.get(position).category + ") \n (T/M- " + adEventList.get(position).time_measure + ")  (Gender-" + sGender + ")")
        holder.stvSportsType.setText("(T/M- " + adEventList.get(position).time_measure + ")")
        holder.stvLastDate.setText("Last Date - " + adEventList.get(position).Last_Date)


        // The tag is set on every bind because recycled holders are rebound to new positions; a
        // holder first bound at 0 and later rebound at 7 reports 7 when tapped.
        holder.lLEventRowItem.setTag(position)
        holder.lLEventRowItem.setOnClickListener({ view ->
            sPosition = view.tag as Int
            adActivity.startActivity(Intent(adActivity, StudentGlobalSearch2::class.java))


            Log.e("Jay_EventId",adEventList.get(sPosition!!).SP_id)
            // mActivity and adActivity are the same Activity, since both come from the one
            // constructor argument.
            AppPreference.setStringPreference(mActivity,"Event_Id",adEventList.get(sPosition!!).SP_id)
            AppPreference.setStringPreference(mActivity,"Event_Type",adEventList.get(sPosition!!).time_measure)
            // Stored as text, so tapping the fourth row saves "3".
            AppPreference.setStringPreference(mActivity,"sPosition",sPosition.toString())
        })


    }


    /**
     * Looks up the row's views once per inflated row, so binding only sets their text.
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
