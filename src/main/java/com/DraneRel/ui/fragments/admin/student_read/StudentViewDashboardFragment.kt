/*
 * Shows a dashboard for an admin who has read access to student data. It reuses the teacher
 * dashboard layout: a header built from `TeacherLoginModel.teacherModel` and the stored
 * "accessType", and a three-column grid of items from `TeacherLoginModel.getSpDashboardItem()`.
 * Taps on the grid come back through `onRecyclerItemTouch`, which turns the tapped item's name
 * into an activity launch with the enter transition. Names with no branch open an "in process"
 * dialog. The options menu adds one global search entry.
 */
package com.DraneRel.ui.fragments.admin.student_read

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
import com.DraneRel.ui.activities.admin.student_read.SPClassTimeTableActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentAttendanceActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentClassActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentDetailsActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentPictureGridActivity
import com.DraneRel.ui.activities.teacher.SendMessageTabActivity
import com.DraneRel.ui.activities.teacher.TakeAttendanceActivity
import com.DraneRel.ui.activities.teacher.TeacherProfileActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseFragment
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.DraneRel.utils.requireView

class StudentViewDashboardFragment : BaseFragment(), View.OnClickListener,
    RecyclerItemTouchListener {
    /**
     * Names shown by the grid adapter. The adapter is given this same list instance, so refilling
     * it and notifying the adapter updates the grid.
     */
    private val dashboardItem: ArrayList<String> = ArrayList()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Needed so that the framework calls `onCreateOptionsMenu` and `onOptionsItemSelected` for
        // this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_teacher_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs here rather than in `onCreateView` because `initHeaderView` looks up views
        // through `requireView()`, which throws until the view has been returned.
        initViews(view)
    }

    private fun initViews(view: View) {
        // Clearing first keeps the grid from growing with duplicate entries when the view is
        // rebuilt while the fragment instance, and so this list, is kept.
        dashboardItem.clear()
        dashboardItem.addAll(TeacherLoginModel.getSpDashboardItem())
        val teacherModel = TeacherLoginModel.teacherModel
        initHeaderView(teacherModel)
        val rvDashboard = view.findViewById<RecyclerView>(R.id.teacher_recycler_view)
        rvDashboard.setHasFixedSize(true)
        // Three columns per row: nine items make three full rows, and ten leave one item alone in
        // a fourth row.
        rvDashboard.layoutManager = GridLayoutManager(activity, 3)
        // If `mContext` is null no adapter is built, and the grid is left with a null adapter and
        // shows nothing. The fragment passes itself as the touch listener.
        val adapter =
            mContext?.let {
                TeacherDashboardListAdapter(
                    it, dashboardItem, this
                )
            }
        rvDashboard.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    private fun initHeaderView(teacherModel: TeacherLoginModel) {
        requireView().findViewById<RelativeLayout>(R.id.adminAccess).visibility = View.VISIBLE
        // The access type is shown as stored, inside the "Admin Type : " label.
        val type = AppPreference.getStringPreference(mContext, "accessType")
        requireView().findViewById<TextView>(R.id.tvTeacherAccess).text = ("Admin Type : $type")
        // Network and memory caching are both turned off, so the profile picture is fetched again
        // on every visit and a changed photo shows at once. The placeholder is shown until the
        // load finishes.
        Picasso.get().load(teacherModel.getProfilePicture()).placeholder(R.drawable.tch_profile)
            .networkPolicy(
                NetworkPolicy.NO_CACHE
            )
            .memoryPolicy(MemoryPolicy.NO_CACHE).into(
                requireView().findViewById<CircularImageView>(R.id.tch_profile)
            )
        requireView().findViewById<TextView>(R.id.teacherName).text = teacherModel.getTeacherName()
        requireView().findViewById<TextView>(R.id.teacherClass).text =
            teacherModel.getClassName() + "-" + teacherModel.getSectionName()
        requireView().findViewById<TextView>(R.id.teacherDesigination).text =
            "Designation : " + teacherModel.getDesignationName()
        requireView().findViewById<TextView>(R.id.teacherUniqeId).text =
            "Unique Id : " + teacherModel.getTId()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.layoutItemGrid -> {
                val pos = v.tag as Int
            }
        }
    }

    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        // The routing key is the item's display name, so the cast to `DashboardItemModel` must
        // match what the adapter passes back.
        val action = ((item as DashboardItemModel).dashboard_item_name)
        showNextItem(action)
    }

    private fun showNextItem(action: String) {
        // Matching is exact and case-sensitive. For example, "Student Details" opens
        // `SPStudentDetailsActivity`, while "student details" falls through to the dialog. A label
        // renamed in the item list must be renamed here too. Each branch starts the activity first
        // and then applies the transition, so the transition applies to that launch.
        when (action) {
            "Notice Board" -> {
                // The "FROM" extra tells `NoticeBoardActivity` that it was opened from the teacher
                // side.
                startActivity(Intent(mContext, NoticeBoardActivity::class.java).putExtra("FROM", "TEACHER"))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Details" -> {
                startActivity(Intent(mContext, SPStudentDetailsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Attendance" -> {
                startActivity(Intent(mContext, SPStudentAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Class Time Table" -> {
                startActivity(Intent(mContext, SPClassTimeTableActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Send Message" -> {
                startActivity(Intent(mContext, SendMessageTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "School Calendar" -> {
                startActivity(Intent(mContext, SchoolCalenderActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "My Profile" -> {
                startActivity(Intent(mContext, TeacherProfileActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Attendance" -> {
                startActivity(Intent(mContext, TakeAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Pictures" -> {
                startActivity(Intent(mContext, SPStudentPictureGridActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Class Attendance" -> {
                startActivity(Intent(mContext, SPStudentClassActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            else -> showInProcessDialog("$action is in process")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // The menu is cleared before inflating so entries already added by the host do not appear
        // twice next to `menu_global`.
        menu?.clear()
        inflater?.inflate(R.menu.menu_global, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_global) {
            startActivity(Intent(mContext, StudentGlobalSearch::class.java))
            // Here the context is cast to `Activity` for the transition, while the grid branches
            // pass `activity`.
            QuendelTransition.overridePendingTransitionEnter(mContext as Activity)
        }
        // The superclass result is returned even after the search item was handled.
        return super.onOptionsItemSelected(item)
    }

    private fun showInProcessDialog(msg:String){

        // `context!!` throws if the fragment is not attached when the dialog is requested.
        val builder =   AlertDialog.Builder(context!!)
        val view = layoutInflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(view)
        // An empty message keeps whatever text the dialog layout defines.
        if (msg.isNotEmpty()) {
            view.findViewById<TextView>(R.id.tvMsg).text = msg
        }
        val dialog = builder.create()
        // The dialog is created before the listener is set so that the click lambda can hold it
        // and dismiss it.
        view.findViewById<View>(R.id.tvOK).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

}
