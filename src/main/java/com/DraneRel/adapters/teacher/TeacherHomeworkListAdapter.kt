/*
 * Shows homework entries in the same row layout used by other teacher lists, mapping subject,
 * homework text, status and date onto its text views. onCreateViewHolder inflates the row,
 * ViewHolder caches the lookups, and onBindViewHolder fills them for each position. The `from`
 * string decides whether the edit/delete group appears. Clicks on edit, delete and the action
 * button all go to the single RecyclerItemTouchListener. The listener tells them apart by the view
 * it receives, along with the position and the record.
 */
package com.DraneRel.adapters.teacher

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.teacher.homework.AllHomeWork

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * `from` is compared against the exact string "Teacher" on every bind; any other value, including
 * a different letter case, hides the edit and delete controls.
 */
class TeacherHomeworkListAdapter(val context: Context, val list: ArrayList<AllHomeWork>, val istener: RecyclerItemTouchListener,val from:String) : RecyclerView.Adapter<TeacherHomeworkListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_teacher_complain_list_item, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.student_name.text = list[position].subject
        holder.msg.text = list[position].homeWork
        // The subject line and count fields of the shared layout have no homework data, so both
        // are hidden.
        holder.leave_subject.visibility=View.GONE
        holder.date_count.visibility=View.GONE
        // The homework status reuses the layout's action text view.
        holder.action.text=list[position].status

        // The action button is hidden for every row, although it still gets a green background and
        // a click listener below.
        holder.Tacke_action.visibility = View.GONE
        holder.Tacke_action?.setBackgroundResource(R.drawable.roundent_button_green)


        holder.date.text = list[position].date


        // Edit/delete controls are only shown to teachers
        if(from=="Teacher"){
            // Both branches set visibility explicitly, so a recycled row never keeps the controls
            // from an item bound for another audience.
            holder.rlDelUp.visibility=View.VISIBLE
        }else{
            holder.rlDelUp.visibility=View.GONE
        }

        holder.Tacke_action.setOnClickListener() {

                istener.onRecyclerItemTouch(holder.Tacke_action, position, list[position])



        }

        // Edit and delete go to the same listener as the action button, so the receiver must
        // compare the passed view against actionEdit or actionDelete to choose what to do.
        holder.actionEdit.setOnClickListener() {
            istener.onRecyclerItemTouch(holder.actionEdit, position, list[position])
        }
        holder.actionDelete.setOnClickListener() {
            istener.onRecyclerItemTouch(holder.actionDelete, position, list[position])
        }




    }

    private fun validateDate(responseDate: String): String {

        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val myFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        var date: Date? = null
        try {
            date = dateFormat.parse(responseDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return myFormat.format(date)
    }

    /**
     * Besides the text views, this holder also needs rlDelUp as a RelativeLayout and actionEdit
     * and actionDelete as LinearLayouts. If any id is missing or has another type, the cast throws
     * when the holder is built.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        val view = itemView
        val student_name = itemView?.findViewById(R.id.student_name) as TextView
        val msg = itemView?.findViewById(R.id.msg) as TextView
        val action = itemView?.findViewById(R.id.action) as TextView
        val date = itemView?.findViewById(R.id.date) as TextView
        val Tacke_action = itemView?.findViewById(R.id.Tacke_action) as TextView
        val leave_subject = itemView?.findViewById(R.id.leave_subject) as TextView
        val date_count = itemView?.findViewById(R.id.date_count) as TextView
        val rlDelUp = itemView?.findViewById(R.id.rlDelUp) as RelativeLayout
        val actionEdit = itemView?.findViewById(R.id.actionEdit) as LinearLayout
        val actionDelete = itemView?.findViewById(R.id.actionDelete) as LinearLayout

    }
}
