/*
 * Shows one row per AllTeacher in a RecyclerView, filling in the name, id, attendance totals and a
 * status icon, and passes taps on the action icon to a RecyclerItemTouchListener.
 * onCreateViewHolder inflates the row layout. ViewHolder looks up the row's views once.
 * onBindViewHolder then fills those views from the list entry at the bound position.
 */
package com.DraneRel.adapters.special_rights.teacher_edit

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.admin.teacher_edit.AllTeacher

import java.util.ArrayList

class TakeTeacherAttendanceListAdapter(val context: Context, val list: ArrayList<AllTeacher>, val listener: RecyclerItemTouchListener) : RecyclerView.Adapter<TakeTeacherAttendanceListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.row_layout_student_list_item, parent, false)
        return ViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = list[position].teacherName
        holder.roolno.text = list[position].tId

        holder.tvTotalAtendence.text = "Total : ${(list[position].total)}"
        holder.tvTotalAbsent.text = "Absent : ${(list[position].absent)}"
        holder.tvTotalPresent.text = "Present : ${(list[position].present)}"

        // Holders are recycled, so the drawable is cleared first; otherwise a status other than P,
        // A, L or S would keep the previous row's icon.
        holder.imgStatus.setImageDrawable(null)

        when(list[position].attendanceStatus){
            "P" -> {
                holder.imgStatus.setImageDrawable(context.resources.getDrawable(R.drawable.ic_p))
            }
            "A" -> {
                holder.imgStatus.setImageDrawable(context.resources.getDrawable(R.drawable.ic_a))
            }
            "L" -> {
                holder.imgStatus.setImageDrawable(context.resources.getDrawable(R.drawable.ic_l))
            }

            "S" -> {
                holder.imgStatus.setImageDrawable(context.resources.getDrawable(R.drawable.ic_s))
            }
        }

        // The click handler captures the position it was bound with. It reports the row's root
        // view, that position and the matching list item.
        holder.imgAction.setOnClickListener {
            holder.v?.let { view ->
                listener.onRecyclerItemTouch(view, position, list[position])
            }
        }
    }

    class ViewHolder(v: View?) : RecyclerView.ViewHolder(v) {
        val v: View? = v
        /**
         * If the layout lacks an id, findViewById yields null and the non-null cast throws, so
         * these lookups fail as soon as the holder is built.
         */
        val name = v?.findViewById(R.id.name) as TextView
        val roolno = v?.findViewById(R.id.roolno) as TextView
        val imgStatus = v?.findViewById(R.id.imgStatus) as ImageView
        val imgAction = v?.findViewById(R.id.imgAction) as ImageView
        val tvTotalAbsent = v?.findViewById(R.id.tvTotalAbsent) as TextView
        val tvTotalPresent = v?.findViewById(R.id.tvTotalPresent) as TextView
        val tvTotalAtendence = v?.findViewById(R.id.tvTotalAtendence) as TextView
    }
}
