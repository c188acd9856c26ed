/*
 * Binds teacher-to-teacher inbox messages into the same row layout as the student leave list and
 * reuses its views. The sender's name and id fill the name field, the message and title fill the
 * text and subject fields, and the day-count field is hidden. A tap on a row's button goes to the
 * supplied RecyclerItemTouchListener along with the position and the message.
 */
package com.DraneRel.adapters.teacher

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.teacher.communication.inbox.AllCommunicationInboxTeacher

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class TeacherCommunicationTeacherInboxListAdapter (val context: Context, val list: ArrayList<AllCommunicationInboxTeacher>,
                                                   val istener: RecyclerItemTouchListener) :  RecyclerView.Adapter<TeacherCommunicationTeacherInboxListAdapter.ViewHolder>(){
    /**
     * Uses the same lookups as the leave adapter's holder because both inflate
     * row_teacher_complain_list_item. A missing id makes the cast throw.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView){
        val view = itemView
        val student_name = itemView?.findViewById<TextView>(R.id.student_name) as TextView
        val msg = itemView?.findViewById<TextView>(R.id.msg) as TextView
        val action = itemView?.findViewById<TextView>(R.id.action) as TextView
        val date = itemView?.findViewById<TextView>(R.id.date) as TextView
        val Tacke_action = itemView?.findViewById<TextView>(R.id.Tacke_action) as TextView
        val leave_subject = itemView?.findViewById<TextView>(R.id.leave_subject) as TextView
        val date_count = itemView?.findViewById<TextView>(R.id.date_count) as TextView
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherCommunicationTeacherInboxListAdapter.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_teacher_complain_list_item, parent, false)
        return ViewHolder(v)
    }
    override fun getItemCount()=list.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.student_name.text = list[position].fromTeacherName+"("+list[position].fromTeacherId+")"
        holder.msg.text = list[position].message
        holder.leave_subject.text = list[position].title
        // This is hidden on every bind because inbox messages have no leave range, and nothing in
        // this adapter makes it visible again.
        holder.date_count.visibility=View.GONE

        // Unlike the leave list, a non-empty action here keeps the badge's background and text
        // color from the layout. Only the badge text and the button's label and style change.
        if(list[position].action.isEmpty()){
            holder.action.visibility=View.GONE
            holder.Tacke_action.text="Take Action"
            holder.Tacke_action.setBackgroundResource(R.drawable.roundent_button_green)
        }
        else{
            holder.action.visibility=View.VISIBLE
            holder.action.text = list[position].action
            holder.Tacke_action.text="Edit Action"
            holder.Tacke_action.setBackgroundResource(R.drawable.roundent_button_yellow)
        }

        // The date string is shown exactly as stored in the record, without any parsing or
        // reformatting.
        holder.date.text = list[position].date

        holder.Tacke_action.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                istener.onRecyclerItemTouch(holder.Tacke_action, position, list[position] )
            }
        })

    }

    /**
     * Reparses a yyyy-MM-dd HH:mm:ss timestamp and formats it as dd-MM-yyyy, keeping only the day,
     * month and year.
     */
    private fun validateDate(responseDate: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        var date: Date? = null
        try {
            date = inputFormat.parse(responseDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return outputFormat.format(date)
    }
}
