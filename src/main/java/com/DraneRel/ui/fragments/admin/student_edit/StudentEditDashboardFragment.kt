/*
 * Shows the dashboard for an admin who can edit student data, with a header of the signed-in
 * teacher's details and a three-column grid of tiles that open student editing, attendance,
 * messaging and read-only screens. Labels are read from TeacherLoginModel.getSpDashboardItem() and
 * header data from TeacherLoginModel.teacherModel and the "accessType" preference. A tile tap
 * comes back through onRecyclerItemTouch as a DashboardItemModel, whose name showNextItem maps to
 * an activity or to an "in process" dialog. The options menu holds a global student search.
 */
package com.DraneRel.ui.fragments.admin.student_edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.TeacherDashboardListAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model.DashboardItemModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.ui.activities.NoticeBoardActivity
import com.DraneRel.ui.activities.SchoolCalenderActivity
import com.DraneRel.ui.activities.StudentGlobalSearch
import com.DraneRel.ui.activities.admin.student_edit.SPEditStudentDetailsActivity
import com.DraneRel.ui.activities.admin.student_edit.SPStudentTakeAttendanceActivity
import com.DraneRel.ui.activities.admin.student_edit.SpSendMessageStudentActivity
import com.DraneRel.ui.activities.admin.student_read.SPClassTimeTableActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentClassActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentPictureGridActivity
import com.DraneRel.ui.activities.teacher.TeacherProfileActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseFragment
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

/**
 * Passed to the adapter as its third argument, so tile taps come back through onRecyclerItemTouch.
 */
class StudentEditDashboardFragment:BaseFragment(),View.OnClickListener, RecyclerItemTouchListener {

    /**
     * Cleared and refilled in initViews, so a repeated onViewCreated on the same instance shows
     * each tile once.
     */
    private val dashboardItem: java.util.ArrayList<String> = java.util.ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Needed so that onCreateOptionsMenu runs and the search action shows.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_teacher_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup waits for onViewCreated because initHeaderView uses view!!, which is only set
        // after onCreateView returns.
        initViews(view)
    }

    private fun initViews(view: View) {
        dashboardItem.clear()
        // Same label source as the sport-teacher dashboard; a label that matches no branch in
        // showNextItem falls to the in-process dialog.
        dashboardItem.addAll(TeacherLoginModel.getSpDashboardItem())
        val teacherModel = TeacherLoginModel.teacherModel
        initHeaderView(teacherModel)
        val dashboardRecView = view.findViewById<RecyclerView>(R.id.teacher_recycler_view)
        dashboardRecView.setHasFixedSize(true)
        // Three tiles per row; setHasFixedSize marks the RecyclerView's size as independent of its
        // contents.
        dashboardRecView.layoutManager = GridLayoutManager(activity, 3)
        // With mContext null, the adapter is null and no tiles appear.
        val mAdapter: TeacherDashboardListAdapter? = mContext?.let { TeacherDashboardListAdapter(it, dashboardItem, this) }
        dashboardRecView.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
    }

    private fun initHeaderView(teacherModel: TeacherLoginModel) {
        view!!.findViewById<RelativeLayout>(R.id.adminAccess).setVisibility(View.VISIBLE)

        val data = AppPreference.getStringPreference(mContext,"accessType")
        view!!.findViewById<TextView>(R.id.tvTeacherAccess).setText("Admin Type : $data")

        // A null or blank path becomes null, so only the placeholder is shown and nothing is
        // fetched; NO_CACHE skips the memory cache and disk cache reads so an updated picture
        // appears.
        Picasso.get().load(teacherModel.profilePicture?.takeIf { it.isNotBlank() }).placeholder(R.drawable.tch_profile)
            .networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(view!!.findViewById<CircularImageView>(R.id.tch_profile))
        view!!.findViewById<TextView>(R.id.teacherName).text = teacherModel.teacherName
        view!!.findViewById<TextView>(R.id.teacherClass).text =
            teacherModel.className+ "-" +teacherModel.sectionName
        view!!.findViewById<TextView>(R.id.teacherDesigination).text =
            "Designation : " + teacherModel.designationName
        view!!.findViewById<TextView>(R.id.teacherUniqeId).text = "Unique Id : " +
                teacherModel.tId
    }

    override fun onClick(view: View?) {
        // view!! throws on a null view, and the tag of a layoutItemGrid view must be an Int or the
        // cast throws.
        when (view!!.getId()) {
            R.id.layoutItemGrid -> {
                val postion: Int = view.getTag() as Int
            }
        }
    }

    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        // The adapter must hand back a DashboardItemModel as item, or this cast throws
        // ClassCastException.
        val dashboard_item_name = (item as DashboardItemModel).dashboard_item_name
        showNextItem(dashboard_item_name)
    }

    private fun showNextItem(itemName: String) {
        // The match is exact and case-sensitive; every launch is followed by the QuendelTransition
        // call with the host activity.
        when (itemName) {
            "Student Details" -> {
                startActivity(Intent(mContext,SPEditStudentDetailsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Student Attendance" -> {
                startActivity(Intent(mContext,SPStudentTakeAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Class Attendance" -> {
                startActivity(Intent(mContext,SPStudentClassActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Class Time Table" -> {
                startActivity(Intent(mContext,SPClassTimeTableActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Student Pictures" -> {
                startActivity(Intent(mContext,SPStudentPictureGridActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Notice Board" -> {
                // This is the only launch here that adds an extra: "FROM" is set to "TEACHER" for
                // NoticeBoardActivity.
                startActivity(Intent(mContext, NoticeBoardActivity::class.java).putExtra("FROM","TEACHER"))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Communications" ->{
                // "Communications" and "Apply Leave" have explicit branches but give the same
                // dialog as the else branch, for example "Communications is in process".
                showInProcessDialog("${itemName} is in process")
            }

            "School Calendar" -> {
                startActivity(Intent(mContext, SchoolCalenderActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Send Message" -> {
                startActivity(Intent(mContext, SpSendMessageStudentActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Message" -> {
                // "Message" and "Send Message" both open SpSendMessageStudentActivity.
                startActivity(Intent(mContext,SpSendMessageStudentActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Apply Leave" -> {
                showInProcessDialog("${itemName} is in process")
            }

            "My Profile" -> {
                startActivity(Intent(mContext, TeacherProfileActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            else -> showInProcessDialog("${itemName} is in process")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clears items from the host activity or other fragments so only menu_global's items
        // remain.
        menu?.clear()
        inflater?.inflate(R.menu.menu_global, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_global -> {
                startActivity(Intent(mContext, StudentGlobalSearch::class.java))
                // The cast of mContext to Activity? throws if it holds a Context that is not an
                // Activity.
                QuendelTransition.overridePendingTransitionEnter(mContext as Activity?)
            }
        }
        // Returns super's result, even when action_global has just been handled.
        return super.onOptionsItemSelected(item)
    }

    private fun showInProcessDialog(msg: String) {
        // context!! throws if the fragment has been detached before the tap.
        val builder = AlertDialog.Builder(context!!)
        val view: View = layoutInflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(view)
        if (msg.isNotEmpty()) {
            // Skipped for an empty message, leaving the layout's own tvMsg text.
            view.findViewById<TextView>(R.id.tvMsg).text = msg
        }
        // Created before the OK listener is attached, since that listener dismisses this dialog.
        val dialog: AlertDialog = builder.create()
        view.findViewById<TextView>(R.id.tvOK)
            .setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
