/*
 * Shows a teacher dashboard: a header filled from TeacherUserModel.teacherModel and a three-column
 * grid of tiles whose list comes from TeacherUserModel.getDashboardItem(). onCreateView inflates
 * the layout, then onViewCreated calls initViews, which fills the list, sets the header and
 * attaches an adapter that is given this fragment as its touch listener. A tile tap reaches
 * onRecyclerItemTouch, which passes the tile's name to showNextItem. Nine names open an activity,
 * each followed by the same enter transition. Every other name, listed or not, opens a dialog
 * saying the feature is in process.
 */
package com.DraneRel.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.TeacherDashboardListAdapter
import com.DraneRel.interfaces.RecyclerItemTouchListener
import com.DraneRel.model.DashboardItemModel
import com.DraneRel.model.TeacherUserModel
import com.DraneRel.ui.activities.SchoolCalenderActivity
import com.DraneRel.ui.activities.teacher.CommunicationActivity
import com.DraneRel.ui.activities.teacher.SendMessageTabActivity
import com.DraneRel.ui.activities.teacher.StudentLeaveActivity
import com.DraneRel.ui.activities.teacher.StudentPhotoActivity
import com.DraneRel.ui.activities.teacher.StudentTabListActivity
import com.DraneRel.ui.activities.teacher.TakeAttendanceActivity
import com.DraneRel.ui.activities.teacher.TeacherLeaveStatusActivity
import com.DraneRel.ui.activities.teacher.TeacherProfileActivity
import com.DraneRel.utils.BaseFragment
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso

import java.util.ArrayList
import com.DraneRel.utils.requireView

