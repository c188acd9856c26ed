/*
 * Lists the students of the logged-in teacher's class, with pull-to-refresh and a toolbar search.
 * initView hooks up the swipe layout and posts the first load with the spinner showing. Each load,
 * whether initial or from a swipe, queries by section, class and branch ids from the stored
 * teacher model. A non-empty successful result replaces studentList and attaches a new adapter.
 * Row clicks come back to onClick with the position in the view's tag. The search box filters
 * whichever adapter is current, and back collapses an open search before leaving.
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
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_student_list.*

import retrofit2.Response

class StudentListActivity : BaseActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced with each non-empty successful load. onClick indexes into it with the tag position,
     * so it must match what the adapter shows.
     */
    private var studentList: ArrayList<AllStudent>? = null
    /**
     * Rebuilt on every successful load. The search listener reads this field at query time, so
     * filtering always reaches the latest adapter.
     */
    private var studentListAdapter: StudentListAdapter? = null
    private var teacherModel: TeacherLoginModel ?= null
    /**
     * Set in onCreateOptionsMenu and read with !! in onBackPressed.
     */
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_list)

        title = "Student Details"
        showHomeBackOnActionbar()

        initView()
    }

    private fun initView() {
        swipe_container.setOnRefreshListener(this)
        swipe_container.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark)

        // Posted to the view's queue so the refresh indicator turns on once the layout is
        // attached. The first fetch then starts.
        swipe_container.post { swipe_container.isRefreshing = true
                fetchAllStudent() }
    }

    /**
     * A swipe reuses the same fetch. The layout has already shown its spinner, and the callbacks
     * turn it off.
     */
    override fun onRefresh() {
        fetchAllStudent()
    }

    private fun fetchAllStudent() {
        // Re-read on every fetch. Its sectionId, classId and branchId are passed to the request in
        // that order.
        teacherModel = TeacherLoginModel.getTeacherModel()
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            val retrofitClient: RetrofitApiClient ?= retrofitClient
            if (retrofitClient != null) {
                val webResponseRequest = retrofitClient.allStudentByClassTeacher(
                    teacherModel!!.sectionId, teacherModel!!.classId, teacherModel!!.branchId
                )

                if (webResponseRequest != null) {
                    RetrofitService.studentByTeacherList(
                        getDialog(mContext), webResponseRequest,
                        object : WebResponse {

                            override fun onResponseSuccess(result: Response<*>) {
                                // The spinner is stopped first in both callbacks.
                                swipe_container.isRefreshing = false
                                val listModel = result.body() as StudentByTeacherModel

                                if (listModel.status) {
                                    // A successful response with no students leaves the previous
                                    // list and adapter in place.
                                    if (listModel.allStudent.size > 0) {
                                        studentList = listModel.allStudent as ArrayList<AllStudent>
                                        // This activity is passed as the click listener, so row
                                        // and call clicks on rows arrive in onClick.
                                        studentListAdapter =
                                                StudentListAdapter(mContext!!, studentList, this@StudentListActivity, false)

                                        val layoutManager = LinearLayoutManager(applicationContext)
                                        rvStudent.layoutManager = layoutManager
                                        rvStudent.adapter = studentListAdapter
                                        studentListAdapter?.notifyDataSetChanged()
                                    }
                                } else {
                                    // A false status shows the server's msg text, and the current
                                    // rows stay as they are.
                                    showToast(mContext!!, listModel.msg)
                                }
                            }

                            override fun onResponseFailed(error: String) {
                                swipe_container.isRefreshing = false
                                showToast(mContext!!, error)
                            }
                        })
                }
            }
        } else {
            swipe_container.isRefreshing = false
        }
    }

    override fun onClick(view: View?) {
        val viewId = view?.id

        if (viewId != null) {
            when (viewId) {
                R.id.rowStudent -> {
                    // The tag is read as an Int index into the adapter's filtered list. For
                    // example, tag 3 opens the profile of the fourth student shown.
                    val pos = view!!.tag as Int
                    val model = studentListAdapter!!.studentFilteredList[pos]
                    val scholarNo = model.scholarNo
                    // The student's scholarNo is passed under the "SCHOLAR_NO" extra.
                    startActivity(
                            Intent(mContext, SingleStudentProfileActivity::class.java)
                                    .putExtra("SCHOLAR_NO", scholarNo)
                    )
                    QuendelTransition.overridePendingTransitionEnter(this)
                }
                // The call icon only shows a toast.
                R.id.imgMakeCall -> showToast(mContext!!, "In Process...")

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_student_list, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Int.MAX_VALUE lets the expanded search box take the full toolbar width.
        searchView?.maxWidth = Int.MAX_VALUE

        // listening to search query text change
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // filter recycler view when query submitted
                studentListAdapter?.filter?.filter(query)
                // Returning false leaves the SearchView's default submit handling in place.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                studentListAdapter?.filter?.filter(query)
                return false
            }
        })
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The when has no branches, so every item, including home, goes to the superclass.
        when (item?.itemId) {
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // If the search box is expanded, the first back press only collapses it. A later press
        // leaves the screen with the exit transition.
        if (!searchView!!.isIconified) {
            searchView!!.isIconified = true
            return
        }
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
