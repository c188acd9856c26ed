/*
 * Binds student leave requests into rows of row_teacher_complain_list_item. Each row shows the
 * student with scholar number, the reason, the subject, the from–to range and a day count from
 * dateDifference. The status badge and the button label depend on whether the request already has
 * an action. A tap on a row's button goes to the supplied RecyclerItemTouchListener along with the
 * position and the record.
 */
package com.DraneRel.adapters.teacher

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model.teacher.student_leave.AllLeaveStudent
import com.DraneRel.utils.BaseActivity

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class StudentLeaveListbyTeacherAdapter(val context: Context, val list: ArrayList<AllLeaveStudent>,
                                       val istener: RecyclerItemTouchListener) :  RecyclerView.Adapter<StudentLeaveListbyTeacherAdapter.ViewHolder>(){
    /**
     * Finds each row view once, when the holder is created. The casts to TextView throw if the
     * inflated layout lacks any of these ids.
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
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentLeaveListbyTeacherAdapter.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_teacher_complain_list_item, parent, false)
        return ViewHolder(v)
    }
    override fun getItemCount()=list.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.student_name.text = list[position].studentName+" (" + list[position].scholarNo+")"
        holder.msg.text = list[position].reason
        holder.leave_subject.text = list[position].subject
        // White text is set on every bind so the badge stays readable on both the red and the
        // green backgrounds chosen below.
        holder.action.setTextColor(Color.parseColor("#FFFFFF"))

        // An empty action means no decision has been made yet, so the badge is hidden and the
        // button offers a first decision. Otherwise the badge shows the stored action and the
        // button switches to editing it.
        if(list[position].action.isEmpty()){
            holder.action.visibility=View.GONE
            holder.Tacke_action.text="Take Action"
            holder.Tacke_action.setBackgroundResource(R.drawable.roundent_button_green)
        }
        else{
            holder.action.visibility=View.VISIBLE
            holder.action.text = list[position].action

            // Only the exact string Disapproved gets the red badge, and every other non-empty
            // action gets the green one.
            if (list[position].action=="Disapproved"){
                holder.action.setBackgroundResource(R.drawable.roundent_button_red)
            }
            else{
                holder.action.setBackgroundResource(R.drawable.roundent_button_green_)
            }

            holder.Tacke_action.text="Edit Action"
            holder.Tacke_action.setBackgroundResource(R.drawable.roundent_button_yellow)
        }

        holder.date.text = "From : " +list[position].fromDate+"  to  "+list[position].toDate
        holder.date_count.text="Leave for "+dateDifference(list[position].fromDate, list[position].toDate)+" day(s)"

        // The listener gets the button view, the position captured at bind time and the record, so
        // the caller can tell which request to act on.
        holder.Tacke_action.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                istener.onRecyclerItemTouch(holder.Tacke_action, position, list[position] )
            }
        })

    }

    /**
     * Reparses a yyyy-MM-dd HH:mm:ss timestamp and formats it as dd-MM-yyyy, dropping the time of
     * day.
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

    // Number of days between two dd/MM/yyyy dates, counting both ends
    private fun dateDifference(inputString1: String, inputString2: String): String {
        // Both fromDate and toDate must use slashes in dd/MM/yyyy order, unlike the dash formats
        // in validateDate.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        var days = 0
        try {
            val d1 = sdf.parse(inputString1)
            val d2 = sdf.parse(inputString2)
            // The millisecond gap divided by one day's length is rounded to the nearest whole
            // day.
            days = Math.round((d2.time - d1.time) / (1000.0 * 60 * 60 * 24)).toInt()
            // Adding one counts both the first and the last day. A same-day leave gives 0+1 = 1,
            // and the 1st to the 3rd gives 2+1 = 3. An end date one day before the start gives
            // -1+1 = 0.
            days+=1
            // A negative count only triggers a toast. For example, an end date two days before the
            // start gives -2+1 = -1, which is still returned and shown in the row.
            if (days < 0) {
                try {
                    BaseActivity.showToast(context,"Wrong date selection!")
                } catch (e: ParseException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: ParseException) {
            // If either date fails to parse, days keeps its initial 0, so the row reads Leave for
            // 0 day(s).
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return days.toString()

    }
}
