/*
 * Shows a teacher dashboard with admin access: a header with the logged-in teacher's picture,
 * name, class and section, designation, id and stored access type, above a three-column grid of
 * named tiles. Tile names are copied from TeacherLoginModel into a local list that the adapter
 * displays. A touched tile comes back through onRecyclerItemTouch, and its name picks either an
 * activity to open or an "in process" dialog. The options menu adds a global search action that
 * opens the student search screen. initViews runs from onViewCreated because the header code reads
 * the fragment's view, which is only set once onCreateView has returned.
 */
package com.DraneRel.ui.fragments.admin.teacher_edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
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
import com.DraneRel.ui.activities.admin.student_read.SPClassTimeTableActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentAttendanceActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentClassActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentDetailsActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentPictureGridActivity
import com.DraneRel.ui.activities.admin.teacher_edit.SPETeacherDetailsActivity
import com.DraneRel.ui.activities.admin.teacher_edit.SPTakeTeacherAttendanceActivity
import com.DraneRel.ui.activities.admin.teacher_edit.SPTeacherSendMessageActivity
import com.DraneRel.ui.activities.admin.teacher_read.SPTeacherPictureGridActivity
import com.DraneRel.ui.activities.teacher.HelpTabActivity
import com.DraneRel.ui.activities.teacher.SendMessageTabActivity
import com.DraneRel.ui.activities.teacher.StudentPhotoActivity
import com.DraneRel.ui.activities.teacher.TeacherProfileActivity
import com.DraneRel.ui.activities.teacher.TeacherSportTabActivity
import com.DraneRel.ui.activities.teacher.TeacherTimeTableActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseFragment
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

/**
 * Grid touches reach this class as a RecyclerItemTouchListener, since the adapter receives this
 * fragment as its listener.
 */
class TeacherEditDashboardFragment : BaseFragment(), View.OnClickListener, RecyclerItemTouchListener {


    /**
     * Tile names for the grid; the adapter holds this same list instance, so it is refilled in
     * place rather than replaced.
     */
    private val dashboardItem = ArrayList<String>()


