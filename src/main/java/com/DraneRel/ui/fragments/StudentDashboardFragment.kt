/*
 * Builds the student home screen: a header showing the shared StudentLoginModel.studentModel's
 * photo and details, and a three-column grid of tiles built from two parallel arrays in Constant.
 * The fragment hands itself to StudentDashboardAdapter as a View.OnClickListener. onClick reads
 * the tapped tile's Int tag as a list position and maps it to the tile's name. showNextItem then
 * matches that name exactly to open an activity, open a web link, or show an "in process" dialog.
 * The tile list is cleared and rebuilt each time the view is created.
 */
package com.DraneRel.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.StudentDashboardAdapter
import com.DraneRel.constants.Constant
import com.DraneRel.model.DashboardItemModel
import com.DraneRel.model_new.StudentLoginModel
import com.DraneRel.ui.activities.ContactUsActivity
import com.DraneRel.ui.activities.GuidelineActivity
import com.DraneRel.ui.activities.NoticeBoardActivity
import com.DraneRel.ui.activities.SchoolAchievementsActivity
import com.DraneRel.ui.activities.SchoolCalenderActivity
import com.DraneRel.ui.activities.student.HomeworkListActivity
import com.DraneRel.ui.activities.student.NoteListActivity
import com.DraneRel.ui.activities.student.SportRegistrationActivity
import com.DraneRel.ui.activities.student.StudentAttendanceActivity
import com.DraneRel.ui.activities.student.StudentComplainsActivity
import com.DraneRel.ui.activities.student.StudentLeaveStatusActivity
import com.DraneRel.ui.activities.student.StudentMessagesActivity
import com.DraneRel.ui.activities.student.StudentProfileTabActivity
import com.DraneRel.ui.activities.student.StudentRemarkActivity
import com.DraneRel.ui.activities.teacher.ClassTimeTableActivity
import com.DraneRel.ui.activities.teacher.ExamTimeTableActivity
import com.DraneRel.ui.activities.teacher.HelpTabActivity
import com.DraneRel.utils.BaseFragment
import com.DraneRel.utils.QuendelTransition
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.util.ArrayList

class StudentDashboardFragment : BaseFragment(),View.OnClickListener {

