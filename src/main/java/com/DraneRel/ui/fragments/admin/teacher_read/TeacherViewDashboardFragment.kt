/*
 * Shows an admin dashboard: a header with the logged-in teacher's details and a three-column grid
 * of items built from TeacherLoginModel. onViewCreated calls initViews, which fills the shared
 * item list, binds the header, and hands the list to TeacherDashboardListAdapter with this
 * fragment as the touch listener. A tapped item arrives in onRecyclerItemTouch, whose name
 * showNextItem matches exactly to either open an activity followed by QuendelTransition's enter
 * transition, or show the in-process dialog. The options menu replaces any existing entries with a
 * single global search action.
 */
package com.DraneRel.ui.fragments.admin.teacher_read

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
import com.DraneRel.ui.activities.admin.student_read.SPClassTimeTableActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentAttendanceActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentClassActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentDetailsActivity
import com.DraneRel.ui.activities.admin.student_read.SPStudentPictureGridActivity
import com.DraneRel.ui.activities.admin.teacher_read.SPNoticeBoardActivity
import com.DraneRel.ui.activities.admin.teacher_read.SPTeacherAttendanceActivity
import com.DraneRel.ui.activities.admin.teacher_read.SPTeacherDetailsActivity
import com.DraneRel.ui.activities.admin.teacher_read.SPTeacherPictureGridActivity
import com.DraneRel.ui.activities.teacher.CommunicationActivity
import com.DraneRel.ui.activities.teacher.HelpTabActivity
import com.DraneRel.ui.activities.teacher.SendMessageTabActivity
import com.DraneRel.ui.activities.teacher.StudentLeaveActivity
import com.DraneRel.ui.activities.teacher.StudentPhotoActivity
import com.DraneRel.ui.activities.teacher.TeacherLeaveStatusActivity
import com.DraneRel.ui.activities.teacher.TeacherProfileActivity
import com.DraneRel.ui.activities.teacher.TeacherSportTabActivity
import com.DraneRel.utils.AppPreference
import com.DraneRel.utils.BaseFragment
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.DraneRel.utils.requireView

