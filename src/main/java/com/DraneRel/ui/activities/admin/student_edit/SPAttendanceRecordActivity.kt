/*
 * Lists the attendance records of students in one branch, class and section, and lets the user
 * filter them from a search field in the action bar. The three ids arrive as intent extras, and
 * initViews reads them and starts the network fetch. The fetch's success callback builds the
 * adapter and attaches it to the RecyclerView. The search listener filters through that adapter,
 * so text typed before a successful response arrives meets a null adapter and has no effect.
 */
package com.DraneRel.ui.activities.admin.student_edit

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import com.DraneRel.R
import com.DraneRel.adapters.special_rights.dashboard.StudentAttendanceListAdapter
import com.DraneRel.model_new.admin.student_read.AllStudent
import com.DraneRel.model_new.admin.student_read.AllStudentAttendanceModel
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_attendance_record.*
import retrofit2.Response

class SPAttendanceRecordActivity :BaseActivity() {

    /**
     * Assigned only when a successful response holds at least one student, and stays null until
     * then.
     */
    private var studentListAdapter : StudentAttendanceListAdapter?= null
    private var studentList = ArrayList<AllStudent>()

    private var searchView: SearchView? = null

    /**
     * Filled from the intent extras in initViews, then passed to the request in section, class,
     * branch order.
     */
    private var sectionId=""
    private var classId=""
    private var branchId=""

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_record)
        showHomeBackOnActionbar()
        initViews()
    }

    private fun initViews() {

        if(intent!=null){
            // The launching intent must carry an extras bundle, because extras!! throws if it is
            // absent.
            branchId = intent.extras!!.getString("BRANCH_ID")
            classId = intent.extras!!.getString("CLASS_ID")
            sectionId = intent.extras!!.getString("SECTION_ID")
            fetchAllStudent()
        }
    }

    private fun fetchAllStudent() {
        // With no network, nothing is requested and the list keeps its current contents.
        if(NetworkHandler.isNetworkAvailable(mContext)) {
            // If retrofitClient is null, call is null and the let block is skipped.
            val call = retrofitClient?.allStudentAttendanceByClassTeacher(sectionId,classId,branchId)
            call?.let {
                RetrofitService.studentAttendanceByTeacherList(getDialog(mContext),it, object : WebResponse{

                    override fun onResponseSuccess(result: Response<*>) {
                        val response = result.body() as AllStudentAttendanceModel
                        if (response.status) {
                            // A successful status with an empty student list changes neither the
                            // list nor the adapter and shows no message.
                            if(response.allStudent.size>0){
                                studentList.clear()
                                // Points the field at the response's list, so the adapter built
                                // next wraps the new data rather than the cleared old list.
                                studentList=response.allStudent as ArrayList<AllStudent>
                                studentListAdapter= StudentAttendanceListAdapter(mContext,studentList)
                                val mLayoutManager = LinearLayoutManager(mContext)
                                rvAttendanceRecord.layoutManager = mLayoutManager
                                rvAttendanceRecord.adapter = studentListAdapter
                                studentListAdapter?.notifyDataSetChanged()
                            }
                        } else {
                            // On a false status the list is emptied and the server's msg is shown.
                            studentList.clear()
                            showToast(mContext!!, response.msg)
                        }
                    }

                    // Receives the error text from RetrofitService, shows it as a toast and
                    // empties the list.
                    override fun onResponseFailed(error: String) {
                        showToast(mContext!!, error)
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
        searchView=searchItem.actionView as SearchView
        // Takes its search configuration from the searchable info registered for this activity's
        // component.
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // The maximum width lets the expanded field take the whole action bar.
        searchView?.maxWidth = Integer.MAX_VALUE
        // listening to search query text change
        searchView?.setOnQueryTextListener(object :SearchView.OnQueryTextListener{

            // Every text change reruns the adapter's filter with the current query, so the list
            // narrows as the user types.
            override fun onQueryTextChange(query: String): Boolean {

                studentListAdapter?.filter?.filter(query)
                return true
            }

            // Returning false leaves submit handling to the SearchView's default behaviour.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
        }
        // No item ids are matched here, so every selection goes to the superclass handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuendelTransition.overridePendingTransitionExit(this)
    }
}
