/*
 * Builds a grid of dashboard tiles from a list of label strings. When the adapter is constructed,
 * each label is paired with a drawable chosen by exact text match, and the resulting models are
 * stored in dataList, which drives both the item count and binding. Each tile is inflated from
 * row_grid_new and shows its label text and icon. A tap on either the label or the icon calls
 * istener.onRecyclerItemTouch with the icon view, the position and the item model. The input list
 * is read only once, in init, so later changes to it do not reach the grid unless the adapter is
 * rebuilt.
 */
package com.DraneRel.adapters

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

class TeacherDashboardListAdapter(
    val context: Context,
    val list: ArrayList<String>,
    val istener: RecyclerItemTouchListener
) :
    RecyclerView.Adapter<TeacherDashboardListAdapter.ViewHolder>() {
    /**
     * Holds one model per label, in the same order as list, so position n here matches list[n];
     * getItemCount and onBindViewHolder read this list, not list.
     */
    private val dataList = java.util.ArrayList<DashboardItemModel>()

    /**
     * Runs after the constructor properties are assigned, so list is readable here, and dataList
     * is full before RecyclerView first asks for a count.
     */
    init {
        initListWithIcon()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params apply.
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.row_grid_new, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The label and the icon get the same handler, so a tap on either reports the same item, and
     * the icon view is passed even when the label was tapped.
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
     * Matches the label exactly and case-sensitively, and several labels share one icon. Any label
     * not listed, including null, falls back to icf_attendence: "Fee" gives icf_rupee, while "fee"
     * gives icf_attendence.
     */
    private fun getIcon(item: String?): Int {
        return when (item) {
            "Result" -> R.drawable.icf_result
            "Teacher Details" -> R.drawable.icf_student_profile
            "Sports" -> R.drawable.icf_sport_swim
            "Apply Leave" -> R.drawable.icf_document
            "Message" -> R.drawable.icf_speech_bubble_black
            "Student Photo" -> R.drawable.icf_take_picture
            "Remarks" -> R.drawable.icf_remark
            "Circulars" -> R.drawable.icf_attendence
            "Notice Board" -> R.drawable.icn_noticeboard
            "Student leave status" -> R.drawable.icf_leave_status
            "Send Message" -> R.drawable.icf_speech_bubble_black
            "Teacher Time Table" -> R.drawable.icf_timetable
            "Marks Entry" -> R.drawable.icf_marks_entry
            "Teacher Time-Table" -> R.drawable.icf_timetable
            "School Calendar" -> R.drawable.icf_calendar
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
            "Class Time Table" -> R.drawable.icf_timetable
            "Student Attendance" -> R.drawable.icf_attendence
            "Student Details" -> R.drawable.ic_class_with_students_and_whiteboard
            "Class Time-Table" -> R.drawable.icf_timetable
            "Transportation" -> R.drawable.icf_transportation
            "Communications" -> R.drawable.icf_communication
            "Teacher Pictures" -> R.drawable.icf_files_and_folders
            "School Digital Soviner" -> R.drawable.icf_medal_with_star
            "Student Pictures" -> R.drawable.icf_files_and_folders
            "Teacher Attendance" -> R.drawable.icf_attendence
            "Important Notes" -> R.drawable.icf_notes
            else -> R.drawable.icf_attendence
        }
    }

    /**
     * Looks up the two child views once per inflated row; the casts throw if itemView is null or
     * the layout lacks itemName or imgItem.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        val view = itemView
        val name: TextView = itemView?.findViewById(R.id.itemName) as TextView
        val img: ImageView = itemView?.findViewById(R.id.imgItem) as ImageView
    }

}
