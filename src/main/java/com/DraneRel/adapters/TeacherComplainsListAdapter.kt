/*
 * Fills each complaint row of a RecyclerView from a list of AllActionTeacherStudent records. Each
 * row shows the student, message, title and date, plus a button whose label and colour depend on
 * whether an action has been recorded. onCreateViewHolder inflates the row, ViewHolder finds its
 * views once, and onBindViewHolder binds the data and wires the button to the listener passed in
 * as istener.
 */
package com.DraneRel.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.DraneRel.R
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.teacher.communication.AllActionTeacherStudent
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TeacherComplainsListAdapter(
    val context: Context,
    val list: ArrayList<AllActionTeacherStudent>,
    val istener: RecyclerItemTouchListener
) : RecyclerView.Adapter<TeacherComplainsListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_teacher_complain_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The student id is appended in brackets with no space, so a student with id 12 shows as
        // "Name(12)".
        holder.student_name!!.text = list!![position]!!.studentName + "(" + list!![position]!!.studentId + ")"

       holder.msg!!.text = list!![position]!!.message
        holder.leave_subject!!.text = list!![position].title
        // The day-count field is hidden on every row.
        holder.date_count!!.visibility= View.GONE
        var actn = list!![position]!!.action

        // An empty action means none has been recorded: the action text is hidden and the button
        // offers a green "Take Action". Otherwise the text is shown and the button becomes a
        // yellow "Edit Action". Both branches set visibility, label and background, so a recycled
        // row never keeps another complaint's state.
        if (actn.length==0)
        {
            holder.action!!.visibility= View.GONE

            holder.Tacke_action!!.text = "Take Action"
            holder.Tacke_action?.setBackgroundResource(R.drawable.roundent_button_green)
        }else
        {
            holder.action!!.visibility= View.VISIBLE
            holder.action!!.setText(actn)
            holder.Tacke_action!!.text = "Edit Action"
            holder.Tacke_action?.setBackgroundResource(R.drawable.roundent_button_yellow)
        }

        holder.date!!.text = list!![position]!!.date

        // A tap passes the button itself, the position captured at this bind and the complaint at
        // that position.
        holder.Tacke_action!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                istener.onRecyclerItemTouch(holder.Tacke_action!!, position, list!![position])
            }
        })

    }



    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        val view : View? = itemView
        val student_name: TextView = itemView!!.findViewById<TextView>(R.id.student_name)
        val msg: TextView = itemView!!.findViewById<TextView>(R.id.msg)
        val action: TextView = itemView!!.findViewById<TextView>(R.id.action)
        val date: TextView = itemView!!.findViewById<TextView>(R.id.date)
        val Tacke_action: TextView = itemView!!.findViewById<TextView>(R.id.Tacke_action)
        val leave_subject: TextView = itemView!!.findViewById<TextView>(R.id.leave_subject)
        val date_count: TextView = itemView!!.findViewById<TextView>(R.id.date_count)

    }

    /**
     * Reads text shaped as year-month-day followed by hours:minutes:seconds and rewrites it as
     * day-month-year, dropping the time. Both steps use the English locale.
     */
    private fun validateDate(responseDate : String ): String {



         var parser =   SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
          var formatter = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        var datee :Date? = null
        try {
            datee = parser.parse(responseDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return formatter.format(datee);

    }
}
