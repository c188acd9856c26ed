/*
 * Shows the students of one class section in a pull-to-refresh list, lets the teacher narrow it
 * with a search box, and opens the camera screen to take a chosen student's photo. onCreate calls
 * initView, which starts the first load; fetchAllStudent then reads the branch, class and section
 * ids from the launching intent (or, without them, from the logged-in user's TeacherLoginModel)
 * and builds a StudentListAdapter from the server reply. The adapter
 * reports row taps back to onClick with this activity as its listener. The SearchView is
 * created in the options menu, and its query changes filter that same adapter. onBackPressed
 * collapses the search before it leaves the screen.
 */
package com.DraneRel.ui.activities.teacher

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.DraneRel.R
import com.DraneRel.adapters.teacher.StudentListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model.teacher.StudentByTeacherModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.TakePictureFromCameraActivity
import com.DraneRel.ui.activities.admin.notice.DBStudentImageListActivityActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import kotlinx.android.synthetic.main.activity_student_list.*

import retrofit2.Response

class StudentPhotoActivity : BaseActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Reloaded from TeacherLoginModel at the start of every fetch.
     */
    private var teacherModel: TeacherLoginModel? = null
    /**
     * Holds the list from the last reply that had at least one student; an empty reply leaves it
     * unchanged.
     */
    private var studentList: ArrayList<AllStudent>? = null
    /**
     * Stays null until the first non-empty reply arrives; onClick and the search listener both go
     * through it.
     */
    private var studentListAdapter: StudentListAdapter? = null
    /**
     * Assigned in onCreateOptionsMenu and read again by onBackPressed.
     */
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_list)
        this@StudentPhotoActivity.title = "Student Details"
        showHomeBackOnActionbar()
        initView()
    }

    private fun initView() {
        swipe_container.setOnRefreshListener(this)
        swipe_container.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark)
        // Posting defers the call until the layout is attached, so the spinner shows during the
        // first load even though the user did not pull.
        swipe_container.post(Runnable {
            swipe_container.isRefreshing = true
            fetchAllStudent()
        })
    }

    /**
     * A pull repeats the same request with the same intent extras.
     */
    override fun onRefresh() {
        fetchAllStudent()
    }

    /**
     * Sends no request when NetworkHandler reports no connection.
     */
    private fun fetchAllStudent() {
        teacherModel = TeacherLoginModel.getTeacherModel()

        //set student list from previous activity
        val branchId = intent.getStringExtra("branchId") ?: teacherModel!!.branchId
        val classId = intent.getStringExtra("classId") ?: teacherModel!!.classId
        val sectionId = intent.getStringExtra("sectionId") ?: teacherModel!!.sectionId
        if (NetworkHandler.isNetworkAvailable(mContext)) {
            // The ids go in the order section, class, branch, which is the reverse of the order
            // they are read above.
            val call = retrofitClient?.allStudentByClassTeacher(sectionId,
                    classId, branchId)
            call?.let {
                // A progress dialog from BaseActivity.getDialog is passed along with the call.
                RetrofitService.studentByTeacherList(BaseActivity.getDialog(mContext), call, object : WebResponse {
                    override fun onResponseSuccess(result: Response<*>) {
                        // Every reply stops the spinner first, whatever its status.
                        swipe_container.isRefreshing = false
                        val responseModel = result.body() as StudentByTeacherModel

                        if (responseModel.status) {

                            // When the server returns zero students, the adapter and rows already
                            // on screen are kept.
                            if (responseModel.allStudent.size > 0) {
                                studentList = responseModel.allStudent as ArrayList<AllStudent>
                                // Passing this activity as the listener sends rowStudent taps
                                // in each row to onClick.
                                studentListAdapter = StudentListAdapter(mContext, studentList, this@StudentPhotoActivity, false)
                                val mLayoutManager = LinearLayoutManager(applicationContext)
                                rvStudent.layoutManager = mLayoutManager
                                rvStudent.isNestedScrollingEnabled = false
                                rvStudent.adapter = studentListAdapter
                                studentListAdapter!!.notifyDataSetChanged()
                            }

                        } else {
                            // A false status shows the server's own message.
                            showToast(mContext, responseModel.msg)
                        }
                    }

                    override fun onResponseFailed(error: String) {
                        swipe_container.isRefreshing = false
                        showToast(mContext, error)
                    }

                })
            } ?: run { swipe_container.isRefreshing = false }

        } else {
            swipe_container.isRefreshing = false
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rowStudent -> {
                // The tag is read as the row position and used as an index into
                // studentFilteredList rather than studentList. This keeps the position matched to
                // the rows on screen after a search. For example, if a query leaves 2 rows,
                // tapping the second row gives pos 1 in the filtered list.
                val pos: Int = v.tag as Int
                val scholar_no = studentListAdapter!!.studentFilteredList!![pos].scholarNo
                val name = studentListAdapter!!.studentFilteredList!![pos].name
                // The scholar number and name reach the camera screen under the keys SCHOLAR_NO
                // and STUDENT_NAME.
                startActivity(Intent(mContext, TakePictureFromCameraActivity::class.java)
                        .putExtra("SCHOLAR_NO", scholar_no)
                        .putExtra("STUDENT_NAME", name))
                QuendelTransition.overridePendingTransitionEnter(this)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_image_upload, menu)

        // Associate searchable configuration with the SearchView
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.action_search)
        // With maxWidth set to Integer.MAX_VALUE, the expanded search box can use the full toolbar
        // width.
        searchView = searchItem.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.maxWidth = Integer.MAX_VALUE

        // listening to search query text change
        search(searchView!!)

        return true
    }

    /**
     * action_search has no handling of its own because its SearchView action view acts by itself.
     * Every item still falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {

            R.id.action_search -> {

            }
            R.id.action_database -> {
                startActivity(Intent(mContext, DBStudentImageListActivityActivity::class.java))
                QuendelTransition.overridePendingTransitionEnter(this)
            }

        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Each text change re-filters the adapter and reports the change as handled. Submit returns
     * false, so the SearchView's default submit handling still runs.
     */
    private fun search(searchView: SearchView?) {
        if (searchView != null) {
            searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(query: String): Boolean {
                    // A query typed before the first list arrives is ignored, because the adapter
                    // is still null.
                    studentListAdapter?.filter?.filter(query)
                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * The first back press while search is expanded only collapses it. A later press leaves the
     * screen with the exit transition.
     */
    override fun onBackPressed() {
        if (!searchView!!.isIconified()) {
            searchView!!.setIconified(true)
        } else {
            super.onBackPressed()
            QuendelTransition.overridePendingTransitionExit(this)
        }
    }


}
