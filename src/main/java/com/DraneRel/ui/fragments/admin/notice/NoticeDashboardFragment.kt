/*
 * Builds an admin dashboard with three parts: a header card with the signed-in teacher's profile
 * and admin access type, a three-column grid of dashboard entries, and a global-search menu item.
 * initViews refills the entry list from TeacherLoginModel and binds an adapter that reports taps
 * through onRecyclerItemTouch. The tapped item's display name is then matched against fixed labels
 * in showNextItem, which starts the matching activity and applies the enter transition. Names with
 * no match get an "in process" dialog. The context and inflater come from BaseFragment, and the
 * header is written through requireView, so it must run after the view exists.
 */
package com.DraneRel.ui.fragments.admin.notice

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
import com.DraneRel.ui.activities.SchoolCalenderActivity
import com.DraneRel.ui.activities.StudentGlobalSearch
import com.DraneRel.ui.activities.admin.notice.SPCreateNoticeActivity
import com.DraneRel.ui.activities.admin.notice.SPNoticeTeacherListActivity
import com.DraneRel.ui.activities.admin.student_read.SPClassTimeTableActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentAttendanceActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentClassActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentDetailsActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentPictureGridActivity
import com.DraneRel.ui.activities.teacher.TeacherProfileActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseFragment
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import java.util.ArrayList
import com.DraneRel.utils.requireView

class NoticeDashboardFragment : BaseFragment(), View.OnClickListener, RecyclerItemTouchListener {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_teacher_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * Refilled on each initViews call; the list lives as long as the fragment, so it is cleared
     * first when the view is recreated.
     */
    private val dashboardItem = ArrayList<String>()

    /**
     * Clearing first keeps entries from doubling when the view is recreated and this runs again on
     * the same fragment instance.
     */
    private fun initViews(view: View) {
        dashboardItem.clear()
        dashboardItem.addAll(TeacherLoginModel.getSpDashboardItem())
        val teacher = TeacherLoginModel.teacherModel
        initHeaderView(teacher)
        view.findViewById<RecyclerView>(R.id.teacher_recycler_view).apply {
            setHasFixedSize(true)
            // Three columns, so for example nine entries fill three rows.
            layoutManager = GridLayoutManager(activity, 3)
            // The adapter is only built when mContext is non-null. Otherwise adapter stays null
            // and the notify call below does nothing.
            adapter =
                mContext?.let { TeacherDashboardListAdapter(it, dashboardItem, this@NoticeDashboardFragment) }
        }.adapter?.notifyDataSetChanged()
    }

    private fun initHeaderView(teacher: TeacherLoginModel) {
        // The admin access row is made visible here.
        requireView().findViewById<RelativeLayout>(R.id.adminAccess).visibility = View.VISIBLE
        // The access type is read from the "accessType" preference and shown as a label, for
        // example "Admin Type : <value>".
        val accessType = AppPreference.getStringPreference(mContext, "accessType")
        requireView().findViewById<TextView>(R.id.tvTeacherAccess).text = "Admin Type : $accessType"
        // takeIf turns a blank picture path into null. Picasso shows the placeholder for a null
        // path but rejects an empty one. Both caches are bypassed, so a changed profile picture is
        // fetched fresh each time.
        Picasso.get().load(teacher.profilePicture?.takeIf { it.isNotBlank() })
            .placeholder(R.drawable.tch_profile).networkPolicy(NetworkPolicy.NO_CACHE)
            .memoryPolicy(MemoryPolicy.NO_CACHE).into(requireView().findViewById<CircularImageView>(
                R.id.tch_profile))
        requireView().findViewById<TextView>(R.id.teacherName).text = teacher.teacherName
        // Joins class and section with a dash, for example class "5" and section "A" give "5-A".
        requireView().findViewById<TextView>(R.id.teacherClass).text = teacher.className + "-" + teacher.sectionName
        requireView().findViewById<TextView>(R.id.teacherDesigination).text = "Designation : ${teacher.designationName}"
        requireView().findViewById<TextView>(R.id.teacherUniqeId).text = "Unique Id : ${teacher.tId}"
    }

    override fun onClick(v: View?) {
        v!!.let {
            when (it.id) {
                R.id.layoutItemGrid -> {
                    val page = it.tag as Int
                }
            }
        }
    }

    /**
     * Dispatch goes by the item's display name, not its position. Reordering the grid does not
     * change which screen opens.
     */
    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        val name = (item as DashboardItemModel).dashboard_item_name
        showNextItem(name)
    }

    private fun showNextItem(itemName: String) {
        // The labels must match the names from the dashboard item list exactly. A renamed or new
        // entry with no branch here falls through to the in-process dialog instead of failing.
        when (itemName) {
            "School Calendar" -> {
                startActivity(Intent(mContext, SchoolCalenderActivity::class.java))
                // The transition override is applied right after startActivity so it affects the
                // launch just made.
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "My Profile" ->{
                startActivity(Intent(mContext, TeacherProfileActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Notice Board" -> {
                startActivity(Intent(mContext, SPCreateNoticeActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Class Attendance" -> {
                startActivity(Intent(mContext, SPStudentClassActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Attendance" -> {
                startActivity(Intent(mContext, SPStudentAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Details" -> {
                startActivity(Intent(mContext, SPStudentDetailsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Teacher Pictures" -> {
                startActivity(Intent(mContext, SPNoticeTeacherListActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Pictures" -> {
                startActivity(Intent(mContext, SPStudentPictureGridActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Class Time Table" -> {
                startActivity(Intent(mContext, SPClassTimeTableActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            else -> {
                showInProcessDialog("$itemName is in process")
            }
        }
    }

    /**
     * Clearing before inflating menu_global replaces any items the host activity added, so only
     * the global search action shows.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        menu?.clear()
        inflater?.inflate(R.menu.menu_global, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when (item?.itemId) {
            // Opens the global student search with the same enter transition as the grid entries.
            R.id.action_global -> {
                startActivity(Intent(mContext, StudentGlobalSearch::class.java))
                QuendelTransition.overridePendingTransitionEnter(mContext as Activity?)
            }
        }
        // The result is left to the superclass, even after the search item starts an activity.
        return super.onOptionsItemSelected(item)

    }

    /**
     * Shows a custom dialog layout. The message is set only when msg is non-empty; otherwise the
     * layout's own text stays. context!! throws if the fragment is detached.
     */
    private fun showInProcessDialog(msg: String?) {
        val builder = AlertDialog.Builder(context!!)
        val itemView = layoutInflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(itemView)
        if (!msg.isNullOrEmpty())
            itemView.findViewById<TextView>(R.id.tvMsg).text = msg

        val alertDialog = builder.create()
        // The OK listener is set after create() because it needs the built dialog instance to
        // dismiss.
        itemView.findViewById<TextView>(R.id.tvOK).setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()

    }
}
