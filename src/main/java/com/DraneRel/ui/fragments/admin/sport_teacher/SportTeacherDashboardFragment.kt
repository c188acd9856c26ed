/*
 * Shows an admin teacher's dashboard, with a header of the signed-in teacher's details and a
 * three-column grid of tiles whose taps open the matching screen. The labels come from
 * TeacherLoginModel.getSpDashboardItem() and the header data from TeacherLoginModel.teacherModel,
 * plus the "accessType" preference. A tapped tile returns through onRecyclerItemTouch as a
 * DashboardItemModel, and showNextItem matches its name to an activity or shows an "in process"
 * dialog. The fragment also adds a menu with a global student search.
 */
package com.DraneRel.ui.fragments.admin.sport_teacher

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
import com.DraneRel.ui.activities.admin.notice.SPNoticeBoardActivity
import com.DraneRel.ui.activities.admin.sport_teacher.SPTeacherSportTabActivity
import com.DraneRel.ui.activities.admin.student_read.SPClassTimeTableActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentAttendanceActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentClassActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentDetailsActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentPictureGridActivity
import com.DraneRel.ui.activities.teacher.HelpTabActivity
import com.DraneRel.ui.activities.teacher.TeacherProfileActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseFragment
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

/**
 * The adapter gets this fragment as its third argument, and tile taps come back through
 * onRecyclerItemTouch.
 */
class SportTeacherDashboardFragment:BaseFragment(),View.OnClickListener, RecyclerItemTouchListener {

    /**
     * Refilled in initViews and handed to the adapter; it is cleared first, so a second
     * onViewCreated on the same instance does not append the items again.
     */
    private val dashboardItem: java.util.ArrayList<String> = java.util.ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the global search action is
        // missing.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_teacher_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initHeaderView reads view!!, which is only set once onCreateView has returned, so setup
        // must start here and not in onCreateView.
        initViews(view)
    }

    private fun initViews(view: View) {
        dashboardItem.clear()
        // Each label must match a branch in showNextItem exactly, including case, or its tile only
        // shows the in-process dialog.
        dashboardItem.addAll(TeacherLoginModel.getSpDashboardItem())
        val teacherModel = TeacherLoginModel.teacherModel
        initHeaderView(teacherModel)
        val dashboardRecView = view.findViewById<RecyclerView>(R.id.teacher_recycler_view)
        dashboardRecView.setHasFixedSize(true)
        // Three tiles per row; setHasFixedSize tells the RecyclerView that adapter changes do not
        // alter its own size.
        dashboardRecView.layoutManager = GridLayoutManager(activity, 3)
        // If mContext is null, no adapter is created, the adapter is set to null and the grid
        // stays empty.
        val mAdapter: TeacherDashboardListAdapter? = mContext?.let { TeacherDashboardListAdapter(it, dashboardItem, this) }
        dashboardRecView.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
    }

    private fun initHeaderView(teacherModel: TeacherLoginModel) {
        view!!.findViewById<RelativeLayout>(R.id.adminAccess).setVisibility(View.VISIBLE)

        val data = AppPreference.getStringPreference(mContext,"accessType")
        view!!.findViewById<TextView>(R.id.tvTeacherAccess).setText("Admin Type : $data")
        // A null or blank picture path becomes null, so Picasso makes no request and only shows
        // the placeholder; the NO_CACHE policies skip the memory cache and disk cache reads, so a
        // changed picture is fetched again each time.
        Picasso.get().load(teacherModel.profilePicture?.takeIf { it.isNotBlank() }).placeholder(R.drawable.tch_profile)
            .networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(view!!.findViewById<CircularImageView>(R.id.tch_profile))
        view!!.findViewById<TextView>(R.id.teacherName).text = teacherModel.teacherName
        // With className 5 and sectionName A this reads "5-A".
        view!!.findViewById<TextView>(R.id.teacherClass).text =
            teacherModel.className+"-"+teacherModel.sectionName
        view!!.findViewById<TextView>(R.id.teacherDesigination).text =
            "Designation : " + teacherModel.designationName
        view!!.findViewById<TextView>(R.id.teacherUniqeId).text = "Unique Id : " +
                teacherModel.tId
    }

    override fun onClick(view: View?) {
        // view!! throws if the click arrives with a null view, and a layoutItemGrid view must
        // carry an Int tag, or the cast throws.
        when (view!!.getId()) {
            R.id.layoutItemGrid -> {
                val postion: Int = view.getTag() as Int
            }
        }
    }

    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        // The cast holds only if the adapter passes a DashboardItemModel as item; any other type
        // throws ClassCastException.
        val dashboard_item_name = (item as DashboardItemModel).dashboard_item_name
        showNextItem(dashboard_item_name)
    }

    private fun showNextItem(itemName: String) {
        // Each branch calls startActivity and then QuendelTransition with the host activity; keep
        // that pair when adding a tile. "School Sports" and "Sports" both open
        // SPTeacherSportTabActivity.
        when (itemName) {

            "Class Attendance" -> {
                startActivity(Intent(mContext, SPStudentClassActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Class Time Table" -> {
                startActivity(Intent(mContext, SPClassTimeTableActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "School Sports" -> {
                startActivity(Intent(mContext, SPTeacherSportTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Student Pictures" -> {
                startActivity(Intent(mContext, SPStudentPictureGridActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Notice Board" -> {
                startActivity(Intent(mContext, SPNoticeBoardActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "My Profile" -> {
                startActivity(Intent(mContext, TeacherProfileActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Student Details" -> {
                startActivity(Intent(mContext, SPStudentDetailsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "School Calendar" -> {
                startActivity(Intent(mContext, SchoolCalenderActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Student Attendance" -> {
                startActivity(Intent(mContext, SPStudentAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Help" -> {
                startActivity(Intent(mContext, HelpTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Sports" -> {
                startActivity(Intent(mContext,SPTeacherSportTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            else -> showInProcessDialog("${itemName} is in process")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing first removes items that the host activity or other fragments added, so only
        // menu_global's items remain.
        menu?.clear()
        inflater?.inflate(R.menu.menu_global, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_global -> {
                startActivity(Intent(mContext, StudentGlobalSearch::class.java))
                // mContext is cast to Activity?, which throws if it holds a Context that is not an
                // Activity.
                QuendelTransition.overridePendingTransitionEnter(mContext as Activity?)
            }
        }
        // Returns super's result even after action_global was handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun showInProcessDialog(msg: String) {
        // context!! throws if the fragment is no longer attached when a tile is tapped.
        val builder = AlertDialog.Builder(context!!)
        val view: View = layoutInflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(view)
        // An empty message keeps whatever text the dialog_in_process layout defines for tvMsg.
        if (msg.isNotEmpty()) {
            view.findViewById<TextView>(R.id.tvMsg).text = msg
        }
        // The dialog is created before the OK listener is set, because the listener needs this
        // dialog to dismiss it.
        val dialog: AlertDialog = builder.create()
        view.findViewById<TextView>(R.id.tvOK)
            .setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
