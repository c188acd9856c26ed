/*
 * Shows the logged-in teacher's students in a swipe-to-refresh list and lets the user search it,
 * open a student's profile or dial one of the student's numbers. Each fetch reads the teacher's
 * section, class and branch ids, asks the web service for those students, and on success puts a
 * new adapter on the RecyclerView; on failure it shows a toast. The adapter is the shared state:
 * the search box filters it, and row and call clicks index its filtered list by the position held
 * in the clicked view's tag. Phone numbers go through a chooser dialog that hands the picked
 * number to the dialer.
 */
package com.DraneRel.ui.fragments

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.DraneRel.R
import com.DraneRel.adapters.teacher.StudentListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model.teacher.StudentByTeacherModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.ui.activities.admin.student_edit.SPSingleStudentProfileActivity
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler
import com.DraneRel.utils.QuendelTransition

import kotlinx.android.synthetic.main.activity_student_list.*

import retrofit2.Call
import retrofit2.Response

class StudentDetailListFragment : Fragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set from the host activity in onCreateView; later methods dereference it with !!, so they
     * must not run before that.
     */
    private var mContext: Context? = null
    private var searchView: SearchView? = null
    var retrofitClient: RetrofitApiClient? = null
    private var studentList: ArrayList<AllStudent>? = null
    /**
     * Stays null until the first successful fetch. The search listener tolerates null, but onClick
     * uses !!.
     */
    private var studentListAdapter: StudentListAdapter? = null
    /**
     * Re-read from TeacherLoginModel on every fetch, so a change of logged-in teacher is picked up
     * on the next refresh.
     */
    private var teacherModel: TeacherLoginModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Log.e("Jay", "StudentDetailListFragment")
        // Throws if the fragment is not attached to an activity.
        mContext = activity!!
        // Without this, onCreateOptionsMenu is never called and the search box never appears.
        setHasOptionsMenu(true)
        retrofitClient = RetrofitService.retrofit
        // Starts a request before the layout is even inflated, so the response callbacks must
        // check that the view still exists.
        fetchAllStudent()
        return inflater.inflate(R.layout.activity_student_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The synthetic swipe_container lookup needs the fragment's view, which is why this runs
        // from onViewCreated and not onCreateView.
        swipe_container.setOnRefreshListener(this@StudentDetailListFragment)
        swipe_container.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark)
        // Posting defers the work until the layout is attached, so setting isRefreshing actually
        // shows the spinner before the second fetch starts.
        swipe_container.post {
            swipe_container.isRefreshing = true
            fetchAllStudent()
        }
    }

    override fun onRefresh() {
        fetchAllStudent()
    }

    private fun fetchAllStudent() {
        teacherModel = TeacherLoginModel.getTeacherModel()
        // With no network nothing is requested and the spinner started by initView or a swipe
        // is turned off.
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            if (retrofitClient != null) {
                // Throws if no teacher model is stored, so this screen assumes a logged-in
                // teacher.
                val call: Call<StudentByTeacherModel>? = retrofitClient!!.allStudentByClassTeacher(teacherModel!!.sectionId, teacherModel!!.classId, teacherModel!!.branchId)
                if (call != null) {
                    RetrofitService.studentByTeacherList(BaseActivity.getDialog(mContext!!), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            // The response can arrive after the view is destroyed; the synthetic
                            // views would then be missing, so the result is dropped.
                            if (view == null) return
                            swipe_container.isRefreshing = false
                            val bean = result.body() as StudentByTeacherModel
                            if (bean.status) {
                                // An empty list replaces the previous adapter with an empty one, so
                                // a refresh that returns no students clears the old rows.
                                if (bean.allStudent.size > 0) {
                                    // The cast assumes the service returns an ArrayList; another
                                    // List type would throw ClassCastException.
                                    studentList = bean.allStudent as ArrayList<AllStudent>
                                    studentListAdapter = StudentListAdapter(mContext, studentList, (this@StudentDetailListFragment), true)
                                    val manager = LinearLayoutManager(mContext)
                                    rvStudent.layoutManager = manager
                                    rvStudent.adapter = studentListAdapter
                                    studentListAdapter?.notifyDataSetChanged()
                                } else {
                                    studentList = ArrayList()
                                    studentListAdapter = StudentListAdapter(mContext, studentList, (this@StudentDetailListFragment), true)
                                    rvStudent.adapter = studentListAdapter
                                }
                            } else {
                                // With status false the old rows stay on screen and the server's
                                // message is shown.
                                BaseActivity.showToast(mContext!!, bean.msg)
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            if (view == null) return
                            swipe_container.isRefreshing = false
                            BaseActivity.showToast(mContext!!, error)
                        }
                    })
                }
            }
        } else {
            swipe_container?.isRefreshing = false
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.imgMakeCall -> {
                // Expects an Int position in the tag; any other tag type throws
                // ClassCastException.
                val pos = v.tag as Int
                // Reads the adapter's filtered list, which the tag position indexes.
                val mobileSelf = studentListAdapter!!.studentFilteredList[pos].mobileSelf
                val mobileFather = studentListAdapter!!.studentFilteredList[pos].mobileFather
                val registeredMobileNo = studentListAdapter!!.studentFilteredList[pos].registeredMobileNo
                // The dialog shows this in the mother field, but that row gets no click handler in
                // showCallerDialog.
                val motherMobileNo = ""

                showCallerDialog(mobileSelf, mobileFather, registeredMobileNo, motherMobileNo)
            }

            R.id.rowStudent -> {
                val pos = v.tag as Int
                // Same filtered-list indexing as the call button, so a row opened during a search
                // gets the matching student.
                val sNo = studentListAdapter!!.studentFilteredList[pos].scholarNo
                Log.e("jay_scholarNo", sNo)
                // The profile screen receives the student only as the scholar number under the
                // SCHOLAR_NO extra.
                startActivity(Intent(mContext, SPSingleStudentProfileActivity::class.java).putExtra("SCHOLAR_NO", sNo))
                QuendelTransition.overridePendingTransitionEnter(activity)
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        // Clearing first keeps items the activity already added from appearing twice next to this
        // fragment's menu.
        menu.clear()
        inflater?.inflate(R.menu.menu_student_list, menu)
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val item: MenuItem = menu.findItem(R.id.action_search)
        searchView = item.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        // Lifts the SearchView's default width cap so the expanded box can span the whole toolbar.
        searchView?.maxWidth = Integer.MAX_VALUE
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens as the user types.
                return false
            }

            // Filters on every keystroke; studentListAdapter is null until the first fetch
            // succeeds, so typing before then does nothing.
            override fun onQueryTextChange(query: String): Boolean {
                // Filters on every keystroke; studentListAdapter is null until the first fetch
                // succeeds, so typing before then does nothing.
                studentListAdapter?.filter?.filter(query)
                return true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds a chooser that fills in the four number fields and dials whichever of the father,
     * student or registered rows is tapped, then closes.
     */
    private fun showCallerDialog(stuMobile: String, fthrMobile: String, regMobile: String, motherMobile: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mContext!!)
        builder.setTitle("Call to ")
        val inflater: LayoutInflater = layoutInflater
        // Inflated with no parent because the dialog supplies its own container when the view is
        // set.
        val dialogView: View = inflater.inflate(R.layout.dialog_caller, null)
        builder.setView(dialogView)
        // The dialog is created before the row listeners are attached so each listener can dismiss
        // it after dialling.
        val alertDialog: AlertDialog = builder.create()

        val tvFatherMobile: TextView = dialogView.findViewById<TextView>(R.id.tvFatherMobile)
        val tvMotherMobile: TextView = dialogView.findViewById<TextView>(R.id.tvMotherMobile)
        val tvStudentMobile: TextView = dialogView.findViewById<TextView>(R.id.tvStudentMobile)
        val tvRegisteredMobile: TextView = dialogView.findViewById<TextView>(R.id.tvRegisteredMobile)

        tvFatherMobile.text = fthrMobile
        tvStudentMobile.text = stuMobile
        tvRegisteredMobile.text = regMobile
        tvMotherMobile.text = motherMobile


        val lFather: RelativeLayout = dialogView.findViewById(R.id.layoutFather)
        lFather.setOnClickListener(View.OnClickListener() {
            makeCall(fthrMobile)
            alertDialog.dismiss()
        })

        val lStudent: RelativeLayout = dialogView.findViewById(R.id.layoutStudent)
        lStudent.setOnClickListener(View.OnClickListener() {
            makeCall(stuMobile)
            alertDialog.dismiss()
        })

        val lRegistered: RelativeLayout = dialogView.findViewById(R.id.layoutRegistered)
        lRegistered.setOnClickListener(View.OnClickListener() {
            makeCall(regMobile)
            alertDialog.dismiss()
        })
        alertDialog.show()
    }

    private fun makeCall(dial: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        // With the tel: scheme, the dialer receives the number exactly as stored.
        intent.data = Uri.parse("tel:$dial")
        startActivity(intent)
    }
}