class AdminDashboardFragment : BaseFragment(), View.OnClickListener,
    RecyclerItemTouchListener {
    /**
     * The adapter is given this same list instance, so it shows whatever initViews puts here.
     */
    private val dashboardItem = ArrayList<String>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is not attached to the container here (attachToRoot is false), because
        // the fragment manager attaches the returned view itself.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_teacher_dashboard, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs only once the layout is inflated, because it and initHeaderView look up
        // views inside it.
        initViews(view)
    }

    private fun initViews(view: View) {
        // The list is a field, so it is cleared before the items are added. If the view is created
        // again while the fragment instance is kept, each tile still appears once.
        dashboardItem.clear()
        dashboardItem.addAll(TeacherUserModel.getDashboardItem())
        val teacherModel =
            TeacherUserModel.teacherModel
        initHeaderView(teacherModel)
        val recyclerView: RecyclerView = view.findViewById(R.id.teacher_recycler_view)
        // Fixed size tells RecyclerView that content changes never resize the list itself, so it
        // can skip that layout pass.
        recyclerView.setHasFixedSize(true)
        // With three columns, ten tiles fill rows of 3, 3, 3 and 1.
        val gridLayoutManager = GridLayoutManager(activity, 3)
        recyclerView.layoutManager = gridLayoutManager
        // mContext comes from BaseFragment. If it is null, no adapter is built, the grid stays
        // empty and the safe call below does nothing.
        val adapter =
            mContext?.let {
                TeacherDashboardListAdapter(
                    it, dashboardItem, this
                )
            }
        recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    private fun initHeaderView(teacherModel: TeacherUserModel) {
        // The image address is the base url joined directly to the profile picture path with no
        // separator, so "a/" and "b.jpg" give "a/b.jpg". The placeholder shows until the image
        // loads.
        Picasso.get().load(teacherModel.url + teacherModel.getProfilePic())
            .placeholder(R.drawable.tch_profile)
            .into(requireView().findViewById<CircularImageView>(R.id.tch_profile))
        requireView().findViewById<TextView>(R.id.teacherName).text = teacherModel.name
        // Class and section are joined with a hyphen, so "5" and "A" show as "5-A".
        requireView().findViewById<TextView>(R.id.teacherClass).text = teacherModel
            .getClassName() + "-" + teacherModel.getSectionName()
        // The designation is fixed text and does not come from the model.
        requireView().findViewById<TextView>(R.id.teacherDesigination).text = "Designation : NA"
        requireView().findViewById<TextView>(R.id.teacherUniqeId).text = "Unique Id : " + teacherModel
            .getImpId()
    }

    /**
     * view!! throws if the view is null. Only layoutItemGrid is matched, and its tag must hold an
     * Int, or the cast throws.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.layoutItemGrid -> {
                val pos = view.tag as Int
            }
        }
    }

    override fun onRecyclerItemTouch(
        view: View,
        position: Int,
        item: Any
    ) {
        // The item must be a DashboardItemModel, or the cast throws ClassCastException. Only its
        // name decides the action; view and position are not used.
        val dashboardItemModel = item as DashboardItemModel
        val dashboard_item_name = dashboardItemModel.dashboard_item_name
        showNextItem(dashboard_item_name)
    }

    private fun showNextItem(itemName: String) {
        // Names are compared exactly, including case and spaces, so "Student Leave Status" would
        // not match "Student leave status" and would fall to the else branch.
        when (itemName) {
            "My Profile" -> {
                startActivity(Intent(mContext, TeacherProfileActivity::class.java))
                // Each launch is followed by QuendelTransition.overridePendingTransitionEnter on
                // the host activity, so each screen opens with the same enter animation.
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Attendance" -> {
                startActivity(Intent(mContext, TakeAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Apply Leave" -> {
                startActivity(Intent(mContext, TeacherLeaveStatusActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Details" -> {
                startActivity(Intent(mContext, StudentTabListActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student leave status" -> {
                startActivity(Intent(mContext, StudentLeaveActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Photo" -> {
                startActivity(Intent(mContext, StudentPhotoActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Marks Entry" -> showInProcessDialog(
                "$itemName is in process"
            )
            "Homework" -> showInProcessDialog(
                "$itemName is in process"
            )
            "Remarks" -> showInProcessDialog(
                "$itemName is in process"
            )
            "Send Message" -> {
                startActivity(Intent(mContext, SendMessageTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Notice Board" -> showInProcessDialog(
                "$itemName is in process"
            )
            "Communications" -> {
                startActivity(Intent(mContext, CommunicationActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Important Notes" -> showInProcessDialog(
                "$itemName is in process"
            )
            "Circulars" -> showInProcessDialog(
                "$itemName is in process"
            )
            "School Calender" -> {
                startActivity(Intent(mContext, SchoolCalenderActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Teacher Time-Table" -> showInProcessDialog(
                "$itemName is in process"
            )
            "Class Time-Table" -> showInProcessDialog(
                "$itemName is in process"
            )
            "Exam Time-Table & Course" -> showInProcessDialog(
                "$itemName is in process"
            )
            "Result" -> showInProcessDialog(
                "$itemName is in process"
            )

            "Sports" -> showInProcessDialog(
                "$itemName is in process"
            )
            "Library" -> showInProcessDialog(
                "$itemName is in process"
            )
            "end Message" -> showInProcessDialog(
                "$itemName is in process"
            )
            "Downloads" -> showInProcessDialog(
                "$itemName is in process"
            )
            else -> showInProcessDialog("$itemName is in process")
        }
    }

    /**
     * The dialog is built from a custom layout and shows the given message. Its OK text dismisses
     * it.
     */
    private fun showInProcessDialog(msg: String) {
        val dialog = AlertDialog.Builder(requireContext())
        // No parent is passed here because the dialog supplies its own container once setView is
        // called.
        val itemView = layoutInflater.inflate(R.layout.dialog_in_process, null)
        dialog.setView(itemView)
        // For an empty message, the layout's own tvMsg text stays.
        if (msg.isNotEmpty()) itemView.findViewById<TextView>(R.id.tvMsg).text = msg
        // The dialog is created before the OK listener is set, so the listener's lambda can refer
        // to alertDialog and dismiss it.
        val alertDialog = dialog.create()
        val tvOk = itemView.findViewById<TextView>(R.id.tvOK)
        tvOk.setOnClickListener { alertDialog!!.dismiss() }
        alertDialog.show()
    }
}
