/*
 * Shows the logged-in teacher's students as a three-column image grid, with pull-to-refresh and a
 * search box that filters the grid. fetchAllStudent asks the API for the list using ids from
 * TeacherLoginModel. Its callback builds a new StudentImageListAdapter on each successful response
 * and keeps the rows in studentList. The adapter reports image taps back to this fragment, which
 * reads the row position from the tapped view's tag and opens FullImageFragment on that student's
 * picture.
 */
package com.DraneRel.ui.fragments

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.DraneRel.R
import com.DraneRel.adapters.teacher.StudentImageListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model.teacher.StudentByTeacherModel
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.retrofits.WebResponse
import com.DraneRel.utils.BaseActivity
import com.DraneRel.utils.NetworkHandler

import retrofit2.Call
import retrofit2.Response

class StudentImageListFragment : Fragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set from RetrofitService.retrofit each time onCreateView runs, overwriting any earlier
     * value.
     */
    var retrofitClient: RetrofitApiClient? = null
    /**
     * The host activity, captured in onCreateView; later uses unwrap it with !!, so those paths
     * need onCreateView to have run first.
     */
    private var mContext: Context? = null
    private var studentListAdapter: StudentImageListAdapter? = null
    /**
     * Rows from the latest non-empty or empty successful response; onClick indexes it directly by
     * the position stored in a tapped view's tag.
     */
    private var studentList: ArrayList<AllStudent>? = null
    /**
     * Re-read on every fetch; the !! on it means a fetch with no stored teacher throws.
     */
    private var teacherModel: TeacherLoginModel? = null
    private var searchView: SearchView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // activity!! throws if the fragment is not attached; the stored context is reused by the
        // fetch, the adapter and the toasts.
        mContext = activity!!
        setHasOptionsMenu(true)
        retrofitClient = RetrofitService.retrofit
        // This fetch is sent before the layout exists, and initView then posts another, so
        // creating the fragment issues two requests.
        fetchAllStudent()
        return inflater.inflate(R.layout.activity_student_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container).setOnRefreshListener(this)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container).setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark)
        // post defers until the layout is attached, so the spinner shows while the posted fetch
        // runs and the callback turns it off.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container).post {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing = true
            fetchAllStudent()
        }
    }

    override fun onRefresh() {
        fetchAllStudent()
    }

    private fun fetchAllStudent() {
        teacherModel = TeacherLoginModel.getTeacherModel()
        // With no network nothing is requested and the spinner is turned off; with no client
        // nothing is requested and it stays on.
        if (NetworkHandler.isNetworkAvailable(mContext!!)) {
            if (retrofitClient != null) {
                // The ids go to the client in section, class, branch order.
                var call: Call<StudentByTeacherModel>? = retrofitClient!!.allStudentByClassTeacher(teacherModel!!.sectionId, teacherModel!!.classId, teacherModel!!.branchId)
                if (call != null) {

                    RetrofitService.studentByTeacherList(BaseActivity.getDialog(mContext!!), call, object : WebResponse {
                        override fun onResponseSuccess(result: Response<*>) {
                            // The callback reads the fragment's view, so it does nothing once the
                            // view is gone. Both outcomes clear the refresh spinner set in initView
                            // or by a swipe.
                            val root = view ?: return
                            root.findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing = false
                            val model = result.body() as StudentByTeacherModel
                            if (model.status) {
                                // An empty list replaces the adapter with an empty one, so no
                                // rows from an earlier response stay on screen.
                                if (model.allStudent.size > 0) {
                                    studentList = model.allStudent as ArrayList<AllStudent>
                                    // Passing this fragment makes it the adapter's click listener,
                                    // routing image taps to onClick. The search listener reads
                                    // studentListAdapter on every keystroke, so it filters
                                    // whichever adapter is current.
                                    studentListAdapter = StudentImageListAdapter(mContext, studentList, this@StudentImageListFragment)
                                    // Three columns: a list of 7 students lays out as rows of 3, 3
                                    // and 1.
                                    val layoutManager = GridLayoutManager(mContext, 3)
                                    root.findViewById<RecyclerView>(R.id.rvStudent).layoutManager = layoutManager
                                    root.findViewById<RecyclerView>(R.id.rvStudent).adapter = studentListAdapter
                                    studentListAdapter?.notifyDataSetChanged()
                                } else {
                                    studentList = ArrayList()
                                    studentListAdapter = StudentImageListAdapter(mContext, studentList, this@StudentImageListFragment)
                                    root.findViewById<RecyclerView>(R.id.rvStudent).adapter = studentListAdapter
                                }
                            } else {
                                // A false status leaves the grid and studentList as they were and
                                // only shows the server's message.
                                BaseActivity.showToast(mContext!!, model.msg)
                            }
                        }

                        override fun onResponseFailed(error: String) {
                            val root = view ?: return
                            root.findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing = false
                            // The failure text is shown as given and the current grid is kept.
                            BaseActivity.showToast(mContext!!, error)
                        }
                    })
                }
            }
        } else {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.isRefreshing = false
        }
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgStudentList -> {
                // The tapped view's tag must be an Int position into studentList; a tag of another
                // type makes the cast throw, and one past the list's end makes the lookup throw.
                val position = v.tag as Int
                openImageFrag(studentList!![position].profilePic)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        // Clearing first drops items added by the host activity or other fragments, so only this
        // fragment's menu shows.
        menu.clear()
        inflater?.inflate(R.menu.menu_student_list, menu)
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchMenuItem = menu.findItem(R.id.action_search)
        searchView = searchMenuItem.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        // Lets the expanded search box take the full toolbar width.
        searchView?.maxWidth = Integer.MAX_VALUE

        // listening to search query text change
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to SearchView, which by default starts a
                // search using the searchable info set above.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                studentListAdapter?.filter?.filter(query)
                return true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // No item is handled here; every selection goes to the default handling.
        when (item?.itemId) {

        }
        return super.onOptionsItemSelected(item)
    }

    private fun openImageFrag(img: String) {
        Log.e("", "")
        val fragmentManager = activity?.supportFragmentManager
        val fragment = FullImageFragment()
        val bundle = Bundle()
        // The key PICTURE carries the student's profilePic string to the new fragment.
        bundle.putString("PICTURE", img)
        fragment.arguments = bundle
        // add rather than replace keeps this grid underneath, and the back-stack entry lets Back
        // remove the full image and show the grid again.
        fragmentManager?.beginTransaction()?.add(R.id.frameLayout_new, fragment)?.addToBackStack(null)?.commit()
    }
}
