/*
 * Builds dashboard grid tiles for the student view from a list of label strings. Each label is
 * paired with a drawable once, in init, and the pairs are kept in dataList. RecyclerView then
 * inflates row_grid_new for each tile and binds its label and icon from dataList. A tap on the
 * label or the icon forwards the icon view, the position and the model to istener. This icon table
 * has fewer labels than the teacher adapter's, so labels such as "Message" or "Sports" get the
 * default icon here.
 */
package com.DraneRel.adapters.special_rights.dashboard

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model.DashboardItemModel

class StudentViewDashboardListAdapter(
    val context: Context,
    val list: ArrayList<String>,
    val istener: RecyclerItemTouchListener
) :
    RecyclerView.Adapter<StudentViewDashboardListAdapter.ViewHolder>() {
    /**
     * Holds one model per input label, in input order; getItemCount and onBindViewHolder read this
     * list, not list.
     */
    private val dataList = java.util.ArrayList<DashboardItemModel>()

    /**
     * Fills dataList during construction, so the adapter already has its full item count when
     * attached; later edits to list do not change it.
     */
    init {
        initListWithIcon()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.row_grid_new, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The label and the icon share one handler, and both pass the icon view, so the listener
     * cannot tell which of the two was tapped.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.name.text = dataList[position].dashboard_item_name
        holder.img.setImageResource(dataList[position].dashboard_item_image)
        holder.name.setOnClickListener {
            istener.onRecyclerItemTouch(
                holder.img,
                position, dataList[position]
            )
        }
        holder.img.setOnClickListener {
            istener.onRecyclerItemTouch(
                holder.img,
                position, dataList[position]
            )
        }
    }
    private fun initListWithIcon() {
        list.forEach { itemData ->
            dataList.add(DashboardItemModel().apply {
                dashboard_item_name = itemData
                dashboard_item_image = getIcon(itemData)
            })
        }

    }
    /**
     * Exact, case-sensitive lookup with icf_attendence as the fallback. "Help" gives icf_help,
     * while "Teacher Time Table" without hyphens is not listed and gets icf_attendence, the same
     * icon "Circulars" maps to.
     */
    private fun getIcon(item: String?): Int {
        return when (item) {
            "Result" -> R.drawable.icf_result
            "Apply Leave" -> R.drawable.icf_document
            "Student Photo" -> R.drawable.icf_take_picture
            "Remarks" -> R.drawable.icf_remark
            "Circulars" -> R.drawable.icf_attendence
            "Notice Board" -> R.drawable.icn_noticeboard
            "Student leave status" -> R.drawable.icf_leave_status
            "Send Message" -> R.drawable.icf_speech_bubble_black
            "Marks Entry" -> R.drawable.icf_marks_entry
            "Teacher Time-Table" -> R.drawable.icf_timetable
            "School Calender" -> R.drawable.icf_calendar
            "My Profile" -> R.drawable.icf_student_profile
            "Exam Time-Table & Course" -> R.drawable.icn_syllabus
            "Homework" -> R.drawable.icp_homework
            "Attendance" -> R.drawable.icf_attendence
            "Guideline" -> R.drawable.icf_guide
            "Fee" -> R.drawable.icf_rupee
            "Help" -> R.drawable.icf_help
            "School Sports" -> R.drawable.icf_sport_swim
            "School_Sports" -> R.drawable.icf_sport_swim
            "Student Details" -> R.drawable.ic_class_with_students_and_whiteboard
            "Class Time-Table" -> R.drawable.icf_timetable
            "Transportation" -> R.drawable.icf_transportation
            "Communications" -> R.drawable.icf_communication
            "Important Notes" -> R.drawable.icf_notes
            else -> R.drawable.icf_attendence
        }
    }

    /**
     * Finds the label and icon views once per row; the casts throw if itemView is null or either
     * id is missing from the layout.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        val view = itemView
        val name: TextView = itemView?.findViewById(R.id.itemName) as TextView
        val img: ImageView = itemView?.findViewById(R.id.imgItem) as ImageView
    }

}
