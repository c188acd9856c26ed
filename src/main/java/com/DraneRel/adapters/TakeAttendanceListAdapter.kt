/*
 * Fills each attendance row of a RecyclerView from a list of AllStudent records.
 * onCreateViewHolder inflates the row layout, the nested ViewHolder finds its views once, and
 * onBindViewHolder copies the student's name, roll number, totals, photo and status icon into
 * them. Tapping a row's action image hands the row view, its position and the student to the
 * RecyclerItemTouchListener passed to the constructor.
 */
package com.DraneRel.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.DraneRel.R
import com.DraneRel.constants.Constant
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model_new.teacher.attendance.AllStudent
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso

/**
 * The list passed in is read on every count and bind, so the item count is simply its current
 * size.
 */
class TakeAttendanceListAdapter(
    val context: Context,
    val list: ArrayList<AllStudent>,
    val listener: RecyclerItemTouchListener
) :
    RecyclerView.Adapter<TakeAttendanceListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.row_layout_student_list_item, parent, false)
        return ViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {

        return list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name!!.text = list[position]!!.studentName
        holder.roolno!!.text = list!![position]!!.rollNo
        // Counts are joined directly onto fixed labels, so a total of 20 shows as "Total :20" and
        // a present count of 18 as "Present:18".
        holder.tvTotalAtendence!!.text = "Total :" + list!![position]!!.total
        holder.tvTotalPresent!!.text = "Present:" + list!![position]!!.present
        holder.tvTotalAbsent!!.text ="Absent:"+ list!![position]!!.absent
        Log.e("Dbg_imgAttndec",list[position]!!.profilePic.toString())
        // Relative picture paths get the server prefix
        if (list!![position]!!.profilePic?.contains(Constant.IMAGE_BASE_URL) == true){
            Picasso.get().load(list!![position]!!.profilePic).placeholder(R.drawable.st_profile).into(holder.img)
            Log.e("Dbg_imgAttndec1",list[position]!!.profilePic)

        }else{
            Log.e("Dbg_imgAttndec2",list[position]!!.profilePic.toString())
            Picasso.get().load(Constant.IMAGE_BASE_URL + list!![position]!!.profilePic).placeholder(R.drawable.st_profile).into(holder.img)

        }
        // Rows are recycled, so the old icon is cleared first. A status other than "P", "A", "L"
        // or "S" then leaves the icon empty rather than showing the previous student's.
        holder.imgStatus!!.setImageDrawable(null)
        when (list!![position]!!.attendanceStatus) {
            "P" -> holder.imgStatus!!.setImageDrawable(context.resources.getDrawable(R.drawable.ic_p))
            "A" -> holder.imgStatus!!.setImageDrawable(context.resources.getDrawable(R.drawable.ic_a))
            "L" -> holder.imgStatus!!.setImageDrawable(context.resources.getDrawable(R.drawable.ic_l))
            "S" -> holder.imgStatus!!.setImageDrawable(context.resources.getDrawable(R.drawable.ic_s))
        }
        
        // The listener is replaced on each bind and captures this bind's position. A tap reports
        // the row view rather than the tapped image, along with that position and its student.
        holder.imgAction!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                 if (holder.v!=null)
                     listener.onRecyclerItemTouch(holder.v,position,list[position])
            }

        })
    }

    /**
     * Every child view is found once, when the row is created, so binding does not search the view
     * tree again. A null itemView throws here.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val v:View?=itemView
        val name: TextView
        val roolno: TextView
        val tvTotalAtendence : TextView
        val tvTotalPresent : TextView
        val tvTotalAbsent  : TextView
        val imgStatus : ImageView
        val imgAction :ImageView
        val img : CircularImageView

        init {
            name = itemView!!.findViewById(R.id.name)
            roolno = itemView!!.findViewById(R.id.roolno)
            tvTotalAtendence = itemView!!.findViewById(R.id.tvTotalAtendence)
            tvTotalPresent = itemView!!.findViewById(R.id.tvTotalPresent)
            tvTotalAbsent = itemView!!.findViewById(R.id.tvTotalAbsent)
            imgStatus = itemView!!.findViewById(R.id.imgStatus)
            imgAction = itemView!!.findViewById(R.id.imgAction)
            img = itemView!!.findViewById(R.id.img)

        }
    }
}
