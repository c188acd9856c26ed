/*
 * Binds a list of outgoing teacher-to-teacher communication records into rows of a shared
 * list-item layout. onCreateViewHolder inflates the row, and ViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the record at the given position and hides fields
 * this list does not use. Clicks on the action button go to the RecyclerItemTouchListener along
 * with the view, the position and the record. The list is read directly on every bind and count,
 * so changes to it appear only after the adapter is notified.
 */
package com.DraneRel.adapters.teacher

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.teacher.communication.outbox.AllCommunicationTeacher

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TeacherCommunicationTeacherOutboxListAdapter(val context: Context, val list: ArrayList<AllCommunicationTeacher>, val istener: RecyclerItemTouchListener) : RecyclerView.Adapter<TeacherCommunicationTeacherOutboxListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Log.e("jay", "TeacherCommunicationTeacherOutboxListAdapter")
        val view = LayoutInflater.from(context).inflate(R.layout.row_teacher_complain_list_item, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The recipient's name is followed by their id in parentheses, so a name A with id 12
        // shows as A(12).
        holder.student_name.text = list[position].toTeacherName+"("+list[position].toTeacherId+")"
        holder.msg.text = list[position].message
        holder.leave_subject.text = list[position].title
        // The shared row layout has a count field that this list never fills, so it is hidden on
        // every bind.
        holder.date_count.visibility = View.GONE
        val action = list[position].action
        // An empty action string hides the action text and labels the button "Take Action" in
        // green. Any other string is shown as the action, and the button reads "Edit Action" in
        // yellow.
        if (action.isEmpty()) {
            holder.action.visibility = View.GONE
            holder.Tacke_action.text = "Take Action"
            holder.Tacke_action?.setBackgroundResource(R.drawable.roundent_button_green)
        } else {
            holder.action.visibility = View.VISIBLE
            holder.action.text = action
            holder.Tacke_action.text = "Edit Action"
            holder.Tacke_action?.setBackgroundResource(R.drawable.roundent_button_yellow)
        }
        // This runs after both branches, so the button is hidden for every row while keeping the
        // label and background set above.
        holder.Tacke_action.visibility = View.GONE

        holder.date.text = list[position].date

        // The position is captured when the row is bound, and the listener receives the button
        // itself so it can tell this click apart from others.
        holder.Tacke_action.setOnClickListener() {
            istener.onRecyclerItemTouch(holder.Tacke_action, position, list[position])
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
     * Each lookup is cast with `as TextView`, so a row layout that lacks one of these ids, or uses
     * another view type for it, throws when the holder is created.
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


    }
}
