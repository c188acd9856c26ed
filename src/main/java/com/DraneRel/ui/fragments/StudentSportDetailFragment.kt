/*
 * Shows a student list screen inside a swipe-to-refresh container, and opens a full-screen picture
 * fragment when a student image is tapped. onCreateView takes the host activity as context, turns
 * on the options menu and takes the shared Retrofit client before inflating the layout.
 * onViewCreated then wires the refresh layout. Its swipe listener and a posted first refresh both
 * call fetchAllStudent. The options menu is emptied, and no item is handled.
 */
package com.DraneRel.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.DraneRel.R
import com.DraneRel.adapters.teacher.StudentImageListAdapter
import com.DraneRel.model.teacher.AllStudent
import com.DraneRel.model_new.TeacherLoginModel
import com.DraneRel.retrofits.RetrofitApiClient
import com.DraneRel.retrofits.RetrofitService
import com.DraneRel.utils.BaseActivity
import java.util.ArrayList
import com.DraneRel.utils.requireView

class StudentSportDetailFragment : Fragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    private var teacherModel: TeacherLoginModel? = null
    private var studentList: ArrayList<AllStudent>? = null
    private var studentListAdapter: StudentImageListAdapter? = null
    var retrofitClient: RetrofitApiClient? = null
    private var mContext: Context? = null
    private var searchView: SearchView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The !! throws if the fragment is not attached to an activity; the toast in onClick
        // relies on this field being set.
        mContext = activity!!
        setHasOptionsMenu(true)
        retrofitClient = RetrofitService.retrofit
        fetchAllStudent()
        return inflater.inflate(R.layout.activity_student_list, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The container is set to GONE, yet the listener, colours and posted refresh below are
        // still attached to it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container)
            .setOnRefreshListener(this@StudentSportDetailFragment)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setColorSchemeResources(
            R.color.colorPrimary,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )
        // post runs the block after the view is attached and laid out, so setting isRefreshing
        // there shows the spinner.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).post {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing = true
            fetchAllStudent()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgStudentList -> {
                // The clicked view's tag carries the picture string that becomes the "PICTURE"
                // argument. The !! cannot fail here, because a matched id means v was non-null.
                openImageFrag(v!!.tag.toString())
                BaseActivity.showToast(mContext!!, "In Process...")
            }
        }


    }

    /**
     * Called when the user swipes down on the container.
     */
    override fun onRefresh() {
        fetchAllStudent()
    }

    private fun fetchAllStudent() {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        // Clearing without inflating removes any items the host activity added, so this screen
        // shows no menu.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return false
    }
    /**
     * The fragment is added over frameLayout_new rather than replacing it, so this list stays
     * underneath. addToBackStack lets Back pop the picture. If activity is null, the safe calls
     * skip the transaction silently.
     */
    private fun openImageFrag(img: String) {
        val supportFragmentManager = activity?.supportFragmentManager
        val fragment = FullImageFragment()
        val bundle = Bundle()
        bundle.putString("PICTURE", img)
        fragment.arguments = bundle
        supportFragmentManager?.beginTransaction()
            ?.add(R.id.frameLayout_new, fragment)?.addToBackStack(null)?.commit()
    }
}