    private var studentClass : Int = 0
    /**
     * Tile models in display order; the same list instance goes to the adapter, so its indices are
     * the positions onClick receives in view tags.
     */
    private val dashboardItem = ArrayList<DashboardItemModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Needed for onCreateOptionsMenu to be called at all, which then empties the menu while
        // this fragment is shown.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_student_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews dereferences view!!, so it must run here, after onCreateView has returned the
        // inflated layout, and not earlier.
        initViews()
    }

    private fun initViews() {
        val studentModel = StudentLoginModel.studentModel

        // Clearing first keeps a recreated view (for example on returning from the back stack)
        // from appending a second copy of every tile.
        dashboardItem.clear()
        prepareData()
        initHeaderView(studentModel)
        view!!.findViewById<RecyclerView>(R.id.student_recycler_view).setHasFixedSize(true)
        // Three tiles per row; 10 tiles, for example, give four rows, the last holding one tile.
        val mLayoutManager = GridLayoutManager(activity,3)
        view!!.findViewById<RecyclerView>(R.id.student_recycler_view).layoutManager = mLayoutManager
        val adapter = StudentDashboardAdapter(activity, dashboardItem, this)
        view!!.findViewById<RecyclerView>(R.id.student_recycler_view).adapter = adapter
        adapter.notifyDataSetChanged()


    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.layoutItemGrid -> {
                // The tag must be an Int within dashboardItem's bounds; any other tag type throws
                // ClassCastException.
                val position = v!!.tag as Int
                val item = dashboardItem[position]
                showNextItem(item.dashboard_item_name)

            }
        }
    }

    private fun initHeaderView(studentModel: StudentLoginModel) {
        // Both caches are bypassed, so the picture is fetched again on every view creation;
        // st_profile shows until it loads.
        Picasso.get().load(studentModel.profilePic)
            .placeholder(R.drawable.st_profile)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(view!!.findViewById<CircularImageView>(R.id.student_profile))

        // gender!! throws if gender is null. Only "F" or "Female" selects "D/O" with a line break
        // before the father's name; any other value gives "S/O" on one line, e.g. "Name S/O
        // Father".
        val name = if (studentModel.gender!! == "F" || studentModel.gender == "Female"){
            studentModel.studentName  + " D/O " + "\n" + studentModel.studentFatherName
        }else {
            studentModel.studentName  + " S/O " + studentModel.studentFatherName
        }
        view!!.findViewById<TextView>(R.id.studentName).text = name
        // Joins class and section with a hyphen, e.g. "5" and "A" give "5-A".
        view!!.findViewById<TextView>(R.id.tvStudentClass).text = studentModel.className + "-" + studentModel.sectionName
        view!!.findViewById<TextView>(R.id.scholorNum).text = "Scholar No : " + studentModel.scholarNo
        view!!.findViewById<TextView>(R.id.studentSubject).text = studentModel.subject
        // The roll number field is always blanked here.
        view!!.findViewById<TextView>(R.id.rollNum).text = ""

    }

    /**
     * Matching is exact and case-sensitive against Constant.student_dashboard_item; renaming a
     * tile there without changing its label here sends it to the else branch and its in-process
     * dialog.
     */
    private fun showNextItem(itemName: String) {
        when(itemName) {
            "Profile" -> {
                startActivity(Intent(mContext,StudentProfileTabActivity::class.java))
                // Called straight after startActivity so the enter animation applies to the launch
                // just made.
                QuendelTransition.overridePendingTransitionEnter(activity)

            }
            "My Attendance" -> {
                startActivity(Intent(mContext,StudentAttendanceActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Class Time-Table" -> {
                startActivity(Intent(mContext,ClassTimeTableActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Exam Time-Table & Course" -> {
                startActivity(Intent(mContext,ExamTimeTableActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "My Leave status" -> {
                startActivity(Intent(mContext,StudentLeaveStatusActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Inbox Messages" -> {
                startActivity(Intent(mContext,StudentMessagesActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Notice Board" -> {
                // The only launch that adds an extra, "FROM" = "STUDENT".
                startActivity(Intent(mContext, NoticeBoardActivity::class.java).putExtra("FROM", "STUDENT"))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Communication" -> {
                startActivity(Intent(mContext,StudentComplainsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "School Calendar" -> {
                startActivity(Intent(mContext, SchoolCalenderActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Transportation" -> {
                // Transportation and Fee show the same dialog as the else branch.
                showInProcessDialog("$itemName is in process")
            }
            "Guideline" -> {
                startActivity(Intent(mContext,GuidelineActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Fee" -> {
                showInProcessDialog("$itemName is in process")
            }
            "Contact us" -> {
                startActivity(Intent(mContext,ContactUsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)

            }
            "Homework" -> {
                startActivity(Intent(mContext,HomeworkListActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Remarks" -> {
                startActivity(Intent(mContext,StudentRemarkActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "School Digital Souvenir" -> {
                startActivity(Intent(mContext,SchoolAchievementsActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Sports" -> {
                startActivity(Intent(mContext,SportRegistrationActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Important Notes" -> {
                startActivity(Intent(mContext,NoteListActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }
            "Help" -> {
               startActivity(Intent(mContext,HelpTabActivity::class.java))
               QuendelTransition.overridePendingTransitionEnter(activity)
            }

            "Results" -> {

                // Opens the results page through whatever app handles ACTION_VIEW for the URL,
                // without the transition used by the other branches.
                val myLinkIntent = Intent(Intent.ACTION_VIEW)
                myLinkIntent.data = Uri.parse("https://www.school.example/result")
                startActivity(myLinkIntent)

            }
            else -> {
                showInProcessDialog("$itemName is in process")
            }
        }
    }

    private fun prepareData() {
        // Loops over the names' indices, so student_dashboard_image needs at least as many
        // entries, or indexing it throws IndexOutOfBoundsException.
        for (i in Constant.student_dashboard_item.indices){
            val model = DashboardItemModel()
            model.dashboard_item_name = Constant.student_dashboard_item[i]
            model.dashboard_item_image = Constant.student_dashboard_image[i]
            dashboardItem.add(model)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Removes any items already present in the menu, leaving it empty.
        menu?.clear()
    }

    private fun showInProcessDialog(msg: String) {

        // context!! requires the fragment to be attached when a tile is tapped.
        val builder = AlertDialog.Builder(context!!)
        // Inflated without a parent because the dialog provides its own container once setView is
        // applied.
        val customLayout = layoutInflater.inflate(R.layout.dialog_in_process, null)
        builder.setView(customLayout)
        // An empty message keeps the layout's default text; every caller in this class passes a
        // non-empty "<name> is in process".
        if (msg.isNotEmpty()){
            customLayout.findViewById<TextView>(R.id.tvMsg).text = msg
        }
        // create and show
        // the alert dialog
        val dialog = builder.create()
        // Set after create() because the listener needs the dialog reference to dismiss it.
        customLayout.findViewById<TextView>(R.id.tvOK).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