    /**
     * view create
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is ignored; the view this fragment returns is always its own inflated
        // layout.
        super.onCreateView(inflater, container, savedInstanceState)

        // Without this flag the framework would not call onCreateOptionsMenu for this fragment,
        // and the search action would be missing.
        setHasOptionsMenu(true)
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_teacher_dashboard, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        Log.e("Morgan","TeacherEditDashboardFragment")
    }

    /**
     * view initialization
     */
    private fun initViews(rootView: View) {

        // The field outlives the view, so clearing first keeps a recreated view from showing each
        // tile twice.
        dashboardItem.clear()
        dashboardItem.addAll(TeacherLoginModel.getSpDashboardItem())
        val teacherHomeResponseModel = TeacherLoginModel.teacherModel
        initHeaderView(teacherHomeResponseModel)

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.teacher_recycler_view)
        recyclerView.setHasFixedSize(true) // this method increases scrolled performance
        // Three tiles per row.
        recyclerView.layoutManager = GridLayoutManager(activity,3)
        // If mContext is null no adapter is built, the grid is left without one and the notify
        // call below is skipped.
        val teacherDashboardListAdapter =
            mContext?.let { TeacherDashboardListAdapter(it, dashboardItem, this) }
        recyclerView.adapter = teacherDashboardListAdapter
        teacherDashboardListAdapter?.notifyDataSetChanged()
    }

    /**
     * Uses view!!, so it throws if called before the view exists; its only caller runs inside
     * onViewCreated.
     */
    private fun initHeaderView(teacherInfoItem: TeacherLoginModel) {
        // Makes the access row visible, which holds the admin type label set just below.
        view!!.findViewById<RelativeLayout>(R.id.adminAccess).visibility = View.VISIBLE
        var adminAccess = AppPreference.getStringPreference(mContext, "accessType")
        view!!.findViewById<TextView>(R.id.tvTeacherAccess).text = "Admin Type : $adminAccess"

        // takeIf turns a blank or empty URL into null, so Picasso shows the placeholder instead of
        // rejecting an empty path. Both NO_CACHE policies skip the caches on every load, so a
        // changed profile picture appears the next time the view is created.
        Picasso.get().load(teacherInfoItem.profilePicture?.takeIf { it.isNotBlank() })
            .placeholder(R.drawable.tch_profile)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(view!!.findViewById<CircularImageView>(R.id.tch_profile))

        view!!.findViewById<TextView>(R.id.teacherName).text = teacherInfoItem.teacherName

        // Joins class and section with a hyphen, for example className "5" and sectionName "A"
        // give "5-A".
        view!!.findViewById<TextView>(R.id.teacherClass).text =
            "${teacherInfoItem.className}-${teacherInfoItem.sectionName}"

        view!!.findViewById<TextView>(R.id.teacherDesigination).text =
            "Designation : ${teacherInfoItem.designationName}"

        view!!.findViewById<TextView>(R.id.teacherUniqeId).text =
            "Unique Id : ${teacherInfoItem.tId}"

    }
    /**
     * On click
     */
    override fun onClick(view: View?) {

        val id = view!!.id

        if (id == R.id.layoutItemGrid) {
            val pos = view.tag as Int
        }

    }


    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        // The cast throws ClassCastException if the adapter passes any item that is not a
        // DashboardItemModel.
        val dashboardItemModel = item as DashboardItemModel
        // The tile's display name is the only key used to choose what happens next.
        val dashBoardItem = dashboardItemModel.dashboard_item_name
        showNextItem(dashBoardItem)
    }
    /**
     * direct to next  item if item not present then it will show a already not developed dialog
     */
    private fun showNextItem(itemName: String) {

        // Matching is exact and case-sensitive. For example "Teacher Time Table" opens
        // TeacherTimeTableActivity while "Teacher Time-Table" shows the in-process dialog, and any
        // name not listed falls to else. Most launching branches follow startActivity with
        // QuendelTransition.overridePendingTransitionEnter(activity), keeping that order.
        when (itemName) {
            "Teacher Attendance" -> {
                startActivity(Intent(mContext, SPTakeTeacherAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "My Profile" -> {
                startActivity(Intent(mContext, TeacherProfileActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "School Calendar" -> {
                startActivity(Intent(mContext, SchoolCalenderActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "School Sports" -> {
                startActivity(Intent(mContext, TeacherSportTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "School_Sports" -> {
                // Only this exact spelling with an underscore reaches the dialog; "School Sports"
                // with a space opens the sports tabs above.
                showInProcessDialog("$itemName is in process")
            }
            "Student leave status" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Circulars" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Communications" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Exam Time-Table & Course" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Marks Entry" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Downloads" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Teacher Time Table" -> {
                // This branch makes no QuendelTransition call, unlike the other launching
                // branches.
                startActivity(Intent(mContext, TeacherTimeTableActivity::class.java))
            }
            "Class Time Table" -> {
                startActivity(Intent(mContext, SPClassTimeTableActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Send Message" -> {
                startActivity(Intent(mContext, SendMessageTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Message" -> {
                startActivity(Intent(mContext, SPTeacherSendMessageActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Photo" -> {
                startActivity(Intent(mContext, StudentPhotoActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Help" -> {
                startActivity(Intent(mContext, HelpTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)

            }
            "Teacher Time-Table" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Class Time-Table" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Apply Leave" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Library" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Homework" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Important Notes" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Notice Board" -> {
                // The intent carries the extra FROM with the value TEACHER, so the notice board
                // receives where it was opened from.
                startActivity(
                    Intent(
                        mContext,
                        NoticeBoardActivity::class.java
                    ).putExtra("FROM", "TEACHER")
                )
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Details" -> {
                startActivity(Intent(mContext, SPStudentDetailsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Teacher Details" -> {
                startActivity(Intent(mContext, SPETeacherDetailsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Attendance" -> {
                startActivity(Intent(mContext, SPStudentAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Remarks" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Student Pictures" -> {
                startActivity(Intent(mContext, SPStudentPictureGridActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Teacher Pictures" -> {
                startActivity(Intent(mContext, SPTeacherPictureGridActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "end Message" -> {
                showInProcessDialog("$itemName is in process")
            }

            "Class Attendance" -> {
                startActivity(Intent(mContext, SPStudentClassActivity::class.java))
                // "Class Attendance" opens the student class screen, not the attendance screen
                // used by "Student Attendance".
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Result" -> {
                showInProcessDialog("$itemName is in process")
            }
            else -> {
                // Any unknown tile name, for example "Library Books", shows "Library Books is in
                // process".
                showInProcessDialog("$itemName is in process")
            }

        }


    }



    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing removes items already added to the menu, so only the entries from menu_global
        // remain.
        menu?.clear()
        inflater?.inflate(R.menu.menu_global, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_global) {
            // Only the action_global item is handled here; any other item passes straight to the
            // base class.
            startActivity(Intent(mContext, StudentGlobalSearch::class.java))
            // mContext is cast to Activity, so this throws if it is a context of any other kind.
            QuendelTransition.overridePendingTransitionEnter(mContext as Activity?)
        }

        // The base result is returned whether or not the search item was handled.
        return super.onOptionsItemSelected(item)
    }


    private fun showInProcessDialog(msg: String) {
        // context!! throws if the fragment is no longer attached when a tile is touched.
        val builder = AlertDialog.Builder(context!!)

        //get the layout inflater
        val inflater = this.layoutInflater

        // Inflated with no parent, so the dialog hosts the layout through setView below.
        val view = inflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(view)

        // An empty message keeps the layout's default text; every caller in this class passes
        // "<name> is in process", which is never empty.
        if (msg.isNotEmpty()){
            view.findViewById<TextView>(R.id.tvMsg).text = msg
        }

        // The dialog is created before the OK listener is set, so the listener can dismiss this
        // same dialog instance.
        val dialog = builder.create()
        view.findViewById<TextView>(R.id.tvOK).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

}
