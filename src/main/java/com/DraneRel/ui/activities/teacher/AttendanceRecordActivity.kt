/*
 * Shows the attendance records of the students in the logged-in teacher's section, class and
 * branch, loaded once when the screen opens and filterable from a search box in the action bar.
 * onCreate sets the layout and calls fetchAllStudent, which sends a request only when a network is
 * available. On a successful, non-empty reply it builds a new adapter over the returned students
 * and attaches it to rvAttendanceRecord. The search listener set up in onCreateOptionsMenu passes
 * every query change to that adapter's filter, so typing has no effect until such a reply has
 * arrived.
 */
package com.DraneRel.ui.activities.teacher

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import com.DraneRel.R
import com.DraneRel.adapters.special_rights.dashboard.StudentAttendanceListAdapter
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.model_new.admin.student_read.AllStudent
import com.DraneRel.model_new.admin.student_read.AllStudentAttendanceModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_attendance_record.*
import retrofit2.Response

class AttendanceRecordActivity : BaseActivity() {

    private var searchView: SearchView? = null
    private var studentListAdapter: StudentAttendanceListAdapter? = null
    /**
     * The success path replaces this reference with the list from the reply rather than refilling
     * it, and the adapter is built over whichever list is current at that moment.
     */
    private var studentList = ArrayList<AllStudent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_record)
        showHomeBackOnActionbar()
        initViews()
    }

    private fun initViews() {
        fetchAllStudent()
    }

    /**
     * Without a network nothing is requested and no message is shown, so the list simply stays
     * empty.
     */
    private fun fetchAllStudent() {
        val teacherModel = TeacherLoginModel.teacherModel
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            val call = retrofitClient?.allStudentAttendanceByClassTeacher(
                teacherModel.sectionId,
                teacherModel.classId,
                teacherModel.branchId
            )
            call?.let {
                RetrofitService.studentAttendanceByTeacherList(
                    BaseActivity.getDialog(mContext),
                    it,
                    object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            val editAttendanceModel: AllStudentAttendanceModel =
                                result.body() as AllStudentAttendanceModel
                            // A true status with an empty student list falls through both
                            // branches, leaving the current list, the adapter and the message area
                            // unchanged.
                            if (editAttendanceModel.status) {
                                if (editAttendanceModel.allStudent.size > 0) {
                                    studentList.clear()
                                    studentList =
                                        editAttendanceModel.allStudent as ArrayList<AllStudent>
                                    // A fresh adapter is made on every successful load, and the
                                    // search listener reaches it through the field, so filtering
                                    // always applies to the latest data.
                                    studentListAdapter =
                                        StudentAttendanceListAdapter(
                                            mContext,
                                            studentList
                                        )
                                    val mLayoutManager = LinearLayoutManager(mContext)
                                    rvAttendanceRecord.layoutManager = mLayoutManager
                                    rvAttendanceRecord.adapter = studentListAdapter
                                    studentListAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                // A false status clears the list and shows the server's msg text
                                // as a toast.
                                studentList.clear()
                                BaseActivity.showToast(mContext!!, editAttendanceModel.msg)
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            BaseActivity.showToast(mContext!!, error)
                            studentList.clear()
                        }

                    })
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_student_list, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu!!.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Removing the width cap lets the expanded search field take the whole width of the action
        // bar.
        searchView?.maxWidth = Integer.MAX_VALUE
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already happens on every keystroke.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view as the query changes
                studentListAdapter?.getFilter()?.filter(query)
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed has started finishing this activity, so the exit
        // animation replaces the default closing transition.
        QuendelTransition.overridePendingTransitionExit(this)
    }

}