class TeacherViewDashboardFragment : BaseFragment(), View.OnClickListener, RecyclerItemTouchListener {
    /**
     * Backing list for the grid; it is passed to the adapter as is, so initViews refills it in
     * place instead of assigning a new list.
     */
    private var dashboardItem = ArrayList<String>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment, and the search action never appears.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_teacher_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because initHeaderView looks up its views through
        // requireView() instead of the passed view, so the root must already belong to the
        // fragment.
        initViews(view)
    }

    private fun initViews(view: View) {
        // Replaces rather than appends, so the list holds only the items from
        // TeacherLoginModel.getSpDashboardItem().
        dashboardItem.clear()
        dashboardItem.addAll(TeacherLoginModel.getSpDashboardItem())
        val teacherModel = TeacherLoginModel.teacherModel
        initHeaderView(teacherModel)

        val recyclerView = view.findViewById<View>(R.id.teacher_recycler_view) as RecyclerView
        recyclerView.setHasFixedSize(true)
        // Span count 3 lays the items out row by row; for example, 7 items give three rows, the
        // last holding one cell.
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        // The adapter is built only when mContext is non-null; otherwise the RecyclerView gets a
        // null adapter, shows no items, and the safe call below does nothing.
        val adapter = mContext?.let { TeacherDashboardListAdapter(it, dashboardItem, this) }
        recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    private fun initHeaderView(teacherModel: TeacherLoginModel) {
        val teacherRelative = requireView().findViewById<RelativeLayout>(R.id.adminAccess)
        teacherRelative.visibility = View.VISIBLE

        // The stored "accessType" value is shown verbatim after the label, with no mapping or
        // validation.
        val accessType = AppPreference.getStringPreference(mContext, "accessType")
        val teacherAccess = requireView().findViewById<TextView>(R.id.tvTeacherAccess)
        teacherAccess.text = "Admin Type : $accessType"

        // takeIf turns a blank path into null, so Picasso shows the tch_profile placeholder
        // instead of rejecting an empty path; both NO_CACHE policies skip the memory and disk
        // caches so an updated picture is fetched again.
        Picasso.get().load(teacherModel.profilePicture?.takeIf { it.isNotBlank() }).placeholder(R.drawable.tch_profile)
            .networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(requireView().findViewById<CircularImageView>(R.id.tch_profile))

        val teacherName = requireView().findViewById<TextView>(R.id.teacherName)
        teacherName.text = teacherModel.teacherName

        val teacherClassSec = requireView().findViewById<TextView>(R.id.teacherClass)
        // Joins class and section with a hyphen; for example, className "5" and sectionName "B"
        // display as "5-B".
        teacherClassSec.text = teacherModel.className + "-" + teacherModel.sectionName

        val teacherDes = requireView().findViewById<TextView>(R.id.teacherDesigination)
        teacherDes.text = "Designation : " + teacherModel.designationName

        val teacherUID = requireView().findViewById<TextView>(R.id.teacherUniqeId)
        teacherUID.text = "Unique Id : " + teacherModel.tId
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.layoutItemGrid -> {
                val position = v.tag as Int
            }
        }
    }

    override fun onRecyclerItemTouch(view: View, position: Int, item: Any) {
        // Only the item's name decides the action, so the adapter must deliver DashboardItemModel
        // instances here or the cast throws ClassCastException.
        val dashboardItemModel = item as DashboardItemModel
        val dashboard_item_name = dashboardItemModel.dashboard_item_name
        showNextItem(dashboard_item_name)
    }

    /**
     * Matching is exact and case-sensitive, so near-identical labels differ; "Class Time Table"
     * opens SPClassTimeTableActivity, while "Class Time-Table" only shows the dialog. Several
     * labels share a screen: "School_Sports" and "School Sports" both open
     * TeacherSportTabActivity, and "Send Message" and "Message" both open SendMessageTabActivity.
     * Any name not listed falls to else, which gives the same dialog as the explicit in-process
     * cases.
     */
    private fun showNextItem(itemName: String) {
        when (itemName) {
            "Circulars" -> showInProcessDialog("$itemName is in process")
            "Class Time-Table" -> showInProcessDialog("$itemName is in process")
            "Teacher Time-Table" -> showInProcessDialog("$itemName is in process")
            "Homework" -> showInProcessDialog("$itemName is in process")
            "Exam Time-Table & Course" -> showInProcessDialog("$itemName is in process")
            "Result" -> showInProcessDialog("$itemName is in process")
            "Marks Entry" -> showInProcessDialog("$itemName is in process")
            "Teacher Time Table" -> showInProcessDialog("$itemName is in process")
            "Remarks" -> showInProcessDialog("$itemName is in process")
            "Class Attendance" -> {
                // Each navigating branch starts its screen first and then calls
                // QuendelTransition.overridePendingTransitionEnter with the host activity; every
                // branch keeps that order.
                startActivity(Intent(mContext, SPStudentClassActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Student Attendance" -> {
                startActivity(Intent(mContext, SPStudentAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Teacher Attendance" -> {
                startActivity(Intent(mContext, SPTeacherAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Class Time Table" -> {
                startActivity(Intent(mContext, SPClassTimeTableActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "School_Sports" -> {
                startActivity(Intent(mContext, TeacherSportTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "School Sports" -> {
                startActivity(Intent(mContext, TeacherSportTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Help" -> {
                startActivity(Intent(mContext, HelpTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Student Photo" -> {
                startActivity(Intent(mContext, StudentPhotoActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "School Calendar" -> {
                startActivity(Intent(mContext, SchoolCalenderActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Notice Board" -> {
                startActivity(Intent(mContext, SPNoticeBoardActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Send Message" -> {
                startActivity(Intent(mContext, SendMessageTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Message" -> {
                startActivity(Intent(mContext, SendMessageTabActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Communications" -> {
                startActivity(Intent(mContext, CommunicationActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Student leave status" -> {
                // The label is lower-case after its first word, so only "Student leave status"
                // spelled exactly this way reaches StudentLeaveActivity.
                startActivity(Intent(mContext, StudentLeaveActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Important Notes" -> showInProcessDialog("$itemName is in process")
            "Downloads" -> showInProcessDialog("$itemName is in process")
            "Library" -> showInProcessDialog("$itemName is in process")

            //Faculty Member...
            "My Profile" -> {
                startActivity(Intent(mContext, TeacherProfileActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Apply Leave" -> {
                // The "Apply Leave" label opens TeacherLeaveStatusActivity, not a separate apply
                // screen.
                startActivity(Intent(mContext, TeacherLeaveStatusActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

            //Admins Dashboard...
            "Student Details" -> {
                // The four admin branches below open the student and teacher detail and
                // picture-grid screens from the admin packages.
                startActivity(Intent(mContext, SPStudentDetailsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Student Pictures" -> {
                startActivity(Intent(mContext, SPStudentPictureGridActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Teacher Details" -> {
                startActivity(Intent(mContext, SPTeacherDetailsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Teacher Pictures" -> {
                startActivity(Intent(mContext, SPTeacherPictureGridActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "end Message" -> showInProcessDialog("$itemName is in process")

            else -> showInProcessDialog("$itemName is in process")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing first drops entries already added by the host activity or other fragments, so
        // after inflation only menu_global's items remain.
        menu?.clear()
        inflater?.inflate(R.menu.menu_global, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_global -> {
                startActivity(Intent(mContext, StudentGlobalSearch::class.java))
                // Unlike showNextItem, this passes mContext cast to Activity; a null mContext goes
                // through as null, and a non-Activity context makes the cast throw.
                QuendelTransition.overridePendingTransitionEnter(mContext as Activity?)
            }
        }
        // The super result is returned even after the search screen starts, so this handler never
        // reports the action as consumed on its own.
        return super.onOptionsItemSelected(item)
    }

    private fun showInProcessDialog(msg: String) {
        // requireContext() throws IllegalStateException if the fragment is no longer attached, for
        // example when a tap arrives during teardown.
        val builder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        // Inflated with a null parent, so the root layout parameters in dialog_in_process are
        // ignored and the AlertDialog supplies its own.
        val dialogView = inflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(dialogView)
        // An empty message keeps whatever text the layout defines; calls from showNextItem always
        // pass a non-empty "<name> is in process" string.
        if (msg.isNotEmpty()) {
            val tvMsg: TextView = dialogView.findViewById(R.id.tvMsg)
            tvMsg.text = msg
        }
        // The dialog is created before the OK listener is attached so that the listener can
        // capture it and dismiss it.
        val dialog = builder.create()
        val tvOK = dialogView.findViewById<TextView>(R.id.tvOK)
        tvOK.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
